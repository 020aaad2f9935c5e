/*
 * Screen that searches for cameras, lists the ones found and saves the one the user taps. onCreate
 * hands the ssid, pwd and CameraBean extras to a CamearSearchPresenter, which calls back through
 * the CamearSearchView methods here: searchCameraCallBack adds each camera to tempBeans and the
 * adapter, tickingCallBack shows the countdown, and onTimeOut or a zero tick closes the loading
 * dialog. Each onStart begins a search only if Wi-Fi is on, and each onStop stops it and empties
 * the list so the next start rebuilds it.
 */
package com.rt.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.rt.other.adapter.SearchCameraAdapter;
import com.rt.other.bean.CameraBean;
import com.rt.presenter.CamearSearchPresenter;
import com.rt.presenter.view.CamearSearchView;
import com.oblanor.R;

import java.util.ArrayList;

public class CameraAddSearchNetWorkActivity extends BaseActivity implements CamearSearchView {
    ImageButton btnBack;
    RelativeLayout titleLayout;
    TextView tvTickCount;

    RelativeLayout proLayout;

    TextView tvSearchResult;

    RecyclerView recycleView;
    static final int RQ_CODE = 12;

    SearchCameraAdapter adapter;

    CamearSearchPresenter presenter;

    WifiManager wifiManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_add_search_net_work);
        ButterKnife.bind(this);

        // Taken from the application context, so the service is not tied to this activity's
        // context.
        wifiManager = (WifiManager) CameraAddSearchNetWorkActivity.this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        Intent intent = getIntent();
        String ssid = intent.getStringExtra("ssid");
        String pwd = intent.getStringExtra("pwd");

        proLayout.setVisibility(View.GONE);

        // A failure to read the parcelable is only logged; bean then stays null and the presenter
        // is given no bean.
        try {
            bean = getIntent().getParcelableExtra("CameraBean");
        } catch (Exception e) {
            e.printStackTrace();
        }

        presenter = new CamearSearchPresenter(this);

        // Each value reaches the presenter only when its extra is present, so a missing extra
        // leaves the presenter's own value untouched.
        if (pwd != null) {
            presenter.setPwd(pwd);
        }

        if (ssid != null) {
            presenter.setSsid(ssid);
        }

        if (bean != null) {
            presenter.setBean(bean);
        }

        adapter = new SearchCameraAdapter(this);
        // The count shows 0 until the first camera is reported.
        tvSearchResult.setText(String.format(getString(R.string.search_result), 0));
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recycleView.setLayoutManager(layoutManager);
        ((LinearLayoutManager) layoutManager).setOrientation(RecyclerView.VERTICAL);
        recycleView.setAdapter(adapter);
        recycleView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recycleView.setItemAnimator(new DefaultItemAnimator());

        adapter.setMyOnClickListener(new SearchCameraAdapter.MyOnClickListener() {
            @Override
            public void onClick(CameraBean bean) {
                // Result 1 means saved: the caller gets RESULT_OK and this screen closes. Result 0
                // means the camera is already stored, so only a toast shows; any other value does
                // nothing here.
                int result = presenter.addCameraToDBWithResult(bean);
                if (result == 1) {
                    setResult(RESULT_OK);
                    finish();
                } else if (result == 0) {
                    Toast.makeText(getMyContext(), R.string.camera_already_add, Toast.LENGTH_SHORT).show();
                }
            }
        });


    }


    @Override
    protected void onStart() {
        super.onStart();
        try {
            // With Wi-Fi on, the loading dialog stays until a camera is found, a timeout, or the
            // count reaching 0. With Wi-Fi off, the dialog offers Wi-Fi settings, and coming back
            // from there runs onStart again and rechecks; cancel closes this screen.
            if (wifiManager.isWifiEnabled()) {
                showLoadDialog("");
                presenter.onStart();
            } else {
                new AlertDialog.Builder(CameraAddSearchNetWorkActivity.this)
                        .setTitle(R.string.warn)
                        .setMessage(R.string.wifi_close_warn)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                CameraAddSearchNetWorkActivity.this.startActivity(intent);

                            }
                        })
                        .setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();

                            }
                        }).show().setCanceledOnTouchOutside(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        presenter.onStop();
        // Clearing here pairs with onStart: the search that restarts there fills the list again
        // from empty.
        if (tempBeans != null) {
            tempBeans.clear();
            adapter.clearCamera();    //这里必须清除适配器数据，否则会自动累加
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.dettach();
        tempBeans = null;
    }


    @Override
    public void onTimeOut() {
        cloaseLoadDialog();
    }


    @Override
    public void tickingCallBack(final int tickCount) {
        // The view update is posted to the UI thread, so the presenter may call this from another
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvTickCount.setText(tickCount + " s");
                Log.d("test", "tickCount = " + tickCount + " s");
                // At 0 the countdown is over: the dialog closes, and a toast reports failure only
                // when no camera was found; with one or more, the list already shows them.
                if (tickCount == 0) {
                    cloaseLoadDialog();
                    if (tempBeans.size() > 0) {//已经能够在tempBeans查询到摄像头，可显示RecycleView
                    } else
                        Toast.makeText(getApplicationContext(), R.string.camera_search_faile_title, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    ArrayList<CameraBean> tempBeans = new ArrayList<>(20);
    CameraBean bean = null;

    @Override
    public void searchCameraCallBack(final int cameraCount, final CameraBean bean) {
        cloaseLoadDialog();
        // A null bean only closes the dialog. The shown count comes from cameraCount, not from the
        // size of tempBeans.
        if (bean != null) {
            tempBeans.add(bean);
            tvSearchResult.setText(String.format(getString(R.string.search_result), cameraCount));
            adapter.addCamera(bean);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("test", "requestCode = " + requestCode + "  resultCode=" + resultCode);

        // Only request code 12 with RESULT_OK is handled: the presenter refreshes camera state,
        // then RESULT_OK passes on to this screen's caller.
        if (requestCode == RQ_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            presenter.updateFrushCameraState();
            finish();
        }
    }

    @Override
    public void addCameraIsFullCallBack(boolean isFull) {
        // false does nothing; true closes the dialog and shows the limit message.
        if (isFull) {
            cloaseLoadDialog();
            Toast.makeText(this, String.format(getString(R.string.camera_full), 8), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Wired to the back button by the view binder.
     */
    public void onClick() {
        finish();
    }


    @Override
    public Context getMyContext() {
        return this;
    }


}
