package com.rt.presenter.view;

import com.rt.other.bean.WifiScanBean;

/**
 * The camera's Wi-Fi scan list as LanWifiListPresenter sees it.
 */
public interface LanWifiListView extends BaseView {

    /** One network of the camera's Wi-Fi scan. */
    void getWifiListCallBack(WifiScanBean bean);
}
