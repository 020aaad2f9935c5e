package com.rt.presenter.view;

import com.rt.other.bean.NetWorkBean;
import com.rt.other.bean.WifiBean;
import com.rt.other.bean.WifiScanBean;

/**
 * The camera network screen as NetWorkConfigPresenter sees it.
 */
public interface NetWorkConfigView extends BaseView {

    void getNetWorkCallBack(NetWorkBean netWorkBean);

    void getWifiParamsCallBack(WifiBean wifiBean);

    void setWifiParamsCallBack(boolean isOk);

    /** The camera's state changed. */
    void cameraOffLineCallBack(int state);

    /** One network of the camera's Wi-Fi scan. */
    void getWifiListCallBack(WifiScanBean wifiScanBean);
}
