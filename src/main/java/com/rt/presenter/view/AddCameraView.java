package com.rt.presenter.view;

/**
 * The confirm-and-store screen as CameraAddPresenter sees it.
 */
public interface AddCameraView extends BaseView {

    /** The add finished: ok is the outcome, state the camera's last state (an index into strDeviceState). */
    void addCameraStateCallback(boolean ok, int state);

    /** The camera table already holds the most cameras allowed. */
    void addCameraIsFullCallBack(boolean isFull);
}
