/*
 * Asks for the home Wi-Fi's ssid and password that the camera is to join, then hands them on as
 * the extras "ssid" and "pwd": btn_qrcode_config to the screen that shows them as a QR code,
 * btn_next to smart connection. When that screen returns RESULT_OK, this one passes it back and
 * closes.
 */
package com.rt.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.oblanor.R;

public class CameraAddConfigDeviceWifiInfoActivity extends BaseActivity implements View.OnClickListener {

    private static final int mRequestCode = 21;

    EditText etSsid;
    EditText etPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_add_config_device_wifi_info);
        etSsid = findViewById(R.id.et_ssid);
        etPwd = findViewById(R.id.et_pwd);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_qrcode_config).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_qrcode_config:
                startNext(CameraAddQRCodeConfigActivity.class);
                break;
            case R.id.btn_next:
                startNext(CameraAddSmartConnectionDeviceWifiInofActivity.class);
                break;
        }
    }

    /**
     * The ssid must not be empty; the password may be, for an open network.
     */
    private void startNext(Class<?> next) {
        String ssid = etSsid.getText().toString();
        if (ssid.equals("")) {
            Toast.makeText(this, R.string.ssid_or_pwd_null, Toast.LENGTH_SHORT).show();
            return;
        }
        hideSoftInput(etSsid);
        Intent intent = new Intent(this, next);
        intent.putExtra("ssid", ssid);
        intent.putExtra("pwd", etPwd.getText().toString());
        startActivityForResult(intent, mRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == mRequestCode && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
