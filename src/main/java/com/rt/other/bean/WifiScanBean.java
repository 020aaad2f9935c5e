/*
 * Holds one network from a camera's Wi-Fi scan, filled through setters, and can travel inside an
 * Android Parcel. writeToParcel writes the eight fields, the Parcel constructor reads them back in
 * the same order, and CREATOR links the two. Only ssid and security have getters.
 */
package com.rt.other.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One network of a camera's Wi-Fi scan (system params 20). security is 0 none, 1 WEP, 2 WPA.
 * Parcelable, so a picked network can be handed back in an intent.
 */
public class WifiScanBean implements Parcelable {

    private String did;
    private String ssid;
    private String mac;
    private int security;
    private int dbm0;
    private int dbm1;
    private int mode;
    private int channel;

    public WifiScanBean() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected WifiScanBean(Parcel in) {
        // A mismatch with the write order raises no error; the values just land in the wrong
        // fields.
        did = in.readString();
        ssid = in.readString();
        mac = in.readString();
        security = in.readInt();
        dbm0 = in.readInt();
        dbm1 = in.readInt();
        mode = in.readInt();
        channel = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(did);
        dest.writeString(ssid);
        dest.writeString(mac);
        dest.writeInt(security);
        dest.writeInt(dbm0);
        dest.writeInt(dbm1);
        dest.writeInt(mode);
        dest.writeInt(channel);
    }

    @Override
    public int describeContents() {
        // 0 because the bean holds only strings and ints, no file descriptors.
        return 0;
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild beans, single ones
     * and arrays, so the name and modifiers must stay.
     */
    public static final Creator<WifiScanBean> CREATOR = new Creator<WifiScanBean>() {
        @Override
        public WifiScanBean createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which keeps the field order in one place.
            return new WifiScanBean(in);
        }

        @Override
        public WifiScanBean[] newArray(int size) {
            return new WifiScanBean[size];
        }
    };

    public void setDid(String did) {
        this.did = did;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getSecurity() {
        return security;
    }

    public void setSecurity(int security) {
        this.security = security;
    }

    public void setDbm0(int dbm0) {
        this.dbm0 = dbm0;
    }

    public void setDbm1(int dbm1) {
        this.dbm1 = dbm1;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    @Override
    public String toString() {
        return "WifiScanBean{did='" + did + '\'' +
                ", ssid='" + ssid + '\'' +
                ", mac='" + mac + '\'' +
                ", security=" + security +
                ", dbm0=" + dbm0 +
                ", dbm1=" + dbm1 +
                ", mode=" + mode +
                ", channel=" + channel +
                '}';
    }
}
