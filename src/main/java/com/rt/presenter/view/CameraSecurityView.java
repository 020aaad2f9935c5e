package com.rt.presenter.view;

import com.rt.other.bean.AlermBean;
import com.rt.other.bean.AlermExBean;

/**
 * The motion and IO alarm screens: get the camera's alarm settings and the result of setting them.
 */
public interface CameraSecurityView extends BaseView {

    void getAlarmParamsCallBack(AlermBean data);

    void setAlarmParamsCallBack(boolean isSuccess);

    void getAlarmParamsExCallBack(AlermExBean data);

    void setAlarmParamsExCallBack(boolean isSuccess);
}
