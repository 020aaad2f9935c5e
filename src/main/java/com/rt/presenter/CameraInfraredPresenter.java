/*
 * Receives infrared-cut settings from the EventBus. onMsgCallBack runs on the main thread for
 * every Bundle posted to the default bus. It keeps only call_back_type_ircut replies whose did
 * matches the camera given to setBean, and passes their six int fields to the view; nothing here
 * sends the request.
 */
package com.rt.presenter;

import android.os.Bundle;
import android.util.Log;

import com.rt.other.bean.CameraBean;
import com.rt.presenter.view.CameraIrcutView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 红外设置: hands the camera's reply to RTGetIrcut to the view. No timeout is armed, since the
 * view gives no context for the timeout toast.
 */
public class CameraInfraredPresenter extends BasePresenter<CameraIrcutView> {
    /**
     * Null until setBean; while it is null, every ircut reply is dropped.
     */
    CameraBean bean;

    /**
     * Registered on the default EventBus until dettach.
     */
    public CameraInfraredPresenter(CameraIrcutView view) {
        super(view);
        EventBus.getDefault().register(this);
    }

    public void setBean(CameraBean bean) {
        this.bean = bean;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgCallBack(Bundle bundle) {
        String cmd = bundle.getString("CallBackType");
        if (cmd == null) {
            Log.d("test", "CameraInfraredPresenter msgCallBack");
            return;
        }
        if (cmd.equals("call_back_type_ircut")) {
            String did = bundle.getString("did");
            // A bundle without a did gives null, which never equals the bean's id, so that reply
            // is dropped too.
            if (bean == null || !bean.getStrDeviceID().equals(did)) {
                return;
            }
            mView.getCameraIrcutCallBack(bundle.getInt("delayEnable"), bundle.getInt("delayTime"),
                    bundle.getInt("autoEnable"), bundle.getInt("autoMode"),
                    bundle.getInt("startSec"), bundle.getInt("endSec"));
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void dettach() {
        super.dettach();
        // Without unregistering, the default EventBus keeps a reference to this presenter and goes
        // on calling it.
        EventBus.getDefault().unregister(this);
    }
}
