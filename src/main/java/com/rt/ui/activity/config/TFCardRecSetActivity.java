/*
 * Sets up a screen of three switches for memory-card recording, tied to TFCardRecSetPresenter.
 * onCreate reads the CameraBean from the intent, gives it to the presenter, requests the card's
 * recording parameters and makes this activity the change listener for all three switches. The
 * presenter follows the activity's start, stop and destroy.
 */
package com.rt.ui.activity.config;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rt.other.bean.CameraBean;
import com.rt.other.bean.SDRecordParamBean;
import com.rt.presenter.TFCardRecSetPresenter;
import com.rt.presenter.view.TFCardRecSetView;
import com.rt.ui.activity.BaseActivity;
import com.oblanor.R;

public class TFCardRecSetActivity extends BaseActivity implements TFCardRecSetView, CompoundButton.OnCheckedChangeListener {

    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.tv_cameraPlace)
    TextView tvCameraPlace;
    @Bind(R.id.titleLayout)
    RelativeLayout titleLayout;
    @Bind(R.id.btn_switch_ByTime)
    Switch btnSwitchByTime;
    @Bind(R.id.btn_switch_ByHand)
    Switch btnSwitchByHand;
    @Bind(R.id.btn_switch_ByScale)
    Switch btnSwitchByScale;
    @Bind(R.id.btn_ok)
    ImageButton btnOk;

    CameraBean bean;

     TFCardRecSetPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tfcard_rec_set);
        ButterKnife.bind(this);

        // Any exception while reading the extra is printed and leaves bean null, which is still
        // handed to the presenter.
        try {
            bean = getIntent().getParcelableExtra("CameraBean");
        }catch (Exception e){
            e.printStackTrace();
        }
        presenter = new TFCardRecSetPresenter(this);
        presenter.setBean(bean);
        // The request goes out before the switch listeners are registered.
        presenter.getTFCardParams();

        // All three switches share one listener, this activity's onCheckedChanged.
        btnSwitchByHand.setOnCheckedChangeListener(this);
        btnSwitchByTime.setOnCheckedChangeListener(this);
        btnSwitchByScale.setOnCheckedChangeListener(this);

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
    }

    @Override
    public void getTFCardParamsCallBack(SDRecordParamBean bean) {
     }



    @OnClick({R.id.btn_back, R.id.btn_ok})
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public Context getMyContext() {
        return this;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

    }

    @Override
    public void getTFCardRecModeCallback(String did, int motionRecEnable, int timeRecEnable) {

    }

    @Override
    public void onTimeOut() {

    }
}
