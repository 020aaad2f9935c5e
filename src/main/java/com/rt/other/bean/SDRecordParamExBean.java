/*
 * Holds a camera's extended recording settings. The constructor sets all seven values, and setters
 * let a screen change the six recording values in place. The device ID is read back only by
 * toString.
 */
package com.rt.other.bean;

/**
 * The extended SD-card record settings of a camera (reply call_back_type_record_ex): record
 * mode, the lengths of full, alarm and timelapse recordings, timelapse and audio switches.
 */
public class SDRecordParamExBean {

    /**
     * Set only by the constructor; with no getter or setter, the ID stays with the object it was
     * built for.
     */
    private String did;
    private int sdRecMode;
    private int fullRecTime;
    private int alarmRecTime;
    private int timelapseRecTime;
    private int timelapseRecEnable;
    private int audioRecEnable;

    /**
     * Arguments come in field order. The six ints after did can be swapped with each other without
     * a compile error, so callers must keep this order.
     */
    public SDRecordParamExBean(String did, int sdRecMode, int fullRecTime, int alarmRecTime, int timelapseRecTime, int timelapseRecEnable, int audioRecEnable) {
        this.did = did;
        this.sdRecMode = sdRecMode;
        this.fullRecTime = fullRecTime;
        this.alarmRecTime = alarmRecTime;
        this.timelapseRecTime = timelapseRecTime;
        this.timelapseRecEnable = timelapseRecEnable;
        this.audioRecEnable = audioRecEnable;
    }

    public int getSdRecMode() {
        return sdRecMode;
    }

    public void setSdRecMode(int sdRecMode) {
        this.sdRecMode = sdRecMode;
    }

    public int getFullRecTime() {
        return fullRecTime;
    }

    public void setFullRecTime(int fullRecTime) {
        this.fullRecTime = fullRecTime;
    }

    public int getAlarmRecTime() {
        return alarmRecTime;
    }

    public void setAlarmRecTime(int alarmRecTime) {
        this.alarmRecTime = alarmRecTime;
    }

    public int getTimelapseRecTime() {
        return timelapseRecTime;
    }

    public void setTimelapseRecTime(int timelapseRecTime) {
        this.timelapseRecTime = timelapseRecTime;
    }

    public int getTimelapseRecEnable() {
        return timelapseRecEnable;
    }

    public void setTimelapseRecEnable(int timelapseRecEnable) {
        this.timelapseRecEnable = timelapseRecEnable;
    }

    public int getAudioRecEnable() {
        return audioRecEnable;
    }

    public void setAudioRecEnable(int audioRecEnable) {
        this.audioRecEnable = audioRecEnable;
    }

    @Override
    public String toString() {
        // The device ID is listed with the six settings, so two cameras with equal settings still
        // print differently.
        return "SDRecordParamExBean[did=" + did + " sdRecMode=" + sdRecMode + " fullRecTime=" + fullRecTime
                + " alarmRecTime=" + alarmRecTime + " timelapseRecTime=" + timelapseRecTime
                + " timelapseRecEnable=" + timelapseRecEnable + " audioRecEnable=" + audioRecEnable + "]";
    }
}
