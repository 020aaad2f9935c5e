/*
 * Edits the FTP upload settings of the camera passed as "CameraBean". A FtpSetPresenter loads the
 * current FtpBean while a load dialog shows. getFtpParamsCallback fills the fields and keeps that
 * bean as the reference copy. Ok builds a new FtpBean from the fields and the chosen interval,
 * copies dir and mode from the reference, and sends it only when it differs; on success
 * setFtpParamsCallBack closes the screen. If the camera reports that it is offline, the screen
 * returns that state to its caller as a result.
 */
package com.rt.ui.activity.config;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rt.other.bean.CameraBean;
import com.rt.other.bean.FtpBean;
import com.rt.presenter.FtpSetPresenter;
import com.rt.presenter.view.FtpSetView;
import com.rt.ui.activity.BaseActivity;
import com.rt.ui.wedget.MyDialog;
import com.oblanor.R;

import java.util.ArrayList;

/**
 * 配置FTP存储
 */
public class FtpSetActivity extends BaseActivity implements FtpSetView {

    @Bind(R.id.et_ftpServer)
    EditText etFtpServer;
    @Bind(R.id.et_ftpPort)
    EditText etFtpPort;
    @Bind(R.id.et_ftpUser)
    EditText etFtpUser;
    @Bind(R.id.et_ftpPwd)
    EditText etFtpPwd;
    @Bind(R.id.btn_ok)
    ImageButton btnOk;

    @Bind(R.id.btn_back)
    ImageButton btnBack;

    @Bind(R.id.titleLayout)
    RelativeLayout titleLayout;

    @Bind(R.id.tv_space)
    TextView tvSpace;

    @Bind(R.id.tv_cameraPlace)
    TextView tvCameraPlace;

    @Bind(R.id.layout_upload)
    LinearLayout layoutUpload;

    FtpSetPresenter presenter;

    /**
     * Upload interval in minutes, where 0 means off. It is set from the loaded values and from the
     * picker, and sent when Ok is pressed.
     */
    int upload_interval = 1;

    CameraBean bean;

    /**
     * Settings last read from the camera; null until getFtpParamsCallback runs.
     */
    FtpBean ftpBean;

    /**
     * Picker entries, built on the first tap of the interval row and dropped in onStop, so the
     * next tap rebuilds them.
     */
    ArrayList<String> stringArrayList = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ftp_set);

        ButterKnife.bind(this);

        Intent intent = getIntent();
        bean = intent.getParcelableExtra("CameraBean");

        presenter = new FtpSetPresenter(this);
        presenter.setBean(bean);

        showLoadDialog("");
        presenter.getFtpParams();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The presenter is started and stopped together with the activity's onStart and onStop.
        presenter.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stringArrayList = null;
        presenter.onStop();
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
    public void getFtpParamsCallback(FtpBean bean) {
        cloaseLoadDialog();
        ftpBean = bean;
        etFtpServer.setText(bean.getSvr_ftp());
        etFtpPort.setText("" + bean.getPort());
        etFtpUser.setText("" + bean.getUser());
        etFtpPwd.setText(bean.getPwd());
        tvSpace.setText(bean.getUpload_interval() + "  " + getString(R.string.min));

        upload_interval = bean.getUpload_interval();

        int interval = bean.getUpload_interval();

        // A value of 0 or below, for example -1, shows the close label; 15 shows as 15 followed by
        // the minute label.
        if (interval<=0)
            tvSpace.setText(R.string.close);
        else
            tvSpace.setText(interval+"  "+getString(R.string.min));

    }

    @Override
    public void setFtpParamsCallBack(boolean isSuccess) {
        cloaseLoadDialog();
        if (isSuccess) {
            Toast.makeText(this, R.string.set_succ, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(this, R.string.set_faile, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void cameraOffLineCallBack(int state) {

        Toast.makeText(FtpSetActivity.this, R.string.camera_off_line, Toast.LENGTH_SHORT).show();
        cloaseLoadDialog();

        Intent intent = new Intent();
        intent.putExtra("state", state);
        setResult(RESULT_OK, intent);
        finish();
    }


    @OnClick({R.id.btn_back, R.id.btn_ok, R.id.layout_upload})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_ok:
                hideSoftInput(view);
                // The fields are trimmed. An empty or non-numeric port fails parseInt below and
                // stops with an error toast.
                String ftpServer = etFtpServer.getText().toString().trim();
                String ftpPort = etFtpPort.getText().toString().trim();
                String ftpUser = etFtpUser.getText().toString().trim();
                String ftpPwd = etFtpPwd.getText().toString().trim();

                FtpBean ftpBean = new FtpBean();
                ftpBean.setSvr_ftp(ftpServer);
                ftpBean.setUpload_interval(upload_interval);
                ftpBean.setUser(ftpUser);
                ftpBean.setPwd(ftpPwd);
                try {
                    ftpBean.setPort(Integer.parseInt(ftpPort));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(FtpSetActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Dir and mode are not editable here, so they are copied from the camera's values;
                // nothing is sent if Ok is pressed before getFtpParamsCallback has set ftpBean.
                if (this.ftpBean == null)
                    return;
                ftpBean.setDir(this.ftpBean.getDir());
                ftpBean.setMode(this.ftpBean.getMode());

                // The two beans are compared by their toString text, so when nothing was edited no
                // request is sent and the screen stays open.
                if (!this.ftpBean.toString().equals(ftpBean.toString())) {
                    showLoadDialog("");
                    presenter.setFtpParams(ftpBean);
                }
                break;
            case R.id.layout_upload:
                if (stringArrayList == null){
                    // Position 0 holds the close label and positions 1 to 60 hold the minute
                    // counts, 61 entries in all.
                    stringArrayList = new ArrayList<>(60);
                    stringArrayList.add(getString(R.string.close));
                    for (int i=1;i<=60;i++){
                        stringArrayList.add(i+"");
                    }
                }
               final MyDialog dialog = new MyDialog();
               dialog.setItems(stringArrayList);
               dialog.setDialogListItemClickListener(new MyDialog.DialogListItemClickListener() {
                   @Override
                   public void OnItemClick(int position, String item) {
                       dialog.dismiss();
                       // Picking "7" sets 7 minutes. The close label fails parseInt and lands in
                       // the catch, which sets the interval to 0 and shows close.
                       try {
                           upload_interval = Integer.parseInt(item);
                           tvSpace.setText(upload_interval+" "+getString(R.string.min));
                       } catch (Exception e) {
                           e.printStackTrace();
                           upload_interval = 0;
                           tvSpace.setText(R.string.close);
                       }

                   }
               });
               dialog.show(getSupportFragmentManager(),"select");
                break;
        }
    }

    @Override
    public Context getMyContext() {
        return FtpSetActivity.this;
    }

}
