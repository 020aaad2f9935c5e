/*
 * Shows the settings menu for one camera read from the launching Intent under "CameraBean", and
 * routes each menu row to its own settings screen. onCreate fills the ID and location labels and
 * restores the alert switch from SharedPreferencesUtils. It then calls checkAbility, which hides
 * the rows the device's ability bean rules out and reads svnVersion from the firmware string.
 * onStart greys out the device rows according to the bean's online state, which the presenter
 * updates through getCameraStateCallBack. Toggling the switch adds or removes a JPush tag and asks
 * RTNativeCaller to register or cancel push, and deleting the camera breaks the link, notifies
 * EventBus and returns a result.
 */
package com.rt.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.google.firebase.iid.FirebaseInstanceId;
import com.rt.model.RTNativeCaller;
import com.rt.other.bean.ApabilityBean;
import com.rt.other.bean.CameraBean;
import com.rt.other.utils.SharedPreferencesUtils;
import com.rt.presenter.CameraSetPresenter;
import com.rt.presenter.view.CameraSetView;
import com.rt.ui.activity.config.CameraConfigMenuActivity;
import com.oblanor.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class CameraSetMenuActivity extends BaseActivity implements CameraSetView {

    /**
     * The view fields below stay package-visible because CameraSetMenuActivity$$ViewBinder assigns
     * them directly in bind and sets them back to null in unbind.
     */
    ImageButton btnBack;
    RelativeLayout titleLayout;
    RelativeLayout layoutCameraInfo;

    Switch switchCamreaAlter;

    RelativeLayout layoutCameraAlter;
    Button btnDeleteCamera;
    TextView tvCameraId;
    TextView tvCamreaWhere;
    RelativeLayout layoutCameraWhereSet;
    RelativeLayout layoutCameraPwdSet;
    RelativeLayout layoutCameraShare;

    LinearLayout layoutCameraNetWorkSet;
    LinearLayout layoutCameraMotionSet;
    LinearLayout layoutCameraIOSet;
    LinearLayout layoutCameraTFSet;

    LinearLayout layoutCameraConfig;

    LinearLayout layoutCameraInfraredSet;

    /**
     * Camera read from the Intent in onCreate. The same object goes to the presenter and to every
     * child screen, and getCameraStateCallBack changes its online state in place.
     */
    CameraBean bean;

    CameraSetPresenter presenter;
    /**
     * Request code for the name/location screen. onActivityResult matches on it to refresh the
     * location label.
     */
    public static final int requestCode_SetWhere = 15;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_set);


        //  极光测试
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
        // Fourteen digits, year through second, formatted once per activity instance and reused as
        // the time argument of every RTRegisterRTPush call made from this screen.
        registTime = sf.format(new Date(System.currentTimeMillis()));
        // Read once here and kept in JpushRegisterID for the delayed RTsetFreeRTPushSubParams
        // calls in registJpush and cancelJpush.
        JpushRegisterID = JPushInterface.getRegistrationID(this);
        Log.d("FBTEST", "onCreate: toKen值 = " + FirebaseInstanceId.getInstance().getToken()
                + ", Date获取当前日期时间 = " + registTime
                + ", 极光注册ID  JpushRegisterID = " + JpushRegisterID);

        // Binding must come before any view field is used, because every field is null until the
        // ViewBinder assigns it.
        ButterKnife.bind(this);
        presenter = new CameraSetPresenter(this);
        bean = getIntent().getParcelableExtra("CameraBean");
        // The presenter receives the bean even when the extra is missing. The label and switch
        // setup below runs only for a non-null bean.
        presenter.setBean(bean);
        if (bean != null) {
            tvCamreaWhere.setText(bean.getStrWhere());
            tvCameraId.setText(bean.getStrDeviceID());
            Log.d("SetMenu", "移动: " + SharedPreferencesUtils.getCameraNoticeOpenState(CameraSetMenuActivity.this, bean.getStrDeviceID()) + ", 极光 = " +
                    SharedPreferencesUtils.getCameraJpush(CameraSetMenuActivity.this, bean.getStrDeviceID()));


            if (SharedPreferencesUtils.getCameraNoticeOpenState(CameraSetMenuActivity.this, bean.getStrDeviceID())) {
                switchCamreaAlter.setChecked(true);
            } else {
                switchCamreaAlter.setChecked(false);
            }

            // This second check overwrites the result of the first, so the switch ends up showing
            // the stored Jpush flag alone. The notice flag only shows in the log above.
            if (SharedPreferencesUtils.getCameraJpush(CameraSetMenuActivity.this, bean.getStrDeviceID())) {
                switchCamreaAlter.setChecked(true);
            } else {
                switchCamreaAlter.setChecked(false);
            }
        }

        // The listener is attached after the initial setChecked calls, so restoring the switch
        // state above never triggers registration or tag changes.
        switchCamreaAlter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The notice flag is saved on every toggle, while the Jpush flag is saved inside
                // each branch below.
                SharedPreferencesUtils.setCameraNoticeOpenState(getApplicationContext(), bean.getStrDeviceID(), isChecked);
                Set<String> DeviceName = new LinkedHashSet<>();
                // The tag is the device ID with every hyphen removed, so "AB-12-CD" becomes
                // "AB12CD". openOptionDialog builds the same tag, so it removes exactly what this
                // adds.
                DeviceName.add(bean.getStrDeviceID().replace("-",""));
                if (isChecked){
                    Log.d("SetMenu", "isChecked: " + isChecked + ",   注册RegistrationID 和 标签  DeviceName = " + DeviceName);
                    // bean.getId() is passed as the JPush sequence argument for this tag request.
                    JPushInterface.addTags(CameraSetMenuActivity.this, bean.getId(), DeviceName);
                    SharedPreferencesUtils.setCameraJpush(getApplicationContext(), bean.getStrDeviceID(), isChecked);
                    registJpush();

                }else {
                    Log.d("SetMenu", "isChecked: " + isChecked + ",   取消注册RegistrationID 和 标签  DeviceName = " + DeviceName);
                    JPushInterface.deleteTags(CameraSetMenuActivity.this,  bean.getId(), DeviceName);
                    SharedPreferencesUtils.setCameraJpush(getApplicationContext(), bean.getStrDeviceID(), isChecked);
                    cancelJpush();
                }
            }
        });

        // Runs after the listener is set and before the user can toggle, so svnVersion is already
        // parsed when registJpush or cancelJpush read it.
        checkAbility();

    }



    @Override
    public Context getMyContext()
    {
        return this;
    }

    /**
     * Hides rows the device does not support. Nothing is hidden when the bean or its ability bean
     * is null, or when isshowall is 1. An alarm param of 0 hides the IO, motion and alert rows, 1
     * hides only IO, and 2 hides only motion. A tf param of 0 or 2 hides the TF row.
     */
    private void checkAbility(){
        if (bean != null) {
            ApabilityBean abilityBean = bean.getApabilityBean();
            if (abilityBean != null) {
                if (abilityBean.getIsshowall() == 1) {
                    //不控制
                } else {
                    abilityBean.getNetworkparam();
                    if (abilityBean.getAlarmparam() == 0) {
                        layoutCameraIOSet.setVisibility(View.GONE);
                        layoutCameraMotionSet.setVisibility(View.GONE);
                        layoutCameraAlter.setVisibility(View.GONE);
                    } else if (abilityBean.getAlarmparam() == 1) {
                        layoutCameraIOSet.setVisibility(View.GONE);
                    } else if (abilityBean.getAlarmparam() == 2) {
                        layoutCameraMotionSet.setVisibility(View.GONE);
                    }
                    if (abilityBean.getTfparam() == 0) {
                        layoutCameraTFSet.setVisibility(View.GONE);
                    } else if (abilityBean.getTfparam() == 2) {
                        layoutCameraTFSet.setVisibility(View.GONE);
                    }

                    //是否显示红外设置
                    Log.d("cameraSetMenu", "checkAbility: apabilityBean.getTimeircut() = " +abilityBean.getTimeircut() + ", getAlarmparam = " + abilityBean.getAlarmparam());
                    // The infrared row follows timeircut: 0 hides it, 1 shows it, and any other
                    // value leaves the layout's default visibility.
                    if (abilityBean.getTimeircut() == 0){
                        layoutCameraInfraredSet.setVisibility(View.GONE);
                    } else if (abilityBean.getTimeircut() == 1){
                        layoutCameraInfraredSet.setVisibility(View.VISIBLE);
                    }

                    //从固件版本号中取出区分用的版本号
                    String sysverStr = abilityBean.getSysver();
                    // Takes the segment after the first hyphen and uses its second dot-separated
                    // field. For "X-1.7.2" the tail is "1.7.2", then "7", so svnVersion becomes 7
                    // and push registration takes the >= 4 branch. Without a hyphen, or without a
                    // numeric second field after it, svnVersion stays null and the other branch is
                    // used.
                    if (sysverStr.indexOf("-") != -1) {
                        try {
                            String sysverTail = sysverStr.split("-")[1];
                            String distinguishSysverStr = sysverTail.split("\\.")[1];
                            svnVersion = Integer.parseInt(distinguishSysverStr);
                            Log.d("cameraSetMenu", "checkAbility:     固件（软件）版本号  sysverStr = " + sysverStr+", sysverTail = "+sysverTail+", 区分的版本号Str distinguishSysverStr = " + distinguishSysverStr+", 区分的版本号 svnVersion = " + svnVersion);
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }
    }

    /**
     * Runs each time the screen becomes visible, so a state change that getCameraStateCallBack
     * recorded while a child screen was open shows on return. Only state 10 enables the rows.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (bean.getOnLineState() == 10) {
            setItemState(true);
        } else {
            setItemState(false);
        }
    }

    /**
     * Disables each of the six device-row containers and fades their children to alpha 0.5 when
     * isEnable is false, or restores alpha 1 when true. The name, password, share and delete rows
     * are never touched, and onClick still checks the online state itself.
     */
    private void setItemState(boolean isEnable) {
        float alpha = 0.5f;
        if (isEnable){
            alpha = 1f;
        }


        layoutCameraNetWorkSet.setEnabled(isEnable);//使其本身变灰
        int size1 = layoutCameraNetWorkSet.getChildCount();
        for (int i = 0; i < size1; i++) {
            layoutCameraNetWorkSet.getChildAt(i).setAlpha(alpha);
        }
        layoutCameraMotionSet.setEnabled(isEnable);
        int size2 = layoutCameraMotionSet.getChildCount();
        for (int i = 0; i < size2; i++) {
            layoutCameraMotionSet.getChildAt(i).setAlpha(alpha);
        }
        layoutCameraIOSet.setEnabled(isEnable);
        int size3 = layoutCameraIOSet.getChildCount();
        for (int i = 0; i < size3; i++) {
            layoutCameraIOSet.getChildAt(i).setAlpha(alpha);
        }
        layoutCameraTFSet.setEnabled(isEnable);
        int size4 = layoutCameraTFSet.getChildCount();
        for (int i = 0; i < size4; i++) {
            layoutCameraTFSet.getChildAt(i).setAlpha(alpha);
        }
        layoutCameraInfraredSet.setEnabled(isEnable);
        int size5 = layoutCameraInfraredSet.getChildCount();
        for (int i = 0; i < size5; i++) {
            layoutCameraInfraredSet.getChildAt(i).setAlpha(alpha);
        }
        layoutCameraConfig.setEnabled(isEnable);
        int size6 = layoutCameraConfig.getChildCount();
        for (int i = 0; i < size6; i++) {
            layoutCameraConfig.getChildAt(i).setAlpha(alpha);
        }

    }

    /**
     * Single click handler for every view given a listener in the ViewBinder. It dispatches on the
     * view ID.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // Keeps a result already set (new location or deleted camera) for the caller.
                finish();
                break;
            case R.id.layout_cameraAlter:
                // Tapping the alert row itself does nothing; only the switch inside it acts.
                break;
            case R.id.layout_cameraWhereSet:
                Intent intent = new Intent(this, CameraNameSetActivity.class);
                intent.putExtra("CameraBean", bean);
                // The location and password screens are started for a result, so the changed
                // bean can flow back through onActivityResult.
                startActivityForResult(intent, requestCode_SetWhere);
                break;
            case R.id.layout_cameraPwdSet:
                intent = new Intent(getMyContext(), CameraPwdSetActivity.class);
                intent.putExtra("CameraBean", bean);
                startActivityForResult(intent, requestCode_SetWhere);
                break;
            case R.id.layout_cameraShare:
                intent = new Intent(getMyContext(), CameraQrCodecShareActivity.class);
                intent.putExtra("CameraBean", bean);
                startActivity(intent);
                break;
            case R.id.layout_cameraNetWorkSet:
                // Each device screen opens only when the online state is 10. Otherwise a short
                // offline toast shows instead.
                if (bean.getOnLineState() == 10) {
                    intent = new Intent(this, NetWorkConfigActivity.class);
                    intent.putExtra("CameraBean", bean);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, R.string.camera_off_line, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.layout_cameraMotionSet:
                if (bean.getOnLineState() == 10) {
                    intent = new Intent(this, CameraMoveAlarmActivity.class);
                    intent.putExtra("CameraBean", bean);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, R.string.camera_off_line, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.layout_cameraIOSet:
                if (bean.getOnLineState() == 10) {
                    intent = new Intent(this, CameraIoAlarmActivity.class);
                    intent.putExtra("CameraBean", bean);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, R.string.camera_off_line, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.layout_cameraTFSet:
                if (bean.getOnLineState() == 10) {
                    intent = new Intent(this, TFCardSetActivity.class);
                    intent.putExtra("CameraBean", bean);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, R.string.camera_off_line, Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.btn_deleteCamera:
                openOptionDialog();
                break;

            //摄像头参数设置
            case R.id.layout_cameraConfig:
                if (bean.getOnLineState() == 10) {
                    intent = new Intent(this, CameraConfigMenuActivity.class);
                    intent.putExtra("CameraBean", bean);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, R.string.camera_off_line, Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.layout_cameraInfraredSet:
                if (bean.getOnLineState() == 10) {
                    intent = new Intent(this, CameraInfraredActivity.class);
                    intent.putExtra("CameraBean", bean);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, R.string.camera_off_line, Toast.LENGTH_SHORT).show();
                }
                break;

            default:
        }
    }

    @Override
    public void onTimeOut() {
        // A presenter timeout only closes the loading dialog inherited from BaseActivity.
        cloaseLoadDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The new location is shown, and the same data Intent becomes this activity's result, so
        // the caller also receives the updated bean (location or password). Other request codes,
        // cancelled results and missing data fall through to the superclass.
        if (requestCode == requestCode_SetWhere && resultCode == RESULT_OK) {
            if (data != null) {
                CameraBean result = data.getParcelableExtra("CameraBean");
                if (result != null) {
                    tvCamreaWhere.setText(result.getStrWhere());
                    // This screen's bean goes to the next child screen, which stores all of it.
                    bean.setStrWhere(result.getStrWhere());
                    bean.setPwd(result.getPwd());
                    setResult(RESULT_OK, data);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Asks for confirmation, showing the device ID and location. Tapping outside does not dismiss
     * the dialog, and Cancel closes it without action.
     */
    private void openOptionDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.camera_delete)
                .setMessage(bean.getStrDeviceID() + "(" + bean.getStrWhere() + ")")
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (bean != null) {
                            Log.d("camera_delete", "camera_delete uid " + bean.getStrDeviceID());
                            // The steps run in this order: break the native link, post a Bundle
                            // with CallBackType and did to EventBus subscribers, have the
                            // presenter delete the camera, set an OK result carrying
                            // isDeleteCamrea, drop the push tag, clear the stored Jpush flag, then
                            // finish.
                            RTNativeCaller.RTBreakPPPP(bean.getStrDeviceID());

                            Bundle bundle = new Bundle();
                            bundle.putString("CallBackType", "call_back_delete_camera");
                            bundle.putString("did", bean.getStrDeviceID());
                            EventBus.getDefault().post(bundle);


                            presenter.deleteCamera(bean.getStrDeviceID());
                            Intent intent = new Intent();
                            intent.putExtra("isDeleteCamrea", true);
                            setResult(RESULT_OK, intent);

                            // sequence is incremented before use, so the first delete on this
                            // instance sends 1; it starts at 0 for each activity instance.
                            sequence ++;

                            //取消针对该设备的注册
                            Set<String> DeviceName = new LinkedHashSet<>();
                            DeviceName.add(bean.getStrDeviceID().replace("-",""));
                            JPushInterface.deleteTags(CameraSetMenuActivity.this, sequence , DeviceName);

                            // Only the Jpush flag is cleared here; the notice flag saved by the
                            // switch keeps its stored value.
                            SharedPreferencesUtils.setCameraJpush(getMyContext(), bean.getStrDeviceID(), false);
                            finish();
                        } else {
                            Toast.makeText(getMyContext(), R.string.camera_delete_faile, Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show().setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter's hold on this view once the activity is destroyed.
        presenter.dettach();
    }

    @Override
    public void getCameraStateCallBack(String DID, int state) {

        // Updates the bean only. The rows are re-enabled or greyed on the next onStart, not right
        // away.
        if (bean != null) {
            bean.setOnLineState(state);
        }
    }

    /**
     * Stays null unless checkAbility found a hyphen in the firmware string. Both push methods
     * compare it with 4.
     */
    Integer svnVersion;
    //注册ID
    String JpushRegisterID;
    String registTime = null;
    //  用发送标签
    private int sequence = 0;
    //注册
    private void registJpush (){
        // The token falls back to the literal text "null" when Firebase returns none, so the
        // native call always receives a non-null string.
        String token = "";
        if ( FirebaseInstanceId.getInstance().getToken() != null){
            token = FirebaseInstanceId.getInstance().getToken();
        }else {
            token = "null";
        }

        // When svnVersion is 4 or higher, registration passes 2 as the last argument and then
        // sends the JPush registration ID with flag 1 after 100 ms. Older or unknown firmware
        // passes 1 and makes no second call.
        if (svnVersion != null && svnVersion >= 4){
            //        推送注册命令
            RTNativeCaller.RTRegisterRTPush(bean.getStrDeviceID(), registTime, token,
                    "YOUR_JPUSH_APP_KEY", "YOUR_JPUSH_MASTER_SECRET", 1, 2);

            // The delay keeps the sub-parameter call after the registration call. new Handler()
            // uses the calling thread's looper, which here is the UI thread because the switch
            // listener calls this method.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d("CameraSetMenuA", "registJpush:          注册免费推送         获取注册ID   JpushRegisterID = "+JpushRegisterID );
                    RTNativeCaller.RTsetFreeRTPushSubParams(bean.getStrDeviceID(), 1, JpushRegisterID, "https://api.jpush.cn/v3/push", "");


                }
            },100);

        }else {
            RTNativeCaller.RTRegisterRTPush(bean.getStrDeviceID(), registTime, token,
                    "YOUR_JPUSH_APP_KEY", "YOUR_JPUSH_MASTER_SECRET", 1, 1);
        }
    }

    // 取消注册
    private void cancelJpush (){
        // Mirrors registJpush with 0 in place of 1 as the enable argument. It keeps the same token
        // fallback, the same svnVersion split and the same delayed second call.
        String token = "";
        if ( FirebaseInstanceId.getInstance().getToken() != null){
            token = FirebaseInstanceId.getInstance().getToken();
        }else {
            token = "null";
        }

        if (svnVersion != null && svnVersion >= 4){
            //        推送注册命令
            RTNativeCaller.RTRegisterRTPush(bean.getStrDeviceID(), registTime, token,
                    "YOUR_JPUSH_APP_KEY", "YOUR_JPUSH_MASTER_SECRET", 0, 2);


            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    RTNativeCaller.RTsetFreeRTPushSubParams(bean.getStrDeviceID(), 0, JpushRegisterID, "https://api.jpush.cn/v3/push", "");

                }
            },100);

        }else {
            RTNativeCaller.RTRegisterRTPush(bean.getStrDeviceID(), registTime, token,
                    "YOUR_JPUSH_APP_KEY", "YOUR_JPUSH_MASTER_SECRET", 0, 1);
        }
    }

}
