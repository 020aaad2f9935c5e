/*
 * Holds one alarm log entry: the values the alarm log table stores for it (camera ID, content,
 * create time, file path with its start and stop times, read state) and flags a list can keep per
 * row, such as select, downloaded and getting-picture. The empty constructor sets nothing, so each
 * field is filled through its setter, and until then ints read 0 and booleans read false.
 */
package com.rt.other.bean;

/**
 * One alarm log entry of a camera. picName is the alarm's file on the camera ("NULL" = none),
 * mediaType 0 = none, 1 = picture, 2 = video; createtime is "yyyy-MM-dd HH:mm:ss".
 */
public class AlarmLogBean {

    private String content;
    /**
     * Together with did this is the key delAlarmLog deletes by, so two entries of one camera with
     * the same time are deleted together.
     */
    private String createtime;
    private String camName;
    private String picName;
    private String did;
    /**
     * Starts null, while the video path below starts empty, so a check for no file must handle
     * both forms.
     */
    private String picfileLocalPath;
    private String videoFileLoaclPath = "";
    /**
     * Match the filestarttime and filestoptime columns, which updateLastAlarmFilePath writes for
     * the newest alarm of a camera.
     */
    private long fileStartTime;
    private long fileStopTime;
    private int mediaType;
    private int alarmType;
    private int position;
    private boolean oldVersion;
    /**
     * The table keeps this state as isRead: 0 on insert, until updateAllAlarmToReadState sets all
     * of a camera's unread rows to 1.
     */
    private boolean read;
    private boolean upDate;
    private boolean select;
    private boolean downLoaded;
    private boolean gettingPic;

    public AlarmLogBean() {
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setCamName(String camName) {
        this.camName = camName;
    }

    public String getPicName() {
        return picName;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getPicfileLocalPath() {
        return picfileLocalPath;
    }

    public void setPicfileLocalPath(String picfileLocalPath) {
        this.picfileLocalPath = picfileLocalPath;
    }

    public String getVideoFileLoaclPath() {
        return videoFileLoaclPath;
    }

    public void setVideoFileLoaclPath(String videoFileLoaclPath) {
        this.videoFileLoaclPath = videoFileLoaclPath;
    }

    public long getFileStartTime() {
        return fileStartTime;
    }

    public void setFileStartTime(long fileStartTime) {
        this.fileStartTime = fileStartTime;
    }

    public long getFileStopTime() {
        return fileStopTime;
    }

    public void setFileStopTime(long fileStopTime) {
        this.fileStopTime = fileStopTime;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setOldVersion(boolean oldVersion) {
        this.oldVersion = oldVersion;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isUpDate() {
        return upDate;
    }

    public void setUpDate(boolean upDate) {
        this.upDate = upDate;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isDownLoaded() {
        return downLoaded;
    }

    public void setDownLoaded(boolean downLoaded) {
        this.downLoaded = downLoaded;
    }

    public boolean isGettingPic() {
        return gettingPic;
    }

    public void setGettingPic(boolean gettingPic) {
        this.gettingPic = gettingPic;
    }
}
