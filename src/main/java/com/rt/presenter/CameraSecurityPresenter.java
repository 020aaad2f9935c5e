/*
 * Reads and writes a camera's alarm settings. getAlarmParamsEx and setAlermParamsEx arm the base
 * timeout and send a native request. The reply returns as a Bundle on the default EventBus, where
 * onMsgCallBack, on the main thread, drops replies for other cameras, cancels the timeout, and
 * hands the view a bean or a success flag. It also handles call_back_type_param_alarm and
 * call_back_set_alarm replies, though no method here sends those requests. setBean must be called
 * before either request.
 */
package com.rt.presenter;

import android.os.Bundle;
import android.util.Log;

import com.rt.model.RTNativeCaller;
import com.rt.other.bean.AlermBean;
import com.rt.other.bean.AlermExBean;
import com.rt.other.bean.CameraBean;
import com.rt.presenter.view.CameraSecurityView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 报警设置: motion and IO alarm settings of one camera.
 */
public class CameraSecurityPresenter extends BasePresenter<CameraSecurityView> {
    /**
     * Both request methods read its device id without checking for null, so it must be set first.
     */
    CameraBean bean;

    /**
     * Registered on the default EventBus until dettach.
     */
    public CameraSecurityPresenter(CameraSecurityView view) {
        super(view);
        EventBus.getDefault().register(this);
    }

    public void setBean(CameraBean bean) {
        this.bean = bean;
    }

    /**
     * 获取报警参数; the reply, call_back_type_param_alarm_ex, cancels the timeout.
     */
    public void getAlarmParamsEx() {
        // Armed before the request goes out; only a matching reply from this camera cancels it.
        setTimeOut();
        RTNativeCaller.RTGetAlarmParamsEx(bean.getStrDeviceID());
    }

    /**
     * 设置报警参数; the reply, call_back_set_alarm_ex, cancels the timeout.
     */
    public void setAlermParamsEx(AlermExBean data) {
        setTimeOut();
        // Ten ints follow the device id: five motion-detection values, then five IO-alarm values,
        // in the same order the callback reads them back.
        RTNativeCaller.RTSetAlarmParamsEx(bean.getStrDeviceID(),
                data.getMdSensitive(), data.getMdInterval(), data.getMdEmailSnap(), data.getMdFtpSnap(), data.getMdFtpRec(),
                data.getIoEnable(), data.getIoInterval(), data.getIoEmailSnap(), data.getIoFtpSnap(), data.getIoFtpRec());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgCallBack(Bundle bundle) {
        String cmd = bundle.getString("CallBackType");
        if (cmd == null) {
            Log.d("test", "CameraSecurityPresenter msgCallBack");
            return;
        }
        // Replies for another camera are dropped.
        if (bean == null || !bean.getStrDeviceID().equals(bundle.getString("did"))) {
            return;
        }
        // Rebuilds the bean from the same ten fields the set request sends; Bundle.getInt gives 0
        // for any key the reply lacks.
        if (cmd.equals("call_back_type_param_alarm_ex")) {
            cancelTimeout();
            AlermExBean data = new AlermExBean();
            data.setMdSensitive(bundle.getInt("mdSensitive"));
            data.setMdInterval(bundle.getInt("mdInterval"));
            data.setMdEmailSnap(bundle.getInt("mdEmailSnap"));
            data.setMdFtpSnap(bundle.getInt("mdFtpSnap"));
            data.setMdFtpRec(bundle.getInt("mdFtpRec"));
            data.setIoEnable(bundle.getInt("ioEnable"));
            data.setIoInterval(bundle.getInt("ioInterval"));
            data.setIoEmailSnap(bundle.getInt("ioEmailSnap"));
            data.setIoFtpSnap(bundle.getInt("ioFtpSnap"));
            data.setIoFtpRec(bundle.getInt("ioFtpRec"));
            mView.getAlarmParamsExCallBack(data);
        } else if (cmd.equals("call_back_set_alarm_ex")) {
            cancelTimeout();
            // status 0 = ok
            mView.setAlarmParamsExCallBack(bundle.getInt("status") == 0);
        } else if (cmd.equals("call_back_type_param_alarm")) {
            cancelTimeout();
            // AlermBean takes seven positional ints, so this argument order is the only mapping
            // from the Bundle keys to its fields.
            mView.getAlarmParamsCallBack(new AlermBean(bundle.getInt("motion_armed"), bundle.getInt("motion_sensitivity"),
                    bundle.getInt("input_armed"), bundle.getInt("mail"), bundle.getInt("record"),
                    bundle.getInt("snapshot"), bundle.getInt("upload_interval")));
        } else if (cmd.equals("call_back_set_alarm")) {
            cancelTimeout();
            // Any status other than 0 is reported to the view as failure.
            mView.setAlarmParamsCallBack(bundle.getInt("status") == 0);
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void dettach() {
        super.dettach();
        // Unregistered after the base detach, so no later event reaches this presenter.
        EventBus.getDefault().unregister(this);
    }
}
