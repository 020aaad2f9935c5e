/*
 * Shows the cameras found by a search run by CamearSearchPresenter, which gets the ssid, pwd and
 * CameraBean extras from the launching intent. The presenter's lifecycle follows the activity's
 * onStart, onStop and onDestroy. It reports back through tickingCallBack, searchCameraCallBack,
 * onTimeOut and addCameraIsFullCallBack. Each camera found is appended to the SearchCameraAdapter
 * list and the result label is updated. startAddCameraActivity opens CameraAddActivity for a
 * result, and an OK result there also finishes this screen with RESULT_OK. The QR code button
 * passes the same ssid and pwd on to CameraAddQRCodeConfigActivity.
 */
package com.rt.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

/**
 * 搜索摄像机
 */
public class CameraSearchActivity extends BaseActivity implements CamearSearchView {

    // 标题
    ImageButton btnBack;
    RelativeLayout titleLayout;

    RelativeLayout proLayout;

    TextView tvSearchResult;

    // 摄像机主界面
    RelativeLayout activitySearchCamera;
    RecyclerView recycleView;

    TextView tvSearchHelp;

    TextView tvTickCount;

    ImageView btnQrCode;

    SearchCameraAdapter adapter;
    int itemCount = 0;// item 数量
    CamearSearchPresenter presenter;
    /**
     * Request code for CameraAddActivity, matched again in onActivityResult.
     */
    int RQ_CODE = 12;// 启动添加摄像机页面请求码
    /**
     * Stays null when the intent has no CameraBean extra or reading it throws.
     */
    CameraBean bean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_search);
        // Fills the view fields, which are null until this call, so it must come before proLayout
        // is used on the next line.
        ButterKnife.bind(this);
        proLayout.setVisibility(View.GONE);

        // 获取信息
        Intent intent = getIntent();
        String ssid = intent.getStringExtra("ssid");
        String pwd = intent.getStringExtra("pwd");
        // If reading the parcelable throws, the exception is only printed and bean stays null, so
        // the presenter is never given a bean.
        try {
            bean = intent.getParcelableExtra("CameraBean");
        } catch (Exception e) {
            e.printStackTrace();
        }
        presenter = new CamearSearchPresenter(this);
        // Only extras that are present reach the presenter, so for missing ones it keeps whatever
        // it already holds.
        if (pwd != null)
            presenter.setPwd(pwd);
        if (ssid != null)
            presenter.setSsid(ssid);
        if (bean != null)
            presenter.setBean(bean);

        adapter = new SearchCameraAdapter(this);
        // The result label starts at zero, with search_result formatted with 0 until the first
        // camera arrives.
        tvSearchResult.setText(String.format(getString(R.string.search_result), 0));
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recycleView.setLayoutManager(mLayoutManager);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recycleView.setAdapter(adapter);
        recycleView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recycleView.setItemAnimator(new DefaultItemAnimator());
        adapter.setMyOnClickListener(new SearchCameraAdapter.MyOnClickListener() {
            @Override
            public void onClick(CameraBean bean) {
                startAddCameraActivity(bean);
            }
        });
    }

    /**
     * 打开添加摄像机页面
     */
    public void startAddCameraActivity(CameraBean cameraBean) {
        Intent intent = new Intent(this, CameraAddActivity.class);
        intent.putExtra("CameraBean", cameraBean);
        // The outcome comes back to onActivityResult tagged with RQ_CODE.
        startActivityForResult(intent, RQ_CODE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the presenter from this view after the activity is destroyed, so later
        // callbacks are not tied to it.
        presenter.dettach();
    }

    @Override
    public Context getMyContext() {
        return this;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // Leaving with back still reports RESULT_OK to the caller, the same as after a
                // camera is added.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.btn_qrCode:
                // The extras are read again from the intent, and both must be non-null or a toast
                // is shown and nothing starts.
                String ssid = getIntent().getStringExtra("ssid");
                String pwd = getIntent().getStringExtra("pwd");
                if (ssid == null || pwd == null) {
                    Toast.makeText(this, R.string.ssid_or_pwd_null, Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(this, CameraAddQRCodeConfigActivity.class);
                intent.putExtra("ssid", ssid);
                intent.putExtra("pwd", pwd);
                startActivity(intent);
                break;
        }
    }


    /**
     * 超时
     */
    @Override
    public void onTimeOut() {
        cloaseLoadDialog();
    }

    /**
     * 计时
     */
    @Override
    public void tickingCallBack(final int ticks) {
        // Posted to the UI thread so the text view is only touched there; for example, ticks 15
        // shows "15 s".
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvTickCount.setText(ticks + " s");
            }
        });
    }

    /**
     * 搜索到摄像机
     */
    @Override
    public void searchCameraCallBack(int total, CameraBean cameraBean) {
        // The count shown is the presenter's total, not the adapter's size; for example, total 3
        // formats search_result with 3.
        tvSearchResult.setText(String.format(getString(R.string.search_result), total));
        adapter.addCamera(cameraBean);
        adapter.notifyDataSetChanged();
    }

    /**
     * 设备数量超过最大值
     */
    @Override
    public void addCameraIsFullCallBack(boolean isFull) {
        // A false flag is ignored; a true one closes the loading dialog and shows the camera_full
        // message.
        if (isFull) {
            cloaseLoadDialog();
            Toast.makeText(this, String.format(getString(R.string.camera_full), 8), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("test", "requestCode = " + requestCode + "  resultCode=" + resultCode);
        // Only an OK result from the add-camera request closes this screen. A cancel leaves the
        // search open.
        if (requestCode == RQ_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
