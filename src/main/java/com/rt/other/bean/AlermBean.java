package com.rt.other.bean;

/**
 * The camera's alarm settings as a call_back_type_param_alarm reply gives them: motion detection
 * on/off and its sensitivity, the IO input on/off, and the mail, record and snapshot actions with
 * the upload interval.
 */
public class AlermBean {

    private int motion_armed;
    private int motion_sensitivity;
    private int input_armed;
    private int mail;
    private int record;
    private int snapshot;
    private int upload_interval;

    public AlermBean(int motion_armed, int motion_sensitivity, int input_armed, int mail, int record, int snapshot, int upload_interval) {
        this.motion_armed = motion_armed;
        this.motion_sensitivity = motion_sensitivity;
        this.input_armed = input_armed;
        this.mail = mail;
        this.record = record;
        this.snapshot = snapshot;
        this.upload_interval = upload_interval;
    }

    public int getMotion_armed() {
        return motion_armed;
    }

    public int getMotion_sensitivity() {
        return motion_sensitivity;
    }

    public int getInput_armed() {
        return input_armed;
    }

    public int getMail() {
        return mail;
    }

    public int getRecord() {
        return record;
    }

    public int getSnapshot() {
        return snapshot;
    }

    public int getUpload_interval() {
        return upload_interval;
    }
}
