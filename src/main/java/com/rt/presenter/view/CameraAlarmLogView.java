package com.rt.presenter.view;

import com.rt.other.bean.AlarmLogBean;

import java.util.ArrayList;

/**
 * The alarm log screen as CameraAlarmLogPresenter sees it.
 */
public interface CameraAlarmLogView extends BaseView {

    /** The stored alarms, newest first. */
    void loadAlarmLogDatasCallBack(ArrayList<AlarmLogBean> alarmLogBeans);

    /** An alarm that came in while the screen is open. */
    void alarmCallBack(AlarmLogBean bean);

    void cameraOffLineCallBack(int state);

    /** An alarm picture has been saved on the phone. */
    void downLoadImageFinshCallBack(String fileName);

    void startDownLoadFileStateCallBack(String did, String fileName, boolean isSuccess, int fileSize);

    void downLoadPercentCallBack(double percent, boolean isFinish);

    void updateAdapterDeleteFileCallBack();
}
