package com.rt.presenter.view;

import com.rt.other.bean.MailBean;

/**
 * The mail settings screen as MailSetPresenter sees it.
 */
public interface MailSetView extends BaseView {

    void getMailParamsCallBack(MailBean bean);

    void setMailParamsCallBack(boolean result);

    /** The camera's state changed. */
    void cameraOffLineCallBack(int state);
}
