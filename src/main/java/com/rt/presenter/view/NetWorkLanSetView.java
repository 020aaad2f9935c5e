package com.rt.presenter.view;

import com.rt.other.bean.WifiBean;

/**
 * The camera Wi-Fi screen as NetWorkLanSetPresneter sees it.
 */
public interface NetWorkLanSetView extends BaseView {

    void getWifiParamsCallBack(WifiBean bean);

    void setWifiParamsCallBack(boolean result);

    /** The camera's state changed. */
    void cameraOffLineCallBack(int state);
}
