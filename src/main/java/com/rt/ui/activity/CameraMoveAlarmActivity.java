/*
 * Shows and edits the md fields of a camera's extended alarm parameters, plus a switch tied to the
 * device's ring volume. onCreate reads the ring volume, passes the intent's CameraBean to a
 * CameraSecurityPresenter and requests the parameters. getAlarmParamsExCallBack stores the
 * returned AlermExBean, fills the sensitivity label, interval and three switches, and sets
 * isLoadFinsh. Later switch toggles, picker choices and sensitivity results from
 * AlarmLevelListActivity write into that bean, and OK sends it through setAlermParamsEx, closing
 * the screen on success. The voice switch never touches the bean; it sets the ring stream volume
 * directly.
 */
package com.rt.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rt.other.bean.AlermBean;
import com.rt.other.bean.AlermExBean;
import com.rt.other.bean.CameraBean;
import com.rt.presenter.CameraSecurityPresenter;
import com.rt.presenter.view.CameraSecurityView;
import com.rt.ui.wedget.MyDialog;
import com.oblanor.R;

import java.util.ArrayList;

public class CameraMoveAlarmActivity extends BaseActivity
        implements CameraSecurityView, CompoundButton.OnCheckedChangeListener {
    /**
     * Request code for the AlarmLevelListActivity launch; onActivityResult logs but does not
     * compare it.
     */
    final static int requestCode = 0x11;
    /**
     * Read in onCreate to set the voice switch and written when that switch toggles, always on the
     * ring stream.
     */
    AudioManager am;
    /**
     * Set by either load callback; onCheckedChanged ignores every switch, the voice switch
     * included, until then.
     */
    boolean isLoadFinsh = false;
    CameraSecurityPresenter presenter;
    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.btn_ok)
    ImageButton btnOk;
    @Bind(R.id.titleLayout)
    RelativeLayout titleLayout;
    @Bind(R.id.layout_cameraVmdSet)
    RelativeLayout layoutCameraVmdSet;
    @Bind(R.id.btn_switch_mail)
    Switch btnSwitchMail;
    @Bind(R.id.btn_switch_ftp_pic)
    Switch btnSwitchFtpPic;
    @Bind(R.id.btn_switch_ftp_video)
    Switch btnSwitchFtpVideo;
    @Bind(R.id.layout_control)
    LinearLayout layoutControl;
    @Bind(R.id.tv_vmdState)
    TextView tvVmdState;
    @Bind(R.id.layout_cameraAlterSpace)
    RelativeLayout layoutCameraAlterSpace;
    @Bind(R.id.tv_alarmTimeSpace)
    TextView tvAlarmTimeSpace;
    @Bind(R.id.btn_switch_voice)
    Switch btnSwitchVoice;
    CameraBean bean;
    /**
     * Labels from R.array.strLevel, indexed directly by mdSensitive; index 0 is the value that
     * hides layoutControl.
     */
    String[] level;
    int selectIndex = 0;
    /**
     * Interval choices "5" to "60" as strings, 56 entries, built once in onCreate for the picker.
     */
    ArrayList<String> stringArrayList = null;
    private AlermBean alermBean;
    /**
     * The parameter set being edited; null until getAlarmParamsExCallBack runs, and each writer
     * checks for null first.
     */
    private AlermExBean alermExBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_move_alarm);
        ButterKnife.bind(this);
        am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int streamType = AudioManager.STREAM_RING;
        int max = am.getStreamMaxVolume(streamType);
        int current = am.getStreamVolume(streamType);
        Log.d("switch_voice", "max = " + max + ", current = " + current);
        // The voice switch is set before its listener is attached below, so this initial state
        // changes no volume; any nonzero ring volume counts as on, only 0 as off.
        if (current == 0)
            btnSwitchVoice.setChecked(false);
        else btnSwitchVoice.setChecked(true);
        bean = getIntent().getParcelableExtra("CameraBean");
        level = getResources().getStringArray(R.array.strLevel);
        btnSwitchMail.setOnCheckedChangeListener(this);
        btnSwitchFtpPic.setOnCheckedChangeListener(this);
        btnSwitchFtpVideo.setOnCheckedChangeListener(this);
        // Sharing the isLoadFinsh gate, the voice switch leaves the volume alone if toggled before
        // the parameters load.
        btnSwitchVoice.setOnCheckedChangeListener(this);
        stringArrayList = new ArrayList<>(60);
        for (int i = 5; i <= 60; i++)
            stringArrayList.add(i + "");
        presenter = new CameraSecurityPresenter(this);
        presenter.setBean(bean);
        // The dialog stays up until getAlarmParamsExCallBack or onTimeOut closes it.
        showLoadDialog("");
        presenter.getAlarmParamsEx();
    }

    @OnClick({R.id.btn_back, R.id.btn_ok, R.id.layout_cameraVmdSet, R.id.layout_cameraAlterSpace})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_ok:
                // With no loaded bean, only an error is logged and no load dialog opens.
                if (alermExBean != null) {
                    showLoadDialog("");
                    presenter.setAlermParamsEx(alermExBean);
                } else Log.e("test", "alermExBean==null");
                break;
            case R.id.layout_cameraVmdSet:
                Intent intent = new Intent(CameraMoveAlarmActivity.this, AlarmLevelListActivity.class);
                intent.putExtra("activity", "CameraMoveAlarmActivity");
                if (alermExBean != null)
                    intent.putExtra("openStatus", alermExBean.getMdSensitive());
                startActivityForResult(intent, requestCode);
                break;
            case R.id.layout_cameraAlterSpace:
                // A new dialog is built on each tap, and the listener captures this local so it
                // dismisses that same instance.
                MyDialog dialog = new MyDialog();
                dialog.setItems(stringArrayList);
                dialog.setDialogListItemClickListener(new MyDialog.DialogListItemClickListener() {
                    @Override
                    public void OnItemClick(int position, String value) {
                        dialog.dismiss();
                        Log.d("test", "value " + value);
                        tvAlarmTimeSpace.setText(value + " " + getResources().getString(R.string.second));
                        // Always parses, since every item in stringArrayList is a decimal number;
                        // the label changes even with no bean, but the interval is stored only
                        // when one exists.
                        int time = Integer.parseInt(value);
                        if (alermExBean != null)
                            alermExBean.setMdInterval(time);
                    }
                });
                dialog.show(getSupportFragmentManager(), "select");
                break;
        }
    }

    /**
     * Fills the label from the older AlermBean form. motion_armed 0 gives level[0]; otherwise
     * sensitivity 0 to 2 gives level[3], 3 to 6 level[2] and 7 to 9 level[1], e.g. 5 shows
     * level[2], and a value outside 0 to 9 leaves the label unchanged. The mail switch is set only
     * in the armed branch, on for exactly 1. alermExBean stays null, so later edits are not
     * stored.
     */
    @Override
    public void getAlarmParamsCallBack(AlermBean data) {
        cloaseLoadDialog();
        isLoadFinsh = true;
        alermBean = data;
        if (data.getMotion_armed() == 0)
            tvVmdState.setText(level[0]);
        else {
            int sensitivity = data.getMotion_sensitivity();
            if (sensitivity >= 0 && sensitivity < 3)
                tvVmdState.setText(level[3]);
            else if (sensitivity >= 3 && sensitivity < 7)
                tvVmdState.setText(level[2]);
            else if (sensitivity >= 7 && sensitivity < 10)
                tvVmdState.setText(level[1]);
            int mail = data.getMail();
            int record = data.getRecord();
            int snapshot = data.getSnapshot();
            if (mail == 1)
                btnSwitchMail.setChecked(true);
            else btnSwitchMail.setChecked(false);
        }
    }

    /**
     * On failure the screen stays open with the edits kept, so OK can be pressed again.
     */
    @Override
    public void setAlarmParamsCallBack(boolean isSuccess) {
        cloaseLoadDialog();
        if (isSuccess) {
            Toast.makeText(this, R.string.set_succ, Toast.LENGTH_SHORT).show();
            finish();
        } else Toast.makeText(this, R.string.set_faile, Toast.LENGTH_SHORT).show();
    }

    /**
     * Result of the OK button's save; success closes the screen, failure leaves alermExBean as
     * edited for another try.
     */
    @Override
    public void setAlarmParamsExCallBack(boolean isSuccess) {
        cloaseLoadDialog();
        if (isSuccess) {
            Toast.makeText(this, R.string.set_succ, Toast.LENGTH_SHORT).show();
            finish();
        } else
            Toast.makeText(this, R.string.set_faile, Toast.LENGTH_SHORT).show();
    }

    /**
     * isLoadFinsh and alermExBean are set before the switches below, so each switch whose state
     * changes fires onCheckedChanged and writes its state back into the bean as 1 or 0.
     */
    @Override
    public void getAlarmParamsExCallBack(AlermExBean data) {
        Log.d("test", data.toString());
        cloaseLoadDialog();
        isLoadFinsh = true;
        alermExBean = data;
        int sensitivity = data.getMdSensitive();
        // A sensitivity outside the bounds of level throws here; the exception is printed and the
        // label keeps its old text.
        try {
            tvVmdState.setText(level[sensitivity]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvAlarmTimeSpace.setText(data.getMdInterval() + getResources().getString(R.string.second));
        btnSwitchMail.setChecked(data.getMdEmailSnap() == 1);
        btnSwitchFtpPic.setChecked(data.getMdFtpSnap() == 1);
        btnSwitchFtpVideo.setChecked(data.getMdFtpRec() == 1);
        // Sensitivity 0 hides the switch group; every other value shows it.
        if (sensitivity == 0) {
            layoutControl.setVisibility(View.GONE);
        } else layoutControl.setVisibility(View.VISIBLE);
    }

    /**
     * Only closes the load dialog; widgets keep what they last showed and alermExBean stays as it
     * was.
     */
    @Override
    public void onTimeOut() {
        cloaseLoadDialog();
    }

    /**
     * The mail, FTP picture and FTP video switches write their md fields as 1 or 0 when a bean
     * exists; the voice switch writes the ring volume instead and needs no bean. Any event before
     * isLoadFinsh is dropped.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (!isLoadFinsh)
            return;
        try {
            switch (compoundButton.getId()) {
                case R.id.btn_switch_mail:
                    Log.d("test", "btn_switch_mail");
                    if (alermExBean != null)
                        alermExBean.setMdEmailSnap(isChecked ? 1 : 0);
                    break;
                case R.id.btn_switch_ftp_pic:
                    Log.d("test", "btn_switch_snapshot");
                    if (alermExBean != null)
                        alermExBean.setMdFtpSnap(isChecked ? 1 : 0);
                    break;
                case R.id.btn_switch_ftp_video:
                    Log.d("test", "btn_switch_record");
                    if (alermExBean != null)
                        alermExBean.setMdFtpRec(isChecked ? 1 : 0);
                    break;
                case R.id.btn_switch_voice:
                    Log.d("switch_voice", "isChecked: " + isChecked);
                    if (isChecked) {
                        // On sets ring stream index 50 and off sets 0, with flags 0 so no volume
                        // panel or sound is requested.
                        am.setStreamVolume(AudioManager.STREAM_RING, 50, 0);
                    } else {
                        am.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The ring volume was not changed (e.g. Do Not Disturb), so the voice switch goes back
            // to match it.
            if (compoundButton.getId() == R.id.btn_switch_voice)
                compoundButton.setChecked(!isChecked);
        }
    }

    /**
     * Accepts any RESULT_OK reply carrying selectIndex, whatever the request code. The index picks
     * the label and becomes mdSensitive, e.g. 0 stores sensitivity 0 and hides the controls; a
     * missing extra gives -1 and is skipped, and an index past the end of level throws before the
     * bean is touched and is caught below.
     */
    @Override
    protected void onActivityResult(int mRequestCode, int resultCode, Intent data) {
        Log.d("test", "requestCode=" + mRequestCode + "  resultCode=" + resultCode);
        if (resultCode == RESULT_OK) {
            if (data != null) {
                selectIndex = data.getIntExtra("selectIndex", -1);
                Log.d("test", "selectIndex=" + selectIndex);
                try {
                    if (selectIndex != -1) {
                        String levelStr = level[selectIndex];
                        tvVmdState.setText(levelStr);
                        if (alermExBean != null)
                            alermExBean.setMdSensitive(selectIndex);
                        if (selectIndex == 0)
                            layoutControl.setVisibility(View.GONE);
                        else layoutControl.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // super is called on every path, including when the result was ignored.
        super.onActivityResult(mRequestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.dettach();
    }

    @Override
    public Context getMyContext() {
        return this;
    }
}
