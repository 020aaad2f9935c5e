/*
 * Holds a camera's time settings, filled through setters after the empty constructor. The raw
 * reply values and the values derived from them sit in one object, so a single bean carries both.
 */
package com.rt.other.bean;

/**
 * A camera's date and time settings (reply call_back_type_param_datetime): now in epoch seconds,
 * tz the offset in seconds with the sign reversed, and the display strings and strTimeZone index
 * TimeSetPresenter derives from them.
 */
public class DateBean {

    /**
     * A signed 32-bit count of seconds, so it overflows after 2,147,483,647.
     */
    private int now;
    /**
     * Sign reversed: a zone of UTC+8 is 8 × 3600 = 28800 seconds ahead, so tz holds -28800.
     */
    private int tz;
    private int ntp_enable;
    private int tzIndex;
    private String ntp_ser;
    private String Dst_Mode;
    private String strTime;
    private String strTimeZone;

    public DateBean() {
    }

    public int getNow() {
        return now;
    }

    public void setNow(int now) {
        this.now = now;
    }

    public int getTz() {
        return tz;
    }

    public void setTz(int tz) {
        this.tz = tz;
    }

    public int getNtp_enable() {
        return ntp_enable;
    }

    public void setNtp_enable(int ntp_enable) {
        this.ntp_enable = ntp_enable;
    }

    public int getTzIndex() {
        return tzIndex;
    }

    public void setTzIndex(int tzIndex) {
        this.tzIndex = tzIndex;
    }

    public String getNtp_ser() {
        return ntp_ser;
    }

    public void setNtp_ser(String ntp_ser) {
        this.ntp_ser = ntp_ser;
    }

    public String getDst_Mode() {
        return Dst_Mode;
    }

    public void setDst_Mode(String dst_Mode) {
        Dst_Mode = dst_Mode;
    }

    /**
     * strTime has no getter, so it can be seen only through toString.
     */
    public void setStrTime(String strTime) {
        this.strTime = strTime;
    }

    public String getStrTimeZone() {
        return strTimeZone;
    }

    public void setStrTimeZone(String strTimeZone) {
        this.strTimeZone = strTimeZone;
    }

    @Override
    public String toString() {
        return "DateBean{now=" + now + ", tz=" + tz + ", ntp_enable=" + ntp_enable + ", tzIndex=" + tzIndex
                + ", ntp_ser='" + ntp_ser + "', Dst_Mode='" + Dst_Mode + "', strTime='" + strTime
                + "', strTimeZone='" + strTimeZone + "'}";
    }
}
