/*
 * Holds one camera's FTP upload settings in mutable fields. The empty constructor and one setter
 * per field let a reply be filled in piece by piece, and the getters hand the values to a screen.
 * Nothing is checked on set, so strings stay null and ints stay 0 until assigned.
 */
package com.rt.other.bean;

/**
 * A camera's FTP settings (reply call_back_type_param_ftp). upload_interval is in minutes, 0 = off.
 * toString covers every field: FtpSetActivity compares it to see whether anything changed.
 */
public class FtpBean {

    private String svr_ftp;
    private String user;
    private String pwd;
    private String dir;
    private int port;
    private int mode;
    /**
     * Holds whole minutes only, so 0 serves as the off state rather than a zero-length interval.
     */
    private int upload_interval;

    public FtpBean() {
    }

    public String getSvr_ftp() {
        return svr_ftp;
    }

    public void setSvr_ftp(String svr_ftp) {
        this.svr_ftp = svr_ftp;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getUpload_interval() {
        return upload_interval;
    }

    public void setUpload_interval(int upload_interval) {
        this.upload_interval = upload_interval;
    }

    @Override
    public String toString() {
        // All seven fields, the password included, appear in the string, so a new field must be
        // added here too or changes to it go unseen by the comparison.
        return "FtpBean{svr_ftp='" + svr_ftp + "', user='" + user + "', pwd='" + pwd + "', dir='" + dir
                + "', port=" + port + ", mode=" + mode + ", upload_interval=" + upload_interval + "}";
    }
}
