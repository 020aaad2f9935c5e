/*
 * Offers reboot and factory reset for the camera passed as "CameraBean", showing only the rows its
 * ability flags allow. Tapping a row opens a confirmation dialog. On OK the matching
 * InitSetPresenter command is sent, and half a second later a notice about the operation appears.
 * No request is made when the screen opens, so no load dialog is used.
 */
package com.rt.ui.activity.config;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rt.other.bean.ApabilityBean;
import com.rt.other.bean.CameraBean;
import com.rt.presenter.InitSetPresenter;
import com.rt.presenter.view.InitSetView;
import com.rt.ui.activity.BaseActivity;
import com.oblanor.R;

/**
 * 初始化设置
 */
public class InitSetActivity extends BaseActivity implements InitSetView{


    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.titleLayout)
    RelativeLayout titleLayout;
    @Bind(R.id.activity_init_set)
    RelativeLayout activityInitSet;
    @Bind(R.id.layout_cameraReboot)
    RelativeLayout layoutCameraReboot;
    @Bind(R.id.layout_cameraReset)
    RelativeLayout layoutCameraReset;

    /**
     * Receives the bean in onCreate, is started and stopped with the activity, and has dettach
     * called on it in onDestroy.
     */
    InitSetPresenter presenter;

    CameraBean bean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init_set);

        ButterKnife.bind(this);

        // 获取相机数据
        Intent intent = getIntent();
        bean = intent.getParcelableExtra("CameraBean");

        // 获取初始化presenter
        presenter = new InitSetPresenter(this);
        presenter.setBean(bean);

        checkAbility();
    }

    /**
     * Each row is hidden unless its flag is exactly 1, but an isshowall of 1 keeps both rows. A
     * factory value of 2 therefore hides the reset row here, while CameraConfigMenuActivity still
     * shows the entry because that value is not 0. With no bean or no ability bean, both rows stay
     * visible.
     */
    private void checkAbility(){
        if(bean !=null){
            ApabilityBean abilityBean = bean.getApabilityBean();
            if(abilityBean != null){
                if(abilityBean.getIsshowall() != 1){
                    if(abilityBean.getReboot() !=1){
                        layoutCameraReboot.setVisibility(View.GONE);
                    }
                    if(abilityBean.getFactory() != 1){
                        layoutCameraReset.setVisibility(View.GONE);
                    }
                }
            }
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.dettach();
    }



    @OnClick({R.id.btn_back, R.id.layout_cameraReboot, R.id.layout_cameraReset})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.layout_cameraReboot:
                openOptionDialog(getResources().getString(R.string.rebootDevice),0);
                break;
            case R.id.layout_cameraReset:
                openOptionDialog(getResources().getString(R.string.camera_reset),1);
                break;
        }

    }
    /**
     * position selects the action: 0 is reboot and 1 is reset, and any other value makes OK do
     * nothing. The dialog does not close when the user touches outside it.
     */
    private void openOptionDialog(String info, final int position){
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(info)
                .setMessage("")
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(position == 0){
                            presenter.cameraReboot();
                            // The notice is posted on the row view 500 ms after the command is
                            // sent; the reset branch below uses the same delay.
                            layoutCameraReboot.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    alarmDialog(R.string.reboot_title,R.string.reboot_alarm);
                                }
                            },500);
                        }else if(position == 1){
                            presenter.cameraReset();
                            layoutCameraReset.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    alarmDialog(R.string.reset_title,R.string.reset_alarm);
                                }
                            },500);
                        }
                    }
                }).setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
        alertDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Notice with a single acknowledge button that only closes it; touching outside does not close
     * it.
     */
    private void alarmDialog(int title,int message){
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.i_know, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
        alertDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Nothing to close here, because this screen never opens a load dialog.
     */
    @Override
    public void onTimeOut() {

    }

    @Override
    public Context getMyContext() {
        return InitSetActivity.this;
    }
}
