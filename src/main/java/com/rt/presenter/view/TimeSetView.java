package com.rt.presenter.view;

import com.rt.other.bean.DateBean;

/**
 * The date and time screen as TimeSetPresenter sees it.
 */
public interface TimeSetView extends BaseView {

    void getTimeParamsCallBack(DateBean bean);

    /** The camera's state changed. */
    void cameraOffLineCallBack(int state);
}
