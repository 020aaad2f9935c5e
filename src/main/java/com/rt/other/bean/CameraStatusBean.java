package com.rt.other.bean;

/**
 * A camera's status (reply call_back_type_param_status): its system (firmware) version.
 */
public class CameraStatusBean {

    private String sysver;

    public CameraStatusBean(String sysver) {
        this.sysver = sysver;
    }

    public String getSysver() {
        return sysver;
    }
}
