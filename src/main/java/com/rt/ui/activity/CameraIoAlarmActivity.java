/*
 * Shows and edits the io fields of a camera's extended alarm parameters. onCreate passes the
 * intent's CameraBean to a CameraSecurityPresenter and requests the parameters.
 * getAlarmParamsExCallBack stores the returned AlermExBean, fills the state label, interval text
 * and three switches, and sets isLoadFinsh. After that, switch toggles, the interval picker and
 * the state chosen in AlarmLevelListActivity all write into that one bean, and the OK button sends
 * it through setAlermParamsEx, closing the screen on success. Until that bean arrives, edits reach
 * only the widgets.
 */
package com.rt.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rt.other.bean.AlermBean;
import com.rt.other.bean.AlermExBean;
import com.rt.other.bean.CameraBean;
import com.rt.presenter.CameraSecurityPresenter;
import com.rt.presenter.view.CameraSecurityView;
import com.rt.ui.wedget.MyDialog;
import com.oblanor.R;

import java.util.ArrayList;

public class CameraIoAlarmActivity
        extends BaseActivity implements CameraSecurityView, CompoundButton.OnCheckedChangeListener {
    /**
     * Request code for the AlarmLevelListActivity launch; onActivityResult only logs the code it
     * gets back and never compares it.
     */
    final static int requestCode = 0x10;
    /**
     * Becomes true in either load callback; until then onCheckedChanged ignores switch events, so
     * toggles made before the parameters arrive store nothing.
     */
    boolean isLoadFinsh = false;
    CameraSecurityPresenter presenter;
    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.btn_ok)
    ImageButton btnOk;
    @Bind(R.id.titleLayout)
    RelativeLayout titleLayout;
    @Bind(R.id.layout_cameraIoSet)
    RelativeLayout layoutCameraIoSet;
    @Bind(R.id.btn_switch_mail)
    Switch btnSwitchMail;
    @Bind(R.id.btn_switch_snapshot)
    Switch btnSwitchSnapShot;
    @Bind(R.id.btn_switch_record)
    Switch btnSwitchRecord;
    @Bind(R.id.layout_control)
    LinearLayout layoutControl;
    @Bind(R.id.tv_vmdState)
    TextView tvVmdState;
    @Bind(R.id.layout_cameraIoSpace)
    RelativeLayout layoutCameraIoSpace;
    @Bind(R.id.tv_ioTimeSpace)
    TextView tvIoTimeSpace;
    CameraBean bean;
    /**
     * Labels from R.array.strAlarmState, indexed directly by ioEnable; index 2 is the value that
     * hides layoutControl.
     */
    String[] level;
    int selectIndex = 0;
    /**
     * Interval choices "5" to "60" as strings, 56 entries, built once in onCreate and handed to
     * every picker dialog.
     */
    ArrayList<String> stringArrayList = null;
    private AlermBean alermBean;
    /**
     * The parameter set being edited; null until getAlarmParamsExCallBack runs, and every method
     * that writes to it checks for null first.
     */
    private AlermExBean alermExBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_io_alarm);
        ButterKnife.bind(this);
        bean = getIntent().getParcelableExtra("CameraBean");
        level = getResources().getStringArray(R.array.strAlarmState);
        // Listeners are attached before any data loads, but the isLoadFinsh gate keeps them from
        // writing until a callback sets it.
        btnSwitchMail.setOnCheckedChangeListener(this);
        btnSwitchSnapShot.setOnCheckedChangeListener(this);
        btnSwitchRecord.setOnCheckedChangeListener(this);
        stringArrayList = new ArrayList<>(60);
        // Runs for 5 through 60 inclusive, giving 56 entries; the initial capacity of 60 only
        // leaves spare room.
        for (int i = 5; i <= 60; i++)
            stringArrayList.add(i + "");
        presenter = new CameraSecurityPresenter(this);
        presenter.setBean(bean);
        // The dialog stays up until getAlarmParamsExCallBack or onTimeOut closes it.
        showLoadDialog("");
        presenter.getAlarmParamsEx();
    }

    @OnClick({R.id.btn_back, R.id.btn_ok, R.id.layout_cameraIoSet, R.id.layout_cameraIoSpace})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_ok:
                // The load dialog opens only when there is a bean to send, so a callback or the
                // timeout closes it.
                if (alermExBean != null) {
                    showLoadDialog("");
                    presenter.setAlermParamsEx(alermExBean);
                }
                break;
            case R.id.layout_cameraIoSet:
                Intent intent = new Intent(CameraIoAlarmActivity.this, AlarmLevelListActivity.class);
                intent.putExtra("activity", "CameraIoAlarmActivity");
                // Passes the current ioEnable so the list can show it; with no bean loaded the
                // extra is left out.
                if (alermExBean != null)
                    intent.putExtra("openStatus", alermExBean.getIoEnable());
                startActivityForResult(intent, requestCode);
                break;
            case R.id.layout_cameraIoSpace:
                // A new dialog is built on each tap, and the listener captures this local so it
                // dismisses that same instance.
                MyDialog dialog = new MyDialog();
                dialog.setItems(stringArrayList);
                dialog.setDialogListItemClickListener(new MyDialog.DialogListItemClickListener() {
                    @Override
                    public void OnItemClick(int position, String value) {
                        dialog.dismiss();
                        Log.d("test", "value " + value);
                        // The value always parses below, since every item in stringArrayList is a
                        // decimal number, e.g. "15" becomes 15.
                        tvIoTimeSpace.setText(value + " " + getResources().getString(R.string.second));
                        // The label changes even with no bean loaded, but the interval is stored
                        // only once one is.
                        if (alermExBean != null)
                            alermExBean.setIoInterval(Integer.parseInt(value));
                    }
                });
                dialog.show(getSupportFragmentManager(), "select");
                break;
        }
    }

    /**
     * Fills the screen from the older AlermBean form: input_armed 0 picks level[0], any other
     * value level[1]. Mail and record switches are on only for exactly 1, the snapshot switch for
     * an upload_interval of 1 or more, e.g. 30 turns it on. It sets isLoadFinsh but not
     * alermExBean, so later toggles are still not stored.
     */
    @Override
    public void getAlarmParamsCallBack(AlermBean data) {
        cloaseLoadDialog();
        isLoadFinsh = true;
        alermBean = data;
        if (data.getInput_armed() == 0)
            tvVmdState.setText(level[0]);
        else tvVmdState.setText(level[1]);

        int mail = data.getMail();
        int record = data.getRecord();
        int snapshot = data.getUpload_interval();
        if (mail == 1) {
            btnSwitchMail.setChecked(true);
        } else btnSwitchMail.setChecked(false);
        if (record == 1) {
            btnSwitchRecord.setChecked(true);
        } else btnSwitchRecord.setChecked(false);
        if (snapshot >= 1) {
            btnSwitchSnapShot.setChecked(true);
        } else btnSwitchSnapShot.setChecked(false);
    }

    /**
     * On failure the screen stays open with the edits kept, so OK can be pressed again.
     */
    @Override
    public void setAlarmParamsCallBack(boolean isSuccess) {
        cloaseLoadDialog();
        if (isSuccess) {
            Toast.makeText(this, R.string.set_succ, Toast.LENGTH_SHORT).show();
            finish();
        } else Toast.makeText(this, R.string.set_faile, Toast.LENGTH_SHORT).show();
    }

    /**
     * Result of the OK button's save; success closes the screen, failure leaves alermExBean as
     * edited for another try.
     */
    @Override
    public void setAlarmParamsExCallBack(boolean isSuccess) {
        cloaseLoadDialog();
        if (isSuccess) {
            Toast.makeText(this, R.string.set_succ, Toast.LENGTH_SHORT).show();
            finish();
        } else Toast.makeText(this, R.string.set_faile, Toast.LENGTH_SHORT).show();
    }

    /**
     * isLoadFinsh and alermExBean are set before the switches below, so each switch whose state
     * changes fires onCheckedChanged and writes its state back into the bean as 1 or 0.
     */
    @Override
    public void getAlarmParamsExCallBack(AlermExBean data) {
        Log.d("test", data.toString());
        isLoadFinsh = true;
        alermExBean = data;
        cloaseLoadDialog();
        int enable = data.getIoEnable();
        // An ioEnable outside the bounds of level throws here; the exception is printed and the
        // label keeps its old text.
        try {
            tvVmdState.setText(level[enable]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvIoTimeSpace.setText(data.getIoInterval() + getResources().getString(R.string.second));
        btnSwitchMail.setChecked(data.getIoEmailSnap() == 1);
        btnSwitchSnapShot.setChecked(data.getIoFtpSnap() == 1);
        btnSwitchRecord.setChecked(data.getIoFtpRec() == 1);
        // ioEnable 2 hides the switch group; every other value, out-of-range ones included, shows
        // it.
        if (enable == 2) {
            layoutControl.setVisibility(View.GONE);
        } else layoutControl.setVisibility(View.VISIBLE);
    }

    /**
     * Maps each switch to its io field, 1 for on and 0 for off; toggles before isLoadFinsh, or
     * while no extended bean is loaded, change nothing.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (!isLoadFinsh)
            return;
        switch (compoundButton.getId()) {
            case R.id.btn_switch_mail:
                if (alermExBean != null)
                    alermExBean.setIoEmailSnap(isChecked ? 1 : 0);
                break;
            case R.id.btn_switch_snapshot:
                if (alermExBean != null)
                    alermExBean.setIoFtpSnap(isChecked ? 1 : 0);
                break;
            case R.id.btn_switch_record:
                if (alermExBean != null)
                    alermExBean.setIoFtpRec(isChecked ? 1 : 0);
                break;
        }
    }

    /**
     * Only closes the load dialog; widgets keep what they last showed and alermExBean stays as it
     * was, null if nothing loaded.
     */
    @Override
    public void onTimeOut() {
        cloaseLoadDialog();
    }

    /**
     * Accepts any RESULT_OK reply carrying selectIndex, whatever the request code. The index both
     * picks the label and becomes ioEnable, e.g. 2 sets ioEnable to 2 and hides the controls; a
     * missing extra gives -1 and is skipped, and an index past the end of level throws before the
     * bean is touched and is caught below.
     */
    @Override
    protected void onActivityResult(int mRequestCode, int resultCode, Intent data) {
        Log.d("test", "requestCode=" + mRequestCode + "  resultCode=" + resultCode);
        if (resultCode == RESULT_OK) {
            if (data != null) {
                selectIndex = data.getIntExtra("selectIndex", -1);
                Log.d("test", "selectIndex=" + selectIndex);
                try {
                    if (selectIndex != -1) {
                        String levelStr = level[selectIndex];
                        tvVmdState.setText(levelStr);
                        if (alermExBean != null)
                            alermExBean.setIoEnable(selectIndex);
                        if (selectIndex == 2)
                            layoutControl.setVisibility(View.GONE);
                        else layoutControl.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // super is called on every path, including when the result was ignored.
        super.onActivityResult(mRequestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.dettach();
    }

    @Override
    public Context getMyContext() {
        return this;
    }
}
