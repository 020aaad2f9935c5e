/*
 * Shows the firmware system version of the camera passed as the "CameraBean" extra. onCreate asks
 * a FirmwarePresenter for the firmware parameters and shows a load dialog, which
 * getFirmwareParamsCallback or onTimeOut closes. Online state reports for the same device id are
 * copied into the bean, while voice flag reports are ignored.
 */
package com.rt.ui.activity.config;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rt.other.bean.CameraBean;
import com.rt.other.bean.CameraStatusBean;
import com.rt.presenter.FirmwarePresenter;
import com.rt.presenter.view.FirmwareView;
import com.rt.ui.activity.BaseActivity;
import com.oblanor.R;

public class FirmwareActivity extends BaseActivity implements FirmwareView  {


    @Bind(R.id.tv_version)
    TextView tvVersion;
    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.titleLayout)
    RelativeLayout titleLayout;
    @Bind(R.id.layout_cameraWhereSet)
    RelativeLayout layoutCameraWhereSet;
    FirmwarePresenter presenter;

    CameraBean bean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firmware);

        ButterKnife.bind(this);

        Intent intent = getIntent();
        bean = intent.getParcelableExtra("CameraBean");

        presenter = new FirmwarePresenter(this);
        presenter.setBean(bean);

        presenter.getFirmwareParams();
        showLoadDialog("");
    }

    /**
     * The back button is the only click handled here; it closes the screen.
     */
    @OnClick(R.id.btn_back)
    public void onClick(){

        finish();
    }

    @Override
    public void getFirmwareParamsCallback(CameraStatusBean bean) {
        cloaseLoadDialog();
        tvVersion.setText(bean.getSysver());
    }

    /**
     * Voice flag reports are not shown on this screen, so this callback does nothing.
     */
    @Override
    public void getVoiceEnable(String deviceId, int enable) {

    }

    /**
     * Only reports whose device id matches the bean change its online state.
     */
    @Override
    public void getCameraStateCallBack( String strDeviceId,int onLineState) {
        if(bean != null){
            if(bean.getStrDeviceID().equals(strDeviceId)){
                bean.setOnLineState(onLineState);
            }
        }
    }

    @Override
    public void onTimeOut() {
        cloaseLoadDialog();
    }

    @Override
    public Context getMyContext() {
        return FirmwareActivity.this;
    }


}
