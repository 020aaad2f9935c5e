/*
 * Lists the Wi-Fi networks scanned by the camera passed as "CameraBean" and returns the one
 * tapped. onCreate sets up the list, shows a load dialog and asks LanWifiListPresenter for the
 * networks. Each getWifiListCallBack adds one WifiScanBean to the adapter. Tapping an item
 * finishes the screen with RESULT_OK and that bean under "WifiScanBean".
 */
package com.rt.ui.activity.config;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.rt.other.adapter.WifiListAdapter;
import com.rt.other.bean.CameraBean;
import com.rt.other.bean.WifiScanBean;
import com.rt.presenter.LanWifiListPresenter;
import com.rt.presenter.view.LanWifiListView;
import com.rt.ui.activity.BaseActivity;
import com.oblanor.R;

public class LanWifiListActivity extends BaseActivity implements LanWifiListView {


    /**
     * Assigned by LanWifiListActivity$$ViewBinder during ButterKnife.bind, which also wires the
     * back button to onClick().
     */
    ImageButton btnBack;
    RecyclerView recycleView;
    RelativeLayout titleLayout;

    CameraBean bean;
    LanWifiListPresenter presenter;

    WifiListAdapter adapter;

    public ProgressDialog dialog;



    /**
     * Replaces the base load dialog with one ProgressDialog, made on first use and reused
     * afterwards. The message argument becomes its title only that first time.
     */
    @Override
    public void showLoadDialog(String message) {
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setMessage(getResources().getString(R.string.loading));
            dialog.setTitle(message);
        }
        dialog.show();
    }

    @Override
    public void cloaseLoadDialog() {
        // Does nothing when no dialog has been created yet.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lan_wifi_list);

        ButterKnife.bind(this);

        Intent intent = getIntent();
        bean = intent.getParcelableExtra("CameraBean");

        presenter = new LanWifiListPresenter(this);
        presenter.setBean(bean);

        adapter = new WifiListAdapter(this);
        adapter.setOnItemClickListener(new WifiListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, WifiScanBean bean) {
                Intent intent = new Intent();
                intent.putExtra("WifiScanBean",bean);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycleView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recycleView.addItemDecoration(itemDecoration);
        recycleView.setAdapter(adapter);
        showLoadDialog("");
        presenter.getWifiList();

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
        presenter.dettach();
    }

    /**
     * Called only from the view binder's back-button listener.
     */
    public void onClick(){
        finish();
    }

    @Override
    public void getWifiListCallBack(WifiScanBean bean) {
        cloaseLoadDialog();
        adapter.addItem(bean);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onTimeOut() {
       cloaseLoadDialog();
    }

    @Override
    public Context getMyContext() {
        return LanWifiListActivity.this;
    }
}
