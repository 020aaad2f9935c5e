/*
 * Screen shown before the camera search, which runs its own search with the ssid and pwd it was
 * given. The presenter runs from onStart to onPause. The next button opens
 * CameraAddSearchNetWorkActivity with the same extras, and when that screen returns RESULT_OK this
 * one passes RESULT_OK up and closes. The CamearSearchView callbacks are left empty, so nothing
 * the search reports is shown here.
 */
package com.rt.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import butterknife.ButterKnife;

import com.rt.other.bean.CameraBean;
import com.rt.presenter.CamearSearchPresenter;
import com.rt.presenter.view.CamearSearchView;
import com.oblanor.R;

public class CameraAddSmartConnectionDeviceWifiInofActivity extends BaseActivity implements CamearSearchView {

    CamearSearchPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_add_smart_connection_device_wifi_inof);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        presenter = new CamearSearchPresenter(this);
        // Both extras are passed on even when missing, so the presenter may get null for either.
        presenter.setSsid(intent.getStringExtra("ssid"));
        presenter.setPwd(intent.getStringExtra("pwd"));
    }

    public void onClick(View view){
        // Only the back and next ids act; any other view id falls through and does nothing.
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_next:
                // The search screen gets the same "ssid" and "pwd" extras, so its presenter goes on
                // pairing. The result comes back under request code 24.
                startActivityForResult(new Intent(this, CameraAddSearchNetWorkActivity.class).putExtras(getIntent()), mRequestCode);
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The search starts on every start and stops in onPause, before the next screen's search
        // starts, so it runs only while this screen is in front.
        presenter.startSearch();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.dettach();
    }
    /**
     * Must match the code passed in onClick and checked in onActivityResult.
     */
    private static final int mRequestCode = 24;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("test", "requestCode = " + requestCode + "  resultCode=" + resultCode);

        // Any other request code or a cancelled result leaves this screen open.
        if (mRequestCode == requestCode && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * These callbacks do nothing, so ticks, search results and the camera limit cause no change on
     * this screen.
     */
    @Override
    public void onTimeOut() {

    }

    @Override
    public void tickingCallBack(int tickCount) {

    }

    @Override
    public void searchCameraCallBack(final int cameraCount, final CameraBean bean) {

    }

    @Override
    public void addCameraIsFullCallBack(boolean isFull) {

    }

    @Override
    public Context getMyContext() {
        return this;
    }
}
