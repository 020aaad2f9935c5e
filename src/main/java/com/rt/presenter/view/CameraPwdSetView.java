package com.rt.presenter.view;

/**
 * The stored-password screen: told whether the new password was stored, with the camera state
 * that goes with it.
 */
public interface CameraPwdSetView extends BaseView {

    void addCameraStateCallback(boolean isSuccess, int state);
}
