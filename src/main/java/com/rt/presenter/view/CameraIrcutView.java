package com.rt.presenter.view;

/**
 * The IR-cut screen: gets the camera's IR-cut settings, the times in seconds since midnight.
 */
public interface CameraIrcutView extends BaseView {

    void getCameraIrcutCallBack(int delayEnable, int delayTime, int autoEnable, int autoMode, int startSec, int endSec);
}
