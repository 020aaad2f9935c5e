/*
 * Reads a camera's network parameters. getNetWorkParam arms the base timeout and asks the native
 * layer for system parameters. onMsgCallBack, on the main thread, turns the
 * call_back_type_param_network reply into a NetWorkBean for the view and cancels the timeout. It
 * also tracks the camera's online state in the bean and calls the view only when that state
 * changes. setBean must be called before any request.
 */
package com.rt.presenter;

import android.os.Bundle;
import android.util.Log;

import com.rt.model.RTNativeCaller;
import com.rt.other.bean.CameraBean;
import com.rt.other.bean.NetWorkBean;
import com.rt.presenter.view.NetWorkWireLessSetView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Presenter for the camera's network parameters (read only). Registered on the default EventBus
 * from construction until dettach.
 */
public class NetWorkWireLessSetPresenter extends BasePresenter<NetWorkWireLessSetView> {
    /**
     * Null until setBean; the state branch reads it and writes the online state into it.
     */
    CameraBean bean;

    public NetWorkWireLessSetPresenter(NetWorkWireLessSetView view) {
        super(view);
        EventBus.getDefault().register(this);
    }

    /**
     * Requests code 65. The reply arrives as call_back_type_param_network, which cancels the
     * timeout started here.
     */
    public void getNetWorkParam() {
        // Returns without arming the timeout, so the view receives neither data nor a timeout.
        if (null == bean) {
            Log.e("test", "bean== nlll");
            return;
        }
        setTimeOut();
        RTNativeCaller.RTGetSystemParams(bean.getStrDeviceID(), 65);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgCallBack(Bundle bundle) {
        String cmd = bundle.getString("CallBackType");
        if (cmd == null) {
            Log.d("test", "NetWorkWireLessSetPresenter msgCallBack");
            return;
        }
        if (cmd.equals("call_back_type_param_network")) {
            cancelTimeout();
            // Five strings come first: address, netmask, gateway and two DNS servers. They are
            // followed by three ints: dhcp, port and RTSP port. getString gives null and getInt
            // gives 0 for a missing key.
            NetWorkBean netWorkBean = new NetWorkBean(bundle.getString("ipaddr"), bundle.getString("netmask"),
                    bundle.getString("gateway"), bundle.getString("dns1"), bundle.getString("dns2"),
                    bundle.getInt("dhcp"), bundle.getInt("port"), bundle.getInt("rtspport"));
            mView.getNetWorkCallBack(netWorkBean);
        } else if (cmd.contains("call_back_type_camera_state")) {
            String did = bundle.getString("did");
            int state = bundle.getInt("state");
            // State events for other cameras are dropped, but the network reply above is matched
            // by CallBackType alone.
            if (!bean.getStrDeviceID().equals(did)) {
                return;
            }
            // With a stored state of 1, events 0, 0 give only one callback, with 0; the bean is
            // updated before the view is told.
            if (bean.getOnLineState() != state) {
                bean.setOnLineState(state);
                mView.cameraOffLineCallBack(state);
            }
        }
    }

    @Override
    public void dettach() {
        super.dettach();
        // Unregistered so later replies no longer cancel a timeout or reach the view.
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
