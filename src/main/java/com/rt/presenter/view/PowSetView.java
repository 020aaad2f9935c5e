package com.rt.presenter.view;

import com.rt.other.bean.CameraParamsBean;

/**
 * The power-line frequency screen as PowSetPresenter sees it.
 */
public interface PowSetView extends BaseView {

    void getCameraParamCallBack(CameraParamsBean bean);

    /** The camera's state changed. */
    void cameraOffLineCallBack(int state);
}
