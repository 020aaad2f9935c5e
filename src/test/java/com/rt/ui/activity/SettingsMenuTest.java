/*
 * Covers a camera's settings menu, both when opened directly with a camera and when reached from a
 * home list row built from a database entry. The tests check which rows start which screens while
 * the camera is online or offline, that the alarm switch adds and removes a push tag and saves its
 * state, and that a new location reaches the database, the menu's result and the home list. Delete
 * must remove the camera from both list and database. Robolectric launches no started screen, so
 * each test reads the next started intent and builds that screen from it.
 */
package com.rt.ui.activity;

import static com.rt.ui.activity.SettingsSim.RTA;
import static com.rt.ui.activity.SettingsSim.click;
import static com.rt.ui.activity.SettingsSim.idle;
import static com.rt.ui.activity.SettingsSim.nextStarted;
import static com.rt.ui.activity.SettingsSim.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;

import com.oblanor.R;
import com.rt.model.DataBaseHelper;
import com.rt.model.RTNativeCaller;
import com.rt.other.bean.ApabilityBean;
import com.rt.other.bean.CameraBean;
import com.rt.other.utils.SharedPreferencesUtils;

import cn.jpush.android.api.JPushInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings menu of a camera, its alarm push switch, its location screen and delete, from
 * the home list.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsMenuTest {
    private final SettingsSim sim = new SettingsSim();
    private DataBaseHelper db;

    @Before
    public void setUp() {
        RTNativeCaller.simReset();
        // The helper is taken from the running application; entries created through it are what
        // the home list loads.
        db = DataBaseHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        sim.endAll();
    }

    @Test
    public void menuShowsCameraAndOpensDeviceRowsOnlyWhileOnline() {
        CameraSetMenuActivity menu = sim.start(CameraSetMenuActivity.class, SettingsSim.online(RTA, "8888"));
        assertEquals(RTA, menu.tvCameraId.getText().toString());
        assertEquals("Hall", menu.tvCamreaWhere.getText().toString());

        click(menu.layoutCameraMotionSet);
        // While online, the device rows start their screens directly.
        assertEquals(CameraMoveAlarmActivity.class.getName(), nextStarted(menu).getComponent().getClassName());
        click(menu.layoutCameraInfraredSet);
        assertEquals(CameraInfraredActivity.class.getName(), nextStarted(menu).getComponent().getClassName());

        // The camera drops off: device rows refuse to open and grey out on the next start.
        RTNativeCaller.simSetState(RTA, 9);
        // State 9 is offline; the idle lets the menu receive the change before the click.
        idle(500);
        click(menu.layoutCameraIOSet);
        assertNull(nextStarted(menu));
        assertEquals(menu.getString(R.string.camera_off_line), ShadowToast.getTextOfLatestToast());
        // The stop and restart cycle makes the menu read the offline state again; afterwards the
        // config row must be disabled.
        sim.controller(menu).pause().stop().restart().start().resume();
        assertFalse(menu.layoutCameraConfig.isEnabled());

        // The app-side rows still open.
        click(menu.layoutCameraShare);
        Intent share = nextStarted(menu);
        assertEquals(CameraQrCodecShareActivity.class.getName(), share.getComponent().getClassName());
        // The share screen gets the menu's camera, checked here through its id.
        assertEquals(RTA, ((CameraBean) share.getParcelableExtra("CameraBean")).getStrDeviceID());
    }

    @Test
    public void alarmSwitchTurnsThePushAlertsOnAndOff() {
        CameraBean bean = SettingsSim.online(RTA, "8888");
        CameraSetMenuActivity menu = sim.start(CameraSetMenuActivity.class, bean);
        // The switch starts off for a camera whose notice state this test has not saved.
        assertFalse(menu.switchCamreaAlter.isChecked());

        menu.switchCamreaAlter.performClick();
        // The idle gives the push tag update and the saved state time to settle before they are
        // read.
        idle(300);
        assertTrue(JPushInterface.getTags().contains("RTA100001SIMAA"));
        assertTrue(SharedPreferencesUtils.getCameraNoticeOpenState(menu, RTA));
        // A second menu reads the saved state, so its switch comes up checked.
        assertTrue(sim.start(CameraSetMenuActivity.class, bean).switchCamreaAlter.isChecked());

        menu.switchCamreaAlter.performClick();
        idle(300);
        assertFalse(JPushInterface.getTags().contains("RTA100001SIMAA"));
        assertFalse(SharedPreferencesUtils.getCameraNoticeOpenState(menu, RTA));
    }

    @Test
    public void newLocationAndDeleteReachHomeListAndDatabase() throws InterruptedException {
        db.createCamera("IPCAM-1", RTA, "admin", "8888", "Hall", "00:0A:0B:0C:0D:01", "127.0.0.1");
        MainActivity main = sim.start(MainActivity.class, (CameraBean) null);
        // Only the database entry exists; the home screen must log the camera in from it, which
        // waitFor sees as state 10.
        waitFor(() -> main.presenter.getBeans().size() == 1 && main.presenter.getBeans().get(0).getOnLineState() == 10);

        // Home row's settings button -> menu -> location screen.
        SettingsSim.layout(main.recycleView);
        // The list is laid out first so row 0 exists as a child view holding its settings button.
        click(main.recycleView.getChildAt(0).findViewById(R.id.btn_CameraSet));
        // The menu is built from the home row's intent, so it carries the home list's camera.
        CameraSetMenuActivity menu = sim.start(CameraSetMenuActivity.class, nextStarted(main));
        click(menu.layoutCameraWhereSet);
        Intent nameIntent = nextStarted(menu);
        CameraNameSetActivity name = sim.start(CameraNameSetActivity.class, nameIntent);
        // btnAdd3 picks a preset location, the one named by R.string.Kitchen, as the checks below
        // show.
        click(name.btnAdd3);
        click(name.btnOk);
        assertTrue(name.isFinishing());
        String kitchen = name.getString(R.string.Kitchen);
        Cursor row = db.fetchCamera(RTA);
        // Column 5 is read as the location, here and in the password tests.
        assertEquals(kitchen, row.getString(5));
        row.close();

        // The menu shows it and hands it on to its opener, also after its back button.
        shadowOf(menu).receiveResult(nameIntent, Activity.RESULT_OK, shadowOf(name).getResultIntent());
        assertEquals(kitchen, menu.tvCamreaWhere.getText().toString());
        click(menu.btnBack);
        // Back returns RESULT_OK together with the updated camera, so the opener gets the new
        // location.
        assertEquals(Activity.RESULT_OK, shadowOf(menu).getResultCode());
        assertEquals(kitchen, ((CameraBean) shadowOf(menu).getResultIntent().getParcelableExtra("CameraBean")).getStrWhere());

        // Back on the home screen the list reloads the location.
        sim.controller(main).pause().stop().restart().start().resume();
        // waitFor polls until the reloaded bean shows the new location.
        waitFor(() -> kitchen.equals(main.presenter.getBeans().get(0).getStrWhere()));
        assertEquals(kitchen, main.presenter.getBeans().get(0).getStrWhere());

        // Delete, confirmed: gone from the list and the database.
        CameraSetMenuActivity menu2 = sim.start(CameraSetMenuActivity.class, main.presenter.getBeans().get(0));
        click(menu2.btnDeleteCamera);
        // Delete asks first; the latest dialog is that confirm dialog.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(300);
        assertTrue(menu2.isFinishing());
        // The isDeleteCamrea flag in the result tells the opener the camera is gone.
        assertTrue(shadowOf(menu2).getResultIntent().getBooleanExtra("isDeleteCamrea", false));
        // The home presenter's list is empty right after the delete, with no restart of the home
        // screen.
        assertTrue(main.presenter.getBeans().isEmpty());
        Cursor gone = db.fetchCamera(RTA);
        assertEquals(0, gone.getCount());
        gone.close();
    }

    @Test
    public void firmwareWithoutANumberAfterTheHyphenStillOpensTheMenu() {
        // Both firmware strings have a non-numeric part after the hyphen; with each, the menu must
        // still open and show the id.
        for (String sysver : new String[]{"SIM-a", "SIM-a.x.1"}) {
            CameraBean bean = SettingsSim.online(RTA, "8888");
            bean.setApabilityBean(new ApabilityBean("{\"isshowall\":0,\"sysver\":\"" + sysver + "\"}"));
            CameraSetMenuActivity menu = sim.start(CameraSetMenuActivity.class, bean);
            assertEquals(RTA, menu.tvCameraId.getText().toString());
        }
    }
}
