/*
 * Shows the camera's current network settings, read through NetWorkWireLessSetPresenter, with no
 * way to change them from this screen. onCreate passes the CameraBean from the intent to the
 * presenter and requests the parameters behind a load dialog. getNetWorkCallBack copies address,
 * gateway, both DNS servers, port and netmask into labels. Back is the only click handled, and an
 * offline report finishes the screen with the error code as its result.
 */
package com.rt.ui.activity.config;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rt.other.bean.CameraBean;
import com.rt.other.bean.NetWorkBean;
import com.rt.presenter.NetWorkWireLessSetPresenter;
import com.rt.presenter.view.NetWorkWireLessSetView;
import com.rt.ui.activity.BaseActivity;
import com.oblanor.R;

public class NetWork_WireLessSetActivity extends BaseActivity implements NetWorkWireLessSetView{

    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.titleLayout)
    RelativeLayout titleLayout;
    @Bind(R.id.tv_ipConfigType)
    TextView tvIpConfigType;
    @Bind(R.id.layout_ipConfigType)
    RelativeLayout layoutIpConfigType;
    @Bind(R.id.tv_ipAddress)
    TextView tvIpAddress;
    @Bind(R.id.tv_ipPort)
    TextView tvIpPort;
    @Bind(R.id.tv_ipDnsType)
    TextView tvIpDnsType;
    @Bind(R.id.tv_ipDnsFirst)
    TextView tvIpDnsFirst;
    @Bind(R.id.tv_ipDnsSecond)
    TextView tvIpDnsSecond;
    @Bind(R.id.tv_ipSubnetMask)
    TextView tvIpSubnetMask;
    @Bind(R.id.tv_ipGateWay)
    TextView tvIpGateWay;
    @Bind(R.id.btn_ok)
    ImageButton btnOk;

    CameraBean bean;
    NetWorkWireLessSetPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_work_wire_less_set);
        ButterKnife.bind(this);
        bean = getIntent().getParcelableExtra("CameraBean");
        presenter = new NetWorkWireLessSetPresenter(this);
        presenter.setBean(bean);
        // Closed by getNetWorkCallBack, onTimeOut or cameraOffLineCallBack, whichever comes first.
        showLoadDialog("");
        presenter.getNetWorkParam();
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

    @OnClick({R.id.btn_back})
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId){
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    public Context getMyContext() {
        return this;
    }


    @Override
    public void getNetWorkCallBack(NetWorkBean bean) {
        // Logs the whole bean before filling the labels.
        Log.d("test", bean.toString());
        cloaseLoadDialog();
        tvIpAddress.setText(bean.getIpaddr());
        tvIpGateWay.setText(bean.getGateway());
        tvIpDnsFirst.setText(bean.getDns1());
        tvIpDnsSecond.setText(bean.getDns2());
        // Turned into text by concatenation; a bare int given to setText would be treated as a
        // resource id.
        tvIpPort.setText(bean.getPort()+"");
        tvIpSubnetMask.setText(bean.getNetmask());
    }

    @Override
    public void cameraOffLineCallBack(int errorCode) {
        Toast.makeText(this, R.string.camera_off_line, Toast.LENGTH_SHORT).show();
        cloaseLoadDialog();
        // The error code goes back under the key state; RESULT_OK marks this path, since back
        // finishes without setting a result.
        Intent intent = new Intent();
        intent.putExtra("state", errorCode);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onTimeOut() {
        // Only the dialog is closed; the labels keep their current text.
        cloaseLoadDialog();
    }
}
