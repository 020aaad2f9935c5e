/*
 * Shows the camera's id and the password the presenter reads from the database. On OK it writes
 * the edited password into the bean, stores it and asks the presenter to refresh the camera's
 * state. The presenter answers through addCameraStateCallback: on success the bean goes back as
 * the result and the screen closes, otherwise a toast shows that state's text. The presenter is
 * made before the null check, so onDestroy can detach it even when no bean arrived.
 */
package com.rt.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rt.other.bean.CameraBean;
import com.rt.presenter.CameraPwdSetPresenter;
import com.rt.presenter.view.CameraPwdSetView;
import com.oblanor.R;

/**
 * Screen for the camera password stored in the app. Opened from the settings menu, and from the
 * home list's "connect again" (extra from = "MainActivity_update") when the camera refused the
 * stored password. OK stores the new password and flags the home list for a reload, which
 * reconnects the camera with it.
 */
public class CameraPwdSetActivity extends BaseActivity implements CameraPwdSetView {
    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.btn_ok)
    Button btnOk;
    @Bind(R.id.titleLayout)
    RelativeLayout titleLayout;
    @Bind(R.id.tv_camerdDeviceId)
    TextView tvCamerdDeviceId;
    @Bind(R.id.et_cameraPwd)
    EditText etCameraPwd;

    CameraBean bean;
    String from;
    CameraPwdSetPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_pwd_set);
        ButterKnife.bind(this);
        bean = getIntent().getParcelableExtra("CameraBean");
        from = getIntent().getStringExtra("from");
        Log.d("CameraPwdSet", "from = " + from);
        presenter = new CameraPwdSetPresenter(this);
        presenter.setBean(bean);
        // Without a bean the fields stay blank and OK does nothing, since it checks the bean as
        // well.
        if (bean == null) {
            Toast.makeText(this, R.string.addCameraError, Toast.LENGTH_SHORT).show();
            return;
        }
        tvCamerdDeviceId.setText(bean.getStrDeviceID());
        etCameraPwd.setText(presenter.getCameraPwdByDB(bean));
    }

    @OnClick({R.id.btn_back, R.id.btn_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                hideSoftInput(view);
                finish();
                break;
            case R.id.btn_ok:
                hideSoftInput(view);
                if (bean != null) {
                    // The bean is changed before it is stored, so both the stored bean and the one
                    // later sent back as the result carry the new password.
                    bean.setPwd(etCameraPwd.getText().toString());
                    presenter.updateCameraToDB(bean);
                    presenter.updateFrushCameraState();
                }
                break;
        }
    }

    @Override
    public void addCameraStateCallback(boolean isSuccess, int state) {
        if (isSuccess) {
            Toast.makeText(this, R.string.set_succ, Toast.LENGTH_SHORT).show();
            // The settings menu takes the new password into its copy of the camera.
            Intent intent = new Intent();
            intent.putExtra("CameraBean", bean);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // state is used directly as an index into strDeviceState, so it must lie within that
            // array's range.
            Toast.makeText(this, getResources().getStringArray(R.array.strDeviceState)[state], Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onTimeOut() {
        // A timeout only closes the loading dialog; the screen stays open for another try.
        cloaseLoadDialog();
    }

    @Override
    public Context getMyContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detached after super.onDestroy, which has already closed the loading dialog.
        presenter.dettach();
    }
}
