/*
 * Shows a camera's clock settings and sends edits back through TimeSetPresenter. onCreate asks the
 * presenter for the current values behind a loading dialog. getTimeParamsCallBack then stores them
 * in dateBean and fills the labels, and the OK button does nothing until that has happened. Time
 * zone, clock time and summer-time mode are each chosen in a separate activity started for a
 * result. onActivityResult copies those answers into selectIndex, time and picked, and
 * selectIndexSummer, and OK sends them together with the NTP checkbox before closing.
 */
package com.rt.ui.activity.config;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rt.other.bean.ApabilityBean;
import com.rt.other.bean.CameraBean;
import com.rt.other.bean.DateBean;
import com.rt.presenter.TimeSetPresenter;
import com.rt.presenter.view.TimeSetView;
import com.rt.ui.activity.BaseActivity;
import com.rt.ui.activity.SummerTimeListActivity;
import com.rt.ui.wedget.MyDialog;
import com.oblanor.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class TimeSetActivity extends BaseActivity implements TimeSetView {


    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.titleLayout)
    RelativeLayout titleLayout;
    @Bind(R.id.activity_time_set)
    RelativeLayout activityTimeSet;
    @Bind(R.id.btn_ok)
    ImageButton btnOk;
    @Bind(R.id.layout_cameraSysTime)
    RelativeLayout layoutCameraSysTime;
    @Bind(R.id.tv_camreaTime)
    TextView tvCamreaTime;

    @Bind(R.id.layout_cameraTimeZoneSet)
    LinearLayout layoutCameraTimeZoneSet;
    @Bind(R.id.tv_camreaZone)
    TextView tvCamreaZone;


    @Bind(R.id.layout_cameraSummerTime)
    RelativeLayout layoutCameraSummerTime;
    @Bind(R.id.tv_cameraSummer)
    TextView tvCameraSummer;


    @Bind(R.id.layout_cameraTimeTypeSet)
    RelativeLayout layoutCameraTimeTypeSet;
    @Bind(R.id.tv_camreaTimeType)
    TextView tvCamreaTimeType;

    @Bind(R.id.cb_timeNpt)
    CheckBox cbTimeNpt;


    @Bind(R.id.layout_cameraTimeNtpSet)
    RelativeLayout layoutCameraTimeNtpSet;


    @Bind(R.id.layout_cameraTimeSet)
    LinearLayout layoutCameraTimeSet;
    TimeSetPresenter presenter;
    CameraBean bean;
    /**
     * Index into the strTimeZone array. It comes from the camera's getTzIndex and is replaced by
     * the list activity's pick.
     */
    int selectIndex = -1;
    ArrayList<String> cameraTimeTypesList = new ArrayList<>(2);
    String[] summerTimes;
    /**
     * Summer-time choice. The default 3 means OK resends the camera's own mode, while 0 to 2
     * select fixed modes.
     */
    int selectIndexSummer = 3;

    static final int requestCode_tiemZone = 10;
    static final int requestCode_tiemDate = 11;
    static final int requestCode_summerTime = 15;

    DateBean dateBean;

    /**
     * Epoch seconds of the shown camera time. TimeSelectActivity opens on this value, so a second
     * visit starts from the last pick.
     */
    int time = 0;

    /** The time picked in TimeSelectActivity, which OK sends; 0 while none was picked. */
    int picked = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_set);
        ButterKnife.bind(this);

        // Handed to the presenter and read by checkAbility. With a null bean the ability check is
        // skipped.
        bean = getIntent().getParcelableExtra("CameraBean");


        summerTimes = getResources().getStringArray(R.array.strSummerTime);

        presenter = new TimeSetPresenter(this);
        presenter.setBean(bean);
        showLoadDialog("");
        // The values come back through getTimeParamsCallBack, which closes the loading dialog.
        // onTimeOut closes it without any values.
        presenter.getTimeParam();

        // The list order fixes the positions the dialog reports: 0 is "24" and 1 is "12".
        cameraTimeTypesList.add("24");
        cameraTimeTypesList.add("12");

        checkAbility();
    }


    /**
     * Hides the 12/24-hour row when the camera's isshowall is not 1 and its timemode is 0 or 1.
     * Without a bean or ability data the row stays visible.
     */
    private void checkAbility() {
        if (bean != null) {
            ApabilityBean apability = bean.getApabilityBean();
            if (apability != null) {
                Log.d("test", apability.toString());
                if (apability.getIsshowall() != 1) {
                    int timeMode = apability.getTimemode();
                    if (timeMode == 0 || timeMode == 1) {
                        layoutCameraTimeTypeSet.setVisibility(View.GONE);
                    }
                }
            }

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.dettach();
        // Cancels the timer and task if they were set.
        if (timer != null) {
            timer.cancel();
        }
        timer = null;

        if (timerTask != null) timerTask.cancel();
    }


    Timer timer;
    TimerTask timerTask;


    @OnClick({R.id.btn_back, R.id.btn_ok, R.id.layout_cameraTimeZoneSet, R.id.layout_cameraTimeTypeSet, R.id.layout_cameraSysTime, R.id.layout_cameraSummerTime, R.id.layout_cameraTimeSet})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_ok:
                // Nothing is sent before getTimeParamsCallBack has set dateBean.
                if (dateBean == null)
                    break;

                //1 设置ntp
                int enableNpt = cbTimeNpt.isChecked() ? 1 : 0;
                Log.d("test", "enableNpt =" + enableNpt);

                // 2 更新 时间参数
                Log.d("cameraSysTime", "onClick: " + selectIndexSummer);
                // Modes 0, 1 and 2 map to the strings off, 30 and 60, and mode 3 resends the
                // camera's current string. Any other value calls nothing, yet the toast and finish
                // below still run. picked is 0 unless a time was chosen.
                if (selectIndexSummer == 0) {
                    presenter.syschNptTime(selectIndex, picked, enableNpt, 0, "off");
                    Log.d("cameraSysTime", "onClick: " + selectIndexSummer + ", dst_model = off");
                } else if (selectIndexSummer == 1) {
                    presenter.syschNptTime(selectIndex, picked, enableNpt, 0, "30");
                    Log.d("cameraSysTime", "onClick: " + selectIndexSummer + ", dst_model = 30");
                } else if (selectIndexSummer == 2) {
                    presenter.syschNptTime(selectIndex, picked, enableNpt, 0, "60");
                    Log.d("cameraSysTime", "onClick: " + selectIndexSummer + ", dst_model = 60");
                } else if (selectIndexSummer == 3) {
                    presenter.syschNptTime(selectIndex, picked, enableNpt, 0, dateBean.getDst_Mode());
                    Log.d("cameraSysTime", "onClick: " + selectIndexSummer + "， 未进去选择 = " + dateBean.getDst_Mode());
                }

                // Success is shown right after the call, without waiting for a reply.
                Toast.makeText(TimeSetActivity.this, R.string.set_succ, Toast.LENGTH_SHORT).show();
                finish();

                break;

            case R.id.layout_cameraTimeZoneSet:
                startActivityForResult(new Intent(this, TimeZoneListActivity.class), requestCode_tiemZone);
                break;
            case R.id.layout_cameraTimeTypeSet:
                MyDialog dialog = new MyDialog();
                dialog.setItems(cameraTimeTypesList);
                dialog.setDialogListItemClickListener(new MyDialog.DialogListItemClickListener() {
                    @Override
                    public void OnItemClick(int position, String value) {
                        dialog.dismiss();
                        Log.d("test", "value " + value);

                        // The position is kept as the label's tag, so 0 means 24-hour and 1 means
                        // 12-hour.
                        tvCamreaTimeType.setText("" + value);
                        tvCamreaTimeType.setTag(position);
                    }
                });
                dialog.show(getSupportFragmentManager(), "select");

                break;

            case R.id.layout_cameraSysTime:
                // Like OK, this toasts success and closes at once without waiting for the
                // presenter.
                presenter.syschPhoneTime();
                Toast.makeText(this, R.string.syschTime_succ, Toast.LENGTH_SHORT).show();
                finish();
                break;

            case R.id.layout_cameraSummerTime:
                Intent intent = new Intent(TimeSetActivity.this, SummerTimeListActivity.class);
                intent.putExtra("activity", "TimeSetActivity");
                intent.putExtra("openStatus", selectIndexSummer);
                startActivityForResult(intent, requestCode_summerTime);
                break;

            case R.id.layout_cameraTimeSet:
                // time is 0 until the camera values arrive. TimeSelectActivity shows the value in
                // the phone's zone, while this screen shows it in the camera's zone.
                startActivityForResult(new Intent(this, TimeSelectActivity.class).putExtra("now", time), requestCode_tiemDate);
                break;
        }
    }

    /**
     * Formats epoch seconds in the camera's zone. Replacing UTC with GMT lets TimeZone read an
     * offset such as "UTC+08:00" as the custom ID "GMT+08:00". An ID that TimeZone does not
     * recognise falls back to GMT, and a null zone throws.
     */
    private String getDataStr(int now, String timeZone) {
        Date date = new Date(now * 1000L);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        timeZone = timeZone.replace("UTC", "GMT");
        Log.d("getDataStr", "时区 = " + timeZone);

        format.setTimeZone(TimeZone.getTimeZone(timeZone));

        String respaly = format.format(date.getTime());
        Log.d("getDataStr", "时间2 = " + respaly);
        return respaly;

    }

    @Override
    public void getTimeParamsCallBack(DateBean dataBean) {
        cloaseLoadDialog();
        Log.d("test", "dataBean = " + dataBean.toString());
        dateBean = dataBean;

        try {
            // An exception from here on, such as one from a null zone string, is caught. The
            // remaining labels are then left unset, although dateBean is already stored.
            String timeZone = dataBean.getStrTimeZone();
            Log.d("timeZone", "getTimeParamsCallBack111111111: "+timeZone);

            Log.d("timeZone", "getTimeParamsCallBack2222222222: "+timeZone);
            tvCamreaTime.setText(getDataStr(dataBean.getNow(), timeZone));


            // Both the picker's starting time and the zone index are taken from the camera here.
            time = dataBean.getNow();
            selectIndex = dataBean.getTzIndex();


            Log.d("timeZone", "getTimeParamsCallBack: " + timeZone);

            // The zone label shows the camera's string as given, without the GMT replacement.
            tvCamreaZone.setText(timeZone);
            tvCameraSummer.setText(dataBean.getDst_Mode());

            if (dataBean.getNtp_enable() == 1) {
                cbTimeNpt.setChecked(true);
            } else {
                cbTimeNpt.setChecked(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cameraOffLineCallBack(int state) {
        Toast.makeText(this, R.string.camera_off_line, Toast.LENGTH_SHORT).show();
        cloaseLoadDialog();
        Intent intent = new Intent();
        // The caller receives RESULT_OK with the offline state instead of edited values.
        intent.putExtra("state", state);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("test", "requestCode=" + requestCode + "  resultCode=" + resultCode);
        // A cancelled pick leaves the current zone selection as it was.
        if (requestCode == requestCode_tiemZone && resultCode == RESULT_OK) { // 时区

            if (data != null) {
                // A result without the extra writes -1, which replaces the camera's index and
                // skips the label update.
                selectIndex = data.getIntExtra("selectIndex", -1);
                Log.d("test", "selectIndex=" + selectIndex);

                try {
                    if (selectIndex != -1) {
                        // TimeZoneListActivity lists this same array, so the returned position
                        // maps straight back to its label.
                        String[] timeZones = getResources().getStringArray(R.array.strTimeZone);
                        String timeZore = timeZones[selectIndex];

                        Log.d("timeZone", "onActivityResult: " + timeZore);
                        tvCamreaZone.setText(timeZore);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else if (requestCode == requestCode_tiemDate && resultCode == RESULT_OK) { //时间
            if (data != null) {
                long chosen = data.getLongExtra("now", -1);
                if (chosen != -1 && dateBean != null) {
                    // The chosen time is shown in the camera's zone and sent with OK. Before the
                    // camera's values arrive there is no zone and OK sends nothing, so the pick is
                    // dropped.
                    time = picked = (int) chosen;
                    tvCamreaTime.setText(getDataStr(time, dateBean.getStrTimeZone()));
                    Log.d("test", "time=" + time);

                }

            }
        } else if (resultCode == RESULT_OK) {
            if (data != null) {
                // Any other request code that comes back with RESULT_OK is read as the summer-time
                // list's answer. A missing extra gives -1, which matches none of OK's modes.
                selectIndexSummer = data.getIntExtra("selectIndexSummer", -1);
                Log.d("test", "selectIndexSummer = " + selectIndexSummer);
                try {
                    Log.d("selectIndexSummer", "selectIndexSummer = " + selectIndexSummer);
                    if (selectIndexSummer != -1) {
                        // An index outside summerTimes throws and is caught here, leaving the label as
                        // it was.
                        String summerTime = summerTimes[selectIndexSummer];
                        Log.d("selectIndexSummer", "str = " + summerTimes[selectIndexSummer]);

                        tvCameraSummer.setText(summerTime);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onTimeOut() {
        // Closing the dialog leaves dateBean null, so OK keeps doing nothing.
        cloaseLoadDialog();
    }

    @Override
    public Context getMyContext() {
        return this;
    }

}
