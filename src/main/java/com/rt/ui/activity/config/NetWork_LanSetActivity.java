/*
 * Lets the user choose the Wi-Fi network and password the camera should join, through
 * NetWorkLanSetPresneter. The SSID label first shows the phone's current network, then the
 * camera's own network once getWifiParamsCallBack arrives, and a pick from LanWifiListActivity can
 * replace it. OK sends the label text and the typed password, and setWifiParamsCallBack closes the
 * screen on success. An offline report finishes it with the error code as the result.
 */
package com.rt.ui.activity.config;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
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
import com.rt.other.bean.WifiBean;
import com.rt.other.bean.WifiScanBean;
import com.rt.presenter.NetWorkLanSetPresneter;
import com.rt.presenter.view.NetWorkLanSetView;
import com.rt.ui.activity.BaseActivity;
import com.oblanor.R;

public class NetWork_LanSetActivity extends BaseActivity implements NetWorkLanSetView{

    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.titleLayout)
    RelativeLayout titleLayout;
    @Bind(R.id.tv_ssid)
    TextView tvSsid;
    @Bind(R.id.et_pwd)
    EditText etPwd;
    @Bind(R.id.btn_ok)
    Button btnOk;
    NetWorkLanSetPresneter presneter;
    CameraBean bean;
    /**
     * Used only in onCreate to read the phone's current connection.
     */
    WifiManager wifiManager;

    /**
     * Request code that ties the network-list result back to this screen in onActivityResult.
     */
    static final int requestCode_WifiList = 13;
    @Bind(R.id.layout_wifiName)
    RelativeLayout layoutWifiName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_work_lan_set);
        ButterKnife.bind(this);
        wifiManager = (WifiManager) this.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        // The platform reports the SSID wrapped in double quotes when it can be read as text;
        // removing them leaves the bare name, so "Home" with quotes becomes Home.
        String ssid = wifiManager.getConnectionInfo().getSSID().replace("\"","");
        tvSsid.setText(ssid);
        bean = getIntent().getParcelableExtra("CameraBean");
        presneter = new NetWorkLanSetPresneter(this);
        presneter.setBean(bean);
        // No load dialog is shown for this read; its callback only replaces the SSID label.
        presneter.getWifiParams();
    }

    @Override
    protected void onStart() {
        super.onStart();
        presneter.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presneter.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presneter.dettach();
    }

    @OnClick({R.id.btn_back, R.id.btn_ok, R.id.layout_wifiName})
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId){
            case R.id.btn_back:
                // Hides the keyboard, which may be open for the password field, before leaving.
                hideSoftInput(view);
                finish();
                break;
            case R.id.btn_ok:
                    // The SSID comes from the label, so it is whatever was shown last: the phone's
                    // network, the camera's network or a list pick.
                    String ssid = tvSsid.getText().toString();
                    String password = etPwd.getText().toString();
                // Closed by setWifiParamsCallBack or onTimeOut.
                showLoadDialog("");
                    presneter.setWifiParams(ssid, password);
                break;
            case R.id.layout_wifiName:
                Intent intent = new Intent(this,LanWifiListActivity.class);
                // The list screen receives the same CameraBean under the same key this activity
                // reads.
                intent.putExtra("CameraBean",bean);
                startActivityForResult(intent,requestCode_WifiList);
                break;
        }
    }

    @Override
    public void getWifiParamsCallBack(WifiBean bean) {
        tvSsid.setText(bean.getSsid());
    }

    @Override
    public void setWifiParamsCallBack(boolean result) {
        cloaseLoadDialog();
        if(result) {
            Toast.makeText(this,R.string.set_succ,Toast.LENGTH_SHORT).show();
            finish();
        }else{
            Toast.makeText(this,R.string.set_faile,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void cameraOffLineCallBack(int errorCode) {
        Toast.makeText(this, R.string.camera_off_line, Toast.LENGTH_SHORT).show();
        cloaseLoadDialog();
        Intent intent = new Intent();
        intent.putExtra("state", errorCode);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onTimeOut() {
        cloaseLoadDialog();
    }

    @Override
    public Context getMyContext() {
        return this;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        Log.d("test", "requestCode=" + requestCode + "  resultCode=" + resultCode);
        // A result counts only for request code 13 with RESULT_OK; any other pair, such as 13 with
        // RESULT_CANCELED, goes to the superclass and leaves the label alone.
        if(requestCode == requestCode_WifiList && resultCode == RESULT_OK){
            if(data!=null){
                try {
                    // If the extra is missing, scanBean is null and getSsid throws; the catch
                    // prints it and the label keeps its old text.
                    WifiScanBean scanBean = data.getParcelableExtra("WifiScanBean");
                    tvSsid.setText(scanBean.getSsid());
                    etPwd.setFocusable(true);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
