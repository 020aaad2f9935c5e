/*
 * Backs the device settings menu. deleteCamera removes a camera row through the shared
 * DataBaseHelper instance. onMsgCallBack, registered on the default EventBus and run on the main
 * thread, forwards online-state events for the camera given to setBean to the view. No native
 * request is sent and no timeout is armed here.
 */
package com.rt.presenter;

import android.os.Bundle;
import android.util.Log;

import com.rt.P2PApp;
import com.rt.model.DataBaseHelper;
import com.rt.other.bean.CameraBean;
import com.rt.presenter.view.CameraSetView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设备设置菜单
 */
public class CameraSetPresenter extends BasePresenter<CameraSetView> {
    CameraBean bean;
    DataBaseHelper dataBaseHelper;

    /**
     * Registered on the default EventBus until dettach.
     */
    public CameraSetPresenter(CameraSetView view) {
        super(view);
        // Obtained with the application context from P2PApp, not from the view.
        dataBaseHelper = DataBaseHelper.getInstance(P2PApp.getP2PApp());
        EventBus.getDefault().register(this);
    }

    public void setBean(CameraBean bean) {
        this.bean = bean;
    }

    /**
     * 删除设备: removes the camera's row from the database.
     */
    public void deleteCamera(String did) {
        // Deletes by the did passed in, which need not be the bean's id.
        dataBaseHelper.deleteCamera(did);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgCallBack(Bundle bundle) {
        String cmd = bundle.getString("CallBackType");
        if (cmd == null) {
            Log.d("test", "CameraSetPresenter msgCallBack");
            return;
        }
        // Only state changes of this screen's camera reach the view.
        if (cmd.contains("call_back_type_camera_state")) {
            String did = bundle.getString("did");
            int state = bundle.getInt("state");
            // Every state event is forwarded, even when the state has not changed; a null bean
            // drops them all.
            if (bean != null && bean.getStrDeviceID().equals(did)) {
                mView.getCameraStateCallBack(did, state);
            }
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
        // Unregistered so the default bus stops delivering events to this presenter.
        EventBus.getDefault().unregister(this);
    }
}
