/*
 * Manages the device's TF card: reading and setting the basic record schedule and extended
 * recording options, formatting and unmounting. Requests go to RTNativeCaller, and replies return
 * as EventBus Bundles that onMsgCallBack turns into view callbacks. For the set, format and
 * unmount replies, a status of 0 means success. setRecordState edits the SDRecordParamBean built
 * from the last schedule reply, so getTFCardParams must have answered first, or
 * setsDRecordParamBean must have been called.
 */
package com.rt.presenter;

import android.os.Bundle;
import android.util.Log;

import com.rt.model.RTNativeCaller;
import com.rt.other.bean.CameraBean;
import com.rt.other.bean.SDRecordParamBean;
import com.rt.other.bean.SDRecordParamExBean;
import com.rt.presenter.view.TFCardSetView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * TF存储设置
 */
public class TFCardSetPresenter extends BasePresenter<TFCardSetView>{
    /**
     * Target device. Most request methods return early while it is null, but setRecordState uses
     * it unchecked.
     */
    CameraBean bean;
    /**
     * Holds the last schedule reply, or a value from setsDRecordParamBean, and is reused by
     * setRecordState.
     */
    SDRecordParamBean sDRecordParamBean;
    /**
     * Holds either the last extended reply or the bean last passed to setTFCardParamsEx.
     */
    SDRecordParamExBean sdRecordParamExBean;
    public TFCardSetPresenter(TFCardSetView view) {
        super(view);
        EventBus.getDefault().register(this);
    }

    public void getTFCardParams() {
        if (null==bean){
            Log.e("test","bean== nlll");
            return;
        }
        setTimeOut();
        // Parameter code 22, answered through call_back_type_record_Sch, which cancels the
        // timeout.
        RTNativeCaller.RTGetSystemParams(bean.getStrDeviceID(), 22);
    }

    /**
     * Changes only the time-enable flag of the stored bean. Cover, timer and size are resent from
     * the last reply, and every trailing argument is -1.
     */
    public void setRecordState(int recordState){
        sDRecordParamBean.setRecord_time_enable(recordState);
        RTNativeCaller.RTSDRecordSetting(bean.getStrDeviceID(), sDRecordParamBean.getRecord_conver_enable(),
                sDRecordParamBean.getRecord_timer(), sDRecordParamBean.getRecord_size(),
                sDRecordParamBean.getRecord_time_enable(), -1, -1, -1, -1, -1, -1, -1, -1, -1
                , -1, -1, -1, -1, -1, -1, -1, -1, -1, -1
                , -1, -1);
    }

    public void getTFCardParamsEx() {
        if (null==bean){
            Log.e("test","bean== nlll");
            return;
        }
        // Parameter code 87, sent with no timeout armed.
        RTNativeCaller.RTGetSystemParams(bean.getStrDeviceID(), 87);
    }

    public void setTFCardParamsEx(SDRecordParamExBean sdRecordParamExBean) {
        if (null==bean){
            Log.e("test","bean== nlll");
            return;
        }
        this.sdRecordParamExBean = sdRecordParamExBean;
        Log.d("test","sdRecordParamExBean="+sdRecordParamExBean.toString());
        // Passes timelapse enable before timelapse time. The reply branch's constructor takes
        // timelapseRecTime before timelapseRecEnable, so the two orders differ.
        RTNativeCaller.RTSDRecordEXSetting(bean.getStrDeviceID(),sdRecordParamExBean.getSdRecMode(),
                sdRecordParamExBean.getFullRecTime(),
                sdRecordParamExBean.getAlarmRecTime(),
                sdRecordParamExBean.getTimelapseRecEnable(),
                sdRecordParamExBean.getTimelapseRecTime(),
                sdRecordParamExBean.getAudioRecEnable());
    }

    public void fromatSDCard() {
        if (null==bean){
            Log.e("test","bean== nlll");
            return;
        }
        // Armed here and cancelled when call_back_set_format_sd arrives.
        setTimeOut();
        RTNativeCaller.RTFormatSD(bean.getStrDeviceID());
    }

    public void uninstallTfCard(){
        if (null==bean){
            Log.e("test","bean== nlll");
            return;
        }
        // Armed here and cancelled when call_back_set_unmount_sd arrives.
        setTimeOut();
        RTNativeCaller.RTUninstallSD(bean.getStrDeviceID());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgCallBack(Bundle bundle){
        String cmd=bundle.getString("CallBackType");
        if (cmd==null){
            Log.d("test","MainPreenter msgCallBack");
            return;
        }
        if (cmd.equals("call_back_type_record_Sch")) {
            cancelTimeout();
            String did = bundle.getString("did");
            int record_cover_enable = bundle.getInt("record_cover_enable");
            int record_timer = bundle.getInt("record_timer");
            int record_time_enable = bundle.getInt("record_time_enable");
            int record_sd_status = bundle.getInt("record_sd_status");
            int sdtotal = bundle.getInt("sdtotal");
            int sdfree = bundle.getInt("sdfree");
            int record_size = bundle.getInt("record_size");
            Log.d("TFCardSetPre", "onMsgCallBack: "+record_sd_status);
            sDRecordParamBean = new SDRecordParamBean();
            sDRecordParamBean.setRecord_conver_enable(record_cover_enable);
            sDRecordParamBean.setRecord_timer(record_timer);
            sDRecordParamBean.setRecord_size(record_size);
            sDRecordParamBean.setRecord_time_enable(record_time_enable);
            sDRecordParamBean.setRecord_sd_status(record_sd_status);
            sDRecordParamBean.setSdtotal(sdtotal);
            sDRecordParamBean.setSdfree(sdfree);
            Log.d("test",sDRecordParamBean.toString());
            mView.getTFCardParamsCallBack(sDRecordParamBean);
        }else if (cmd.equals("call_back_type_record_ex")) {
            cancelTimeout();
            String did = bundle.getString("did");
            int sdRecMode = bundle.getInt("sdRecMode");
            int fullRecTime = bundle.getInt("fullRecTime");
            int alarmRecTime = bundle.getInt("alarmRecTime");
            int timelapseRecTime = bundle.getInt("timelapseRecTime");
            int timelapseRecEnable = bundle.getInt("timelapseRecEnable");
            int audioRecEnable = bundle.getInt("audioRecEnable");
            Log.i("audioRecEnable","onMsgCallBack: audioRecEnable="+audioRecEnable);

            // Constructor order is did, mode, full time, alarm time, timelapse time, timelapse
            // enable, audio enable.
            sdRecordParamExBean = new SDRecordParamExBean(did,sdRecMode,fullRecTime,alarmRecTime,timelapseRecTime,timelapseRecEnable,audioRecEnable);
            Log.d("test",sdRecordParamExBean.toString());
            mView.getTFCardParamsExCallBack(sdRecordParamExBean);
        }else if (cmd.equals("call_back_set_record_sch")) {
            cancelTimeout();
            int status = bundle.getInt("status");
            // Success for a schedule set is status == 0, unlike the Wi-Fi presenters' status == 1.
            mView.setRecordStateCallBack(status == 0);
        }else if (cmd.equals("call_back_set_rec_ex")){
            cancelTimeout();
            int status = bundle.getInt("status");
            mView.setRecordExStateCallBack(status == 0);
        }else if (cmd.equals("call_back_set_unmount_sd")){ //卸载TF卡
            cancelTimeout();
            int status = bundle.getInt("status");
            mView.setUninstallTfCardCallBack(status == 0);
        }else if (cmd.equals("call_back_set_format_sd")) {
            cancelTimeout();
            int status = bundle.getInt("status");
            mView.formatSDStateCallBack(status == 0);
        }else if (cmd.contains("call_back_type_camera_state")) {
            int type = bundle.getInt("type");
            String did = bundle.getString("did");
            int state = bundle.getInt("state");
            if (!bean.getStrDeviceID().equals(did)) {
                return;
            }
            if (bean.getOnLineState() != state) {
                bean.setOnLineState(state);
                mView.cameraOffLineCallBack(state);
            }
        }
    }
    /**
     * Stopping cancels any pending timeout and ends the format countdown (isStop), while bus
     * registration lasts until dettach.
     */
    @Override
    public void onStop() {
        isStop = true;
        cancelTimeout();
    }
    @Override
    public void dettach() {
        // Base teardown, bus unregistration and timeout cancellation run in that order.
        super.dettach();
        EventBus.getDefault().unregister(this);
        cancelTimeout();
    }

    @Override
    public void onStart() {
        // Clears the isStop flag that onStop sets.
        isStop = false;
    }

    public CameraBean getBean() {
        return bean;
    }

    public void setBean(CameraBean bean) {
        this.bean = bean;
    }

    public SDRecordParamBean getsDRecordParamBean() {
        return sDRecordParamBean;
    }

    public void setsDRecordParamBean(SDRecordParamBean sDRecordParamBean) {
        this.sDRecordParamBean = sDRecordParamBean;
    }
}
