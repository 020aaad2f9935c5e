package com.rt.presenter.view;

import com.rt.other.bean.CameraStatusBean;

/**
 * The configuration menu and the firmware screen as FirmwarePresenter sees them.
 */
public interface FirmwareView extends BaseView {

    void getFirmwareParamsCallback(CameraStatusBean bean);

    void getCameraStateCallBack(String did, int state);

    /** The camera's boot voice: 1 on, 0 off. */
    void getVoiceEnable(String did, int enable);
}
