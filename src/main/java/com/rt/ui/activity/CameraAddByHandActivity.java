/*
 * Adds a camera by an ID and password that are either typed by hand or filled in from a scanned QR
 * code. Scan results arrive in onActivityResult, which fills the shared tempBean and copies its ID
 * and password into the text fields. Pressing OK validates the typed ID, overwrites tempBean's ID,
 * password and name, and stores it synchronously through CamearSearchPresenter.addCameraToDBWithResult.
 * After a store attempt, the device ID is registered as a JPush tag. The presenter is stopped in
 * onStop and detached in onDestroy.
 */
package com.rt.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.rt.P2PApp;
import com.rt.other.bean.CameraBean;
import com.rt.other.utils.PermissionManager;
import com.rt.other.utils.SharedPreferencesUtils;
import com.rt.presenter.CamearSearchPresenter;
import com.rt.presenter.view.CamearSearchView;
import com.oblanor.R;

import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraAddByHandActivity extends BaseActivity implements CamearSearchView {


    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.btn_ok)
    Button btnOk;
    @Bind(R.id.titleLayout)
    RelativeLayout titleLayout;
    @Bind(R.id.btn_qrCode)
    Button btnQrCode;
    @Bind(R.id.tv_cameraId)
    TextView tvCameraId;
    @Bind(R.id.et_did)
    EditText etDid;
    @Bind(R.id.et_pwd)
    EditText etPwd;

    CamearSearchPresenter presenter;
    private static final int QR_HEIGHT = 250;
    private static final int QR_WIDTH = 250;
    private static final int RQ_CODE = 13;
    String ssid;
    String pwd;
    WifiManager wifiManager;
    private boolean isHaveAdd = false;
    /**
     * Sequence number passed to JPushInterface.addTags; it is incremented before each call, so the
     * first request uses 1 and every later one gets a new number.
     */
    private int sequence = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_add_by_hand);
        ButterKnife.bind(this);

        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        presenter = new CamearSearchPresenter(this);
        // The password field starts with a preset value, so a user who types only the ID still
        // sends a password.
        etPwd.setText("8888");
    }

    @Override
    protected void onStart() {
        super.onStart();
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

    /**
     * Shared between onActivityResult and onClick: a scan fills MAC, name, user and location here,
     * and those values stay in the bean when OK later overwrites only ID, password and name.
     */
    CameraBean tempBean = new CameraBean();

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_qrCode:
                InputMethodManager imm;
                // The keyboard is hidden before the capture screen opens.
                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(etDid.getWindowToken(), 0);
                }
                // The scanner starts only when the camera permission is already granted; otherwise
                // the permission is requested, and this tap does not start a scan.
                if (ContextCompat.checkSelfPermission(CameraAddByHandActivity.this,
                        Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    // Results from the CameraQrCodecScanActivity capture screen come back through
                    // onActivityResult.
                    new IntentIntegrator(CameraAddByHandActivity.this)
                            .setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES)
                            .setPrompt("")
                            .setOrientationLocked(false)
                            .setCaptureActivity(CameraQrCodecScanActivity.class)
                            .initiateScan();
                    // 开始扫描
                } else {
                    PermissionManager.requestApplyPermission(CameraAddByHandActivity.this, Manifest.permission.CAMERA);
                }
                break;
            case R.id.btn_ok:

                hideSoftInput(v);

                String strId = etDid.getText().toString();
                if (strId.equals("")) {
                    Toast.makeText(this, R.string.input_empty_text, Toast.LENGTH_SHORT).show();
                    return;
                }

                String strPwd = etPwd.getText().toString();

                //验证设备ID表
                if (strId.length() < 3) {
                    Toast.makeText(this, R.string.invalid_id, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The prefix followed by ';' must occur in P2PApp.EffectiveUID. For example, ID
                // "ABC123456" gives "ABC;", and the ID is rejected unless that text appears there.
                String idPrefix = strId.substring(0, 3) + ";";
                Log.d("zsr", "searchCallBack: deviceID = " + idPrefix);
                if (P2PApp.EffectiveUID.indexOf(idPrefix) == -1) {
                    Toast.makeText(this, R.string.invalid_id, Toast.LENGTH_SHORT).show();
                    return;
                }

                tempBean.setStrDeviceID(strId);
                tempBean.setPwd(strPwd);
                tempBean.setStrName("WIFICAM");
                // Result 1 means stored, so the caller gets RESULT_OK and this activity finishes.
                // Result 0 means the ID is already present. Any other value shows nothing here.
                int result = presenter.addCameraToDBWithResult(tempBean);

                if (result == 1) {
                    setResult(RESULT_OK);
                    finish();
                } else if (result == 0) {
                    Toast.makeText(this, R.string.camera_already_add, Toast.LENGTH_SHORT).show();
                }

                //为摄像头添加标签,用以推送摄像头消息
                sequence++;
                Set<String> set = new LinkedHashSet<>();
                // Hyphens are removed for the tag, so "ABC-123456-XYZ" becomes "ABC123456XYZ"; the
                // preference entry below is keyed by the unmodified ID.
                String deviceTag = tempBean.getStrDeviceID().replace("-","");
                set.add(deviceTag);
                Log.d("DeviceName","str: " + deviceTag + ", DeviceName = " + set);
                JPushInterface.addTags(CameraAddByHandActivity.this, sequence, set);
                SharedPreferencesUtils.setCameraJpush(CameraAddByHandActivity.this,tempBean.getStrDeviceID(),true);

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 解析二维码结果
        IntentResult intentResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        Log.d("onActivityResult", "扫描结果: ");
        // First path: a capture screen returning RESULT_OK with the text in the extra
        // "qr_scan_result". Only the first 20 characters are searched for "strMac", so a JSON
        // payload must name that key near its start. This path always returns and never reaches
        // the ZXing parsing below.
        if (resultCode == RESULT_OK) {
            Bundle extra = data.getExtras();
            String result = extra.getString("qr_scan_result");
            Log.d("onActivityResult", "scanResult: " + result);
            if (!TextUtils.isEmpty(result)) {

                String resultStart = result.substring(0, Math.min(20, result.length()));
                Log.d("onActivityResult", "str: " + resultStart);
                if (resultStart.indexOf("strMac") != -1) {
                    try {
                        // The JSON must hold strMac, strName, strDeviceID, user and pwd, while
                        // strWhere is optional. A missing required key throws JSONException, and
                        // then the whole raw text becomes the device ID; any fields set before the
                        // failing key stay in tempBean.
                        JSONObject object = new JSONObject(result);

                        String strMac = object.getString("strMac");
                        String strName = object.getString("strName");
                        String strDeviceID = object.getString("strDeviceID");
                        String user = object.getString("user");
                        String pwd = object.getString("pwd");
                        String strWhere = "";
                        if (object.has("strWhere"))
                            strWhere = object.getString("strWhere");
                        tempBean.setStrMac(strMac);
                        tempBean.setStrName(strName);
                        // Only the part before the first comma is kept, so "ABC123,XYZ" gives
                        // "ABC123".
                        if (strDeviceID.indexOf(",") != -1){
                            tempBean.setStrDeviceID(strDeviceID.split(",")[0]);
                        }else{
                            tempBean.setStrDeviceID(strDeviceID);
                        }

                        tempBean.setUser(user);
                        tempBean.setPwd(pwd);
                        tempBean.setStrWhere(strWhere);
                        Log.d("onActivityResult", "strDeviceID: " + strDeviceID);
                    } catch (JSONException e) {
                        e.printStackTrace();

                        tempBean.setStrDeviceID(result);


                    }
                    etDid.setText(tempBean.getStrDeviceID());
                    etPwd.setText(tempBean.getPwd());
                } else {
                    Toast.makeText(this, getString(R.string.scan_faile2), Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
        // Second path: ZXing's own result, used when the first path did not apply. Content longer
        // than 8 bytes is parsed as the same JSON layout, with the same fallback of the raw text
        // as device ID. Content of 8 bytes or fewer shows scan_faile3, and an empty result shows
        // scan_faile.
        if (intentResult != null) {
            String scanResult = intentResult.getContents();
            Log.d("onActivityResult", "扫描二维码ScanResult=" + scanResult);

            if (!TextUtils.isEmpty(scanResult)) {

                // Length is counted in bytes of the platform default charset, so a multibyte
                // character counts more than once.
                int byteCount = scanResult.getBytes().length;
                Log.d("onActivityResult", "str: " + byteCount);
                if (byteCount > 8) {
                    try {
                        JSONObject object = new JSONObject(scanResult);
                        String strMac = object.getString("strMac");
                        String strName = object.getString("strName");
                        String strDeviceID = object.getString("strDeviceID");
                        String user = object.getString("user");
                        String pwd = object.getString("pwd");
                        String strWhere = "";
                        if (object.has("strWhere"))
                            strWhere = object.getString("strWhere");
                        tempBean.setStrMac(strMac);
                        tempBean.setStrName(strName);

                        if (strDeviceID.indexOf(",") != -1){
                            strDeviceID = strDeviceID.split(",")[0];
                            tempBean.setStrDeviceID(strDeviceID);
                        }else{
                            tempBean.setStrDeviceID(strDeviceID);
                        }

                        tempBean.setUser(user);
                        tempBean.setPwd(pwd);
                        tempBean.setStrWhere(strWhere);
                    } catch (JSONException e) {
                        e.printStackTrace();

                        tempBean.setStrDeviceID(scanResult);
                    }
                    etDid.setText(tempBean.getStrDeviceID());
                    etPwd.setText(tempBean.getPwd());
                } else {
                    Toast.makeText(this, getString(R.string.scan_faile3), Toast.LENGTH_SHORT).show();
                }
            } else {
                Log.d("onActivityResult", "scanResult为空: ");
                Toast.makeText(this, getString(R.string.scan_faile), Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == RQ_CODE && resultCode == RESULT_OK) { //如结果为OK则会到上一页面，直接finish掉就可以了。
            finish();
        }

    }

    @Override
    public void searchCameraCallBack(int result, CameraBean bean) {

    }

    @Override
    public void onTimeOut() {

    }

    @Override
    public void tickingCallBack(int i) {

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
        return this;
    }
}
