/*
 * The add-camera menu, opened from the home screen's add buttons and its drawer. Each row opens one
 * way of adding a camera: a LAN search, an id typed by hand (or scanned), or setting up the
 * camera's Wi-Fi first (CameraAddConfigDeviceWifiInfoActivity asks for the home Wi-Fi and goes on
 * to the QR-code or smart-connection screen). When the opened screen returns RESULT_OK, this one
 * passes it back and closes.
 */
package com.rt.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.oblanor.R;

public class CameraAddMenuActivity extends BaseActivity implements View.OnClickListener {

    private static final int mRequestCode = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_add_menu);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.layout_cameraSearch).setOnClickListener(this);
        findViewById(R.id.layout_cameraAddByHand).setOnClickListener(this);
        findViewById(R.id.layout_cameraConfigDeviceWifiInfo).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.layout_cameraSearch:
                startActivityForResult(new Intent(this, CameraSearchActivity.class), mRequestCode);
                break;
            case R.id.layout_cameraAddByHand:
                startActivityForResult(new Intent(this, CameraAddByHandActivity.class), mRequestCode);
                break;
            case R.id.layout_cameraConfigDeviceWifiInfo:
                startActivityForResult(new Intent(this, CameraAddConfigDeviceWifiInfoActivity.class), mRequestCode);
                break;
        }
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
