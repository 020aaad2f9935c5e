/*
 * Keeps a camera's password and connection state in the local database and passes the outcome to
 * the view. The constructor registers with EventBus and dettach unregisters, so camera-state
 * bundles reach onMsgCallBack only while the presenter is attached. Until updateCameraToDB sets
 * isChangePwd, a matching event only copies its state onto the bean. After that, each event sets
 * cameraState and isUpdateSucc, which waitCameraStateResult polls. updateCameraToDB itself writes
 * the row and reports success with state 2 straight away.
 */
package com.rt.presenter;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import com.rt.P2PApp;
import com.rt.model.DataBaseHelper;
import com.rt.other.bean.CameraBean;
import com.rt.presenter.view.CameraPwdSetView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CameraPwdSetPresenter extends BasePresenter<CameraPwdSetView> {
    int cameraState = -1;
    boolean isUpdateSucc;
    boolean isChangePwd = false;
    CameraBean bean;
    DataBaseHelper dataBaseHelper;
    public CameraPwdSetPresenter(CameraPwdSetView view) {
        super(view);
        dataBaseHelper = DataBaseHelper.getInstance(P2PApp.getP2PApp());
        EventBus.getDefault().register(this);
    }

    public String getCameraPwdByDB(CameraBean bean) {
        String pwd = null;
        Cursor cursor = dataBaseHelper.fetchCamera(bean.getStrDeviceID());
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                // Reads column index 4 of the row the cursor stands on. The cursor is closed
                // before returning, and the method returns null when there is no cursor or no row.
                pwd = cursor.getString(4);
            }
            cursor.close();
        }
        return pwd;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgCallBack(Bundle bundle) {
        String CallBackType = bundle.getString("CallBackType");
        if (CallBackType == null) {
            Log.d("test", "MainPreenter msgCallBack");
            return;
        }

        if (CallBackType.contains("call_back_type_camera_state")) {
            bundle.getInt("type");
            String did = bundle.getString("did");
            int state = bundle.getInt("state");
            if (bean == null) {
                Log.e("test","-----bean == null-----");
                return;
            }else if (!bean.getStrDeviceID().equals(did)) {
                Log.e("test","-----aaaa-----");
                return;
            }
            if (!isChangePwd) {
                // Before a password change, events only refresh the bean's online state and leave
                // cameraState and isUpdateSucc alone.
                bean.setOnLineState(state);
                Log.e("test","-----!isChangePwd-----");
                return;
            }
            // state 2: login result received, 0: still connecting
            if (state == 2 || state == 0) {
                if (state == 2) {
                    isUpdateSucc = true;
                }
            } else {
                // Any state other than 0 or 2 marks the update as failed. State 0 keeps the
                // earlier flag, so the poll can tell "still waiting" from a result.
                isUpdateSucc = false;
            }
            // Stored for waitCameraStateResult: -1 means no event yet, 0 means keep polling, and
            // any other value ends the wait.
            cameraState = state;
            Log.e("test","-----!cameraState-----");
        }

    }


    public void updateCameraToDB(CameraBean bean) {
        this.bean = bean;
        // Set before the write so that later camera-state events for this bean are recorded as the
        // change's outcome.
        isChangePwd = true;
        if (dataBaseHelper != null) {
            // Passes the device id in two positions, followed by the bean's name, user, password
            // and getStrWhere values.
            dataBaseHelper.updateCamera(bean.getStrDeviceID(), this.bean.getStrName(), bean.getStrDeviceID(), this.bean.getUser(), this.bean.getPwd(), this.bean.getStrWhere());
            isUpdateSucc = true;
            cameraState = 2;
            // Reports success with state 2 at once, without waiting for a camera event.
            mView.addCameraStateCallback(isUpdateSucc, cameraState);
        }
    }

    private void waitCameraStateResult() {
        // Checks after 3000 ms. If cameraState is still -1, the runnable ends without scheduling
        // itself again.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (cameraState != -1) {
                    if (cameraState == 0) {
                        if (isStop) return;
                        // While the camera reports 0, it waits another 3 s, unless isStop is set.
                        waitCameraStateResult();
                    } else {
                        if (isUpdateSucc) {
                            Log.d("test", "updateCamera=" + bean.toString());
                            dataBaseHelper.updateCamera(bean.getStrDeviceID(), bean.getStrName(), bean.getStrDeviceID(), bean.getUser(), bean.getPwd(), bean.getStrWhere());
                            try {
                                // This 500 ms sleep runs on the handler's thread, so that thread
                                // is blocked before the view callback.
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        mView.addCameraStateCallback(isUpdateSucc,cameraState);
                    }
                }
            }
        },3000);
    }

    public CameraBean getBean() {
        return bean;
    }

    public void setBean(CameraBean bean) {
        this.bean = bean;
    }

    /* 实现父类方法 start */
    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void dettach() {
        super.dettach();
        // Without unregistering, EventBus would keep delivering bundles to this presenter after it
        // is detached.
        EventBus.getDefault().unregister(this);
    }
    /* 实现父类方法 end */

    public void updateFrushCameraState() {
        // Only raises this flag on the shared database helper. Nothing in this class reads it
        // back.
        dataBaseHelper.setFrushCameraState(true);
    }
}
