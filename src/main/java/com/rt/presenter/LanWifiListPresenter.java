/*
 * Fetches the Wi-Fi networks a camera can see. getWifiList arms the base timeout and asks the
 * native layer for system parameters with code 20. onMsgCallBack, on the main thread, turns each
 * call_back_type_wifi_scan Bundle into a WifiScanBean and passes it to the view one entry at a
 * time. The first event ends the timeout, so gathering the entries into a list is left to the
 * view.
 */
package com.rt.presenter;

import android.os.Bundle;
import android.util.Log;

import com.rt.model.RTNativeCaller;
import com.rt.other.bean.CameraBean;
import com.rt.other.bean.WifiScanBean;
import com.rt.presenter.view.LanWifiListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Presenter for the camera's Wi-Fi scan list. Registered on the default EventBus from
 * construction until dettach.
 */
public class LanWifiListPresenter extends BasePresenter<LanWifiListView> {
    CameraBean bean;

    public LanWifiListPresenter(LanWifiListView view) {
        super(view);
        EventBus.getDefault().register(this);
    }

    /**
     * Scan results come back one network per call_back_type_wifi_scan event, and each of those
     * cancels the timeout.
     */
    public void getWifiList() {
        // Without a bean, nothing is sent and no timeout is armed.
        if (null == bean) {
            Log.e("test", "bean== nlll");
            return;
        }
        setTimeOut();
        RTNativeCaller.RTGetSystemParams(bean.getStrDeviceID(), 20);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgCallBack(Bundle bundle) {
        String cmd = bundle.getString("CallBackType");
        if (cmd == null) {
            Log.d("test", "LanWifiListPresenter msgCallBack");
            return;
        }
        // Scan events are not filtered by did; the did is copied into each bean, so any per-camera
        // filtering happens in the view.
        if (cmd.equals("call_back_type_wifi_scan")) {
            // Cancelled before the mac check, so even a skipped entry ends the timeout.
            cancelTimeout();
            String mac = bundle.getString("mac");
            // Entries with an empty mac are not passed to the view.
            if (mac.length() == 0) {
                return;
            }
            WifiScanBean wifibean = new WifiScanBean();
            wifibean.setDid(bundle.getString("did"));
            wifibean.setSsid(bundle.getString("ssid"));
            wifibean.setMac(mac);
            // Security, signal, mode and channel values are copied as received; missing keys read
            // as 0.
            wifibean.setSecurity(bundle.getInt("security"));
            wifibean.setDbm0(bundle.getInt("dbm0"));
            wifibean.setDbm1(bundle.getInt("dbm1"));
            wifibean.setMode(bundle.getInt("mode"));
            wifibean.setChannel(bundle.getInt("channel"));
            mView.getWifiListCallBack(wifibean);
        }
    }

    @Override
    public void dettach() {
        super.dettach();
        // Unregistered so scan events that arrive late no longer reach the view.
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
