/*
 * Shows and edits the camera's outgoing mail settings through MailSetPresenter. onCreate hands the
 * CameraBean from the intent to the presenter and asks for the stored settings behind a load
 * dialog. getMailParamsCallBack fills the form and keeps the loaded MailBean as the baseline for
 * later comparison. Pressing OK rebuilds a MailBean from the form and sends it only when it
 * differs from that baseline, and setMailParamsCallBack closes the screen on success. The
 * presenter follows the activity's start, stop and destroy, and an offline report ends the screen
 * with the error code as its result.
 */
package com.rt.ui.activity.config;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rt.other.bean.CameraBean;
import com.rt.other.bean.MailBean;
import com.rt.presenter.MailSetPresenter;
import com.rt.presenter.view.MailSetView;
import com.rt.ui.activity.BaseActivity;
import com.oblanor.R;

public class MailSetActivity extends BaseActivity implements MailSetView,  View.OnFocusChangeListener{

    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.tv_cameraPlace)
    TextView tvCameraPlace;
    @Bind(R.id.titleLayout)
    RelativeLayout titleLayout;
    @Bind(R.id.et_smtp_server)
    EditText etSmtpServer;
    @Bind(R.id.et_smtp_port)
    EditText etSmtpPort;
    @Bind(R.id.et_smtp_user)
    EditText etSmtpUser;
    @Bind(R.id.et_smtp_pwd)
    EditText etSmtpPwd;
    @Bind(R.id.cb_mailSSL)
    CheckBox cbMailSSL;
    @Bind(R.id.et_mailSender)
    EditText etMailSender;
    @Bind(R.id.et_receiver1)
    EditText etReceiver1;
    @Bind(R.id.et_receiver2)
    EditText etReceiver2;
    @Bind(R.id.et_receiver3)
    EditText etReceiver3;
    @Bind(R.id.et_receiver4)
    EditText etReceiver4;
    @Bind(R.id.btn_ok)
    ImageButton btnOk;
    @Bind(R.id.cb_mailCheck)
    CheckBox cbMailCheck;

    /**
     * Created in onCreate and used by every callback and click; detached in onDestroy.
     */
    MailSetPresenter presenter;
    CameraBean bean;
    /**
     * Settings as last loaded from the camera; null until getMailParamsCallBack runs, and the OK
     * handler sends nothing while it is null.
     */
    MailBean mailBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_set);
        ButterKnife.bind(this);
        bean = getIntent().getParcelableExtra("CameraBean");
        presenter = new MailSetPresenter(this);
        presenter.setBean(bean);
        // The dialog stays up until getMailParamsCallBack, onTimeOut or cameraOffLineCallBack
        // closes it.
        showLoadDialog("");
        presenter.getMailParams();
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

    @Override
    public Context getMyContext() {
        return this;
    }

    @Override
    public void onTimeOut() {
        // Only the dialog is closed; the form keeps what it held, and mailBean stays null if
        // nothing was loaded.
        cloaseLoadDialog();
    }

    @Override
    public void getMailParamsCallBack(MailBean bean) {
        mailBean = bean;
        cloaseLoadDialog();
        etMailSender.setText(bean.getSender());
        etSmtpServer.setText(bean.getSvr());
        // Concatenating with an empty string makes a CharSequence; a bare int passed to setText
        // would be looked up as a string resource id.
        etSmtpPort.setText(bean.getPort()+"");
        etSmtpUser.setText(bean.getUser());
        etSmtpPwd.setText(bean.getPwd());
        etReceiver1.setText(bean.getReceiver1());
        etReceiver2.setText(bean.getReceiver2());
        etReceiver3.setText(bean.getReceiver3());
        etReceiver4.setText(bean.getReceiver4());

        if(bean.isChecked())
            cbMailCheck.setChecked(true);
        else
            cbMailCheck.setChecked(false);

        // Only an SSL value of 1 checks the box; any other value leaves it unchecked, and saving
        // writes back 1 or 0.
        if(bean.getSsl()==1){
            cbMailSSL.setChecked(true);
        }else{
            cbMailSSL.setChecked(false);
        }
        // Registered only after the fields are filled, so the domain autofill cannot react before
        // the stored values are shown.
        etMailSender.setOnFocusChangeListener(this);
    }

    @Override
    public void setMailParamsCallBack(boolean result) {
        // On failure the screen stays open with the user's edits, so OK can be pressed again.
        cloaseLoadDialog();
        if(result) {
            Toast.makeText(this, R.string.set_succ, Toast.LENGTH_SHORT).show();
            finish();
        }else{
            Toast.makeText(this, R.string.set_faile, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void cameraOffLineCallBack(int errorCode) {
        Toast.makeText(this, R.string.camera_off_line, Toast.LENGTH_SHORT).show();
        cloaseLoadDialog();
        // The caller gets the error code under the key state; RESULT_OK marks this path, since
        // back finishes without setting a result.
        Intent intent = new Intent();
        intent.putExtra("state", errorCode);
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick({R.id.btn_back, R.id.btn_ok})
    public void onClick(View view) {
        int viewId =  view.getId();
        // No return follows finish, but the next check compares against a different id, so a back
        // press never reaches the save path.
        if(viewId == R.id.btn_back){
            finish();
        }
        if(viewId ==R.id.btn_ok){
            // 10 is the camera's online state
            if(presenter.getBean().getOnLineState() != 10)
            {
                // Nothing is read from the form while the camera is not online.
                Toast.makeText(this, R.string.camera_off_line, Toast.LENGTH_SHORT).show();
                return;
            }

                String svr = etSmtpServer.getText().toString();
                String user = etSmtpUser.getText().toString();


                // Only an empty port is rejected here; the text is then parsed as a decimal int.
                if(etSmtpPort.getText().toString().equals("")){
                    Toast.makeText(this,R.string.port_is_empty,Toast.LENGTH_SHORT).show();
                    return;
                }
                int port = Integer.parseInt(etSmtpPort.getText().toString());
                String pwd = etSmtpPwd.getText().toString();
                String sender = etMailSender.getText().toString();
                String Receiver1 = etReceiver1.getText().toString();
                String Receiver2 = etReceiver2.getText().toString();
                String Receiver3 = etReceiver3.getText().toString();
                String Receiver4 = etReceiver4.getText().toString();
                // Checkbox state maps to 1 or 0, matching the load side where only 1 means
                // checked.
                int ssl = 0;
                if(cbMailSSL.isChecked()){
                    ssl = 1;
                }

                MailBean newMail = new MailBean(svr, user, port, pwd, ssl, sender, Receiver1, Receiver2, Receiver3, Receiver4);

                if(cbMailCheck.isChecked()){
                    newMail.setChecked(true);
                }else {
                    newMail.setChecked(false);
                }

            Log.d("test","bean="+newMail.toString()+"   mailBean="+mailBean);

                // Settings are compared through their toString output, so any field left out of it
                // is ignored by the change check. Before getMailParamsCallBack there is nothing to
                // compare with, and nothing is sent.
                if(mailBean != null && !newMail.toString().equals(mailBean.toString())) {
                    // Closed again by setMailParamsCallBack or onTimeOut.
                    showLoadDialog("");
                    presenter.setEmailParams(newMail);
                }else {
                    // When nothing changed, the screen stays open and no dialog is shown.
                    Log.d("test","email params no change");
                }
        }
    }

    /**
     * Acts only when focus leaves the sender field. Each known suffix starts with @ and holds no
     * other @, so at most one of the checks can match, and a match overwrites the server and port
     * fields with that suffix's preset. An address with none of the suffixes leaves server and
     * port as they are.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if(view.getId() == R.id.et_mailSender){
            if(!hasFocus){
                String sender = etMailSender.getText().toString();

                if(sender.endsWith("@gmail.com")){
                    etSmtpServer.setText("smtp.gmail.com");
                    etSmtpPort.setText("465");

                }
                if(sender.endsWith("@163.com")){
                    etSmtpServer.setText("smtp.163.com");
                    etSmtpPort.setText("25");
                }
                if(sender.endsWith("@qq.com")){
                    etSmtpServer.setText("smtp.qq.com");
                    etSmtpPort.setText("465");
                }
                if(sender.endsWith("@hotmail.com")){
                    etSmtpServer.setText("smtp.live.com");
                    etSmtpPort.setText("25");
                }
                if(sender.endsWith("@outlook.com")){
                    etSmtpServer.setText("smtp-mail.outlook.com");
                    etSmtpPort.setText("25");
                }
                // The login user is set to the sender for every address, matched or not, and even
                // when the field is empty.
                etSmtpUser.setText(sender);
            }
        }
    }

}
