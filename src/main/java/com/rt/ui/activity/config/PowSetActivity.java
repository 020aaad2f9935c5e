/*
 * Lets the user pick one entry of the strHz string array for the camera and save it through
 * PowSetPresenter. PowSetActivity$$ViewBinder assigns the views and routes both buttons' clicks to
 * onClick. The selection starts at position 0, moves to the camera's current mode when
 * getCameraParamCallBack arrives, and follows each row tap. OK sends that position and closes the
 * screen.
 */
package com.rt.ui.activity.config;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.rt.other.adapter.PowAdapter;
import com.rt.other.bean.CameraBean;
import com.rt.other.bean.CameraParamsBean;
import com.rt.presenter.PowSetPresenter;
import com.rt.presenter.view.PowSetView;
import com.rt.ui.activity.BaseActivity;
import com.oblanor.R;

public class PowSetActivity extends BaseActivity implements PowSetView {

    ImageButton btnBack;
    RelativeLayout titleLayout;
    RecyclerView recycleView;
    RelativeLayout activityPowSet;
    ImageButton btnOk;

    PowAdapter adapter;
    CameraBean bean;
    PowSetPresenter presenter;
    /**
     * Also set from the camera's mode in getCameraParamCallBack, and sent to setPowHz on OK.
     */
    int position = 0;//用来保存点击的位置


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pow_set);
        // Fills the five view fields and the click wiring through the generated binder;
        // recycleView must be set before the lines below use it.
        ButterKnife.bind(this);
        bean = getIntent().getParcelableExtra("CameraBean");
        presenter = new PowSetPresenter(this);
        presenter.setBean(bean);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycleView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // VERTICAL, as the list, draws dividers between its rows.
        DividerItemDecoration decoration = new DividerItemDecoration(this,DividerItemDecoration.VERTICAL);
        recycleView.addItemDecoration(decoration);
        adapter = new PowAdapter(this);
        recycleView.setAdapter(adapter);
        adapter.setOnItemClickListener(new PowAdapter.OnItemClickListener() {
            // Only records the index; nothing is sent until OK is pressed.
            @Override
            public void onItemClick(View view, int position) {
                PowSetActivity.this.position = position;
            }
        });
        // The array order defines the indices, since the camera's mode is used directly as an
        // index into this list.
        String[] hzNames = getResources().getStringArray(R.array.strHz);
        adapter.setList(hzNames);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Shown on every start, not only the first, and closed by getCameraParamCallBack,
        // onTimeOut or cameraOffLineCallBack.
        showLoadDialog("");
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

    @Override
    public Context getMyContext() {
        return this;
    }

    @Override
    public void onTimeOut() {
        cloaseLoadDialog();
    }

    /**
     * Carries no annotation; PowSetActivity$$ViewBinder calls it for the back and OK buttons.
     */
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId){
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_ok:
                // Sends the index last tapped or, with no tap, the camera's reported mode, or 0 if
                // neither arrived.
                presenter.setPowHz(position);
                Toast.makeText(this,R.string.set_succ,Toast.LENGTH_SHORT).show();
                finish();
                break;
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
    public void getCameraParamCallBack(CameraParamsBean data) {
        cloaseLoadDialog();
        Log.d("test", "mode=" + data.getMode());
        // The mode becomes the selection, so OK without a tap sends it unchanged; mode 1, for
        // example, marks index 1, the second entry of strHz.
        position = data.getMode();
        adapter.setCurrentIndex(data.getMode());
        adapter.notifyDataSetChanged();
    }
}
