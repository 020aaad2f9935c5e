/*
 * Shows and edits a camera's memory card recording settings, and can format or unmount the card.
 * onCreate reads the CameraBean from the intent, hands it to the presenter, shows a loading dialog
 * and asks for the basic and the extended card parameters. The presenter answers through the
 * TFCardSetView callbacks below, which fill the widgets and keep the extended bean. The
 * checkboxes, audio switch and length pickers edit that bean in place, and OK sends it back.
 * Format and unmount go through a confirmation dialog to the presenter, and their result callbacks
 * close the loading dialog and on success finish the screen.
 */
package com.rt.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.rt.other.bean.ApabilityBean;
import com.rt.other.bean.CameraBean;
import com.rt.other.bean.SDRecordParamBean;
import com.rt.other.bean.SDRecordParamExBean;
import com.rt.presenter.TFCardSetPresenter;
import com.rt.presenter.view.TFCardSetView;
import com.rt.ui.wedget.MyDialog;
import com.oblanor.R;

import java.util.ArrayList;

/**
 * The presenter reports every result through the TFCardSetView methods implemented here; each of
 * them closes the loading dialog except getTFCardParamsExCallBack.
 */
public class TFCardSetActivity extends BaseActivity implements TFCardSetView {

    /**
     * 标题栏控件
     */
    @Bind(R.id.titleLayout)
    RelativeLayout titleLayout;
    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.btn_ok)
    ImageButton btnOk;
    /**
     * 内容栏控件
     */
    @Bind(R.id.switch_audioRecEnable)
    Switch audioRecEnable;
    @Bind(R.id.layout_uninstallTf)
    RelativeLayout layoutUninstallTf;
    @Bind(R.id.layout_formatTf)
    RelativeLayout layoutFormatTf;
    @Bind(R.id.btn_switch_ByNone)
    CheckBox btnSwitchByNone;
    @Bind(R.id.btn_switch_ByTime)
    CheckBox btnSwitchByTime;
    @Bind(R.id.btn_switch_alarm)
    CheckBox btnSwitchAlarm;
    @Bind(R.id.btn_switch_scale)
    CheckBox btnSwitchScale;
    @Bind(R.id.tv_tf)
    TextView tvTf;
    @Bind(R.id.layout_recLength)
    RelativeLayout layoutRecLength;
    @Bind(R.id.tv_recLength)
    TextView tvRecLength;
    @Bind(R.id.layout_alterrecLength)
    LinearLayout layoutAlterrecLength;
    @Bind(R.id.tv_alterrecLength)
    TextView tvAlterrecLength;
    @Bind(R.id.layout_scalerecLength)
    LinearLayout layoutScalerecLength;
    @Bind(R.id.tv_scalerecLength)
    TextView tvScalerecLength;


    /**
     * 数据
     */
    boolean isNoSDCard = false;


    /**
     * Created only when a format succeeds, then advanced one step per second by setProgress.
     */
    ProgressDialog pDialog;
    /**
     * Stays null if reading the intent extra throws; checkAbility then hides nothing.
     */
    CameraBean bean;
    TFCardSetPresenter presenter;
    /**
     * Null until getTFCardParamsExCallBack delivers it; every edit on the screen is written
     * straight into this object, so no separate copy of the settings exists.
     */
    SDRecordParamExBean sdRecordParamExBean;
    @Bind(R.id.tv_cameraPlace)
    TextView tvCameraPlace;

    /**
     * Picker options as numeric text; the chosen item is parsed with Integer.parseInt, so every
     * entry must be a plain integer. The 10 is only the initial capacity.
     */
    ArrayList<String>recLengthArrayList=new ArrayList<>(10);
    ArrayList<String>alterRecLengthArrayList=new ArrayList<>(10);
    ArrayList<String>scaleRecLengthArrayList=new ArrayList<>(10);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tfcard_set);
        // Must follow setContentView so the @Bind views exist, and it also wires the @OnClick and
        // @OnCheckedChanged handlers.
        ButterKnife.bind(this);
        try {
            // A failing read is swallowed and leaves bean null, which the presenter then receives
            // as is.
            bean = getIntent().getParcelableExtra("CameraBean");
        } catch (Exception e) {
            e.printStackTrace();
        }
        /* 创建presenter */
        presenter = new TFCardSetPresenter(this);
        presenter.setBean(bean);
        // This dialog is closed by whichever comes first of getTFCardParamsCallBack, onTimeOut or
        // cameraOffLineCallBack.
        showLoadDialog("");
        // Two separate requests, each answered by its own callback; nothing here depends on which
        // answer arrives first.
        presenter.getTFCardParams();
        presenter.getTFCardParamsEx();

        // The lists are only read when a picker opens, so filling them after the requests are sent
        // is enough.
        initList();
        checkAbility();
    }

    /**
     * Hides a row only when the capability bean exists, isshowall is not 1 and that row's flag is
     * 0. Example: isshowall 0, format 0, unmounttf 1 hides only the format row.
     */
    private void checkAbility() {
        if(bean!=null){
            ApabilityBean apabilityBean = bean.getApabilityBean();
            if(apabilityBean!=null&&apabilityBean.getIsshowall()!=1){
                if(apabilityBean.getFormat()==0)
                    layoutFormatTf.setVisibility(View.GONE);
                if(apabilityBean.getUnmounttf()==0)
                    layoutUninstallTf.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Appends to the lists without clearing them, so it must run once; a second call would show
     * each option twice.
     */
    private void initList() {
        /*录像时长*/
        recLengthArrayList.add("30");
        recLengthArrayList.add("45");
        recLengthArrayList.add("60");
        recLengthArrayList.add("120");
        recLengthArrayList.add("180");
        recLengthArrayList.add("300");
        recLengthArrayList.add("600");
        /*报警录像时长*/
        alterRecLengthArrayList.add("10");
        alterRecLengthArrayList.add("15");
        alterRecLengthArrayList.add("30");
        alterRecLengthArrayList.add("45");
        alterRecLengthArrayList.add("60");
        alterRecLengthArrayList.add("90");
        alterRecLengthArrayList.add("120");
        alterRecLengthArrayList.add("180");
        /*延时录像时长*/
        scaleRecLengthArrayList.add("1");
        scaleRecLengthArrayList.add("2");
        scaleRecLengthArrayList.add("4");
        scaleRecLengthArrayList.add("8");
        scaleRecLengthArrayList.add("16");
        scaleRecLengthArrayList.add("24");
        scaleRecLengthArrayList.add("48");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Keeps the presenter in step with the activity lifecycle; setProgress reads
        // presenter.isStop to stop its timer.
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
    }

    /**
     * 录像音频开关切换
     * @param buttonView
     * @param isChecked
     */
    @OnCheckedChanged(R.id.switch_audioRecEnable)
    public void OnCheckedChangeListener(CompoundButton buttonView, boolean isChecked) {
        // Setting the switch to the value it already has does not fire the listener again, so this
        // line causes no loop. When the Ex callback sets the switch, the field is already
        // assigned, so the same value is written back.
        switch (buttonView.getId()) {
            case R.id.switch_audioRecEnable:
                audioRecEnable.setChecked(isChecked);
                // Before the extended parameters arrive, toggling changes only the switch and
                // nothing is recorded for sending.
                if (sdRecordParamExBean == null) {
                    break;
                }
                if (isChecked){
                    sdRecordParamExBean.setAudioRecEnable(1);
                }else {
                    sdRecordParamExBean.setAudioRecEnable(0);
                }
                break;
        }

    }

    @OnClick({R.id.btn_back, R.id.btn_ok, R.id.layout_formatTf,R.id.layout_uninstallTf,R.id.layout_scalerecLength,
    R.id.layout_recLength,R.id.layout_alterrecLength})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // Leaves without sending, so any edits made to sdRecordParamExBean are dropped.
                finish();
                break;
            case R.id.btn_ok:
                // The send uses sdRecordParamExBean as edited in place by the checkboxes, the
                // audio switch and the length pickers. Success finishes the screen through
                // setRecordExStateCallBack. Before the Ex result arrives there is nothing to send.
                if (sdRecordParamExBean != null) {
                    showLoadDialog("");
                    presenter.setTFCardParamsEx(sdRecordParamExBean);
                }
                break;
            case R.id.layout_formatTf:
                // isNoSDCard is true only after the params callback reported status 0. Until
                // that callback arrives, the dialog opens.
                if (isNoSDCard) {
                    Toast.makeText(this, R.string.camera_no_tfcard, Toast.LENGTH_SHORT).show();
                    return;
                }
                openFormatSDCardDialog(getResources().getString(R.string.formatSDCard));
                break;
            // Example: picking "120" shows 120 followed by the seconds string and sets the full
            // recording time to 120.
            case R.id.layout_recLength: {
                final MyDialog myDialog = new MyDialog();
                myDialog.setItems(recLengthArrayList);
                myDialog.setDialogListItemClickListener(new MyDialog.DialogListItemClickListener() {
                    @Override
                    public void OnItemClick(int index, String item) {
                        myDialog.dismiss();
                        tvRecLength.setText(item+getResources().getString(R.string.second));
                        if (sdRecordParamExBean != null)
                            sdRecordParamExBean.setFullRecTime(Integer.parseInt(item));
                    }
                });
                myDialog.show(getSupportFragmentManager(),getString(R.string.select_mode_title));
                break;
            }
            // Same pattern as the recording length, writing the alarm recording time in seconds.
            case R.id.layout_alterrecLength: {
                final MyDialog myDialog = new MyDialog();
                myDialog.setItems(alterRecLengthArrayList);
                myDialog.setDialogListItemClickListener(new MyDialog.DialogListItemClickListener() {
                    @Override
                    public void OnItemClick(int index, String item) {
                        myDialog.dismiss();
                        tvAlterrecLength.setText(item+getResources().getString(R.string.second));
                        if (sdRecordParamExBean != null)
                            sdRecordParamExBean.setAlarmRecTime(Integer.parseInt(item));
                    }
                });
                myDialog.show(getSupportFragmentManager(),getString(R.string.select_mode_title));
                break;
            }
            // Example: picking "24" shows 24 followed by the hours string and sets the timelapse
            // time to 24. Whether timelapse is on is set separately by btnSwitchScale.
            case R.id.layout_scalerecLength: {
                final MyDialog myDialog = new MyDialog();
                myDialog.setItems(scaleRecLengthArrayList);
                myDialog.setDialogListItemClickListener(new MyDialog.DialogListItemClickListener() {
                    @Override
                    public void OnItemClick(int index, String item) {
                        myDialog.dismiss();
                        tvScalerecLength.setText(item+getResources().getString(R.string.hour));
                        if (sdRecordParamExBean != null)
                            sdRecordParamExBean.setTimelapseRecTime(Integer.parseInt(item));
                    }
                });
                myDialog.show(getSupportFragmentManager(),getString(R.string.select_mode_title));
                break;
            }
            case R.id.layout_uninstallTf:
                // Uses the same no-card guard as the format row.
                if (isNoSDCard) {
                    Toast.makeText(this, R.string.camera_no_tfcard, Toast.LENGTH_SHORT).show();
                    return;
                }
                openUnSDCardDialog(getResources().getString(R.string.camera_tfUninstall));
                break;
        }
    }

    @Override
    public void onTimeOut() {
        // Only closes the loading dialog; the screen stays open and nothing is retried.
        cloaseLoadDialog();
    }

    @Override
    public void getTFCardParamsCallBack(SDRecordParamBean bean) {
        cloaseLoadDialog();
        Log.d("TFCardSetAct", "onCreate: sDRecordParamBean.getRecord_sd_status() = " + bean.getRecord_sd_status());
        if (bean.getRecord_sd_status() == 0) {
            Toast.makeText(this, R.string.camera_no_tfcard, Toast.LENGTH_SHORT).show();
            isNoSDCard = true;
        }
        if (bean.getRecord_sd_status() == 256)
            Toast.makeText(this, R.string.camera_tfcard_error, Toast.LENGTH_SHORT).show();
        tvTf.setText(bean.getSdfree() + " M/" + bean.getSdtotal() + " M");
    }

    @Override
    public void setRecordStateCallBack(boolean state) {
        cloaseLoadDialog();
        if (state) {
            Toast.makeText(this, R.string.set_succ, Toast.LENGTH_SHORT).show();
            finish();
        } else
            Toast.makeText(this, R.string.set_faile, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void formatSDStateCallBack(boolean state) {
        cloaseLoadDialog();
        if (state) {
            pDialog = new ProgressDialog(this);
            pDialog.setTitle(R.string.format_title);
            pDialog.setIndeterminate(false);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setMessage(getResources().getString(R.string.format_please_wait));
            pDialog.setMax(180);
            pDialog.setCancelable(false);
            pDialog.setProgressNumberFormat(null);
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.show();

            setProgress();

        } else {
            Toast.makeText(this, R.string.format_faile, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reschedules itself through tvTf's handler every 1000 ms, adding 1 per tick. If
     * presenter.isStop is true at a tick, the bar is closed silently. Once the progress reaches
     * the maximum, the bar is closed, success is shown and the screen finishes. Each successful
     * format callback starts one such chain.
     */
    private void setProgress() {
        tvTf.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (presenter.isStop) {
                    pDialog.dismiss();
                    return;
                }
                pDialog.setProgress(pDialog.getProgress() + 1);
                if (pDialog.getProgress() >= pDialog.getMax()) {
                    pDialog.dismiss();
                    // Inside the Runnable, this is not the activity, so getMyContext supplies it.
                    Toast.makeText(getMyContext(), R.string.format_succ, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    setProgress();
                }
            }
        }, 1000);
    }

    /*摄像机不在线*/
    @Override
    public void cameraOffLineCallBack(int state) {
        // Returns RESULT_OK with the offline state in the "state" extra, so the calling screen can
        // react to it.
        Toast.makeText(this, R.string.camera_off_line, Toast.LENGTH_SHORT).show();
        cloaseLoadDialog();
        Intent intent = new Intent();
        intent.putExtra("state", state);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * A null argument is ignored and the field stays null, so OK sends nothing. Modes other than
     * 0, 1 or 2 leave all three mode boxes unchecked. The listeners are attached only after the
     * initial values are set, so loading does not trigger the mutual unchecking. Each call
     * replaces the listeners set by an earlier call.
     */
    @Override
    public void getTFCardParamsExCallBack(SDRecordParamExBean sdRecordParamExBean) {
        if (sdRecordParamExBean!=null){
            this.sdRecordParamExBean=sdRecordParamExBean;
            //录像触发模式
            if (sdRecordParamExBean.getSdRecMode()==0){
                btnSwitchByNone.setChecked(true);
            }else if (sdRecordParamExBean.getSdRecMode()==1){
                btnSwitchByTime.setChecked(true);
            }else if(sdRecordParamExBean.getSdRecMode()==2){
                btnSwitchAlarm.setChecked(true);
            }

            //延时录像
            if (sdRecordParamExBean.getTimelapseRecEnable()==1){
                btnSwitchScale.setChecked(true);
            }

            //录像时长
            tvRecLength.setText(sdRecordParamExBean.getFullRecTime()+getResources().getString(R.string.second));
            //报警录像时长
            tvAlterrecLength.setText(sdRecordParamExBean.getAlarmRecTime()+getResources().getString(R.string.second));
            int timelapseRecTime = sdRecordParamExBean.getTimelapseRecTime();
            // A time of 0 or less is shown with the close string instead of an hour count.
            if (timelapseRecTime>0)
            //延时录像时长
            tvScalerecLength.setText(timelapseRecTime+getResources().getString(R.string.hour));
            else
                tvScalerecLength.setText(getResources().getString(R.string.close));
            // Values other than 0 and 1 leave the switch in its current state.
            int recAudioEnable = sdRecordParamExBean.getAudioRecEnable();
            //录像音频属性开关
            if(recAudioEnable==1)
                audioRecEnable.setChecked(true);
            else if (recAudioEnable==0)
                audioRecEnable.setChecked(false);

            // The three mode boxes act as a single choice. Checking one unchecks the other two and
            // records its mode. Unchecking the only checked box checks it again. Example: with
            // ByTime checked, tapping ByNone unchecks ByTime, whose listener sees ByNone checked
            // and leaves it; the mode becomes 0. Tapping the checked ByNone again re-checks it and
            // leaves the mode at 0.
            btnSwitchByNone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        btnSwitchByTime.setChecked(false);
                        btnSwitchAlarm.setChecked(false);
                        if (sdRecordParamExBean != null) {
                            sdRecordParamExBean.setSdRecMode(0);
                        }
                    } else {
                        if (compoundButton.getId() == R.id.btn_switch_ByNone) {

                            if (!btnSwitchAlarm.isChecked() && !btnSwitchByTime.isChecked()) {
                                btnSwitchByNone.setChecked(true);
                            }
                            Log.d("test", "-----btnSwitchByNone---");
                        }
                    }
                }
            });

            // Same rule as ByNone, recording mode 1.
            btnSwitchByTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        btnSwitchByNone.setChecked(false);
                        btnSwitchAlarm.setChecked(false);
                        if (sdRecordParamExBean != null) {
                            sdRecordParamExBean.setSdRecMode(1);
                        }
                    } else {
                        if (compoundButton.getId() == R.id.btn_switch_ByTime) {
                            if (!btnSwitchAlarm.isChecked() && !btnSwitchByNone.isChecked()) {
                                btnSwitchByTime.setChecked(true);
                            }
                            Log.d("test", "-----btnSwitchByTime---");
                        }
                    }
                }
            });


            // Same rule, recording mode 2.
            btnSwitchAlarm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        btnSwitchByTime.setChecked(false);
                        btnSwitchByNone.setChecked(false);
                        if (sdRecordParamExBean != null) {
                            sdRecordParamExBean.setSdRecMode(2);
                        }
                    } else {
                        if (compoundButton.getId() == R.id.btn_switch_alarm) {
                            if (!btnSwitchByTime.isChecked() && !btnSwitchByNone.isChecked()) {
                                btnSwitchAlarm.setChecked(true);
                            }
                            Log.d("test", "-----btnSwitchAlarm---");
                        }
                    }
                }
            });


            // Independent of the mode group; it maps checked to 1 and unchecked to 0 for timelapse
            // enable.
            btnSwitchScale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        if (sdRecordParamExBean != null) {
                            sdRecordParamExBean.setTimelapseRecEnable(1);
                        }
                    } else {
                        if (sdRecordParamExBean != null) {
                            sdRecordParamExBean.setTimelapseRecEnable(0);
                        }
                    }
                }
            });

        }

    }


    @Override
    public void setRecordExStateCallBack(boolean state) {
        cloaseLoadDialog();
        if (state) {
            Toast.makeText(this, R.string.set_succ, Toast.LENGTH_SHORT).show();
            finish();
        } else
            Toast.makeText(this, R.string.set_faile, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setUninstallTfCardCallBack(boolean state) {
        cloaseLoadDialog();
        if (state) {
            Toast.makeText(this, R.string.set_succ, Toast.LENGTH_SHORT).show();
            finish();
        } else
            Toast.makeText(this, R.string.set_faile, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Context getMyContext() {
        return this;
    }

    /**
     * 格式化卡警告对话框
     *
     * @param title 标题
     */
    private void openFormatSDCardDialog(String title) {
        AlertDialog normalDialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage("")
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        showLoadDialog("");
                        presenter.fromatSDCard();

                    }
                })
                .setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) { // 点击了取消按钮
                    }
                }).show();
        normalDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Same confirmation pattern for unmounting; the answer arrives in setUninstallTfCardCallBack.
     */
    private void openUnSDCardDialog(String title){
        AlertDialog unmountTfCard = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage("")
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showLoadDialog("");
                        presenter.uninstallTfCard();
                    }
                }).setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).show();
        unmountTfCard.setCanceledOnTouchOutside(false);
    }
}
