/*
 * Holds a set of capability flags and status values parsed from one JSON text, and carries them
 * between Android components as a Parcelable. The string constructor reads a fixed set of
 * top-level keys, then reads "isshowall". When that value is 1 it stops, and the nested groups
 * "basefunc", "baseparam", "videoAttr" and "extfunc" keep their field defaults; otherwise each key
 * present in those groups is copied into its field. An absent key leaves its field at the initial
 * value declared below, so most capability flags start at 1. The Parcel constructor and
 * writeToParcel move every instance field, including the raw JSON text, in one fixed order that
 * both must share.
 */
package com.rt.other.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ApabilityBean implements Parcelable {

    /**
     * p2pDevVersion and showstmswitch are copied as strings from top-level keys of the same names,
     * and stay empty when those keys are absent.
     */
    String p2pDevVersion = "";
    String showstmswitch = "";
    /**
     * Set from the top-level key "defShowRes"; -1 remains when the key is missing.
     */
    int defShowRes = -1;
    /**
     * Filled from "wififormat"; stays 0 when that key is absent.
     */
    int wififormat = 0;
    /**
     * Filled from the all-lowercase key "tfstate"; stays 0 when absent.
     */
    int tfState =0;
    /**
     * Filled from "audioformat" with a lowercase f, so JSON keys are matched case-sensitively and
     * a key spelled "audioFormat" would leave this at 1.
     */
    int audioFormat =1;

    /**
     * Never set by the JSON constructor. It changes only through setOldVersions or by being
     * restored from a Parcel, where it travels as one byte.
     */
    boolean isOldVersions=false;
    /**
     * Filled from "batvalue"; stays -1 until that key appears.
     */
    int batvalue=-1;
    /**
     * Read from "isshowall" without a presence check. When it is 1, the constructor returns before
     * sysver and the nested groups. When the key is missing, the thrown JSONException also skips
     * them, and this field keeps its default 1.
     */
    int isshowall =1;

    /**
     * Filled from the top-level key "resolution"; defaults to 1.
     */
    int resolution=1;

    /**
     * 系统版本
     */
    String sysver="";

    /**
     * 基本功能
     */

    int realtimevideo =1;
    /**
     * voicespeak, voicelisten, remoteplayback, ptzControl and Parameters, like realtimevideo
     * above, come from the "basefunc" object. Parameters is read from the key "parameter". Each
     * keeps 1 unless isshowall differs from 1 and its key is present.
     */
    int voicespeak =1;
    int voicelisten =1;
    int remoteplayback =1;
    int ptzControl =1;
    int Parameters =1;

    /**
     * 基本参数
     */

    int networkparam =1;
    /**
     * ftpparam through wifiparam, like networkparam, are filled from the "baseparam" object using
     * camelCase keys such as "ftpParam"; each defaults to 1.
     */
    int ftpparam =1;
    int emailparam =1;
    int userparam =1;
    int alarmparam =1;
    int timeparam =1;
    int tfparam =1;
    int wifiparam =1;
    /**
     * Starts at 0, unlike its neighbors, and is read from the "extfunc" object rather than from
     * "baseparam".
     */
    int timeircut =0;

    /**
     * 视频属性
     */
    int colorattr =1;
    /**
     * powerattr through flipmirror, together with colorattr, come from "videoAttr" keys such as
     * "powerAttr" and "flipMirror".
     */
    int powerattr =1;
    int zoomattr =1;
    int focusattr =1;
    int streamattr =1;
    int flipmirror =1;

    /**
     * 扩展功能
     */

    int reboot =1;
    /**
     * factory through unmounttf, together with reboot, come from "extfunc" keys that are spelled
     * exactly as the field names, all lowercase.
     */
    int factory =1;
    int format =1;
    int alarmpicture =1;
    int alarmvideo =1;
    int timemode =1;
    int unmounttf =1;

    /**
     * controlled and controlircut also come from "extfunc", and are written to the parcel after
     * unmounttf.
     */
    int controlled =1;
    int controlircut =1;


    /**
     * Assigned before parsing starts, so it holds the input text even when parsing throws. It is
     * the last value written to and read from a Parcel.
     */
    final String apabilityJsonString ;

    static final int DEFAULT_VALUE = 1;

    /**
     * Fills fields from the JSON text in source order, so an exception part way through leaves
     * earlier keys applied and later fields at their defaults. Example:
     * {"isshowall":0,"basefunc":{"voiceSpeak":0}} gives voicespeak 0, with every other basefunc
     * flag at 1. The same text with "isshowall":1 leaves voicespeak at 1, because the method
     * returns before reaching basefunc.
     */
    public ApabilityBean(String apabilityJsonString) {
        this.apabilityJsonString = apabilityJsonString;
        try {
            // Malformed text throws JSONException here; the catch below swallows it and every
            // field keeps its default.
            JSONObject jsonObject = new JSONObject(apabilityJsonString);

            if (jsonObject.has("p2pDevVersion")) {
                    setP2pDevVersion(jsonObject.getString("p2pDevVersion"));
            }

            // The local variable shadows the field, so the value reaches the field only through
            // the setter after it is logged.
            if(jsonObject.has("showstmswitch")) {
                   String showstmswitch=jsonObject.getString("showstmswitch");
                   Log.d("123","checkAbility: getShowStmSwitch = "+showstmswitch);
                    setShowStmSwitch(showstmswitch);
            }
            if(jsonObject.has("defShowRes")) {
                   int defShowRes=jsonObject.getInt("defShowRes");
                   Log.d("defShowRes","checkAbility: defShowRes = "+defShowRes);
                    setDefShowRes(defShowRes);
            }
            if (jsonObject.has("wififormat"))
                setWifiFormat(jsonObject.getInt("wififormat"));
            if (jsonObject.has("audioformat"))
                setAudioFormat(jsonObject.getInt("audioformat"));

            if (jsonObject.has("resolution"))
                setResolution(jsonObject.getInt("resolution"));
            if (jsonObject.has("tfstate"))
                setTFState(jsonObject.getInt("tfstate"));
            if(jsonObject.has("batvalue")){
                setBatvalue(jsonObject.getInt("batvalue"));
            }
            // Unlike the keys above, this one is read without a has check. A missing "isshowall"
            // therefore throws and ends parsing here.
            int isshowall=jsonObject.getInt("isshowall");
            setIsshowall(isshowall);
            // A value of 1 stops parsing, so sysver keeps "" and every nested-group field keeps
            // its declared default, even when those keys are present.
            if(isshowall ==1) {//返回所有能力
                return;
            }


            if(jsonObject.has("sysver")) {
                setSysver(jsonObject.getString("sysver"));
            }
            // Each nested group is optional. getJSONObject throws if the key holds something other
            // than an object, which ends parsing for this group and all later ones.
            if(jsonObject.has("basefunc")){
                JSONObject basefunc=jsonObject.getJSONObject("basefunc");
                if(basefunc.has("realTimeVideo")) {
                    int realTimeVideo=basefunc.getInt("realTimeVideo");
                    setRealtimevideo(realTimeVideo);
                }

                if(basefunc.has("voiceSpeak")) {
                    int voicespeak=basefunc.getInt("voiceSpeak");
                    setVoicespeak(voicespeak);
                }
                if(basefunc.has("voiceListen")) {
                    int voiceListen=basefunc.getInt("voiceListen");
                    setVoicelisten(voiceListen);
                }

                if(basefunc.has("remotePlayback")){
                    int remotePlayback=basefunc.getInt("remotePlayback");
                    setRemoteplayback(remotePlayback);
                }
                if(basefunc.has("ptzControl")){
                    int ptzControl=basefunc.getInt("ptzControl");
                    setPtzControl(ptzControl);
                }
                // The JSON key is the singular "parameter", while the field and setter are named
                // Parameters.
                if(basefunc.has("parameter")){
                    int parameter=basefunc.getInt("parameter");
                    setParameters(parameter);
                }
            }
            // The baseparam keys are camelCase (networkParam, ftpParam and so on). A key with
            // different case is not found and its field stays 1.
            if(jsonObject.has("baseparam")){
                JSONObject baseparam=jsonObject.getJSONObject("baseparam");
                if(baseparam.has("networkParam")) {
                    int networkParam=baseparam.getInt("networkParam");
                    setNetworkparam(networkParam);
                }

                if(baseparam.has("ftpParam")) {
                    int ftpParam=baseparam.getInt("ftpParam");
                    setFtpparam(ftpParam);
                }
                if(baseparam.has("emailParam")) {
                    int emailParam=baseparam.getInt("emailParam");
                    setEmailparam(emailParam);
                }

                if(baseparam.has("userParam")){
                    int userParam=baseparam.getInt("userParam");
                    setUserparam(userParam);
                }
                if(baseparam.has("alarmParam")){
                    int alarmParam=baseparam.getInt("alarmParam");
                    setAlarmparam(alarmParam);
                }
                if(baseparam.has("timeParam")){
                    int timeParam=baseparam.getInt("timeParam");
                    setTimeparam(timeParam);
                }
                if(baseparam.has("tfParam")){
                    int tfParam=baseparam.getInt("tfParam");
                    setTfparam(tfParam);
                }
                if(baseparam.has("wifiParam")){
                    int wifiParam=baseparam.getInt("wifiParam");
                    setWifiparam(wifiParam);
                }
            }
            // videoAttr keys are also camelCase; fields for absent keys keep 1.
            if(jsonObject.has("videoAttr")){
                JSONObject videoAttr=jsonObject.getJSONObject("videoAttr");
                if(videoAttr.has("colorAttr")){
                    int colorAttr=videoAttr.getInt("colorAttr");
                    setColorattr(colorAttr);
                }
                if(videoAttr.has("powerAttr")){
                    int powerAttr=videoAttr.getInt("powerAttr");
                    setPowerattr(powerAttr);
                }
                if(videoAttr.has("zoomAttr")){
                    int zoomAttr=videoAttr.getInt("zoomAttr");
                    setZoomattr(zoomAttr);
                }
                if(videoAttr.has("focusAttr")){
                    int focusAttr=videoAttr.getInt("focusAttr");
                    setFocusattr(focusAttr);
                }
                if(videoAttr.has("streamAttr")){
                    int streamAttr=videoAttr.getInt("streamAttr");
                    setStreamattr(streamAttr);
                }
                if(videoAttr.has("flipMirror")){
                    int flipMirror=videoAttr.getInt("flipMirror");
                    setFlipmirror(flipMirror);
                }

            }

            // extfunc keys are all lowercase, unlike the camelCase keys of the other groups.
            if(jsonObject.has("extfunc")){
                JSONObject extfunc=jsonObject.getJSONObject("extfunc");
                if(extfunc.has("reboot")){
                    int value=extfunc.getInt("reboot");
                    setReboot(value);
                }

                if(extfunc.has("factory")){
                    int value=extfunc.getInt("factory");
                    setFactory(value);
                }
                if(extfunc.has("format")){
                    int value=extfunc.getInt("format");
                    setFormat(value);
                }

                if(extfunc.has("alarmpicture")){
                    int value=extfunc.getInt("alarmpicture");
                    setAlarmpicture(value);
                }
                if(extfunc.has("alarmvideo")){
                    int value=extfunc.getInt("alarmvideo");
                    setAlarmvideo(value);
                }
                if(extfunc.has("timemode")){
                    int value=extfunc.getInt("timemode");
                    setTimemode(value);
                }

                if(extfunc.has("unmounttf")){
                    int value=extfunc.getInt("unmounttf");
                    setUnmounttf(value);
                }

                if(extfunc.has("controlled")){
                    int value=extfunc.getInt("controlled");
                    setControlled(value);
                }
                if(extfunc.has("controlircut")){
                    int value=extfunc.getInt("controlircut");
                    setControlircut(value);
                }
                // timeircut is taken from extfunc even though its field is declared among the base
                // parameters. Without this key it keeps 0.
                if(extfunc.has("timeircut")){
                    int value=extfunc.getInt("timeircut");
                    setTimeircut(value);
                }
            }


        }
        catch (JSONException e) {
            // Only JSONException is caught. The stack trace is printed and the partly filled
            // object is still returned to the caller.
            e.printStackTrace();
        }
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so adding, removing or reordering a read on one side without the other shifts every
     * later value into the wrong field.
     */
    protected ApabilityBean(Parcel in) {
        p2pDevVersion = in.readString();
        showstmswitch = in.readString();
        defShowRes = in.readInt();
        wififormat =in.readInt();
        tfState = in.readInt();
        audioFormat = in.readInt();
        // The boolean travels as a byte; any nonzero value reads as true, matching the 1 or 0 that
        // is written.
        isOldVersions = in.readByte() != 0;


        batvalue = in.readInt();
        isshowall = in.readInt();
        resolution = in.readInt();

        sysver = in.readString();

        realtimevideo = in.readInt();
        voicespeak = in.readInt();
        voicelisten = in.readInt();
        remoteplayback = in.readInt();
        ptzControl = in.readInt();
        Parameters = in.readInt();


        networkparam = in.readInt();
        ftpparam = in.readInt();
        emailparam = in.readInt();
        userparam = in.readInt();
        alarmparam = in.readInt();
        timeparam = in.readInt();
        tfparam = in.readInt();
        wifiparam = in.readInt();
        timeircut = in.readInt();



        colorattr = in.readInt();
        powerattr = in.readInt();
        zoomattr = in.readInt();
        focusattr = in.readInt();
        streamattr = in.readInt();
        flipmirror = in.readInt();

        /**
         * 扩展功能
         */

        reboot = in.readInt();
        factory = in.readInt();
        format = in.readInt();
        alarmpicture = in.readInt();
        alarmvideo = in.readInt();
        timemode = in.readInt();
        unmounttf = in.readInt();

        controlled = in.readInt();
        controlircut = in.readInt();

        // Read last because it is written last; this also assigns the final field on this path.
        apabilityJsonString = in.readString();
    }

    /**
     * Returns -1 unless "batvalue" was present in the JSON.
     */
    public int getBatvalue() {
        return batvalue;
    }

    public void setBatvalue(int batvalue) {
        this.batvalue = batvalue;
    }

    /**
     * A value of 1 means the nested groups and sysver were not read.
     */
    public int getIsshowall() {
        return isshowall;
    }

    public void setIsshowall(int isshowall) {
        this.isshowall = isshowall;
    }


    /**
     * Empty unless isshowall was not 1 and "sysver" was present.
     */
    public String getSysver() {
        return sysver;
    }

    public void setSysver(String sysver) {
        this.sysver = sysver;
    }

    /**
     * The Parcelable contract requires this. createFromParcel delegates to the protected Parcel
     * constructor, and newArray returns an array whose slots are all null.
     */
    public static final Creator<ApabilityBean> CREATOR = new Creator<ApabilityBean>() {
        @Override
        public ApabilityBean createFromParcel(Parcel in) {
            return new ApabilityBean(in);
        }

        @Override
        public ApabilityBean[] newArray(int size) {
            return new ApabilityBean[size];
        }
    };

    /**
     * Returns the text passed to the constructor, or restored from a parcel, whether or not
     * parsing succeeded.
     */
    public String getApabilityJsonString() {
        return apabilityJsonString;
    }


    public boolean isOldVersions() {
        return isOldVersions;
    }

    /**
     * Outside of parceling, this is the only way isOldVersions changes.
     */
    public void setOldVersions(boolean oldVersions) {
        isOldVersions = oldVersions;
    }

    public String getP2pDevVersion() { return p2pDevVersion; }

    public void setP2pDevVersion(String p2pDevVersion) { this.p2pDevVersion = p2pDevVersion; }

    public int getUnmounttf() {
        return unmounttf;
    }

    public void setUnmounttf(int unmounttf) {
        this.unmounttf = unmounttf;
    }

    public int getControlled() {
        return controlled;
    }

    public void setControlled(int controlled) {
        this.controlled = controlled;
    }

    public int getControlircut() {
        return controlircut;
    }

    public void setControlircut(int controlircut) {
        this.controlircut = controlircut;
    }

    public int getAlarmpicture() {
        return alarmpicture;
    }

    public void setAlarmpicture(int alarmpicture) {
        this.alarmpicture = alarmpicture;
    }

    public int getAlarmvideo() {
        return alarmvideo;
    }

    public void setAlarmvideo(int alarmvideo) {
        this.alarmvideo = alarmvideo;
    }

    public int getTimemode() {
        return timemode;
    }

    public void setTimemode(int timemode) {
        this.timemode = timemode;
    }

    public int getRealtimevideo() {
        return realtimevideo;
    }

    public void setRealtimevideo(int realtimevideo) {
        this.realtimevideo = realtimevideo;
    }

    public int getVoicespeak() {
        return voicespeak;
    }

    public void setVoicespeak(int voicespeak) {
        this.voicespeak = voicespeak;
    }

    public int getVoicelisten() {
        return voicelisten;
    }

    public void setVoicelisten(int voicelisten) {
        this.voicelisten = voicelisten;
    }

    public int getRemoteplayback() {
        return remoteplayback;
    }

    public void setRemoteplayback(int remoteplayback) {
        this.remoteplayback = remoteplayback;
    }

    public int getPtzControl() {
        return ptzControl;
    }

    public void setPtzControl(int ptzControl) {
        this.ptzControl = ptzControl;
    }

    /**
     * Holds the basefunc value of the key "parameter".
     */
    public int getParameters() {
        return Parameters;
    }

    public void setParameters(int parameters) {
        Parameters = parameters;
    }

    public int getNetworkparam() {
        return networkparam;
    }

    public void setNetworkparam(int networkparam) {
        this.networkparam = networkparam;
    }

    public int getFtpparam() {
        return ftpparam;
    }

    public void setFtpparam(int ftpparam) {
        this.ftpparam = ftpparam;
    }

    public int getEmailparam() {
        return emailparam;
    }

    public void setEmailparam(int emailparam) {
        this.emailparam = emailparam;
    }

    public int getUserparam() {
        return userparam;
    }

    public void setUserparam(int userparam) {
        this.userparam = userparam;
    }

    public int getAlarmparam() {
        return alarmparam;
    }

    public void setAlarmparam(int alarmparam) {
        this.alarmparam = alarmparam;
    }

    public int getTimeparam() {
        return timeparam;
    }

    public void setTimeparam(int timeparam) {
        this.timeparam = timeparam;
    }

    public int getTfparam() {
        return tfparam;
    }

    public void setTfparam(int tfparam) {
        this.tfparam = tfparam;
    }

    public int getWifiparam() {
        return wifiparam;
    }

    public void setWifiparam(int wifiparam) {
        this.wifiparam = wifiparam;
    }

    /**
     * Defaults to 0; comes from the extfunc group.
     */
    public int getTimeircut() {
        return timeircut;
    }

    public void setTimeircut(int timeircut) {
        this.timeircut = timeircut;
    }

    public int getColorattr() {
        return colorattr;
    }

    public void setColorattr(int colorattr) {
        this.colorattr = colorattr;
    }

    public int getPowerattr() {
        return powerattr;
    }

    public void setPowerattr(int powerattr) {
        this.powerattr = powerattr;
    }

    public int getZoomattr() {
        return zoomattr;
    }

    public void setZoomattr(int zoomattr) {
        this.zoomattr = zoomattr;
    }

    public int getFocusattr() {
        return focusattr;
    }

    public void setFocusattr(int focusattr) {
        this.focusattr = focusattr;
    }

    public int getStreamattr() {
        return streamattr;
    }

    public void setStreamattr(int streamattr) {
        this.streamattr = streamattr;
    }

    public int getFlipmirror() {
        return flipmirror;
    }

    public void setFlipmirror(int flipmirror) {
        this.flipmirror = flipmirror;
    }

    public int getReboot() {
        return reboot;
    }

    public void setReboot(int reboot) {
        this.reboot = reboot;
    }

    public int getFactory() {
        return factory;
    }

    public void setFactory(int factory) {
        this.factory = factory;
    }

    public int getFormat() {
        return format;
    }

    public void setFormat(int format) {
        this.format = format;
    }


    /**
     * Returns the string as reported, or "" when the key was absent.
     */
    public String getShowStmSwitch() { return showstmswitch; }

    public void setShowStmSwitch(String showstmswitch) { this.showstmswitch = showstmswitch; }

    public void setDefShowRes(int defShowRes) { this.defShowRes = defShowRes; }

    public int getDefShowRes() { return this.defShowRes; }

    public int getWifiFormat() { return wififormat; }

    public void setWifiFormat(int wififormat) { this.wififormat = wififormat; }

    /**
     * Backed by the top-level key "tfstate"; 0 when absent.
     */
    public int getTFState() { return this.tfState; }

    public void setTFState(int tfState) { this.tfState = tfState; }

    /**
     * Backed by the key "audioformat"; 1 when absent.
     */
    public int getAudioFormat() { return audioFormat; }

    public void setAudioFormat(int audioFormat) { this.audioFormat = audioFormat; }

    public int getResolution() { return resolution; }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    /**
     * Lists field values for logging. tfState, unmounttf, controlled and controlircut are left
     * out. The full JSON text is appended at the end, so the output grows with the input.
     */
    @Override
    public String toString() {
        return "ApabilityBean{" +
                "p2pDevVersion='" + p2pDevVersion + '\'' +
                ", showstmswitch=" + showstmswitch +
                ", defShowRes=" + defShowRes +
                ", wififormat=" + wififormat +
                ", audioFormat=" + audioFormat +
                ", isOldVersions=" + isOldVersions +
                ", batvalue=" + batvalue +
                ", isshowall=" + isshowall +
                ", resolution=" + resolution +
                ", sysver=" + sysver +
                ", realtimevideo=" + realtimevideo +
                ", voicespeak=" + voicespeak +
                ", voicelisten=" + voicelisten +
                ", remoteplayback=" + remoteplayback +
                ", ptzControl=" + ptzControl +
                ", Parameters=" + Parameters +
                ", networkparam=" + networkparam +
                ", ftpparam=" + ftpparam +
                ", emailparam=" + emailparam +
                ", userparam=" + userparam +
                ", alarmparam=" + alarmparam +
                ", timeparam=" + timeparam +
                ", tfparam=" + tfparam +
                ", wifiparam=" + wifiparam +
                ", timeircut=" + timeircut +
                ", colorattr=" + colorattr +
                ", powerattr=" + powerattr +
                ", zoomattr=" + zoomattr +
                ", focusattr=" + focusattr +
                ", streamattr=" + streamattr +
                ", flipmirror=" + flipmirror +
                ", reboot=" + reboot +
                ", factory=" + factory +
                ", format=" + format +
                ", alarmpicture=" + alarmpicture +
                ", alarmvideo=" + alarmvideo +
                ", timemode=" + timemode +
                ", apabilityJsonString='" + apabilityJsonString + '\'' +
                '}';
    }

    /**
     * Returns 0 because no field is a file descriptor or other special object.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the contract that the Parcel constructor reads back; the flags
     * argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(p2pDevVersion);
        dest.writeString(showstmswitch);
        dest.writeInt(defShowRes);
        dest.writeInt(wififormat);
        dest.writeInt(tfState);
        dest.writeInt(audioFormat);
        // Encodes the boolean as byte 1 or 0.
        dest.writeByte((byte) (isOldVersions ? 1 : 0));


        dest.writeInt(batvalue);
        dest.writeInt(isshowall);
        dest.writeInt(resolution);

        dest.writeString(sysver);

        /**
         * 基本功能
         */

        dest.writeInt(realtimevideo);
        dest.writeInt(voicespeak);
        dest.writeInt(voicelisten);
        dest.writeInt(remoteplayback);
        dest.writeInt(ptzControl);
        dest.writeInt(Parameters);

        /**
         * 基本参数
         */

        dest.writeInt(networkparam);
        dest.writeInt(ftpparam);
        dest.writeInt(emailparam);
        dest.writeInt(userparam);
        dest.writeInt(alarmparam);
        dest.writeInt(timeparam);
        dest.writeInt(tfparam);
        dest.writeInt(wifiparam);
        dest.writeInt(timeircut);

        /**
         * 视频属性
         */
        dest.writeInt(colorattr);
        dest.writeInt(powerattr);
        dest.writeInt(zoomattr);
        dest.writeInt(focusattr);
        dest.writeInt(streamattr);
        dest.writeInt(flipmirror);

        /**
         * 扩展功能
         */

        dest.writeInt(reboot);
        dest.writeInt(factory);
        dest.writeInt(format);
        dest.writeInt(alarmpicture);
        dest.writeInt(alarmvideo);
        dest.writeInt(timemode);
        dest.writeInt(unmounttf);

        dest.writeInt(controlled);
        dest.writeInt(controlircut);

        // Written last so that it lines up with the final read in the Parcel constructor.
        dest.writeString(apabilityJsonString);
    }
}
