package com.rt.other.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Per-camera settings kept on the phone, each keyed by the camera's device ID: the push flag, the
 * local alarm notice flag and the live view resolution.
 */
public class SharedPreferencesUtils {

    private static final String FILE_NAME = "camera_config";

    private static final String KEY_JPUSH = "jpush_";
    private static final String KEY_NOTICE = "notice_";
    private static final String KEY_RESOLUTION = "resolution_";

    private static SharedPreferences getSp(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getCameraJpush(Context context, String did) {
        return getSp(context).getBoolean(KEY_JPUSH + did, false);
    }

    public static void setCameraJpush(Context context, String did, boolean isOpen) {
        getSp(context).edit().putBoolean(KEY_JPUSH + did, isOpen).apply();
    }

    public static boolean getCameraNoticeOpenState(Context context, String did) {
        return getSp(context).getBoolean(KEY_NOTICE + did, false);
    }

    public static void setCameraNoticeOpenState(Context context, String did, boolean isOpen) {
        getSp(context).edit().putBoolean(KEY_NOTICE + did, isOpen).apply();
    }

    /**
     * -1 until a resolution is stored for the camera.
     */
    public static int getCameraResoluton(Context context, String did) {
        return getSp(context).getInt(KEY_RESOLUTION + did, -1);
    }

    public static void setCameraResoluton(Context context, String did, int resolution) {
        getSp(context).edit().putInt(KEY_RESOLUTION + did, resolution).apply();
    }
}
