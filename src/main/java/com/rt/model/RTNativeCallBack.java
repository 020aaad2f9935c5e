package com.rt.model;

import android.content.Context;
import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives what the camera library reports. Messages go out on EventBus as Bundles with
 * "CallBackType" and their keys; audio and download data go to the one listener set for each.
 * The library calls the static methods below on the main thread.
 */
public class RTNativeCallBack {

    private static RTNativeCallBack instance;

    private OnAudioStream onAudioStream;
    private OnVideoStream onVideoStream;

    private RTNativeCallBack() {
    }

    public static synchronized RTNativeCallBack getInstance(Context context) {
        if (instance == null) {
            instance = new RTNativeCallBack();
        }
        return instance;
    }

    /**
     * Drops the instance and its stream listeners; messages still reach EventBus.
     */
    public static synchronized void destoryCallBack() {
        instance = null;
    }

    public void setOnAudioStream(OnAudioStream onAudioStream) {
        this.onAudioStream = onAudioStream;
    }

    public void setOnVideoStream(OnVideoStream onVideoStream) {
        this.onVideoStream = onVideoStream;
    }

    /*库回调 begin*/

    /**
     * A message of the library: the keys are in bundle, the type is added as "CallBackType".
     */
    public static void MsgCallBack(String callBackType, Bundle bundle) {
        bundle.putString("CallBackType", callBackType);
        EventBus.getDefault().post(bundle);
    }

    /**
     * A message of the local player: {type, data}, without "CallBackType".
     */
    public static void LocalPlayCallBack(int type, int data) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("data", data);
        EventBus.getDefault().post(bundle);
    }

    public static void AudioDataCallBack(String did, byte[] data, int len) {
        RTNativeCallBack callBack = instance;
        if (callBack != null && callBack.onAudioStream != null) {
            callBack.onAudioStream.AudioStreamBack(did, data, len);
        }
    }

    public static void VideoDataCallBack(String did, String fileName, byte[] data, int len, int endFlag) {
        RTNativeCallBack callBack = instance;
        if (callBack != null && callBack.onVideoStream != null) {
            callBack.onVideoStream.VideoStreamBack(did, fileName, data, len, endFlag);
        }
    }

    /*库回调 end*/

    public interface OnAudioStream {
        void AudioStreamBack(String did, byte[] data, int len);
    }

    public interface OnVideoStream {
        void VideoStreamBack(String did, String fileName, byte[] data, int len, int endFlag);
    }
}
