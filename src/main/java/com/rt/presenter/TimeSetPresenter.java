/*
 * Keeps a camera's clock settings in step between the app and the device. Requests go out through
 * RTNativeCaller: getTimeParam asks for the device parameters, syschPhoneTime pushes the phone's
 * current time and zone, and syschNptTime pushes a zone chosen by list position together with NTP
 * and daylight-saving settings. Replies arrive as EventBus Bundles on the main thread in
 * onMsgCallBack. It fills the shared DateBean, turns its offset into a display string and list
 * index through getTimeZoneString and setDeviceTime, and hands the bean to the view. setBean must
 * be called before any request, and dettach undoes the EventBus registration made in the
 * constructor.
 */
package com.rt.presenter;

import android.os.Bundle;
import android.util.Log;

import com.rt.model.RTNativeCaller;
import com.rt.other.bean.CameraBean;
import com.rt.other.bean.DateBean;
import com.rt.other.utils.Utils;
import com.rt.presenter.view.TimeSetView;
import com.oblanor.R;

import java.util.Calendar;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TimeSetPresenter extends BasePresenter<TimeSetView> {
    /**
     * A single instance is reused for every datetime reply, so each reply overwrites the previous
     * values; syschPhoneTime and syschNptTime also read their NTP server from here.
     */
    private DateBean dateBean = null;
    /**
     * Camera whose device ID addresses every native call and filters state callbacks; it stays
     * null until setBean is called.
     */
    CameraBean bean;
    /**
     * Offsets in seconds, indexed by position in the time-zone list. The sign is the opposite of
     * the displayed label, so index 0 holds 43200 shown as UTC-12:00, index 15 holds 0 for UTC and
     * index 39 holds -50400 shown as UTC+14:00. getTimeZoneString produces the same indices from
     * an offset, so this array, that switch and the strTimeZone array must change together.
     */
    int[] tzArr = { 43200, 39600, 36000, 34200, 32400, 28800, 25200, 21600, 18000, 16200, 14400, 12600,
            10800, 7200, 3600, 0, -3600, -7200, -10800, -12600,-14400, -16200, -18000, -19800,
            -20700, -21600, -23400, -25200, -28800, -30600, -31500, -32400, -34200, -36000, -37800,
            -39600, -43200, -45900, -46800, -50400};


    /**
     * Registers for EventBus delivery at once, and the registration lasts until dettach runs.
     */
    public TimeSetPresenter(TimeSetView mVView) {
        super(mVView);
        EventBus.getDefault().register(this);
        dateBean = new DateBean();
    }
    /**
     * Runs on the main thread for every Bundle posted on the default EventBus; bundles without a
     * CallBackType are logged and ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN )
    public void onMsgCallBack(Bundle bundle) {
        String strCallBbackType = bundle.getString("CallBackType");
        if (strCallBbackType == null) {
            Log.d("test","MainPreenter msgCallBack");
            return;
        }
        // A datetime reply ends the wait started by syschPhoneTime, then replaces the DateBean
        // fields and derives its display strings before the view sees it.
        if (strCallBbackType.equals("call_back_type_param_datetime")) {
            cancelTimeout();
            String did = bundle.getString("did");
            int now =bundle.getInt("now");
            int tz =bundle.getInt("tz");
            int ntp_enable =bundle.getInt("ntp_enable");
            String ntp_svr =bundle.getString("ntp_svr");
            String dst_mode = bundle.getString("dst_mode");

            dateBean.setNow(now);
            dateBean.setTz(tz);
            dateBean.setNtp_enable(ntp_enable);
            dateBean.setNtp_ser(ntp_svr);
            dateBean.setDst_Mode(dst_mode);
            // Must run before the view callback because it fills strTime, strTimeZone and tzIndex
            // from the values just set.
            getTimeZoneString(dateBean);

            mView.getTimeParamsCallBack(dateBean);
        }else if (strCallBbackType.contains("call_back_type_camera_state")) {
            int type = bundle.getInt("type");
            String did = bundle.getString("did");
            int state = bundle.getInt("state");
            if (!bean.getStrDeviceID().equals(did)) return;
            if (bean.getOnLineState() != state) {
                //状态改变
                bean.setOnLineState(state);
                mView.cameraOffLineCallBack(state);
            }
        }
    }

    @Override
    public void onStart() {

    }
    @Override
    public void onStop() {

    }
    /**
     * Pushes the phone's clock and zone to the camera with NTP and update flags 0 and daylight
     * saving "off", keeping the NTP server last read from the device.
     */
    public void syschPhoneTime(){
        if(bean==null){
            Log.e("test","bean== nlll");
            return;
        }
        // Started before the native call; onMsgCallBack cancels it when the datetime reply
        // arrives.
        setTimeOut();
        // Adding 500 ms before the int cast rounds to the nearest second instead of truncating:
        // 1234600 ms becomes 1235.1 and is sent as 1235.
        double now = (System.currentTimeMillis() + 500) / 1000D;
        RTNativeCaller.RTDatetimeSetting(bean.getStrDeviceID(), (int)now, Utils.getTimeZoneValue(), 0, 0, dateBean.getNtp_ser(), "off");

    }
    //对时间表
    public void syschNptTime(int position,int now,int ntp_enable,int isUpdate,String dst_mode ){
        try{
                // Positions outside tzArr are only logged and nothing is sent; any exception
                // thrown inside, including when no camera has been set, is caught and printed.
                if(position >=0&&position <tzArr.length){
                    int tz = tzArr[position];
                    Log.e("test","tz = "+tz+"  ieEnableNpt="+ntp_enable);
                    RTNativeCaller.RTDatetimeSetting(bean.getStrDeviceID(), now, tz, ntp_enable, isUpdate, dateBean.getNtp_ser(), dst_mode);
                }else{
                    Log.e("test","postion = "+position);
                }

        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Maps the device offset in seconds to a formatted local time, a zone label and a list index
     * that matches tzArr. Example: tz -28800 takes the UTC+08:00 case, so the time is formatted
     * eight hours ahead of UTC and tzIndex becomes 28, where tzArr[28] is -28800.
     */
    private void getTimeZoneString(DateBean dateBean){
        String time_start = null;
        int now = dateBean.getNow();
        Log.d("tag", "now:" + dateBean.getNow());
        // Widened to long so the multiplication by 1000 below is done in 64 bits; an int seconds
        // count above about 2.1 million would otherwise overflow as milliseconds.
        long now_time = now;
        int timeZone = 0;
        int tz = dateBean.getTz();
        // Negative offsets are labelled UTC+ and positive ones UTC-, matching the sign convention
        // of tzArr.
        switch (tz){
            case -14*60*60:
                time_start = setDeviceTime(now_time * 1000, "UTC+14:00");
                timeZone = 39;
                break;
            case -13*60*60:
                time_start = setDeviceTime(now_time * 1000, "UTC+13:00");
                timeZone = 38;
                break;
            case -(12*3600 + 2700):
                time_start = setDeviceTime(now_time * 1000, "UTC+12:45");
                timeZone = 37;
                break;
            case -12*60*60:
                time_start = setDeviceTime(now_time * 1000, "UTC+12:00");
                timeZone = 36;
                break;
            case -11*60*60:
                time_start = setDeviceTime(now_time * 1000, "UTC+11:00");
                timeZone = 35;
                break;
            case -(10*3600 + 1800):
                time_start = setDeviceTime(now_time * 1000, "UTC+10:30");
                timeZone = 34;
                break;
            case -10*60*60:
                time_start = setDeviceTime(now_time * 1000, "UTC+10:00");
                timeZone = 33;
                break;
            case -(9*3600 + 1800):
                time_start = setDeviceTime(now_time * 1000, "UTC+09:30");
                timeZone = 32;
                break;
            case -9*60*60:
                time_start = setDeviceTime(now_time * 1000, "UTC+09:00");
                timeZone = 31;
                break;
            case -(8*3600 + 2700):
                time_start = setDeviceTime(now_time * 1000, "UTC+08:45");
                timeZone = 30;
                break;
            case -(8*3600 + 1800):
                time_start = setDeviceTime(now_time * 1000, "UTC+08:30");
                timeZone = 29;
                break;
            case -8*60*60:
                time_start = setDeviceTime(now_time * 1000, "UTC+08:00");
                timeZone = 28;
                break;
            case -7*60*60:
                time_start = setDeviceTime(now_time * 1000, "UTC+07:00");
                timeZone = 27;
                break;
            case -(6*3600 + 1800):
                time_start = setDeviceTime(now_time * 1000, "UTC+06:30");
                timeZone = 26;
                break;
            case -6*60*60:
                time_start = setDeviceTime(now_time * 1000, "UTC+06:00");
                timeZone = 25;
                break;
            case -(5*3600 + 2700):
                time_start = setDeviceTime(now_time * 1000, "UTC+05:45");
                timeZone = 24;
                break;
            case -(5*3600 + 1800):
                time_start = setDeviceTime(now_time * 1000, "UTC+05:30");
                timeZone = 23;
                break;
            case -5*60*60:
                time_start = setDeviceTime(now_time * 1000, "UTC+05:00");
                timeZone = 22;
                break;
            case -(4*3600 + 1800):
                time_start = setDeviceTime(now_time * 1000, "UTC+04:30");
                timeZone = 21;
                break;
            case -4*60*60:
                time_start = setDeviceTime(now_time * 1000, "UTC+04:00");
                timeZone = 20;
                break;
            case -(3*3600 + 1800):
                time_start = setDeviceTime(now_time * 1000, "UTC+03:30");
                timeZone = 19;
                break;
            case -3*60*60:
                time_start = setDeviceTime(now_time * 1000, "UTC+03:00");
                timeZone = 18;
                break;
            case -2*60*60:
                time_start = setDeviceTime(now_time * 1000, "UTC+02:00");
                timeZone = 17;
                break;
            case -3600:
                time_start = setDeviceTime(now_time * 1000, "UTC+01:00");
                timeZone = 16;
                break;
            case 0:
                time_start = setDeviceTime(now_time * 1000, "UTC");
                timeZone = 15;
                break;
            case 3600:
                time_start = setDeviceTime(now_time * 1000, "UTC-01:00");
                timeZone = 14;
                break;
            case 2*3600:
                time_start = setDeviceTime(now_time * 1000, "UTC-02:00");
                timeZone = 13;
                break;
            case 3*60*60:
                time_start = setDeviceTime(now_time * 1000, "UTC-03:00");
                timeZone = 12;
                break;
            case 3*3600 + 1800:
                time_start = setDeviceTime(now_time * 1000, "UTC-03:30");
                timeZone = 11;
                break;
            case 4*60*60:
                time_start = setDeviceTime(now_time * 1000, "UTC-04:00");
                timeZone = 10;
                break;
            case 4*3600 + 1800:
                time_start = setDeviceTime(now_time * 1000, "UTC-04:30");
                timeZone = 9;
                break;
            case 5*60*60:
                time_start = setDeviceTime(now_time * 1000, "UTC-05:00");
                timeZone = 8;
                break;
            case 6*60*60:
                time_start = setDeviceTime(now_time * 1000, "UTC-06:00");
                timeZone = 7;
                break;
            case 7*60*60:
                time_start = setDeviceTime(now_time * 1000, "UTC-07:00");
                timeZone = 6;
                break;
            case 8*60*60:
                time_start = setDeviceTime(now_time * 1000, "UTC-08:00");
                timeZone = 5;
                break;
            case 9*60*60:
                time_start = setDeviceTime(now_time * 1000, "UTC-09:00");
                timeZone = 4;
                break;
            case 9*3600 + 1800:
                time_start = setDeviceTime(now_time * 1000, "UTC-09:30");
                timeZone = 3;
                break;
            case 10*60*60:
                time_start = setDeviceTime(now_time * 1000, "UTC-10:00");
                timeZone = 2;
                break;
            case 11*60*60:
                time_start = setDeviceTime(now_time * 1000, "UTC-11:00");
                timeZone = 1;
                break;
            // The twelve-hour case sets no index, so it keeps index 0; any offset not listed
            // leaves time_start null and the index at 0 as well.
            case 12*60*60:
                time_start = setDeviceTime(now_time * 1000, "UTC-12:00");
                break;
        }
        // Stored even when null, replacing the time from any earlier reply.
        dateBean.setStrTime(time_start);
        //获取时区
        dateBean.setStrTimeZone(mView.getMyContext().getResources().getStringArray(R.array.strTimeZone)[timeZone]);
        Log.d("timeZone", "setStrTimeZone: "+mView.getMyContext().getResources().getStringArray(R.array.strTimeZone)[timeZone]+", timeZone = "+timeZone);
        // The stored index can be passed back to syschNptTime as its position, since it indexes
        // both the strTimeZone array and tzArr.
        dateBean.setTzIndex(timeZone);

    }

    /**
     * Formats an epoch time in milliseconds in the offset named by the label. The result holds the
     * weekday, the day, the month name run directly into the year, the zero-padded time, four
     * spaces and a fixed UTC suffix whatever the label.
     */
    private String setDeviceTime(long millisTime, String timeZone) {
        // TimeZone reads "GMT+08:00" style ids and falls back to GMT for a "UTC+08:00" label.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZone.replace("UTC", "GMT")));
        calendar.setTimeInMillis(millisTime);
        int year = calendar.get(Calendar.YEAR);
        // Calendar months count from 0, so 1 is added to reach the 1 to 12 range used by the month
        // switch below.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        String strWeekDay = "";
        String strMonth = "";
        switch (weekDay) {
            case Calendar.SUNDAY:
                strWeekDay = "Sun";
                break;
            case Calendar.MONDAY:
                strWeekDay = "Mon";
                break;
            case Calendar.TUESDAY:
                strWeekDay = "Tues";
                break;
            case Calendar.WEDNESDAY:
                strWeekDay = "Wed";
                break;
            case Calendar.THURSDAY:
                strWeekDay = "Thur";
                break;
            case Calendar.FRIDAY:
                strWeekDay = "Fri";
                break;
            case Calendar.SATURDAY:
                strWeekDay = "Sat";
                break;
        }
        switch (month) {
            case 1:
                strMonth = "Jan";
                break;
            case 2:
                strMonth = "Feb";
                break;
            case 3:
                strMonth = "Mar";
                break;
            case 4:
                strMonth = "Apr";
                break;
            case 5:
                strMonth = "May";
                break;
            case 6:
                strMonth = "Jun";
                break;
            case 7:
                strMonth = "Jul";
                break;
            case 8:
                strMonth = "Aug";
                break;
            case 9:
                strMonth = "Sept";
                break;
            case 10:
                strMonth = "Oct";
                break;
            case 11:
                strMonth = "Nov";
                break;
            case 12:
                strMonth = "Dec";
                break;
        }
        String strHour = "";
        String strMinute = "";
        String strSecond = "";
        // Pads single digits, so hour 7, minute 5 and second 9 become 07:05:09.
        if (hour < 10) {
            strHour = "0" + hour;
        } else {
            strHour = String.valueOf(hour);
        }
        if (minute < 10) {
            strMinute = "0" + minute;
        } else {
            strMinute = String.valueOf(minute);
        }
        if (second < 10) {
            strSecond = "0" + second;
        } else {
            strSecond = String.valueOf(second);
        }
        return strWeekDay + "," + day + " " + strMonth + year + " " + strHour + ":" + strMinute
                + ":" + strSecond + "    " + "UTC";
    }

    /**
     * 获取系统参数
     */
    public void getTimeParam() {
        if(bean==null){
            Log.e("test","bean== nlll");
            return;
        }
        // Asks the device for its system parameters; nothing is sent when no camera has been set.
        RTNativeCaller.RTGetSystemParams(bean.getStrDeviceID(), 71);

    }


    @Override
    public void dettach() {
        super.dettach();
        // Unregisters after the base class detaches, matching the constructor's registration so
        // EventBus stops holding and calling this presenter.
        EventBus.getDefault().unregister(this);
    }


    public CameraBean getBean() {
        return bean;
    }

    public void setBean(CameraBean bean) {
        this.bean = bean;
    }
}
