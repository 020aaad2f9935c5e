/*
 * Starts the home screen while the phone's Wi-Fi address lies in the camera access-point subnet
 * and one camera is stored, then waits for the network-setup dialog, confirms it and checks which
 * activity is started with which camera. The shared steps come from HomeScreenTest: resetting the
 * debouncer, polling with waitFor, idling the main looper and ending the home screen's threads.
 */
package com.rt.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.oblanor.R;
import com.rt.model.DataBaseHelper;
import com.rt.model.RTNativeCaller;
import com.rt.other.bean.CameraBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;

/**
 * With the phone on a camera's own access point (an address in the camera's AP subnet) and
 * that one camera online, the home screen offers its network setup, which opens
 * NetWorkConfigActivity for it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeApModeTest {

    /**
     * Set only once the test builds the activity, so tearDown skips the lifecycle calls if the
     * test failed before that.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() throws InterruptedException {
        if (controller != null) {
            // The activity is destroyed before its threads are ended, so no row can post a new
            // retry while endHomeThreads joins them.
            controller.pause().stop().destroy();
            HomeScreenTest.endHomeThreads(controller.get());
        }
        HomeScreenTest.idle(300);
    }

    @Test
    public void cameraAccessPointLeadsToNetworkSetup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Clears the simulated camera's state left by an earlier test.
        RTNativeCaller.simReset();
        HomeScreenTest.clicksOn();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // This address sits in the camera's AP subnet, which is what makes the home screen offer
        // network setup instead of a normal connect.
        shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[]{(byte) 192, (byte) 168, (byte) 234, 100}));
        shadowOf(wifi).setConnectionInfo(info);
        // Password 8888 lets this camera go online in the simulator, as it does in the
        // stored-camera tests of HomeScreenTest.
        DataBaseHelper.getInstance(app).createCamera("IPCAM", HomeScreenTest.RTA, "admin", "8888", "Hall", "00:0A:0B:0C:0D:01", "127.0.0.1");

        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = controller.get();
        String title = a.getString(R.string.camera_device_no_networkConfig);
        HomeScreenTest.waitFor(() -> find(title) != null);

        AlertDialog dialog = find(title);
        assertNotNull(dialog);
        // The positive button is the one that starts the network setup.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HomeScreenTest.idle(100);
        Intent next;
        // Drains started activities until it finds NetWorkConfigActivity, skipping any with no
        // component, and ends on null if none matches, so the assertion below fails.
        do {
            next = shadowOf(app).getNextStartedActivity();
        } while (next != null && (next.getComponent() == null
                || !NetWorkConfigActivity.class.getName().equals(next.getComponent().getClassName())));
        assertNotNull(next);
        assertEquals(HomeScreenTest.RTA, ((CameraBean) next.getParcelableExtra("CameraBean")).getStrDeviceID());
    }

    /** The shown dialog with this title. */
    private static AlertDialog find(String title) {
        // Dialogs that are no longer on screen are skipped by the isShowing check, and dialogs
        // without an AppCompat title view give a null t.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView t = d.findViewById(androidx.appcompat.R.id.alertTitle);
            if (d.isShowing() && t != null && title.contentEquals(t.getText())) {
                return (AlertDialog) d;
            }
        }
        // Null until the dialog appears, which waitFor keeps polling for.
        return null;
    }
}
