/*
 * Represents one recorded file listed for a device: name, size, start and end times, duration,
 * counts, type and selection, parceled between components. The recording type is parsed from the
 * file name, and which naming layout is parsed depends on fileDayStartTime through
 * checkNewRecordType, so constructors assign the start time before calling getFileType.
 * setFileName and setFileDayStartTime(String) derive the stored name and an epoch-second start
 * time from a device path. isSelect and position are not parceled and come back as false and 0.
 */
package com.rt.other.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RecordFileBean implements Parcelable {

    private String fileName;
    private String startFileName;
    private int fileSize;
    private long fileDayStartTime;
    private long fileDayEndTime;
    private int fileTotalTime;
    private String did;
    private int fileCount;
    private int fileTotalCount;
    private int fileType = 1; //1 普通录像 //2 报警录像 //3 全景录像
    private boolean isSelect = false;
    /**
     * Public and also exposed through getPosition and setPosition; not written to the Parcel.
     */
    public int position = 0;

    public RecordFileBean() {
    }

    /**
     * The int start time widens to long; fileType is computed last because getFileType reads
     * fileDayStartTime.
     */
    public RecordFileBean(String fileName, int fileSize, int fileDayStartTime, int fileTotalTime) {
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.fileDayStartTime = fileDayStartTime;
        this.fileTotalTime = fileTotalTime;
        this.fileType = getFileType( fileName);
    }

    /**
     * Unlike the other name-taking constructors this one does not parse the name, so fileType
     * stays 1.
     */
    public RecordFileBean(String did, String fileName, int fileSize, int fileDayStartTime, int fileTotalTime) {
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.fileDayStartTime = fileDayStartTime;
        this.fileTotalTime = fileTotalTime;
        this.did = did;

    }

    /**
     * The fifth argument is stored as fileTotalCount, not fileCount, which stays 0.
     */
    public RecordFileBean(String fileName, int fileSize, int fileDayStartTime, int fileTotalTime,int fileCount) {
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.fileDayStartTime = fileDayStartTime;
        this.fileTotalTime = fileTotalTime;
        this.fileTotalCount = fileCount;
        this.fileType = getFileType( fileName);

    }

    public RecordFileBean(String fileName, int fileSize, int fileDayStartTime, int fileTotalTime,int fileCount,int fileTotalCount) {
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.fileDayStartTime = fileDayStartTime;
        this.fileTotalTime = fileTotalTime;
        this.fileCount = fileCount;
        this.fileTotalCount = fileTotalCount;
        this.fileType = getFileType( fileName);

    }
    public RecordFileBean(String did, String fileName, int fileSize, int fileDayStartTime, int fileTotalTime,int fileCount,int fileTotalCount) {
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.fileDayStartTime = fileDayStartTime;
        this.fileTotalTime = fileTotalTime;
        this.did = did;
        this.fileCount = fileCount;
        this.fileTotalCount = fileTotalCount;
        this.fileType = getFileType( fileName);
    }

    public RecordFileBean(String did, String fileName, int fileSize, int fileDayStartTime, int fileDayEndTime, int fileTotalTime,int fileCount,int fileTotalCount) {
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.fileDayStartTime = fileDayStartTime;
        this.fileDayEndTime = fileDayEndTime;
        this.fileTotalTime = fileTotalTime;
        this.did = did;
        this.fileCount = fileCount;
        this.fileTotalCount = fileTotalCount;
        this.fileType = getFileType( fileName);
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    /**
     * Returns 1 when no pattern matches or when parsing throws, for example on a null name.
     * Example for the new layout: base name a_b_110_c has four parts with 110 at index 2, giving
     * 2. In the old layout a_b_02_c_d also gives 2.
     */
    public int getFileType(String fileName) {
        int type = 1;
        try {
            String name = fileName;
            if (checkNewRecordType()) {
                // The new layout looks only at the base name after the last slash, while the old
                // layout below splits the whole string.
                name = fileName.substring(fileName.lastIndexOf("/") + 1);
                String[] split = name.split("_");
                Log.d("recordFileBean","getFileType: length:"+split.length);
                if (split.length >= 4) {
                    if (split[2].equals("100")) {//连续录像
                        type = 1;
                    } else if (split[2].equals("110")) {//报警录像
                        type = 2;
                    } else if (split[2].equals("120")) {// 全景录像
                        type = 8;
                    }
                }
            } else {
                String[] split = name.split("_");
                if (split.length >= 5) {
                    if (split[2].equals("01")) {//连续录像
                        type = 1;
                    } else if (split[2].equals("02")) {//报警录像
                        type = 2;
                    } else if (split[2].equals("03")) {//全景录像
                        type = 3;
                    } else if (split[2].equals("08")) {// 全景录像
                        type = 8;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return type;
    }

    /**
     * Takes the fifth underscore-separated part and parses the text before its first dot:
     * a_b_c_d_120.mp4 gives 120. Too few parts or a non-numeric value leaves -1.
     */
    public int getFileTime(String fileName) {
        int time = -1;
        try {

            String endTime = fileName.split("_")[4];
            time = Integer.parseInt(endTime.split("\\.")[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }


    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        // Keeps the name exactly as passed. Constructors set fileName directly, so startFileName
        // stays null unless this setter runs; a null argument throws at contains.
        this.startFileName = fileName;
        if(fileName.contains("/bin/vs/sd/rec/")){
            // Drops the first 15 characters, the length of the marker, so a path that begins with
            // it keeps only what follows.
            this.fileName = fileName.substring(15);
        }else {
            this.fileName = fileName;
        }
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public long getFileDayStartTime() {
        return fileDayStartTime;
    }

    public String getStartFileName() {
        return startFileName;
    }

    /**
     * Takes HHmmss from the second underscore part of the base name and yyyyMMdd from the sixth
     * slash-separated segment of the full path, then parses them in the default time zone. If the
     * time part is not six characters, nothing changes. Only ParseException is caught; a path with
     * too few segments throws ArrayIndexOutOfBoundsException.
     */
    public void setFileDayStartTime(String fileName) {
        try {
            String baseName = fileName.substring(fileName.lastIndexOf("/") + 1);
             String[] split = baseName.split("_");
           if (split[1].length() == 6) {
                String day = fileName.split("/")[5];
                String time = split[1];
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                Date date = dateFormat.parse(day + time);
                long startTime = date.getTime();
                // Converts milliseconds to seconds. Such a value exceeds 24*3600 for any day after
                // the first day of the epoch, so checkNewRecordType then returns true.
                this.fileDayStartTime = startTime / 1000;
           }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public void setFileDayStartTime(long fileDayStartTime) {
        this.fileDayStartTime = fileDayStartTime;
    }

    public int getFileTotalTime() {
        return fileTotalTime;
    }

    @Override
    public String toString() {
        return "RecordFileBean{" +
                "fileName='" + fileName + '\'' +
                ", fileSize=" + fileSize +
                ", fileDayStartTime=" + fileDayStartTime +
                ", fileDayEndTime=" + fileDayEndTime +
                ", fileTotalTime=" + fileTotalTime +
                ", did='" + did + '\'' +
                ", fileCount=" + fileCount +
                ", fileTotalCount=" + fileTotalCount +
                ", fileType=" + fileType +
                '}';
    }

    public int getFileTotalCount() {
        return fileTotalCount;
    }

    public void setFileTotalCount(int fileTotalCount) {
        this.fileTotalCount = fileTotalCount;
    }

    public int getFileCount() {
        return fileCount;
    }

    public void setFileCount(int fileCount) {
        this.fileCount = fileCount;
    }

    public void setFileTotalTime(int fileTotalTime) {
        this.fileTotalTime = fileTotalTime;
    }

    public long getFileDayEndTime() {
        return fileDayEndTime;
    }

    public void setFileDayEndTime(int fileDayEndTime) {
        this.fileDayEndTime = fileDayEndTime;
    }

    /**
     * Reads in writeToParcel's order; isSelect and position keep their initial false and 0.
     */
    protected RecordFileBean(Parcel in) {
        fileName = in.readString();
        startFileName = in.readString();
        fileSize = in.readInt();
        fileDayStartTime = in.readLong();
        fileDayEndTime = in.readLong();
        fileTotalTime = in.readInt();
        did = in.readString();
        fileCount = in.readInt();
        fileTotalCount = in.readInt();
        fileType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(startFileName);
        dest.writeInt(fileSize);
        dest.writeLong(fileDayStartTime);
        dest.writeLong(fileDayEndTime);
        dest.writeInt(fileTotalTime);
        dest.writeString(did);
        dest.writeInt(fileCount);
        dest.writeInt(fileTotalCount);
        dest.writeInt(fileType);
    }

    public static final Creator<RecordFileBean> CREATOR = new Creator<RecordFileBean>() {
        @Override
        public RecordFileBean createFromParcel(Parcel in) {
            return new RecordFileBean(in);
        }

        @Override
        public RecordFileBean[] newArray(int size) {
            return new RecordFileBean[size];
        }
    };

    /**
     * Start times up to 86400, the seconds in one day, select the old naming layout, and larger
     * values such as epoch seconds select the new one. Example: 3600 gives false, 86401 gives
     * true.
     */
    public boolean checkNewRecordType() {
        if(fileDayStartTime > (24 * 3600)){
            return true;
        }
        return  false;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
