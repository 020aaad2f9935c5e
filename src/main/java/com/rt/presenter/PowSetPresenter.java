/*
 * Reads and sets one camera's power-line frequency through the native layer and turns the answers
 * posted on EventBus into view calls. The screen calls setBean, then onStart, which starts the
 * timeout and requests the camera params. onMsgCallBack runs on the main thread for every Bundle
 * on the bus. It hands a params reply to the view, and also follows the online state of its own
 * camera, passing on only changes. The bean field is shared by the request and reply paths and
 * must be set before either is used.
 */
package com.rt.presenter;

import android.os.Bundle;
import android.util.Log;

import com.rt.model.RTNativeCaller;
import com.rt.other.bean.CameraBean;
import com.rt.other.bean.CameraParamsBean;
import com.rt.presenter.view.PowSetView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Presenter for the power-line frequency, the "mode" of the camera params. Registered on the
 * default EventBus from construction until dettach.
 */
public class PowSetPresenter extends BasePresenter<PowSetView> {
    /**
     * The camera this presenter talks to; its device id addresses every native call and its online
     * state is updated in place.
     */
    CameraBean bean;

    public PowSetPresenter(PowSetView view) {
        super(view);
        EventBus.getDefault().register(this);
    }

    /**
     * Sends the strHz index as the camera's mode. No reply is awaited.
     */
    public void setPowHz(int mode) {
        // Unlike onStart, no timeout is started here.
        RTNativeCaller.RTSetPowerFrequency(bean.getStrDeviceID(), mode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgCallBack(Bundle bundle) {
        // The default bus delivers every posted Bundle here, so ones without a CallBackType are
        // logged and dropped.
        String cmd = bundle.getString("CallBackType");
        if (cmd == null) {
            Log.d("test", "PowSetPresenter msgCallBack");
            return;
        }
        if (cmd.equals("call_back_type_param_camera")) {
            // The wait begun in onStart ends here, before the view is called.
            cancelTimeout();
            // Each value is read with getInt, so a key missing from the bundle becomes 0.
            CameraParamsBean paramsBean = new CameraParamsBean(bundle.getInt("resolution"), bundle.getInt("brightness"),
                    bundle.getInt("contrast"), bundle.getInt("hue"), bundle.getInt("saturation"), bundle.getInt("flip"),
                    bundle.getInt("subFram"), bundle.getInt("mainFram"), bundle.getInt("mode"),
                    bundle.getInt("ircut"), bundle.getInt("led"));
            mView.getCameraParamCallBack(paramsBean);
        } else if (cmd.contains("call_back_type_camera_state")) {
            String did = bundle.getString("did");
            int state = bundle.getInt("state");
            // State posts for other cameras are ignored.
            if (!bean.getStrDeviceID().equals(did)) {
                return;
            }
            // Only a change is stored and passed on: with 1 stored, a post of 1 does nothing,
            // while a post of 0 stores 0 and the view gets 0.
            if (bean.getOnLineState() != state) {
                bean.setOnLineState(state);
                mView.cameraOffLineCallBack(state);
            }
        }
    }

    @Override
    public void dettach() {
        super.dettach();
        // Unregistering stops the bus from delivering to this presenter after its view is
        // detached.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Asks for the camera params (code 2); the reply, call_back_type_param_camera, cancels the
     * timeout started here.
     */
    @Override
    public void onStart() {
        if (null == bean) {
            Log.e("test", "bean== nlll");
            return;
        }
        setTimeOut();
        RTNativeCaller.RTGetSystemParams(bean.getStrDeviceID(), 2);
    }

    @Override
    public void onStop() {

    }

    /**
     * Must be called before onStart, setPowHz or any state post, which all read the bean.
     */
    public void setBean(CameraBean bean) {
        this.bean = bean;
    }
}
