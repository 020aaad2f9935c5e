/*
 * Holds the ten extended alarm values as plain ints, filled one by one through setters after the
 * implicit empty constructor. A field that is never set reads 0, which for the motion sensitivity
 * means detection off. The motion group and the IO group have the same layout, with ioEnable
 * standing where mdSensitive stands. Nothing is range-checked here, so any value the reply or a
 * caller gives is kept as it is.
 */
package com.rt.other.bean;

/**
 * The camera's extended alarm settings (call_back_type_param_alarm_ex): for motion detection the
 * sensitivity (0 = off), the interval in seconds and the mail, FTP picture and FTP video actions;
 * for the IO input the same with its enable state in place of the sensitivity.
 */
public class AlermExBean {

    private int mdSensitive;
    private int mdInterval;
    private int mdEmailSnap;
    private int mdFtpSnap;
    /**
     * The action flags are kept as ints, not booleans, exactly as given.
     */
    private int mdFtpRec;
    private int ioEnable;
    private int ioInterval;
    private int ioEmailSnap;
    private int ioFtpSnap;
    private int ioFtpRec;

    /**
     * Prints every field in declaration order for logging; a new field must be added here by hand
     * to appear.
     */
    @Override
    public String toString() {
        return "AlermExBean{" +
                "mdSensitive=" + mdSensitive +
                ", mdInterval=" + mdInterval +
                ", mdEmailSnap=" + mdEmailSnap +
                ", mdFtpSnap=" + mdFtpSnap +
                ", mdFtpRec=" + mdFtpRec +
                ", ioEnable=" + ioEnable +
                ", ioInterval=" + ioInterval +
                ", ioEmailSnap=" + ioEmailSnap +
                ", ioFtpSnap=" + ioFtpSnap +
                ", ioFtpRec=" + ioFtpRec +
                '}';
    }

    public int getMdSensitive() {
        return mdSensitive;
    }

    public void setMdSensitive(int mdSensitive) {
        this.mdSensitive = mdSensitive;
    }

    public int getMdInterval() {
        return mdInterval;
    }

    public void setMdInterval(int mdInterval) {
        this.mdInterval = mdInterval;
    }

    public int getMdEmailSnap() {
        return mdEmailSnap;
    }

    public void setMdEmailSnap(int mdEmailSnap) {
        this.mdEmailSnap = mdEmailSnap;
    }

    public int getMdFtpSnap() {
        return mdFtpSnap;
    }

    public void setMdFtpSnap(int mdFtpSnap) {
        this.mdFtpSnap = mdFtpSnap;
    }

    public int getMdFtpRec() {
        return mdFtpRec;
    }

    public void setMdFtpRec(int mdFtpRec) {
        this.mdFtpRec = mdFtpRec;
    }

    public int getIoEnable() {
        return ioEnable;
    }

    public void setIoEnable(int ioEnable) {
        this.ioEnable = ioEnable;
    }

    public int getIoInterval() {
        return ioInterval;
    }

    public void setIoInterval(int ioInterval) {
        this.ioInterval = ioInterval;
    }

    public int getIoEmailSnap() {
        return ioEmailSnap;
    }

    public void setIoEmailSnap(int ioEmailSnap) {
        this.ioEmailSnap = ioEmailSnap;
    }

    public int getIoFtpSnap() {
        return ioFtpSnap;
    }

    public void setIoFtpSnap(int ioFtpSnap) {
        this.ioFtpSnap = ioFtpSnap;
    }

    public int getIoFtpRec() {
        return ioFtpRec;
    }

    public void setIoFtpRec(int ioFtpRec) {
        this.ioFtpRec = ioFtpRec;
    }
}
