package com.rt.presenter.view;

import com.rt.other.bean.CameraBean;

/**
 * A screen that runs CamearSearchPresenter's LAN search and smart connection.
 */
public interface CamearSearchView extends BaseView {

    /** A camera not seen before in this search; count is the number found so far. */
    void searchCameraCallBack(int count, CameraBean bean);

    /** Seconds left in the search; called on the presenter's timer thread. */
    void tickingCallBack(int tickCount);

    /** The camera table already holds the most cameras allowed. */
    void addCameraIsFullCallBack(boolean isFull);
}
