/*
 * Shows the app's version name and opens two information dialogs. onCreate fills the version text
 * and routes all four clickable views to the one onClick, which switches on the view id: back
 * finishes, the about and version rows share a dialog built from the version name, and the privacy
 * row shows the policy text.
 */
package com.rt.ui.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.oblanor.R;

/**
 * The app's settings screen, opened from the drawer: about, version and privacy policy.
 */
public class AppSetActivity extends BaseActivity implements View.OnClickListener {

    TextView tvVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_set);

        tvVersion = findViewById(R.id.tv_version);
        // Read once at creation; the dialog reads it again on each tap.
        tvVersion.setText(getVersionName());

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.layout_about).setOnClickListener(this);
        findViewById(R.id.layout_version).setOnClickListener(this);
        findViewById(R.id.layout_privacy).setOnClickListener(this);
    }

    /**
     * Looks up this app's own package with no flags; if the lookup fails it returns an empty
     * string, so the label and dialog show no number.
     */
    private String getVersionName() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.layout_about:
            case R.id.layout_version:
                // Title is the app name, message the version label, a space, then the version
                // name. A null listener on the button just closes the dialog.
                new AlertDialog.Builder(this)
                        .setTitle(R.string.app_name)
                        .setMessage(getString(R.string.version) + " " + getVersionName())
                        .setPositiveButton(R.string.ok, null)
                        .show();
                break;
            case R.id.layout_privacy:
                // Title and text both come from string resources; nothing is stored when the
                // dialog is closed.
                new AlertDialog.Builder(this)
                        .setTitle(R.string.privacy_policy)
                        .setMessage(R.string.privacy_protocol_prompt_content)
                        .setPositiveButton(R.string.ok, null)
                        .show();
                break;
        }
    }
}
