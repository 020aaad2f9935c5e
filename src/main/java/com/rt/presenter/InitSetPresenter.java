package com.rt.presenter;

import com.rt.model.RTNativeCaller;
import com.rt.other.bean.CameraBean;
import com.rt.presenter.view.InitSetView;

/**
 * Presenter for rebooting and resetting the camera. Both are sent without waiting for an answer,
 * so it listens to nothing.
 */
public class InitSetPresenter extends BasePresenter<InitSetView> {
    CameraBean bean;

    public InitSetPresenter(InitSetView view) {
        super(view);
    }

    /**
     * 重启设备
     */
    public void cameraReboot() {
        RTNativeCaller.RTRebootDevice(bean.getStrDeviceID());
    }

    /**
     * 恢复出厂设置
     */
    public void cameraReset() {
        RTNativeCaller.RTResetDevice(bean.getStrDeviceID());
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
