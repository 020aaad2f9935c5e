/*
 * Configures SD card recording for the device in bean. The get methods send numbered parameter
 * requests under a timeout. The set and format methods call RTNativeCaller directly. onMsgCallBack
 * turns the record schedule and record mode replies into view callbacks. Every method that sends a
 * request dereferences bean, so setBean must come first. The bus registration from the constructor
 * lasts until dettach.
 */
package com.rt.presenter;

import android.os.Bundle;
import android.util.Log;

import com.rt.model.RTNativeCaller;
import com.rt.other.bean.CameraBean;
import com.rt.other.bean.SDRecordParamBean;
import com.rt.presenter.view.TFCardRecSetView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * TF存储设置
 */
public class TFCardRecSetPresenter extends BasePresenter<TFCardRecSetView>{
    /**
     * Target device. The get methods return early while it is null, but setRecordState and
     * fromatSDCard use it without a check.
     */
    CameraBean bean;
    /**
     * Replaced with a fresh object on each record schedule reply and handed to the view.
     */
    SDRecordParamBean sDRecordParamBean;
    public TFCardRecSetPresenter(TFCardRecSetView view) {
        super(view);
        EventBus.getDefault().register(this);
    }

    /**
     * 获取Tf卡数据
     */
    public void getTFCardParams() {
        if (null==bean){
            Log.e("test","bean== nlll");
            return;
        }
        setTimeOut();
        // Parameter code 22, with a timeout cancelled by the call_back_type_record_Sch branch.
        RTNativeCaller.RTGetSystemParams(bean.getStrDeviceID(), 22);
    }

    /**
     * 获取录制方式
     */
    public void getTFRecCardParams(){
        if (null==bean){
            Log.e("test","bean== nlll");
            return;
        }
        setTimeOut();
        // Parameter code 81. The call_back_type_record_mode branch cancels the timeout.
        RTNativeCaller.RTGetSystemParams(bean.getStrDeviceID(), 81);
    }

    /**
     *  设置录制方式
     * @param motionRecEnable  动测录像
     * @param timeRecEnable    定时录像
     */
    public void setRecordState( int motionRecEnable,int timeRecEnable){
        // Sends both flags as given and arms no timeout. No reply branch in this class handles the
        // result.
        RTNativeCaller.RTSetRecordMode(bean.getStrDeviceID(),  motionRecEnable,timeRecEnable);
    }

    /**
     * 格式化SD卡
     */
    public void fromatSDCard() {
        // Sends the format command without arming a timeout.
        RTNativeCaller.RTFormatSD(bean.getStrDeviceID());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgCallBack(Bundle bundle){
        String cmd=bundle.getString("CallBackType");
        if (cmd==null){
            Log.d("test","MainPreenter msgCallBack");
            return;
        }
        // Copies the reply's fields into a new SDRecordParamBean. The cover flag goes through
        // setRecord_conver_enable.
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
            sDRecordParamBean = new SDRecordParamBean();
            sDRecordParamBean.setRecord_conver_enable(record_cover_enable);
            sDRecordParamBean.setRecord_timer(record_timer);
            sDRecordParamBean.setRecord_size(record_size);
            sDRecordParamBean.setRecord_time_enable(record_time_enable);
            sDRecordParamBean.setRecord_sd_status(record_sd_status);
            sDRecordParamBean.setSdtotal(sdtotal);
            sDRecordParamBean.setSdfree(sdfree);
            mView.getTFCardParamsCallBack(sDRecordParamBean);
        }else if (cmd.equals("call_back_type_record_mode")) {
            cancelTimeout();
            String did = bundle.getString("did");
            // Writes the did it just read back into the same bundle, so the bundle is left
            // unchanged.
            bundle.putString("did",did);
            int motionRecEnable = bundle.getInt("motionRecEnable");
            int timeRecEnable = bundle.getInt("timeRecEnable");
            mView.getTFCardRecModeCallback(did,motionRecEnable,timeRecEnable);
        }
    }

    @Override
    public void dettach() {
        // Base teardown, then bus unregistration, then any pending timeout is cancelled.
        super.dettach();
        EventBus.getDefault().unregister(this);
        cancelTimeout();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    public CameraBean getBean() {
        return bean;
    }

    public void setBean(CameraBean bean) {
        this.bean = bean;
    }
}
