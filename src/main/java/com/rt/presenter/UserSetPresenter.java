/*
 * Reads and writes the three user name and password pairs of one camera and turns the answers
 * posted on EventBus into view calls. getUserParams and setUserParams each start a timeout and
 * call the native layer. onMsgCallBack, on the main thread, cancels that timeout when the matching
 * reply arrives and passes the result to the view. It also follows the online state of its own
 * camera. Every path addresses the camera through the bean given to setBean.
 */
package com.rt.presenter;

import android.os.Bundle;
import android.util.Log;

import com.rt.model.RTNativeCaller;
import com.rt.other.bean.CameraBean;
import com.rt.other.bean.UserInfoBean;
import com.rt.presenter.view.UserSetView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Presenter for the camera's three user accounts. Registered on the default EventBus from
 * construction until dettach.
 */
public class UserSetPresenter extends BasePresenter<UserSetView> {
    /**
     * The camera whose accounts are shown; its device id addresses the native calls and its online
     * state is updated in place.
     */
    CameraBean bean;

    public UserSetPresenter(UserSetView view) {
        super(view);
        EventBus.getDefault().register(this);
    }

    /**
     * The reply, call_back_type_param_user, cancels the timeout started here.
     */
    public void getUserParams() {
        // Without a camera nothing is sent and no timeout is started.
        if (null == bean) {
            Log.e("test", "bean== nlll");
            return;
        }
        setTimeOut();
        RTNativeCaller.RTGetUserParams(bean.getStrDeviceID());
    }

    /**
     * The reply, call_back_set_user, cancels the timeout started here.
     */
    public void setUserParams(UserInfoBean infoBean) {
        setTimeOut();
        // All three slots are sent in one call, so a change to one account resends the other two
        // as the bean holds them.
        RTNativeCaller.RTSetUserParams(bean.getStrDeviceID(), infoBean.getUser1(), infoBean.getPwd1(),
                infoBean.getUser2(), infoBean.getPwd2(), infoBean.getUser3(), infoBean.getPwd3());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgCallBack(Bundle bundle) {
        // Every Bundle posted to the default bus arrives here; ones without a CallBackType are
        // logged and dropped.
        String cmd = bundle.getString("CallBackType");
        if (cmd == null) {
            Log.d("test", "UserSetPresenter msgCallBack");
            return;
        }
        if (cmd.equals("call_back_type_param_user")) {
            cancelTimeout();
            // getString gives null for any name or password key missing from the reply.
            UserInfoBean infoBean = new UserInfoBean(bundle.getString("user1"), bundle.getString("pwd1"),
                    bundle.getString("user2"), bundle.getString("pwd2"),
                    bundle.getString("user3"), bundle.getString("pwd3"));
            mView.getUserParamsCallBack(infoBean);
        } else if (cmd.equals("call_back_set_user")) {
            // A set reply ends the wait begun in setUserParams.
            cancelTimeout();
            // Status 0 is success.
            mView.setUserParamsCallBack(bundle.getInt("status") == 0);
        } else if (cmd.contains("call_back_type_camera_state")) {
            String did = bundle.getString("did");
            int state = bundle.getInt("state");
            // State posts for other cameras are ignored.
            if (!bean.getStrDeviceID().equals(did)) {
                return;
            }
            // Only a change is stored and reported: with state 1 stored, a post of 1 is dropped
            // and a post of 2 stores 2 and tells the view.
            if (bean.getOnLineState() != state) {
                bean.setOnLineState(state);
                mView.cameraOffLineCallBack(state);
            }
        }
    }

    @Override
    public void dettach() {
        super.dettach();
        // After unregistering, the bus no longer delivers to this presenter.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Empty: the read is started by getUserParams, not by the lifecycle.
     */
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
