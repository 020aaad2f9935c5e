/*
 * Reads and writes a camera's FTP settings. getFtpParams and setFtpParams arm the base timeout and
 * call the native layer. onMsgCallBack, on the main thread, matches the replies by CallBackType,
 * cancels the timeout, and gives the view a FtpBean or a success flag. It also tracks the camera's
 * online state in the bean and tells the view only when that state changes. setBean must be called
 * before either request.
 */
package com.rt.presenter;

import android.os.Bundle;
import android.util.Log;

import com.rt.model.RTNativeCaller;
import com.rt.other.bean.CameraBean;
import com.rt.other.bean.FtpBean;
import com.rt.presenter.view.FtpSetView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Presenter for the camera's FTP settings. Registered on the default EventBus from construction
 * until dettach.
 */
public class FtpSetPresenter extends BasePresenter<FtpSetView> {
    /**
     * Shared with the caller; the state branch writes the camera's online state back into it.
     */
    CameraBean bean;

    public FtpSetPresenter(FtpSetView view) {
        super(view);
        EventBus.getDefault().register(this);
    }

    /**
     * The reply, call_back_type_param_ftp, cancels the timeout started here.
     */
    public void getFtpParams() {
        // Returns without arming the timeout, so the view receives neither data nor a timeout.
        if (null == bean) {
            Log.e("test", "bean== nlll");
            return;
        }
        setTimeOut();
        RTNativeCaller.RTGetFtpParams(bean.getStrDeviceID());
    }

    /**
     * The reply, call_back_set_ftp, cancels the timeout started here.
     */
    public void setFtpParams(FtpBean ftpBean) {
        setTimeOut();
        // Passed positionally: server, port, user, password, directory, mode, then upload
        // interval.
        RTNativeCaller.RTSetFtpParams(bean.getStrDeviceID(), ftpBean.getSvr_ftp(), ftpBean.getPort(),
                ftpBean.getUser(), ftpBean.getPwd(), ftpBean.getDir(), ftpBean.getMode(), ftpBean.getUpload_interval());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgCallBack(Bundle bundle) {
        String cmd = bundle.getString("CallBackType");
        if (cmd == null) {
            Log.d("test", "FtpSetPresenter msgCallBack");
            return;
        }
        // The FTP replies are matched by CallBackType only; unlike state events, their did is not
        // checked.
        if (cmd.equals("call_back_type_param_ftp")) {
            cancelTimeout();
            FtpBean ftpBean = new FtpBean();
            ftpBean.setSvr_ftp(bundle.getString("svr_ftp"));
            ftpBean.setUser(bundle.getString("user"));
            ftpBean.setPwd(bundle.getString("pwd"));
            ftpBean.setDir(bundle.getString("dir"));
            // getInt gives 0 for a missing key and getString gives null.
            ftpBean.setPort(bundle.getInt("port"));
            ftpBean.setMode(bundle.getInt("mode"));
            ftpBean.setUpload_interval(bundle.getInt("upload_interval"));
            mView.getFtpParamsCallback(ftpBean);
        } else if (cmd.equals("call_back_set_ftp")) {
            cancelTimeout();
            // Status 0 is success.
            mView.setFtpParamsCallBack(bundle.getInt("status") == 0);
        } else if (cmd.contains("call_back_type_camera_state")) {
            String did = bundle.getString("did");
            int state = bundle.getInt("state");
            if (!bean.getStrDeviceID().equals(did)) {
                return;
            }
            // Comparing first sends each change to the view once; with a stored state of 1, events
            // 0, 0, 1 give two callbacks, with 0 and then 1.
            if (bean.getOnLineState() != state) {
                bean.setOnLineState(state);
                mView.cameraOffLineCallBack(state);
            }
        }
    }

    @Override
    public void dettach() {
        super.dettach();
        // Unregistered so no later reply cancels a timeout or calls the detached view.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    public void setBean(CameraBean bean) {
        this.bean = bean;
    }
}
