/*
 * Holds one camera's SD-card recording schedule in seven int fields, filled through setters after
 * the empty constructor. Every field is 0 until set, and for the card status 0 reads the same as
 * no card. toString lists all seven for logging.
 */
package com.rt.other.bean;

/**
 * The SD-card record schedule of a camera (reply call_back_type_record_Sch): record_sd_status
 * 0 = no card, 256 = card error; sdtotal and sdfree in MB.
 */
public class SDRecordParamBean {

    private int Record_conver_enable;
    private int Record_timer;
    private int Record_size;
    private int Record_time_enable;
    private int Record_sd_status;
    private int Sdtotal;
    private int Sdfree;

    public SDRecordParamBean() {
    }

    public int getRecord_conver_enable() {
        return Record_conver_enable;
    }

    public void setRecord_conver_enable(int record_conver_enable) {
        // The field starts with a capital letter and the parameter does not, so they are different
        // names and the plain assignment reaches the field. Giving both the same name would need
        // this. in front.
        Record_conver_enable = record_conver_enable;
    }

    public int getRecord_timer() {
        return Record_timer;
    }

    public void setRecord_timer(int record_timer) {
        Record_timer = record_timer;
    }

    public int getRecord_size() {
        return Record_size;
    }

    public void setRecord_size(int record_size) {
        Record_size = record_size;
    }

    public int getRecord_time_enable() {
        return Record_time_enable;
    }

    public void setRecord_time_enable(int record_time_enable) {
        Record_time_enable = record_time_enable;
    }

    public int getRecord_sd_status() {
        return Record_sd_status;
    }

    public void setRecord_sd_status(int record_sd_status) {
        Record_sd_status = record_sd_status;
    }

    public int getSdtotal() {
        return Sdtotal;
    }

    public void setSdtotal(int sdtotal) {
        Sdtotal = sdtotal;
    }

    public int getSdfree() {
        return Sdfree;
    }

    public void setSdfree(int sdfree) {
        Sdfree = sdfree;
    }

    @Override
    public String toString() {
        // Fields are separated by spaces inside square brackets, not by commas.
        return "SDRecordParamBean[Record_conver_enable=" + Record_conver_enable + " Record_timer=" + Record_timer
                + " Record_size=" + Record_size + " Record_time_enable=" + Record_time_enable
                + " Record_sd_status=" + Record_sd_status + " Sdtotal=" + Sdtotal + " Sdfree=" + Sdfree + "]";
    }
}
