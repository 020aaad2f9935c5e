package com.rt.presenter.view;

import com.rt.other.bean.NetWorkBean;

/**
 * The camera network parameters screen as NetWorkWireLessSetPresenter sees it.
 */
public interface NetWorkWireLessSetView extends BaseView {

    void getNetWorkCallBack(NetWorkBean bean);

    /** The camera's state changed. */
    void cameraOffLineCallBack(int state);
}
