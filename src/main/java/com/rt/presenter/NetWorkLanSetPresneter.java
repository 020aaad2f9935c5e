/*
 * Edits the Wi-Fi settings of the device in bean. getWifiParams requests the current values, and
 * the call_back_type_param_wifi reply fills wifiBean and passes it to the view. setWifiParams then
 * writes the user's SSID and key into that same wifiBean and sends all of its fields back through
 * RTNativeCaller. onMsgCallBack also reports the set result and online-state changes for this
 * device. The bus registration made in the constructor is removed in dettach.
 */
package com.rt.presenter;

import android.os.Bundle;
import android.util.Log;

import com.rt.model.RTNativeCaller;
import com.rt.other.bean.CameraBean;
import com.rt.other.bean.WifiBean;
import com.rt.presenter.view.NetWorkLanSetView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NetWorkLanSetPresneter extends BasePresenter<NetWorkLanSetView>{
    /**
     * Target device. getWifiParams does nothing until setBean supplies it.
     */
    CameraBean bean;
    /**
     * Holds the last Wi-Fi reply and is edited in place by setWifiParams, so a set sends the
     * reply's values for every field the user didn't change.
     */
    WifiBean wifiBean;

    /**
     * NO and WEP choose where setWifiParams stores the key.
     */
    private final int NO=0;
    private final int WEP=1;
    private final int WPA_PSK_AES=2;
    private final int WPA_PSK_TKIP=3;
    private final int WPA2_PSK_AES=4;
    private final int WPA2_PSK_TKIP=5;
    /**
     * Registration makes onMsgCallBack live at once. dettach is its counterpart.
     */
    public NetWorkLanSetPresneter(NetWorkLanSetView view) {
        super(view);
        EventBus.getDefault().register(this);
        wifiBean=new WifiBean();
    }

    /**
     * Arms the timeout and sends parameter code 67. The Wi-Fi reply branch cancels the timeout.
     */
    public void getWifiParams() {
        if (null==bean){
            Log.e("test","bean== nlll");
            return;
        }
        setTimeOut();
        RTNativeCaller.RTGetSystemParams(bean.getStrDeviceID(), 67);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgCallBack(Bundle bundle){
        String cmd=bundle.getString("CallBackType");
        if (cmd==null){
            Log.d("test","MainPreenter msgCallBack");
            return;
        }
       // Fills the shared wifiBean from the reply, forcing mode, encryption, key format, default
       // key and key bit lengths to 0.
       if (cmd.equals("call_back_type_param_wifi")) {
            cancelTimeout();
            String did = bundle.getString("did");
            wifiBean.setDid(did);
            wifiBean.setEnable(bundle.getInt("enable"));
            wifiBean.setSsid(bundle.getString("ssid"));
            wifiBean.setChannel(bundle.getInt("channel"));
            wifiBean.setMode(0);
            wifiBean.setAuthtype(bundle.getInt("authtype"));
            wifiBean.setEncryp(0);
            wifiBean.setKeyformat(0);
            wifiBean.setDefkey(0);
            wifiBean.setKey1(bundle.getString("key1"));
            wifiBean.setKey2(bundle.getString("key2"));
            wifiBean.setKey3(bundle.getString("key3"));
            wifiBean.setKey4(bundle.getString("key4"));
            wifiBean.setKey1_bits(0);
            wifiBean.setKey2_bits(0);
            wifiBean.setKey3_bits(0);
            wifiBean.setKey4_bits(0);
            wifiBean.setWpa_psk(bundle.getString("wpa_psk"));
            Log.d("test",wifiBean.toString());
            mView.getWifiParamsCallBack(wifiBean);
        }else if (cmd.equals("call_back_set_wifi")){
            String did = bundle.getString("did");
            int status = bundle.getInt("status");
            // Success is status == 1.
            mView.setWifiParamsCallBack(status == 1);
        }else if (cmd.contains("call_back_type_camera_state")) {
            int type = bundle.getInt("type");
            String did = bundle.getString("did");
            int state = bundle.getInt("state");
            if (!bean.getStrDeviceID().equals(did)) {
                return;
            }
            if (bean.getOnLineState() != state) {
                bean.setOnLineState(state);
                mView.cameraOffLineCallBack(state);
            }
        }

    }
    /**
     * Requires a prior Wi-Fi reply, since did, enable, channel and authtype all come from
     * wifiBean.
     */
    public int setWifiParams(String ssid,String key){
        // No authentication clears both the WPA key and key1. WEP keeps the key in key1. Every
        // other type stores it as the WPA key.
        if (wifiBean.getAuthtype()==NO){
            wifiBean.setWpa_psk("");
            wifiBean.setKey1("");
        } else if (wifiBean.getAuthtype()==WEP){
            wifiBean.setKey1(key);
        }else {
            wifiBean.setWpa_psk(key);
        }
        wifiBean.setSsid(ssid);
        int authtype=wifiBean.getAuthtype();
        // Values above 2 are sent as 2, while wifiBean keeps its original authtype. For example, a
        // stored 4 is transmitted as 2.
        if (authtype>2){
            authtype=2;
        }
        Log.d("test","wifiBean="+wifiBean.toString());
        return RTNativeCaller.RTWifiSetting(wifiBean.getDid(), wifiBean.getEnable(),
                wifiBean.getSsid(), wifiBean.getChannel(), wifiBean.getMode(),authtype, wifiBean.getEncryp(),
                wifiBean.getKeyformat(), wifiBean.getDefkey(), wifiBean.getKey1(), wifiBean.getKey2(), wifiBean.getKey3(),
                wifiBean.getKey4(), wifiBean.getKey1_bits(), wifiBean.getKey2_bits(), wifiBean.getKey3_bits(),
                wifiBean.getKey4_bits(), wifiBean.getWpa_psk());
    }

    @Override
    public void dettach() {
        // Runs the base teardown first, then stops bus delivery.
        super.dettach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    public CameraBean getBean() {
        return bean;
    }

    public void setBean(CameraBean bean) {
        this.bean = bean;
    }
}
