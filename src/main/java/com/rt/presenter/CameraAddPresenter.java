/*
 * Adds or re-checks one camera. addCameraToDB enforces the 8-camera cap, notes whether the device
 * is already stored, starts a native P2P connection, and begins a 3-second poll. Camera-state
 * events from EventBus update cameraState and isAddSucc for the matching device. The poll reads
 * these fields, writes the row on success, and reports the outcome to the view. Afterwards it
 * clears bean so that later events are ignored.
 */
package com.rt.presenter;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import com.rt.P2PApp;
import com.rt.model.DataBaseHelper;
import com.rt.model.RTNativeCaller;
import com.rt.other.bean.CameraBean;
import com.rt.presenter.view.AddCameraView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：添加摄像头
 */
public class CameraAddPresenter extends BasePresenter<AddCameraView> {

    CameraBean bean;
    /**
     * True only after state 2 arrives for the current bean; state 0 leaves it as it is, and any
     * other state clears it.
     */
    boolean isAddSucc = false;
    /**
     * -1 means no state received yet for the current bean; each add starts again from -1.
     */
    int cameraState = -1;
    DataBaseHelper dataBaseHelper;

    public CameraAddPresenter(AddCameraView mView) {
        super(mView);
        dataBaseHelper = DataBaseHelper.getInstance(P2PApp.getP2PApp());

        EventBus.getDefault().register(this);
    }


    @Override
    public void onStart() {
        // Clears the flag that stops the poll from re-arming while the state stays 0.
        isStop = false;
    }

    @Override
    public void onStop() {
        isStop = true;
        try {
            // The connection is stopped only while the state is still 0; after a final state the
            // poll has already handled the bean.
            if (bean != null && cameraState == 0) {
                RTNativeCaller.RTStopPPPP(bean.getStrDeviceID());
                Log.e("test", "--A--onStop---RTStopPPPP------");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("test", "------------addCameraPresenter---onStop-----------");
    }

    @Override
    public void dettach() {
        super.dettach();
        EventBus.getDefault().unregister(this);
        // An add still pending when the screen goes is given up: its poll is dropped and its
        // connection stopped.
        handler.removeCallbacksAndMessages(null);
        if (bean != null) {
            RTNativeCaller.RTStopPPPP(bean.getStrDeviceID());
        }
    }

    /**
     * PPPP 回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgCallBack(Bundle data) {

        String CallBackType = data.getString("CallBackType");
        if (CallBackType == null) {
            Log.d("test", "MainPreenter msgCallBack");
            return;
        }
        // Only events for the bean being added count; after the poll clears bean, or when no add
        // has started, they are dropped.
        if (CallBackType.contains("call_back_type_camera_state")) {
            int type = data.getInt("type");
            String did = data.getString("did");
            int state = data.getInt("state");
            if (bean == null) {
                return;
            }
            if (!bean.getStrDeviceID().equals(did)) {
                Log.e("test", "-----aaaa-----");
                return;
            }
            // State 2 means success, 0 means still pending, and anything else is a failure.
            if ((state == 2) || (state == 0)) {
                if (state == 2) {
                    isAddSucc = true;
                }
            } else {
                isAddSucc = false;
            }
            cameraState = state;

        }
    }

    public void addCameraToDB(CameraBean bean) {
        this.bean = bean;
        // Results left over from a previous add are reset, so the poll waits for a fresh state
        // from this connection.
        cameraState = -1;
        isAddSucc = false;
        Cursor mCursor = dataBaseHelper.fetchAllCameras();
        if (mCursor != null) {
            int count = mCursor.getCount();
            if (count >= 8) {
                mView.addCameraIsFullCallBack(true);
                mCursor.close();
                return;
            }
            mCursor.close();
        }
        mCursor = dataBaseHelper.fetchCamera(bean.getStrDeviceID());
        if (mCursor != null) {

            int count = mCursor.getCount();
            // An already-stored device is marked so that a success updates its row instead of
            // creating a second one.
            if (count >= 1) {
                bean.setHavedAdd(true);
            }
            mCursor.close();
        }

        // Connects with the bean's user and password; the resulting state events drive the poll.
        RTNativeCaller.RTStartPPPP(bean.getStrDeviceID(), bean.getUser(), bean.getPwd());
        waitCameraStateResult();
    }


    /**
     * Polls every 3 s. While the state stays 0 it re-arms until onStop sets isStop. While no state
     * has arrived it re-arms until dettach drops it.
     */
    private void waitCameraStateResult() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (cameraState != -1) {
                    if (cameraState == 0) {
                        if (isStop) {
                            return;
                        }
                        waitCameraStateResult();
                        return;
                    }

                    // On success the connection is stopped, and the row is then updated or created
                    // depending on the earlier lookup. The refresh flag is set either way.
                    if (isAddSucc) {
                        dataBaseHelper.setFrushCameraState(true);
                        if (bean.getHavedAdd()) {
                            Log.d("test", "updateCamera=" + bean.toString());
                            RTNativeCaller.RTStopPPPP(bean.getStrDeviceID());
                            dataBaseHelper.updateCamera(bean.getStrDeviceID(), bean.getStrName()
                                    , bean.getStrDeviceID(), bean.getUser(), bean.getPwd(), bean.getStrWhere());
                        } else {
                            RTNativeCaller.RTStopPPPP(bean.getStrDeviceID());
                            Log.d("test", "createCamera=" + bean.toString());
                            dataBaseHelper.createCamera(bean.getStrName(), bean.getStrDeviceID(), bean.getUser(), bean.getPwd()
                                    , bean.getStrWhere(), bean.getStrMac(), bean.getStrIpAddr());
                            try {
                                // Blocks the handler's thread for 500 ms after creating a row,
                                // before the view is told.
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Reached for any state other than 0 or -1; for example, state 2 reports true
                    // and 2, and a failure state such as 1 reports false and 1.
                    mView.addCameraStateCallback(isAddSucc, cameraState);
                    bean = null;
                } else {
                    waitCameraStateResult();
                }
            }
        }, 3000);

    }
}
