/*
 * Holds one camera's connection details and runtime status, and moves them between Android
 * components as a Parcelable or out as a JSON string. A password-change flag links two setters:
 * setPwd raises it, setOnLineState with state 2 or 10 lowers it, and getPwdChange reads it. Only
 * id, the seven string fields that also go into JSON, port, strRegister, onLineState, the
 * unread-alarm count and the capability bean travel through a Parcel, so the other flags come back
 * at their initial values. compareTo orders beans so that a sorted list puts the highest id first.
 */
package com.rt.other.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraBean implements Parcelable,Comparable<CameraBean> {

    public static final String TAG = "CameraBean";
    public static final String TAG_LIST = "CameraBeans";

    private int id;

    private String strMac = "";//mac地址
    private String strName = "";//摄像机名称
    private String strDeviceID = "";
    private String strIpAddr = "";
    /**
     * The four-argument constructor leaves these defaults in place, and they are written out by
     * both toJsonString and writeToParcel.
     */
    private String user = "admin";//摄像机用户名
    private String pwd = "8888";//摄像机密码
    private String strWhere = "";
    int port;
    private Boolean isHavedAdd = false;
    private String strRegister = "";
    /**
     * Stays -1 until setOnLineState is called, and is carried through the Parcel.
     */
    private int onLineState = -1;
    private Boolean isPreViewing = false;
    private Boolean isUpdate =false;
    ApabilityBean apabilityBean;
    private int notReadAlarmCount = 0;
    /**
     * Private and without its own setter, so only setPwd and setOnLineState change it; it is not
     * parceled.
     */
    private boolean isPwdChange = false;
    /**
     * Neither this nor bReConnectEnable is parceled, so a bean rebuilt from a Parcel starts at 0
     * and true.
     */
    private int reConnectCnt = 0;
    private boolean bReConnectEnable = true;

    public CameraBean() {
    }

    /**
     * Sets only the four identity strings; user, pwd, port, id and the state fields keep their
     * initial values.
     */
    public CameraBean(String strMac, String strName, String strDeviceID, String strIpAddr) {
        this.strMac = strMac;
        this.strName = strName;
        this.strDeviceID = strDeviceID;
        this.strIpAddr = strIpAddr;
    }

    @Override
    public String toString() {
        // Leaves out id, onLineState, the counters and the capability bean.
        return "CameraBean{" +
                "strMac='" + strMac + '\'' +
                ", strName='" + strName + '\'' +
                ", strDeviceID='" + strDeviceID + '\'' +
                ", strIpAddr='" + strIpAddr + '\'' +
                ", user='" + user + '\'' +
                ", pwd='" + pwd + '\'' +
                ", strWhere='" + strWhere + '\'' +
                ", port=" + port +
                ", isHavedAdd=" + isHavedAdd +
                ", strRegister='" + strRegister + '\'' +
                '}';
    }

    /**
     * Writes only the seven string fields, so id, port, state and the capability bean are not
     * included. If a put throws, the error is printed and the keys added so far are still
     * returned.
     */
    public String toJsonString() {
        JSONObject json = new JSONObject();
        try {
            json.put("strMac", strMac);
            json.put("strName", strName);
            json.put("strDeviceID", strDeviceID);
            json.put("strIpAddr", strIpAddr);
            json.put("user", user);
            json.put("pwd", pwd);
            json.put("strWhere", strWhere);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }


    public String getStrMac() {
        return strMac;
    }

    public void setStrMac(String strMac) {
        this.strMac = strMac;
    }

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public String getStrDeviceID() {
        return strDeviceID;
    }

    public void setStrDeviceID(String strDeviceID) {
        this.strDeviceID = strDeviceID;
    }

    public String getStrIpAddr() {
        return strIpAddr;
    }

    public void setStrIpAddr(String strIpAddr) {
        this.strIpAddr = strIpAddr;
    }

    public Boolean getHavedAdd() {
        return isHavedAdd;
    }

    public void setHavedAdd(Boolean havedAdd) {
        isHavedAdd = havedAdd;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getStrWhere() {
        return strWhere;
    }

    public void setStrWhere(String strWhere) {
        this.strWhere = strWhere;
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
        // Every call marks the password as changed, even when the new value equals the old one.
        isPwdChange = true;
    }

    public String getStrRegister() {
        return strRegister;
    }

    public void setStrRegister(String strRegister) {
        this.strRegister = strRegister;
    }

    public int getOnLineState() {
        return onLineState;
    }

    public void setOnLineState(int onLineState) {
        this.onLineState = onLineState;
        // Only states 2 and 10 clear the flag; any other value, including -1, leaves it as it was.
        if(onLineState == 2 || onLineState == 10)
            isPwdChange = false;
    }

    public Boolean getPreViewing() {
        return isPreViewing;
    }

    public void setPreViewing(Boolean preViewing) {
        isPreViewing = preViewing;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Sorts by id in descending order. Beans with equal ids compare as 0.
     */
    @Override
    public int compareTo(CameraBean cameraBean) {
        // Example: this.id 3 compared with id 5 returns 1, so the id-5 bean sorts ahead of this
        // one.
        if(cameraBean.id > this.id){
            return 1;
        }else if(cameraBean.id == this.id){
            return 0;
        }else
            return -1;
    }

    public Boolean getUpdate() {
        return isUpdate;
    }

    public void setUpdate(Boolean update) {
        isUpdate = update;
    }

    public ApabilityBean getApabilityBean() {
        return apabilityBean;
    }

    public void setApabilityBean(ApabilityBean bean){
        this.apabilityBean = bean;
    }


    public int getNotReadAlarmCount() {
        return notReadAlarmCount;
    }

    public void setNotReadAlarmCount(int notReadAlarmCount) {
        this.notReadAlarmCount = notReadAlarmCount;
    }

    /**
     * Must read in exactly the order writeToParcel writes. Field initializers have already run, so
     * unparceled flags such as isHavedAdd, isPreViewing, isUpdate and isPwdChange start false.
     */
    protected CameraBean(Parcel in) {
        id = in.readInt();
        strMac = in.readString();
        strName = in.readString();
        strDeviceID = in.readString();
        strIpAddr = in.readString();
        user = in.readString();
        pwd = in.readString();
        strWhere = in.readString();
        port = in.readInt();
        strRegister = in.readString();
        onLineState = in.readInt();
        notReadAlarmCount = in.readInt();
        // Uses ApabilityBean's class loader so the nested Parcelable can be recreated; a null
        // written by writeParcelable reads back as null.
        apabilityBean = in.readParcelable(ApabilityBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the format shared with the Parcel constructor; a new field has to be added
        // at the same place in both.
        dest.writeInt(id);
        dest.writeString(strMac);
        dest.writeString(strName);
        dest.writeString(strDeviceID);
        dest.writeString(strIpAddr);
        dest.writeString(user);
        dest.writeString(pwd);
        dest.writeString(strWhere);
        dest.writeInt(port);
        dest.writeString(strRegister);
        dest.writeInt(onLineState);
        dest.writeInt(notReadAlarmCount);
        dest.writeParcelable(apabilityBean, flags);
    }

    public static final Creator<CameraBean> CREATOR = new Creator<CameraBean>() {
        @Override
        public CameraBean createFromParcel(Parcel in) {
            return new CameraBean(in);
        }

        @Override
        public CameraBean[] newArray(int size) {
            return new CameraBean[size];
        }
    };

    public boolean getPwdChange() {
        return isPwdChange;
    }

    public int getReConnectCnt() {
        return reConnectCnt;
    }

    public void setReConnectCnt(int reConnectCnt) {
        this.reConnectCnt = reConnectCnt;
    }

    public void setReConnectEnable(boolean bReConnect) {
        bReConnectEnable = bReConnect;
    }

    public boolean getReConnectEnable() {
        return bReConnectEnable;
    }
}
