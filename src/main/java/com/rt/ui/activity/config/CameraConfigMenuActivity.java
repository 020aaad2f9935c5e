/*
 * Shows the configuration menu for one camera, passed in as the "CameraBean" extra. It hides the
 * entries that the camera's ability flags rule out and opens the chosen settings screen with the
 * same bean. A FirmwarePresenter fetches the firmware version and the startup voice flag, and the
 * FirmwareView callbacks put them into the version text and the switch. The bean's online state is
 * kept current by getCameraStateCallBack and by results that child screens return, and onClick
 * reads it to refuse navigation while the camera is not online.
 */
package com.rt.ui.activity.config;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.rt.other.bean.ApabilityBean;
import com.rt.other.bean.CameraBean;
import com.rt.other.bean.CameraStatusBean;
import com.rt.presenter.FirmwarePresenter;
import com.rt.presenter.view.FirmwareView;
import com.rt.ui.activity.BaseActivity;
import com.oblanor.R;

/**
 * 摄像机配置
 */
public class CameraConfigMenuActivity extends BaseActivity implements FirmwareView{


    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.titleLayout)
    RelativeLayout titleLayout;
    @Bind(R.id.layout_cameraUserSet)
    RelativeLayout layoutCameraUserSet;
    @Bind(R.id.layout_cameraTimeSet)
    RelativeLayout layoutCameraTimeSet;
    @Bind(R.id.layout_cameraFtpSet)
    RelativeLayout layoutCameraFtpSet;
    @Bind(R.id.layout_cameraPowSet)
    RelativeLayout layoutCameraPowSet;

    @Bind(R.id.layout_cameraMailSet)
    RelativeLayout layoutCameraMailSet;
    @Bind(R.id.layout_cameraInit)
    RelativeLayout layoutCameraInit;
    @Bind(R.id.layout_cameraVersion)
    RelativeLayout layoutCameraVersion;
    @Bind(R.id.tv_version)
    TextView tvVersion;
    @Bind(R.id.switch_voiceEnable)
    Switch voiceEnable;

    /**
     * Created in onCreate and given the bean before any request is made; dettach is called on it
     * in onDestroy.
     */
    FirmwarePresenter presenter;


    CameraBean bean;
    /**
     * Request code sent with every child screen; onActivityResult only handles results that carry
     * it.
     */
    int requestCode = 18;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_config);

        ButterKnife.bind(this);
        Intent intent = getIntent();
        bean = intent.getParcelableExtra("CameraBean");

        presenter = new FirmwarePresenter(this);
        presenter.setBean(bean);

        // The load dialog is closed by getFirmwareParamsCallback or onTimeOut.
        showLoadDialog("");
        presenter.getFirmwareParams();

        checkAbility();
    }

    /**
     * Hides the menu rows for features the camera reports it lacks. When isshowall is 1, or the
     * bean or its ability bean is null, every row stays visible. Otherwise a row is hidden only
     * when its flag is 0. The init row is hidden only when both reboot and factory are 0, so
     * reboot=0 with factory=1 still shows it. The version, network and wireless entries are never
     * hidden by this method.
     */
    private void checkAbility(){
        if(bean != null){
            ApabilityBean abilityBean = bean.getApabilityBean();
            if(abilityBean != null){
                Log.d("test",""+abilityBean.toString());
                if(abilityBean.getIsshowall() != 1){

                    if( abilityBean.getFtpparam() == 0)
                        layoutCameraFtpSet.setVisibility(View.GONE);

                    if( abilityBean.getEmailparam() == 0)
                        layoutCameraMailSet.setVisibility(View.GONE);

                    if( abilityBean.getUserparam() == 0)
                        layoutCameraUserSet.setVisibility(View.GONE);

                    if( abilityBean.getTimeparam() == 0)
                        layoutCameraTimeSet.setVisibility(View.GONE);

                    if( abilityBean.getPowerattr() == 0)
                        layoutCameraPowSet.setVisibility(View.GONE);

                    if( abilityBean.getReboot()==0 && abilityBean.getFactory()==0)
                        layoutCameraInit.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Sends 1 to the presenter when the switch turns on and 0 when it turns off.
     */
    @OnCheckedChanged(R.id.switch_voiceEnable)
    public void OnCheckedChangeListener(CompoundButton buttonView, boolean isChecked){
        // 开关语音
        if(buttonView.getId() == R.id.switch_voiceEnable){
            voiceEnable.setChecked(isChecked);

            if(isChecked){
                // 开机语音提示
                presenter.setVoiceEnable(1);
            }else{
                // 关闭开机语音提示
                presenter.setVoiceEnable(0);
            }
        }
    }

    /**
     * Builds one intent carrying the bean and picks the target screen by view id. Back finishes at
     * once, before any online check. Every other entry opens only when the bean reports online;
     * otherwise a toast is shown and nothing starts.
     */
    @OnClick({R.id.btn_back, R.id.layout_cameraUserSet, R.id.layout_cameraTimeSet, R.id.layout_cameraFtpSet,
            R.id.layout_cameraMailSet, R.id.layout_cameraPowSet, R.id.layout_cameraInit, R.id.layout_cameraVersion,
            R.id.layout_cameraNetWorkSet, R.id.tvConfigSet})
    public void onClick(View view){
        Intent intent = new Intent();
        intent.putExtra("CameraBean",bean);
        switch (view.getId()){
            case R.id.btn_back:
                finish();
                return;
            case R.id.layout_cameraUserSet:
                intent.setClass(CameraConfigMenuActivity.this, UserSetActivity.class);
                break;
            case R.id.layout_cameraTimeSet:
                intent.setClass(CameraConfigMenuActivity.this, TimeSetActivity.class);
                break;
            case R.id.layout_cameraFtpSet:
                intent.setClass(CameraConfigMenuActivity.this, FtpSetActivity.class);
                break;
            case R.id.layout_cameraMailSet:
                intent.setClass(CameraConfigMenuActivity.this, MailSetActivity.class);
                break;
            case R.id.layout_cameraPowSet:
                intent.setClass(CameraConfigMenuActivity.this, PowSetActivity.class);
                break;
            case R.id.layout_cameraInit:
                intent.setClass(CameraConfigMenuActivity.this, InitSetActivity.class);
                break;
            case R.id.layout_cameraVersion:
                intent.setClass(CameraConfigMenuActivity.this, FirmwareActivity.class);
                break;
            case R.id.layout_cameraNetWorkSet:
                intent.setClass(CameraConfigMenuActivity.this, NetWork_LanSetActivity.class);
                break;
            case R.id.tvConfigSet:
                intent.setClass(CameraConfigMenuActivity.this, NetWork_WireLessSetActivity.class);
                break;
        }

        // 10 = online
        if(bean.getOnLineState() != 10){
            Toast.makeText(this,R.string.camera_off_line,Toast.LENGTH_SHORT).show();
            return;
        }else{
            // Started for result so that a child screen can report a changed online state back to
            // onActivityResult.
            startActivityForResult(intent,requestCode);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with this requestCode and RESULT_OK are read. FtpSetActivity returns one
        // when the camera goes offline, with the new state under "state". A missing extra yields
        // -1, which leaves the stored state unchanged.
        if(requestCode == this.requestCode && resultCode == RESULT_OK){
            if(bean != null){
                int state = data.getIntExtra("state",-1);
                if(state != -1){
                    bean.setOnLineState(state);
                }

            }
        }

    }

    @Override
    public void getFirmwareParamsCallback(CameraStatusBean bean) {
        cloaseLoadDialog();
        // Shows the system version reported by the camera in the version row.
        tvVersion.setText(bean.getSysver());
    }

    @Override
    public void getCameraStateCallBack( String strDeviceId,int onLineState) {
        if(bean != null){
            if(bean.getStrDeviceID().equals(strDeviceId)){
                bean.setOnLineState(onLineState);
            }
        }
    }

    /**
     * Sets the switch from the camera's startup voice flag: 1 checks it and 0 unchecks it. Any
     * other value, or a report for another device id, leaves the switch unchanged.
     */
    @Override
    public void getVoiceEnable(String idStr, int enable) {
        if(bean != null){
            if(bean.getStrDeviceID().equals(idStr)){
                if(enable == 1){
                    voiceEnable.setChecked(true);
                }else if(enable == 0){
                    voiceEnable.setChecked(false);
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.dettach();
    }

    @Override
    public void onTimeOut() {
        cloaseLoadDialog();
    }

    @Override
    public Context getMyContext() {
        return CameraConfigMenuActivity.this;
    }
}
