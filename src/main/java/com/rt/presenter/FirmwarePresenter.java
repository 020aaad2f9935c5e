package com.rt.presenter;

import android.os.Bundle;
import android.util.Log;

import com.rt.model.RTNativeCaller;
import com.rt.other.bean.CameraBean;
import com.rt.other.bean.CameraStatusBean;
import com.rt.presenter.view.FirmwareView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Presenter for the camera's status: its system version and boot voice. Registered on the default
 * EventBus from construction until dettach.
 */
public class FirmwarePresenter extends BasePresenter<FirmwareView> {
    CameraBean bean;

    public FirmwarePresenter(FirmwareView view) {
        super(view);
        EventBus.getDefault().register(this);
    }

    /**
     * The reply, call_back_type_param_status, cancels the timeout started here and gives both the
     * version and the boot voice state.
     */
    public void getFirmwareParams() {
        if (null == bean) {
            Log.e("test", "bean== nlll");
            return;
        }
        setTimeOut();
        RTNativeCaller.RTGetDeviceStatus(bean.getStrDeviceID());
    }

    /**
     * 开关开机语音 1 on, 0 off. No reply is awaited.
     */
    public void setVoiceEnable(int enable) {
        RTNativeCaller.RTSetBootVoice(bean.getStrDeviceID(), enable);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgCallBack(Bundle bundle) {
        String cmd = bundle.getString("CallBackType");
        if (cmd == null) {
            Log.d("test", "FirmwarePresenter msgCallBack");
            return;
        }
        if (cmd.equals("call_back_type_param_status")) {
            cancelTimeout();
            String did = bundle.getString("did");
            mView.getFirmwareParamsCallback(new CameraStatusBean(bundle.getString("sysver")));
            mView.getVoiceEnable(did, bundle.getInt("voiceEnable"));
        } else if (cmd.contains("call_back_type_camera_state")) {
            // The view compares the did itself.
            mView.getCameraStateCallBack(bundle.getString("did"), bundle.getInt("state"));
        }
    }

    @Override
    public void dettach() {
        super.dettach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    public void setBean(CameraBean bean) {
        this.bean = bean;
    }
}
