package com.rt.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.oblanor.R;

/**
 * Base of the app's screens: a shared loading dialog, hiding the soft keyboard, and isStop, which
 * is true between onStop and the next onStart.
 */
public class BaseActivity extends AppCompatActivity {

    protected boolean isStop = false;

    private ProgressDialog loadDialog;

    @Override
    protected void onStart() {
        super.onStart();
        isStop = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStop = true;
    }

    /**
     * Shows the loading dialog with the message, or the loading text when the message is empty.
     */
    public void showLoadDialog(String message) {
        if (loadDialog == null) {
            loadDialog = new ProgressDialog(this);
            loadDialog.setCanceledOnTouchOutside(false);
        }
        loadDialog.setMessage(message.isEmpty() ? getString(R.string.loading) : message);
        loadDialog.show();
    }

    public void cloaseLoadDialog() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    protected void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        cloaseLoadDialog();
        super.onDestroy();
    }
}
