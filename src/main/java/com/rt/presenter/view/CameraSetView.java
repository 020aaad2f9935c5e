package com.rt.presenter.view;

/**
 * The camera settings menu: told when its camera's link state changes.
 */
public interface CameraSetView extends BaseView {

    void getCameraStateCallBack(String did, int state);
}
