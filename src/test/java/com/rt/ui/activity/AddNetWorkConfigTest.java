/*
 * Opens the network settings screen for a simulated camera that is logged in first, then drives
 * its Wi-Fi picker dialog and OK button. Each test checks the toast, whether the screen finishes,
 * and the SSID the simulated camera reports afterwards. That SSID changes only when the camera
 * accepts the setting. The helpers chain together: open logs in and builds the screen, scan opens
 * the picker and lays out its list, and pick taps rows by SSID.
 */
package com.rt.ui.activity;

import static com.rt.ui.activity.AddCameraSearchTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblanor.R;
import com.rt.model.RTNativeCaller;
import com.rt.other.bean.CameraBean;
import com.rt.other.bean.WifiScanBean;
import com.rt.presenter.NativeSim;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * NetWorkConfigActivity shows the camera's network and Wi-Fi, lists the camera's Wi-Fi scan,
 * and a network picked from it, with its password, reaches the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class AddNetWorkConfigTest {

    private static final String DID = "RTA-100001-SIMAA";

    /**
     * Set by open and closed in tearDown. It is null in a test that never opened the screen.
     */
    private ActivityController<NetWorkConfigActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Before
    public void setUp() {
        RTNativeCaller.simReset();
        HomeScreenTest.clicksOn();
    }

    /**
     * Reads the text of a view by id under the given root, which is either a row or a window.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Opens the screen for the logged-in camera and lets its network and Wi-Fi arrive. */
    private NetWorkConfigActivity open() {
        CameraBean bean = new CameraBean("00:0A:0B:0C:0D:01", "IPCAM-1", DID, "127.0.0.1");
        // The camera logs in with the password 8888, so the screen can query it.
        bean.setPwd("8888");
        NativeSim.online(bean);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NetWorkConfigActivity.class).putExtra("CameraBean", bean);
        controller = Robolectric.buildActivity(NetWorkConfigActivity.class, intent).setup();
        // Half a second of looper time lets the camera's network and Wi-Fi answers reach the
        // screen.
        idle(500);
        return controller.get();
    }

    /** Taps the network row and returns the picker's rows, laid out, once the camera's scan is in. */
    private static RecyclerView scan(NetWorkConfigActivity nwc) {
        nwc.findViewById(R.id.layout_wifiName).performClick();
        idle(500);
        // The picker's list lives in the dialog's window, not the activity's, so it is looked up
        // there. The exact measure and layout then create its rows.
        RecyclerView items = nwc.dialog.getDialog().findViewById(R.id.recycleView);
        items.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        items.layout(0, 0, 1080, 1920);
        return items;
    }

    private static void pick(RecyclerView items, String ssid) {
        for (int i = 0; i < items.getChildCount(); i++) {
            // Every row with the matching SSID is tapped. If none matches, nothing is tapped and
            // the checks that follow fail.
            if (text(items.getChildAt(i), R.id.tv_item).equals(ssid)) {
                items.getChildAt(i).performClick();
            }
        }
        idle(100);
    }

    @Test
    public void showsTheNetworkListsTheWifiScanAndSendsANewSsid() {
        NetWorkConfigActivity nwc = open();

        assertEquals("127.0.0.1", text(nwc, R.id.tv_ipAddress));
        assertEquals(RTNativeCaller.simWifiSsid(DID), text(nwc, R.id.tv_ssid));
        assertEquals(nwc.getString(R.string.safety_wpa), text(nwc, R.id.tv_security));

        RecyclerView items = scan(nwc);
        // The list must hold more than one network so that a WPA network other than the current
        // one can be found.
        assertTrue(nwc.tempWifiScanBeans.size() > 1);
        WifiScanBean pick = null;
        for (WifiScanBean b : nwc.tempWifiScanBeans) {
            // 0 open, 1 WEP, 2 WPA: the codes the screen shows
            assertTrue(b.getSecurity() >= 0 && b.getSecurity() <= 2);
            // The loop keeps overwriting pick, so the last such network in the list is the one
            // chosen.
            if (b.getSecurity() == 2 && !b.getSsid().equals(RTNativeCaller.simWifiSsid(DID))) {
                pick = b;
            }
        }
        pick(items, pick.getSsid());
        assertEquals(pick.getSsid(), text(nwc, R.id.tv_ssid));
        assertEquals(nwc.getString(R.string.safety_wpa), text(nwc, R.id.tv_security));

        EditText pwd = nwc.findViewById(R.id.et_pwd);
        pwd.setText("newpass");
        // The appended # is refused with the illegal_chat2 toast and removed, which leaves
        // newpass.
        pwd.append("#");
        assertEquals(nwc.getString(R.string.illegal_chat2), ShadowToast.getTextOfLatestToast());
        assertEquals("newpass", pwd.getText().toString());
        nwc.findViewById(R.id.btn_ok).performClick();
        idle(500);
        assertEquals(nwc.getString(R.string.set_succ), ShadowToast.getTextOfLatestToast());
        assertTrue(nwc.isFinishing());
        // After set_succ and the screen closing, the camera reports the picked SSID.
        assertEquals(pick.getSsid(), RTNativeCaller.simWifiSsid(DID));
    }

    @Test
    public void anOpenNetworkIsSentWithoutAPassword() {
        NetWorkConfigActivity nwc = open();
        // SimOpen shows the open security text, and OK succeeds with no password typed.
        pick(scan(nwc), "SimOpen");
        assertEquals(nwc.getString(R.string.safety_null), text(nwc, R.id.tv_security));
        nwc.findViewById(R.id.btn_ok).performClick();
        idle(500);
        assertEquals(nwc.getString(R.string.set_succ), ShadowToast.getTextOfLatestToast());
        assertEquals("SimOpen", RTNativeCaller.simWifiSsid(DID));
    }

    @Test
    public void thePickerStillPicksAfterTheAppWasLeftAndResumed() {
        NetWorkConfigActivity nwc = open();
        RecyclerView items = scan(nwc);
        // This is a full leave-and-return cycle. The rows fetched before it must still set the
        // SSID when tapped.
        controller.pause().stop().restart().start().resume();
        pick(items, "SimGuest");
        assertEquals("SimGuest", text(nwc, R.id.tv_ssid));
    }

    @Test
    public void aNetworkTheCameraRefusesIsShownAsFailed() {
        NetWorkConfigActivity nwc = open();
        String before = RTNativeCaller.simWifiSsid(DID);
        // a network typed by hand, its name left empty
        scan(nwc);
        // The edit button opens a dialog for typing a network. Answering it with the positive
        // button while the name is empty sends an empty SSID.
        nwc.dialog.getDialog().findViewById(R.id.btn_edit).performClick();
        idle(100);
        MediaTestSupport.answerDialog(DialogInterface.BUTTON_POSITIVE);
        ((EditText) nwc.findViewById(R.id.et_pwd)).setText("newpass1");
        nwc.findViewById(R.id.btn_ok).performClick();
        idle(500);
        // The camera refuses the setting: set_faile is shown, the screen stays open, and the
        // camera's SSID is unchanged.
        assertEquals(nwc.getString(R.string.set_faile), ShadowToast.getTextOfLatestToast());
        assertFalse(nwc.isFinishing());
        assertEquals(before, RTNativeCaller.simWifiSsid(DID));
    }
}
