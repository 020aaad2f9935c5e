/*
 * Lets the user set the location and password of one camera passed in through the intent extra
 * "CameraBean", then hands the edited bean to CameraAddPresenter to store. Saving is asynchronous:
 * onClick shows a loading dialog and calls addCameraToDB, and the presenter later answers through
 * addCameraStateCallback, addCameraIsFullCallBack or onTimeOut, each of which closes that dialog.
 * The presenter's onStart and onStop follow the activity's, and it is detached in onDestroy.
 */
package com.rt.ui.activity;

import android.content.Context;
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

import com.rt.other.bean.CameraBean;
import com.rt.presenter.CameraAddPresenter;
import com.rt.presenter.view.AddCameraView;
import com.oblanor.R;

public class CameraAddActivity extends BaseActivity implements AddCameraView {

    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.btn_ok)
    Button btnOk;
    @Bind(R.id.titleLayout)
    RelativeLayout titleLayout;
    @Bind(R.id.tv_camerdDeviceId)
    TextView tvCamerdDeviceId;
    @Bind(R.id.et_cameraWhere)
    EditText etCameraWhere;
    @Bind(R.id.et_cameraPwd)
    EditText etCameraPwd;
    @Bind(R.id.btn_add1)
    Button btnAdd1;
    @Bind(R.id.btn_add2)
    Button btnAdd2;
    @Bind(R.id.btn_add3)
    Button btnAdd3;
    @Bind(R.id.btn_add4)
    Button btnAdd4;
    @Bind(R.id.btn_add5)
    Button btnAdd5;
    @Bind(R.id.activity_add_camera)
    RelativeLayout activityAddCamera;

    CameraAddPresenter presenter;
    CameraBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_add);
        ButterKnife.bind(this);
        presenter = new CameraAddPresenter(this);
        // The bean comes only from the launching intent; onClick later writes the edited location
        // and password back into this same object before passing it to the presenter.
        bean = getIntent().getParcelableExtra("CameraBean");
        if (bean == null) {
            Toast.makeText(this, R.string.addCameraError, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        tvCamerdDeviceId.setText(bean.getStrDeviceID());
        // Existing values are shown when the camera was already added or already has a location;
        // otherwise both fields keep their layout defaults.
        if (bean.getHavedAdd() || !bean.getStrWhere().equals("")) {
            etCameraWhere.setText(bean.getStrWhere());
            etCameraPwd.setText(bean.getPwd());
        }
        Log.d("test", "id:" + bean.getStrDeviceID());
    }

    public void onClick(View v) {
        int vId = v.getId();
        switch (vId) {
            case R.id.btn_back:
                hideSoftInput(v);
                this.finish();
                break;
            case R.id.btn_ok:
                if (bean != null) {
                    String where = etCameraWhere.getText().toString();
                    String pwd = etCameraPwd.getText().toString();
                    if (pwd == null) {
                        pwd = "";
                    }
                    // Location is mandatory and the password may be empty; an empty location stops
                    // here before any dialog opens, so no presenter callback is awaited.
                    if (where == null || where.equals("")) {
                        Toast.makeText(this, R.string.camera_whereWarm, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The dialog stays up until one of the presenter callbacks below closes it.
                    showLoadDialog("");
                    bean.setStrWhere(where);
                    bean.setPwd(pwd);
                    presenter.addCameraToDB(bean);
                }
                hideSoftInput(v);

                break;
            // Each of the five preset buttons copies its own label into the location field,
            // replacing whatever was typed; for example, tapping btn_add2 puts btn_add2's text
            // there.
            case R.id.btn_add1:
                etCameraWhere.setText(btnAdd1.getText());
                break;
            case R.id.btn_add2:
                etCameraWhere.setText(btnAdd2.getText());
                break;
            case R.id.btn_add3:
                etCameraWhere.setText(btnAdd3.getText());
                break;
            case R.id.btn_add4:
                etCameraWhere.setText(btnAdd4.getText());
                break;
            case R.id.btn_add5:
                etCameraWhere.setText(btnAdd5.getText());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.dettach();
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
    public void onTimeOut() {
        cloaseLoadDialog();
    }

    @Override
    public void addCameraStateCallback(boolean result, int state) {
        cloaseLoadDialog();
        if (result) {
            setResult(RESULT_OK);
            finish();
        } else {
            Toast.makeText(this, getResources().getStringArray(R.array.strDeviceState)[state], Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void addCameraIsFullCallBack(boolean isFull) {
        if (isFull) {
            cloaseLoadDialog();
            Toast.makeText(this, String.format(getString(R.string.camera_full), 8), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public Context getMyContext() {
        return null;
    }
}
