package com.rt.presenter.view;

import com.rt.other.bean.UserInfoBean;

/**
 * The camera users screen as UserSetPresenter sees it.
 */
public interface UserSetView extends BaseView {

    void getUserParamsCallBack(UserInfoBean bean);

    void setUserParamsCallBack(boolean result);

    /** The camera's state changed. */
    void cameraOffLineCallBack(int state);
}
