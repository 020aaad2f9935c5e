package com.rt.presenter.view;

import com.rt.other.bean.FtpBean;

/**
 * The FTP settings screen as FtpSetPresenter sees it.
 */
public interface FtpSetView extends BaseView {

    void getFtpParamsCallback(FtpBean bean);

    void setFtpParamsCallBack(boolean isSuccess);

    /** The camera's state changed. */
    void cameraOffLineCallBack(int state);
}
