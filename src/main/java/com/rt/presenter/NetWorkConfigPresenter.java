/*
 * Drives a camera's network settings screen by sending requests for the device in bean through
 * RTNativeCaller and handling the replies. Replies arrive later as Bundles on EventBus, and
 * onMsgCallBack routes them by their CallBackType string to the NetWorkConfigView. The request
 * methods only act once setBean has been called. The constructor's bus registration is undone in
 * dettach, and setTimeOut/cancelTimeout bracket each request with its reply. setWifiParams
 * addresses the device through the did held in wifiBean, which is filled only when a Wi-Fi
 * parameter reply arrives, so getWifiParams must complete first.
 */
package com.rt.presenter;

import android.os.Bundle;
import android.util.Log;

import com.rt.model.RTNativeCaller;
import com.rt.other.bean.CameraBean;
import com.rt.other.bean.NetWorkBean;
import com.rt.other.bean.WifiBean;
import com.rt.other.bean.WifiScanBean;
import com.rt.presenter.view.NetWorkConfigView;
import com.rt.ui.activity.NetWorkConfigActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NetWorkConfigPresenter extends BasePresenter<NetWorkConfigView>{

    /**
     * Device whose settings are queried. It stays null until setBean, and each request method
     * checks it and returns early while it is null.
     */
    CameraBean bean;
    /**
     * Created once in the constructor and rewritten in place on every Wi-Fi parameter reply. Its
     * did is what setWifiParams sends to.
     */
    WifiBean wifiBean;

    /**
     * Auth type codes. setWifiParams compares against NO.
     */
    private final int NO=0;
    private final int WEP=1;
    private final int WPA_PSK_AES=2;
    private final int WPA_PSK_TKIP=3;
    private final int WPA2_PSK_AES=4;
    private final int WPA2_PSK_TKIP=5;

    /**
     * Registering here lets onMsgCallBack receive bus events from construction onward. dettach
     * unregisters so the presenter stops getting events after the screen goes away.
     */
    public NetWorkConfigPresenter(NetWorkConfigView view) {
        super(view);
        EventBus.getDefault().register(this);
        wifiBean=new WifiBean();
    }

    /**
     * Sends parameter code 65 for the current device. Any result is handled asynchronously in
     * onMsgCallBack, not returned here.
     */
    public void getNetWorkParam() {
        if (null==bean){
            Log.e("test","bean== nlll");
            return;
        }
        Log.d("test","getNetWorkParam");
        // Arms the base timeout before the request goes out. The network, Wi-Fi and scan reply
        // branches cancel it.
        setTimeOut();
        RTNativeCaller.RTGetSystemParams(bean.getStrDeviceID(), 65);

    }

    /**
     * Sends parameter code 67 without arming a timeout. The Wi-Fi reply branch still calls
     * cancelTimeout.
     */
    public void getWifiParams() {
        if (null==bean){
            Log.e("test","bean== nlll");
            return;
        }
        RTNativeCaller.RTGetSystemParams(bean.getStrDeviceID(), 67);
    }

    /**
     * Sends parameter code 20 with a timeout armed. Each scan reply in onMsgCallBack cancels it
     * and delivers one network.
     */
    public void getWifiList(){
        if (null==bean){
            Log.e("test","bean== nlll");
            return;
        }
        setTimeOut();
        RTNativeCaller.RTGetSystemParams(bean.getStrDeviceID(), 20);
    }

    /**
     * Returns RTWifiSetting's int result directly. The device id comes from wifiBean, not bean, so
     * it is only set after a Wi-Fi parameter reply.
     */
    public int setWifiParams(String ssid,String pwd,int authType){
        // With no authentication the password is blanked. For example, authType 0 with pwd "abc"
        // sends "" in both key slots.
        if (authType==NO){
            pwd="";
        }
        Log.d("text","setWifiParams  ssid="+ssid+" authType="+authType);
        // pwd is passed twice, as the first key and as the final WPA key argument, and the other
        // numeric fields are fixed at 0.
        return RTNativeCaller.RTWifiSetting(wifiBean.getDid(), 1,
                ssid, 0,0, authType,0, 0,0,
                pwd, "", "",
                "",0, 0, 0, 0, pwd);
    }


    /**
     * ThreadMode.MAIN delivers each Bundle on the Android main thread, so every view callback
     * below runs there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgCallBack(Bundle bundle){
        String cmd=bundle.getString("CallBackType");
        // Bundles without a CallBackType are ignored after logging.
        if (cmd==null){
            Log.d("test","NetWorkWireLessSetPresenter msgCallBack");
            return;
        }
        if (cmd.equals("call_back_type_param_network")) {
            cancelTimeout();
            String did = bundle.getString("did");
            String ipaddr = bundle.getString("ipaddr");
            String netmask = bundle.getString("netmask");
            String gateway = bundle.getString("gateway");
            String dns1 = bundle.getString("dns1");
            String dns2 = bundle.getString("dns2");
            int dhcp =  bundle.getInt("dhcp");
            int port =  bundle.getInt("port");
            int rtspport = bundle.getInt("rtspport");
            NetWorkBean netWorkBean = new NetWorkBean(ipaddr, netmask, gateway, dns1, dns2, dhcp, port, rtspport);
            mView.getNetWorkCallBack(netWorkBean);
        }else if (cmd.equals("call_back_type_param_wifi")) {
            cancelTimeout();
            String did = bundle.getString("did");
            // Storing did here is what gives setWifiParams a target device.
            wifiBean.setDid(did);
            wifiBean.setEnable(bundle.getInt("enable"));
            wifiBean.setSsid(bundle.getString("ssid"));
            wifiBean.setChannel(bundle.getInt("channel"));
            // Mode, encryption, key format, default key and key bit lengths are not read from the
            // reply. They are forced to 0.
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
            cancelTimeout();
            String did = bundle.getString("did");
            int status = bundle.getInt("status");
            // A status of 1 is reported as success and anything else as failure.
            mView.setWifiParamsCallBack(status == 1);
        }else if (cmd.contains("call_back_type_camera_state")) {
            int type = bundle.getInt("type");
            String did = bundle.getString("did");
            int state = bundle.getInt("state");
            // State events for other devices are dropped.
            if (!bean.getStrDeviceID().equals(did)) {
                return;
            }
            Log.d("ZSR","ZSRonMsgCallBack:          did = "+did+", state = "+state);
            // The view hears only about a change. A repeated state with the same value updates
            // nothing.
            if (bean.getOnLineState() != state) {
                bean.setOnLineState(state);
                mView.cameraOffLineCallBack(state);
            }
        }else if (cmd.equals("call_back_type_wifi_scan")){
            cancelTimeout();
            String did = bundle.getString("did");
            String ssidStr = bundle.getString("ssid");
            String mac = bundle.getString("mac");
            int security = bundle.getInt("security");
            int dbm0 = bundle.getInt("dbm0");
            int dbm1 = bundle.getInt("dbm1");
            int mode = bundle.getInt("mode");
            int channel = bundle.getInt("channel");
            // Scan entries with an empty MAC are skipped, so they reach neither the view nor the
            // timeout.
            if (mac.length() == 0) {
                return;
            }
            WifiScanBean wifibean = new WifiScanBean();
            wifibean.setDid(did);
            Log.d("ssid", "onMsgCallBack: ssid = " + ssidStr + ", NetWorkConfigActivity.wifiFormat = " + NetWorkConfigActivity.wifiFormat);
            // wifiFormat 0 keeps the SSID as received. With 1 it is converted only when
            // isLetterDigit accepts it and the result isn't the text "null". For any other case
            // the SSID is left unset.
            if (NetWorkConfigActivity.wifiFormat == 0)
                wifibean.setSsid(ssidStr);
            else if(NetWorkConfigActivity.wifiFormat == 1){
                if(NetWorkConfigActivity.isLetterDigit(ssidStr)){
                    Log.d("ssid", "onMsgCallBack: convertUTF8ToString(ssid) = " + NetWorkConfigActivity.convertUTF8ToString(ssidStr) + ", ssid.length = " + ssidStr.length());
                    if(!NetWorkConfigActivity.convertUTF8ToString(ssidStr).equals("null"))
                        wifibean.setSsid(NetWorkConfigActivity.convertUTF8ToString(ssidStr));
                }
            }
            wifibean.setChannel(channel);
            wifibean.setSecurity(security);
            wifibean.setDbm0(dbm0);
            wifibean.setMac(mac);
            wifibean.setMode(mode);
            wifibean.setDbm1(dbm1);
            Log.d("test","CALL_BACK_TYPE_WIFI_SCAN, bean = "+wifibean.toString());
            mView.getWifiListCallBack(wifibean);
        }
    }

    @Override
    public void dettach() {
        // Cancels a pending request timeout and unregisters from the bus, so no callbacks reach
        // the view afterwards.
        cancelTimeout();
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
