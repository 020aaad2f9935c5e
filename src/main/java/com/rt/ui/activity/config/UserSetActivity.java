/*
 * Loads a camera's three user-name and password pairs through UserSetPresenter and lets the user
 * edit them. The edits are sent back only when they differ from what was loaded.
 * getUserParamsCallBack fills the fields and stores infoBean. setUserParamsCallBack reports the
 * outcome and, on success, closes the screen after a dialog. The first on-screen pair must match a
 * confirmation field and pass a strength rule before anything is sent.
 */
package com.rt.ui.activity.config;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rt.other.bean.CameraBean;
import com.rt.other.bean.UserInfoBean;
import com.rt.other.utils.Utils;
import com.rt.presenter.UserSetPresenter;
import com.rt.presenter.view.UserSetView;
import com.rt.ui.activity.BaseActivity;
import com.oblanor.R;

public class UserSetActivity extends BaseActivity implements UserSetView {


    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.titleLayout)
    RelativeLayout titleLayout;

    @Bind(R.id.btn_ok)
    ImageButton btnOk;


    @Bind(R.id.tv_cameraPlace)
    TextView tvCameraPlace;


    @Bind(R.id.et_mailUser1)
    EditText etMailUser1;
    @Bind(R.id.et_mailPwd1)
    EditText etMailPwd1;

    @Bind(R.id.et_mailPwd11)
    EditText etMailPwd11;

    @Bind(R.id.et_mailUser2)
    EditText etMailUser2;
    @Bind(R.id.et_mailPwd2)
    EditText etMailPwd2;

    @Bind(R.id.et_mailUser3)
    EditText etMailUser3;
    @Bind(R.id.et_mailPwd3)
    EditText etMailPwd3;

    @Bind(R.id.textView)
    TextView textView;


    CameraBean bean;
    UserSetPresenter presenter;

    /**
     * The values as loaded. It stays null until getUserParamsCallBack runs, and while it is null
     * nothing is sent.
     */
    UserInfoBean infoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_set);
        ButterKnife.bind(this);

        bean = getIntent().getParcelableExtra("CameraBean");

        presenter = new UserSetPresenter(this);
        presenter.setBean(bean);
        showLoadDialog("");
        presenter.getUserParams();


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
    public void onTimeOut() {
        cloaseLoadDialog();
    }

    @Override
    public void getUserParamsCallBack(UserInfoBean infoBean) {
        cloaseLoadDialog();
        this.infoBean = infoBean;

        // Pairs are filled in reverse: the first on-screen pair holds getUser3 and getPwd3, and
        // the third holds getUser1 and getPwd1. The confirmation field starts with the same
        // password, so an unedited first pair passes the match check.
        etMailUser1.setText(infoBean.getUser3());
        etMailPwd1.setText(infoBean.getPwd3());
        etMailPwd11.setText(infoBean.getPwd3());


        etMailUser2.setText(infoBean.getUser2());
        etMailPwd2.setText(infoBean.getPwd2());

        etMailUser3.setText(infoBean.getUser1());
        etMailPwd3.setText(infoBean.getPwd1());
    }

    @Override
    public void setUserParamsCallBack(boolean result) {
        cloaseLoadDialog();
        if (result) {
            Toast.makeText(this, R.string.set_succ, Toast.LENGTH_SHORT).show();
            // After success the screen closes only when the dialog's OK is pressed. On failure it
            // stays open with the edits in place.
            showAlterDialog();
        } else {
            Toast.makeText(this, R.string.set_faile, Toast.LENGTH_SHORT).show();
        }
    }

    private void showAlterDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.warm);
        builder.setMessage(R.string.warm_frush);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        builder.show();
    }

    @Override
    public void cameraOffLineCallBack(int state) {
        Toast.makeText(this, R.string.camera_off_line, Toast.LENGTH_SHORT).show();
        cloaseLoadDialog();
        Intent intent = new Intent();
        intent.putExtra("state", state);
        // The caller receives RESULT_OK carrying the offline state under "state".
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick({R.id.btn_back, R.id.btn_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_ok:
                hideSoftInput(view);
                String user1 = etMailUser1.getText().toString();
                String pwd1 = etMailPwd1.getText().toString();

                String user2 = etMailUser2.getText().toString();
                String pwd2 = etMailPwd2.getText().toString();

                String user3 = etMailUser3.getText().toString();
                String pwd3 = etMailPwd3.getText().toString();

                //判断两次密码不一致
                String pwd11 = etMailPwd11.getText().toString();
                // Only the first pair is confirmed and checked for strength, and the first failing
                // check shows its toast and returns. The second and third passwords are sent as
                // typed.
                if (!pwd11.equals(pwd1)) {
                    Toast.makeText(this, R.string.pwd_diff,  Toast.LENGTH_SHORT).show();
                    return;
                }else if(!Utils.isStrongPassword(pwd1)){
                    Toast.makeText(this, R.string.pwd_weak,  Toast.LENGTH_SHORT).show();
                    return;
                }


                // The field pairs are passed from the third to the first, the same reversal the
                // callback used when it filled them.
                UserInfoBean bean = new UserInfoBean(user3, pwd3, user2, pwd2, user1, pwd1);

                // The new values are compared with the loaded ones as strings, and nothing is sent
                // when they match, or when infoBean has not been loaded yet.
                if (infoBean != null && !bean.toString().equals(infoBean.toString())) {
                    // No loading dialog is shown for this call; the outcome arrives through
                    // setUserParamsCallBack.
                    presenter.setUserParams(bean);
                }


                break;
        }
    }

    @Override
    public Context getMyContext() {
        return this;
    }

}
