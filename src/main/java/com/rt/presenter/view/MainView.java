package com.rt.presenter.view;

import android.view.WindowManager;

import com.rt.other.bean.CameraBean;

import java.util.ArrayList;

/**
 * View of the device list screen, told by MainPresenter about the list, each camera's state,
 * alarms, capabilities and LAN search results.
 */
public interface MainView extends BaseView {

    void getDataListCallBack(ArrayList<CameraBean> list);

    void getCameraStateCallBack(String did, int onLineState);

    WindowManager getMyWindowManager();

    void loadVideoEnd(String did, boolean isSupport);

    void getApalityCallBack(CameraBean bean);

    void alarmLogCallBack(String did, int count);

    void addCameraIsFullCallBack(boolean isFull);

    void searchCameraCallBack(CameraBean bean);
}
