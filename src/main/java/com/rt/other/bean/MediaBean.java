/*
 * Describes one media entry, a video, an image or a header row, with its day label, path, file
 * name, selection state and modification time, and passes it between components as a Parcelable.
 * The three type constants tell the kinds apart, and every constructor sets type itself. The
 * selection flag and modification time are left out of toString but are carried through the
 * Parcel.
 */
package com.rt.other.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaBean implements Parcelable {

    public static final int TYPE_HEAD = -1;
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_IMAGE = 1;

    private String day;
    private String filePath;
    private int type = TYPE_VIDEO;
    private String filename;
    private boolean isSelect = false;
    private long lastModified;

    public MediaBean(int type, String day, String filePath, String filename) {
        this.type = type;
        this.day = day;
        this.filePath = filePath;
        this.filename = filename;
    }

    /**
     * lastModified is a boxed Long unboxed into a long field, so passing null throws
     * NullPointerException; the four-argument constructor leaves it 0.
     */
    public MediaBean(int type, String day, String filePath, String filename, Long lastModified) {
        this.type = type;
        this.day = day;
        this.filePath = filePath;
        this.filename = filename;
        this.lastModified = lastModified;
    }

    @Override
    public String toString() {
        return "[type = "+type + " day="+day + " filePath="+ filePath +
                " filename="+ filename + "]";
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public long getLastModified() {
        return lastModified;
    }

    /**
     * Unboxes the Long, so a null argument throws NullPointerException.
     */
    public void setLastModified(Long lastModified) {
        this.lastModified = lastModified;
    }

    protected MediaBean(Parcel in) {
        day = in.readString();
        filePath = in.readString();
        type = in.readInt();
        filename = in.readString();
        // The flag travels as one byte, 1 or 0, and any nonzero byte reads back as true.
        isSelect = in.readByte() != 0;
        lastModified = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order must match the Parcel constructor exactly.
        dest.writeString(day);
        dest.writeString(filePath);
        dest.writeInt(type);
        dest.writeString(filename);
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeLong(lastModified);
    }

    public static final Creator<MediaBean> CREATOR = new Creator<MediaBean>() {
        @Override
        public MediaBean createFromParcel(Parcel in) {
            return new MediaBean(in);
        }

        @Override
        public MediaBean[] newArray(int size) {
            return new MediaBean[size];
        }
    };
}
