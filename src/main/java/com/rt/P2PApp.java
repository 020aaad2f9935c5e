package com.rt;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.google.firebase.FirebaseApp;
import com.rt.other.bean.CameraBean;
import com.rt.other.utils.UtilCommon;

import java.util.ArrayList;

/**
 * The application: sets up the local file folders and the push services, and keeps the camera
 * list the home screen shows, for the service and the alarm log.
 */
public class P2PApp extends Application {

    /**
     * The accepted device ID prefixes, each the first three characters of an ID followed by ";".
     */
    public static String EffectiveUID = "RTA;RTB;RTC;";

    private static P2PApp p2PApp;

    private ArrayList<CameraBean> list;

    public static P2PApp getP2PApp() {
        return p2PApp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        p2PApp = this;
        UtilCommon.initFolders(this);
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(this));
        JPushInterface.init(this);
        // The push token service (CameraSetMenuActivity asks it for the token); on a phone its
        // init provider has usually done this already, and the call then returns that instance.
        FirebaseApp.initializeApp(this);
    }

    public ArrayList<CameraBean> getList() {
        return list;
    }

    public void setList(ArrayList<CameraBean> list) {
        this.list = list;
    }
}
