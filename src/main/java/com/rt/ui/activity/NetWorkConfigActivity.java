/*
 * Shows a camera's network settings and lets the user pick or type a Wi-Fi network and password to
 * send to it. onCreate reads the CameraBean extra, hands it to NetWorkConfigPresenter and fires
 * requests for the network and Wi-Fi parameters. The presenter answers through the
 * NetWorkConfigView callbacks, which fill the text views and close the loading dialog. Tapping the
 * Wi-Fi row asks for a scan, and each scan result arrives in its own getWifiListCallBack call,
 * which opens a MyDialog picker on the first result and appends to it after that. The static
 * wifiFormat, set by checkAbility, decides whether SSIDs and passwords travel as plain text or as
 * lowercase hex of their UTF-8 bytes.
 */
package com.rt.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rt.other.bean.ApabilityBean;
import com.rt.other.bean.CameraBean;
import com.rt.other.bean.NetWorkBean;
import com.rt.other.bean.WifiBean;
import com.rt.other.bean.WifiScanBean;
import com.rt.presenter.NetWorkConfigPresenter;
import com.rt.presenter.view.NetWorkConfigView;
import com.rt.ui.wedget.MyDialog;
import com.oblanor.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class NetWorkConfigActivity extends BaseActivity implements NetWorkConfigView{

    static final int requestCode_WifiList = 13;

    /**
     * Static, so the value outlives this screen and is shared by every instance; it starts at 0
     * until checkAbility first assigns it.
     */
    public static int wifiFormat;    // 0:非UTF-8编码   1:UTF-8编码

    NetWorkConfigPresenter presenter;
    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.layout_wifiName)
    RelativeLayout layoutWifiName;
    @Bind(R.id.tv_ssid)
    TextView tvSsid;

    @Bind(R.id.tv_security)
    TextView tvSecurity;
    @Bind(R.id.tv_ipAddress)
    TextView tvIpAddress;

    @Bind(R.id.tv_ipGateWay)
    TextView tvIpGateWay;
    @Bind(R.id.tv_ipDnsFirst)
    TextView tvIpDnsFirst;
    @Bind(R.id.tv_ipSubnetMask)
    TextView tvIpSubnetMask;

    @Bind(R.id.btn_ok)
    ImageButton btnOk;
    @Bind(R.id.et_pwd)
    EditText etPwd;

    @Bind(R.id.layout_pwd_input)
    LinearLayout layout_PWD_Input;

    @Bind(R.id.titleLayout)
    RelativeLayout titleLayout;

    MyDialog dialog;
    /**
     * True while a scan picker is open. getWifiListCallBack builds a new picker only while this is
     * false, and the picker's row, edit and dismiss listeners set it back to false.
     */
    boolean isShowDialog = false;

    /**
     * Rows of the open picker in the order their SSIDs were added, so a picker row index is also
     * an index into this list.
     */
    ArrayList<WifiScanBean> tempWifiScanBeans = null;
    /**
     * Network the user picked or typed. Its security value is what btn_ok sends, and btn_ok sends
     * nothing while it is null.
     */
    WifiScanBean currentWifiBean = null;

    private static final String TAG = "NetWorkConfigActivity";

    /**
     * Camera passed in the "CameraBean" extra; when it is null, checkAbility leaves wifiFormat
     * unchanged.
     */
    CameraBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_work_config);

        ButterKnife.bind(this);

        bean = getIntent().getParcelableExtra("CameraBean");

        // The 12dp span covers the whole hint, so the hint is drawn at a fixed small size whatever
        // size the typed text uses.
        SpannableString ss = new SpannableString(getString(R.string.input_home_wifi_pwd));
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(12, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        etPwd.setHint(new SpannedString(ss));
        // The watcher strips certain symbols as they are typed at the end of the password.
        etPwd.addTextChangedListener(textWatcher);

        presenter = new NetWorkConfigPresenter(this);
        presenter.setBean(bean);
        // Both getNetWorkCallBack and getWifiParamsCallBack close this dialog, so it goes away on
        // whichever answer comes first, or on onTimeOut.
        showLoadDialog("");
        presenter.getNetWorkParam();
        presenter.getWifiParams();

        // Runs after the two requests are sent. It only has to be done before their callbacks read
        // wifiFormat.
        checkAbility();
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onStart();
        // Resetting here means the first scan result after coming back to the screen builds a
        // fresh picker rather than appending to an old one.
        isShowDialog = false;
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
        // Dropped at destroy, not on stop: a picker still open when the screen returns looks its
        // rows up here.
        tempWifiScanBeans = null;
    }

    @OnClick({R.id.btn_back, R.id.layout_wifiName, R.id.btn_ok})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.layout_wifiName) {
            // The scan results come back one network per getWifiListCallBack call, and the first
            // of them closes this loading dialog.
            presenter.getWifiList();
            showLoadDialog(getString(R.string.loading));
        } else if (id == R.id.btn_ok) {
            String wifiName = tvSsid.getText().toString();
            String wifiPwd = etPwd.getText().toString();
            Log.d(TAG, "getWifiFormat: ssid = " + wifiName + ", currentWifiBean = " + currentWifiBean);
            // An open network hides the password field and is sent without one.
            if (layout_PWD_Input.getVisibility() == View.VISIBLE && TextUtils.isEmpty(wifiPwd)) {
                Toast.makeText(this, R.string.wifi_password_not_empty, Toast.LENGTH_SHORT).show();
                Log.d(TAG, "getWifiFormat: ssid = " + wifiName);
                return;
            }
            // Showing the camera's current SSID through getWifiParamsCallBack does not set this,
            // so the user must pick a scan row or use the picker's edit button before anything is
            // sent.
            if (currentWifiBean != null) {
                showLoadDialog("");
                // A wifiFormat value other than 0 or 1 sends nothing.
                if (wifiFormat == 0) {
                    presenter.setWifiParams(wifiName, wifiPwd, currentWifiBean.getSecurity());
                } else if (wifiFormat == 1) {
                    try {
                        byte[] B_ssid = wifiName.getBytes("utf-8");  // 将汉字转换为 utf-8编码的 byte[]
                        byte[] B_pwd = wifiPwd.getBytes("utf-8");
                        Log.d(TAG, "setWifiParams: B_ssid = " + printfArray(B_ssid, B_ssid.length));
                        // Both values go out as hex of their UTF-8 bytes, for example SSID "ab"
                        // becomes "6162".
                        presenter.setWifiParams(printfArray(B_ssid, B_ssid.length), printfArray(B_pwd, B_pwd.length), currentWifiBean.getSecurity());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Reached on every path past the empty-password check, including when nothing was sent
            // because no network was chosen.
            hideSoftInput(v);
        }
    }

    @Override
    public void getNetWorkCallBack(NetWorkBean netWorkBean) {
        cloaseLoadDialog();
        tvIpAddress.setText(netWorkBean.getIpaddr());
        tvIpGateWay.setText(netWorkBean.getGateway());
        tvIpDnsFirst.setText(netWorkBean.getDns1());
        tvIpSubnetMask.setText(netWorkBean.getNetmask());
    }

    @Override
    public void getWifiParamsCallBack(WifiBean wifiBean) {
        cloaseLoadDialog();

        // The SSID is decoded from hex only when wifiFormat is 1. Authtype 0 is open, 1 is WEP
        // and 2 is WPA, and only open hides the password field.
        if (wifiFormat == 0) {
            tvSsid.setText(wifiBean.getSsid());
        } else if (wifiFormat == 1) {
            tvSsid.setText(convertUTF8ToString(wifiBean.getSsid()));
        }
        Log.d(TAG, "getWifiParamsCallBack: wifiBean.getSsid() = " + wifiBean.getSsid());
        // Any other authtype leaves the security label and the password field as they were.
        if (wifiBean.getAuthtype() == 0) {
            tvSecurity.setText(R.string.safety_null);
            layout_PWD_Input.setVisibility(View.GONE);
        } else if (wifiBean.getAuthtype() == 1) {
            tvSecurity.setText(R.string.safety_wep);
            layout_PWD_Input.setVisibility(View.VISIBLE);
        } else if (wifiBean.getAuthtype() == 2) {
            tvSecurity.setText(R.string.safety_wpa);
            layout_PWD_Input.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void setWifiParamsCallBack(boolean isOk) {
        cloaseLoadDialog();
        // On failure the screen stays open with the entered SSID and password, so the user can
        // press OK again.
        if (isOk) {
            Toast.makeText(this, R.string.set_succ, Toast.LENGTH_SHORT).show();
            finish();
        } else Toast.makeText(this, R.string.set_faile, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getWifiListCallBack(WifiScanBean wifiScanBean) {
        Log.d(TAG, "onMsgCallBack: isShowDialog = " + isShowDialog);
        try {
            // The SSID is turned into hex of its UTF-8 bytes only to test for the text 000000. A
            // result whose hex contains it is dropped before it reaches the list, and the loading
            // dialog is closed.
            String ssidHex = printfArray(wifiScanBean.getSsid().getBytes("UTF-8"), wifiScanBean.getSsid().getBytes("UTF-8").length);
            Log.d(TAG, "getWifiListCallBack: bean.getSsid() = " + wifiScanBean.getSsid() + ", \u6c49\u5b57\u8f6c\u56deUTF-8\u7f16\u7801\u683c\u5f0fSSID = " + ssidHex);
            if (ssidHex.indexOf("000000")!= -1) {
                cloaseLoadDialog();
                return;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Only a result that arrives while no picker is open resets the list and the selection and
        // builds a picker. Later results skip this block and only append, so all results arriving
        // before the user acts land in the same picker.
        if (!isShowDialog) {
            cloaseLoadDialog();
            if (tempWifiScanBeans != null)
                tempWifiScanBeans.clear();
            else
                tempWifiScanBeans = new ArrayList<>(60);
            currentWifiBean = null;
            isShowDialog = true;
            dialog = new MyDialog();
            dialog.setEnableEdit(true);
            dialog.setDialogListItemClickListener(new MyDialog.DialogListItemClickListener() {
                @Override
                public void OnItemClick(int what, String itemName) {
                    isShowDialog = false;
                    // what is the tapped row, which lines up with tempWifiScanBeans because each
                    // row and its list entry are added together at the end of this method.
                    currentWifiBean = tempWifiScanBeans.get(what);
                    // The SSID is shown as received; in UTF-8 mode btn_ok hex-encodes it when
                    // sending.
                    tvSsid.setText(currentWifiBean.getSsid());
                    Log.d(TAG, "getWifiParamsCallBack: currentWifiBean.getSsid() = " + currentWifiBean.getSsid());
                    // Security uses the same 0, 1 and 2 values as authtype; any other value keeps
                    // the previous label and field state.
                    if (currentWifiBean.getSecurity() == 0) {
                        tvSecurity.setText(R.string.safety_null);
                        layout_PWD_Input.setVisibility(View.GONE);
                    } else if (currentWifiBean.getSecurity() == 1) {
                        tvSecurity.setText(R.string.safety_wep);
                        layout_PWD_Input.setVisibility(View.VISIBLE);
                    } else if (currentWifiBean.getSecurity() == 2) {
                        tvSecurity.setText(R.string.safety_wpa);
                        layout_PWD_Input.setVisibility(View.VISIBLE);
                    }
                    dialog.dismiss();
                }
            });
            dialog.setDialogCloseListener(new MyDialog.DialogCloseListener() {
                @Override
                public void OnDismiss() {
                    // Closing without a choice leaves currentWifiBean null, since it was cleared
                    // when this picker was built, so OK sends nothing until a network is chosen.
                    isShowDialog = false;
                }
            });

            dialog.setBtnEditOnclickListener(new MyDialog.BtnEditOnclickListener() {
                @Override
                public void onClick() {
                    isShowDialog = false;

                    // A new bean is created when none is selected. A manual entry starts as WPA
                    // until the radio group changes it.
                    if (currentWifiBean == null) {
                        currentWifiBean = new WifiScanBean();
                    }
                    currentWifiBean.setSecurity(2);
                    tvSecurity.setText(R.string.safety_wpa);
                    layout_PWD_Input.setVisibility(View.VISIBLE);

                    LayoutInflater mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    //实例化自定义布局
                    View dialogview = mInflater.inflate(R.layout.content_input, null, false);
                    RadioGroup securityGroup = dialogview.findViewById(R.id.radioGrop);
                    // Each radio choice writes the security into currentWifiBean and updates the
                    // labels at once. Cancelling the input dialog does not undo it.
                    securityGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                            if (checkedId == R.id.rb_none) {
                                currentWifiBean.setSecurity(0);
                                tvSecurity.setText(R.string.safety_null);
                                layout_PWD_Input.setVisibility(View.GONE);
                            } else if (checkedId == R.id.rb_wep) {
                                currentWifiBean.setSecurity(1);
                                tvSecurity.setText(R.string.safety_wep);
                                layout_PWD_Input.setVisibility(View.VISIBLE);
                            } else if (checkedId == R.id.rb_wpa) {
                                currentWifiBean.setSecurity(2);
                                tvSecurity.setText(R.string.safety_wpa);
                                layout_PWD_Input.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                    final AutoCompleteTextView autotext = dialogview.findViewById(R.id.tv_autoText);
                    // The positive button only copies the typed name into tvSsid. That is enough
                    // because btn_ok reads the SSID from tvSsid, not from the bean.
                    new AlertDialog.Builder(NetWorkConfigActivity.this.getMyContext())
                            .setTitle(R.string.camera_networkConfig)
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setView(dialogview)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    String wifiss=autotext.getText().toString();
                                    tvSsid.setText(wifiss);
                                }
                            }).setNegativeButton(R.string.cancel, null)
                            .show();
                }
            });
            // The picker is shown under the tag "select".
            dialog.show(getSupportFragmentManager(), "select");
        }

        // Runs for every result that passed the 000000 check, including the one that just opened
        // the picker, which keeps list index and picker row in step.
        tempWifiScanBeans.add(wifiScanBean);
        dialog.addItems(wifiScanBean.getSsid());
    }

    @Override
    public void cameraOffLineCallBack(int what) {
        Toast.makeText(this, R.string.camera_off_line, Toast.LENGTH_SHORT).show();
        cloaseLoadDialog();
        // The "state" extra returns the presenter's code to the caller with RESULT_OK before the
        // screen closes.
        Intent intent = new Intent();
        intent.putExtra("state", what);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onTimeOut() {
        // Only the loading dialog is closed; the fields keep whatever they showed.
        cloaseLoadDialog();
    }

    @Override
    public Context getMyContext() {
        // Also used as the context of the manual-entry AlertDialog.
        return this;
    }

    /**
     * Only the camera values 0 and 1 are copied into wifiFormat; any other value, or a missing
     * bean or ability, keeps the earlier setting.
     */
    private void checkAbility() {
        if (bean != null) {     // 检测 ssid 是否要转码 UTF-8
            ApabilityBean abilityBean = bean.getApabilityBean();
            if (abilityBean != null) {
                Log.d(TAG, "checkAbility: apabilityBean.getWifiFormat() = " + abilityBean.getWifiFormat());
                if (abilityBean.getWifiFormat() == 0) {
                    wifiFormat = 0;
                } else if (abilityBean.getWifiFormat() == 1) {
                    wifiFormat = 1;
                }
            }
        }
    }

    /**
     * Reads s as pairs of hex digits, turns each pair into one byte and decodes the bytes as
     * UTF-8, for example "6162" gives "ab". A trailing odd digit is ignored ("616" gives "a"),
     * null or empty input returns null, and a pair that is not hex makes parseInt throw
     * NumberFormatException, which is not caught here.
     */
    public static String convertUTF8ToString(String s) {
        if (s == null || s.equals("")) {
            return null;
        }
        try {
            s = s.toUpperCase();
            int total = s.length() / 2;
            int pos = 0;
            byte[] buffer = new byte[total];
            for (int i = 0; i < total; i++) {
                int start = i * 2;
                buffer[i] = (byte) Integer.parseInt(s.substring(start, start + 2), 16);
                pos++;
            }
            return new String(buffer, 0, pos, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Only reached when UTF-8 is unsupported, and then returns the upper-cased input.
        return s;
    }

    /**
     * Writes at most len bytes, and never more than data.length, as two lowercase hex digits each
     * with no separator, for example {0x0A, -1} gives "0aff". The & 0xff step maps negative bytes
     * to 0 to 255 before formatting.
     */
    public static String printfArray(byte[] data, int len) {
        String s = "";
        for (int i = 0; i < data.length && i < len; i++) {
            String hex = Integer.toHexString(data[i] & 0xff);
            if (hex.length() == 1) {
                s = s + "0" + hex;
            } else {
                s = s + hex;
            }
        }
        return s;
    }

    // 字符串转换 UTF-8
    public static String convertStringToUTF8(String s) {
        if (s == null || s.equals("")) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        try {
            char c;
            // Chars 0 to 255 are copied unchanged, and every other char is replaced by its UTF-8
            // bytes as uppercase hex, for example "a你" gives "aE4BDA0". Null or empty input
            // returns null.
            for (int i = 0; i < s.length(); i++) {
                c = s.charAt(i);
                if (c >= 0 && c <= 255) {
                    sb.append(c);
                } else {
                    byte[] b;
                    b = Character.toString(c).getBytes("utf-8");
                    for (int j = 0; j < b.length; j++) {
                        int k = b[j];
                        if (k < 0) {
                            k += 256;
                        }
                        sb.append(Integer.toHexString(k).toUpperCase());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    //判断字符串是否只由字母和数字组成
    public static boolean isLetterDigit(String str) {
        // Uses Unicode rules, so CJK characters count as letters, and an empty string returns
        // true.
        for (int i = 0; i < str.length(); i++) {
            boolean isDigit = Character.isDigit(str.charAt(i));
            boolean isLetter = Character.isLetter(str.charAt(i));
            if (!isDigit && !isLetter) {
                return false;
            }
        }
        return true;
    }

    /**
     * After each edit only the last character is checked, so a listed symbol inserted elsewhere in
     * the text is kept.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            Log.d("InputFilter", "***s***: "+s);
            // Deleting inside afterTextChanged fires this watcher again, which then checks the new
            // last character. Since c can equal only one symbol, at most one branch deletes per
            // call.
            if (s.length() > 0) {
                    int pos = s.length() - 1;
                    Log.d("InputFilter", "***pos***: "+pos);
                    char c = s.charAt(pos);
                    Log.d("InputFilter", "***c***: "+c);
                    if (c == '\"') {
                        s.delete(pos, pos + 1);
                        Toast.makeText(NetWorkConfigActivity.this, R.string.illegal_chat1, Toast.LENGTH_SHORT).show();
                    }
                if (c == '#') {
                    s.delete(pos, pos + 1);
                    Toast.makeText(NetWorkConfigActivity.this, R.string.illegal_chat2, Toast.LENGTH_SHORT).show();
                }
                if (c == '$') {
                    s.delete(pos, pos + 1);
                    Toast.makeText(NetWorkConfigActivity.this, R.string.illegal_chat3, Toast.LENGTH_SHORT).show();
                }
                if (c == '%') {
                    s.delete(pos, pos + 1);
                    Toast.makeText(NetWorkConfigActivity.this, R.string.illegal_chat4, Toast.LENGTH_SHORT).show();
                }
                if (c == '&') {
                    s.delete(pos, pos + 1);
                    Toast.makeText(NetWorkConfigActivity.this, R.string.illegal_chat5, Toast.LENGTH_SHORT).show();
                }
                if (c == '`') {
                    s.delete(pos, pos + 1);
                    Toast.makeText(NetWorkConfigActivity.this, R.string.illegal_chat6, Toast.LENGTH_SHORT).show();
                }
                if (c == '/') {
                    s.delete(pos, pos + 1);
                    Toast.makeText(NetWorkConfigActivity.this, R.string.illegal_chat7, Toast.LENGTH_SHORT).show();
                }
                if (c == '|') {
                    s.delete(pos, pos + 1);
                    Toast.makeText(NetWorkConfigActivity.this, R.string.illegal_chat8, Toast.LENGTH_SHORT).show();
                }
                if (c == '\\') {
                    s.delete(pos, pos + 1);
                    Toast.makeText(NetWorkConfigActivity.this, R.string.illegal_chat9, Toast.LENGTH_SHORT).show();
                }
                if (c == '、') {
                    s.delete(pos, pos + 1);
                    Toast.makeText(NetWorkConfigActivity.this, R.string.illegal_chat10, Toast.LENGTH_SHORT).show();
                }
                if (c == ';') {
                    s.delete(pos, pos + 1);
                    Toast.makeText(NetWorkConfigActivity.this, R.string.illegal_chat11, Toast.LENGTH_SHORT).show();
                }
                if (c == '@') {
                    s.delete(pos, pos + 1);
                    Toast.makeText(NetWorkConfigActivity.this, R.string.illegal_chat12, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
}
