/*
 * Lets the user type or pick a location for a camera and saves it. onCreate takes the CameraBean
 * from the intent and only warns with a toast if it is missing. The five preset buttons copy their
 * own labels into the text field. OK writes the field into the bean, updates the camera through
 * DataBaseHelper, raises its refresh flag and returns the bean to the caller with RESULT_OK.
 */
package com.rt.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rt.model.DataBaseHelper;
import com.rt.other.bean.CameraBean;
import com.oblanor.R;

public class CameraNameSetActivity extends BaseActivity {
    CameraBean bean;
    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.btn_ok)
    Button btnOk;
    @Bind(R.id.titleLayout)
    RelativeLayout titleLayout;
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
    @Bind(R.id.et_cameraWhere)
    EditText etCameraWhere;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_name_set);
        ButterKnife.bind(this);
        bean = getIntent().getParcelableExtra("CameraBean");
        // With no bean the screen stays open but OK does nothing, so only back leaves it.
        if (bean == null)
            Toast.makeText(this, R.string.addCameraError, Toast.LENGTH_SHORT).show();
    }

    @OnClick({R.id.btn_back, R.id.btn_ok, R.id.btn_add1, R.id.btn_add2, R.id.btn_add3, R.id.btn_add4, R.id.btn_add5})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // The keyboard is hidden through the tapped view before the screen closes.
                hideSoftInput(view);
                finish();
                break;
            case R.id.btn_ok:
                hideSoftInput(view);
                if (bean != null) {
                    // An empty field is saved as an empty location; nothing checks it.
                    String strWhere = etCameraWhere.getText().toString();
                    bean.setStrWhere(strWhere);
                    // The device ID is passed as both the first and the third argument, with the
                    // unchanged name, user and password and the new location.
                    DataBaseHelper.getInstance(getApplication())
                            .updateCamera(bean.getStrDeviceID(),
                                    bean.getStrName(),
                                    bean.getStrDeviceID(),
                                    bean.getUser(),
                                    bean.getPwd(),
                                    bean.getStrWhere());
                    DataBaseHelper.getInstance(getApplication()).setFrushCameraState(true);
                    Toast.makeText(this, R.string.set_succ, Toast.LENGTH_LONG).show();
                    Intent intent = new Intent();
                    // The updated bean goes back under the same "CameraBean" key it arrived with,
                    // for the caller's onActivityResult.
                    intent.putExtra("CameraBean", bean);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.btn_add1:
                // Each preset replaces the whole text of the field instead of appending to it.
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
}
