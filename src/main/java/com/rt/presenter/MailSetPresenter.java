/*
 * Reads and writes a camera's mail settings. getMailParams and setEmailParams arm the base timeout
 * and call the native layer. onMsgCallBack, on the main thread, matches the replies, cancels the
 * timeout, and gives the view a MailBean or a success flag. It also keeps the bean's online state
 * current and tells the view only when that state changes. setBean must be called first; getBean
 * exposes the same object the state branch updates.
 */
package com.rt.presenter;

import android.os.Bundle;
import android.util.Log;

import com.rt.model.RTNativeCaller;
import com.rt.other.bean.CameraBean;
import com.rt.other.bean.MailBean;
import com.rt.presenter.view.MailSetView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Presenter for the camera's mail settings. Registered on the default EventBus from construction
 * until dettach.
 */
public class MailSetPresenter extends BasePresenter<MailSetView> {
    /**
     * The state branch writes the online state into it, so a caller holding this object through
     * getBean sees that change.
     */
    CameraBean bean;

    public MailSetPresenter(MailSetView view) {
        super(view);
        EventBus.getDefault().register(this);
    }

    /**
     * The reply, call_back_type_param_mail, cancels the timeout started here.
     */
    public void getMailParams() {
        // Returns without arming the timeout, so the view receives neither data nor a timeout.
        if (null == bean) {
            Log.e("test", "bean== nlll");
            return;
        }
        setTimeOut();
        RTNativeCaller.RTGetMailParams(bean.getStrDeviceID());
    }

    /**
     * The reply, call_back_set_mail, cancels the timeout started here.
     */
    public void setEmailParams(MailBean mailBean) {
        setTimeOut();
        // The set call takes server, port, ssl, user, password, sender and four receivers, in that
        // order.
        RTNativeCaller.RTSetMailParams(bean.getStrDeviceID(), mailBean.getSvr(), mailBean.getPort(), mailBean.getSsl(),
                mailBean.getUser(), mailBean.getPwd(), mailBean.getSender(), mailBean.getReceiver1(),
                mailBean.getReceiver2(), mailBean.getReceiver3(), mailBean.getReceiver4());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgCallBack(Bundle bundle) {
        String cmd = bundle.getString("CallBackType");
        if (cmd == null) {
            Log.d("test", "MailSetPresenter msgCallBack");
            return;
        }
        if (cmd.equals("call_back_type_param_mail")) {
            cancelTimeout();
            // The MailBean constructor uses a different order from the set call: server, user,
            // port, password, ssl, sender, then four receivers.
            MailBean mailBean = new MailBean(bundle.getString("svr"), bundle.getString("user"), bundle.getInt("port"),
                    bundle.getString("pwd"), bundle.getInt("ssl"), bundle.getString("sender"),
                    bundle.getString("receiver1"), bundle.getString("receiver2"),
                    bundle.getString("receiver3"), bundle.getString("receiver4"));
            mView.getMailParamsCallBack(mailBean);
        } else if (cmd.equals("call_back_set_mail")) {
            cancelTimeout();
            // Status 0 is success.
            mView.setMailParamsCallBack(bundle.getInt("status") == 0);
        } else if (cmd.contains("call_back_type_camera_state")) {
            String did = bundle.getString("did");
            int state = bundle.getInt("state");
            if (!bean.getStrDeviceID().equals(did)) {
                return;
            }
            // Repeated events with the same state are ignored; only a change updates the bean and
            // reaches the view.
            if (bean.getOnLineState() != state) {
                bean.setOnLineState(state);
                mView.cameraOffLineCallBack(state);
            }
        }
    }

    @Override
    public void dettach() {
        super.dettach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    /**
     * Returns the live bean, not a copy, including any online state written by onMsgCallBack.
     */
    public CameraBean getBean() {
        return bean;
    }

    public void setBean(CameraBean bean) {
        this.bean = bean;
    }
}
