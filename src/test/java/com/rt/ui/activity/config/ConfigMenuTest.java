/*
 * Tests the camera configuration menu reached from the settings menu: the firmware version and the
 * boot-voice switch it shows, which rows start which screens and when they refuse, how capability
 * flags hide rows, that load dialogs close on timeout, and that reset and reboot act only after
 * their confirm dialog. Each test resets the simulated camera before it starts and destroys all
 * screens it built when it ends.
 */
package com.rt.ui.activity.config;

import static com.rt.ui.activity.config.ConfigSim.RTA;
import static com.rt.ui.activity.config.ConfigSim.click;
import static com.rt.ui.activity.config.ConfigSim.confirmDialog;
import static com.rt.ui.activity.config.ConfigSim.dialogMessage;
import static com.rt.ui.activity.config.ConfigSim.idle;
import static com.rt.ui.activity.config.ConfigSim.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Switch;

import com.oblanor.R;
import com.rt.model.RTNativeCaller;
import com.rt.other.bean.ApabilityBean;
import com.rt.other.bean.CameraBean;
import com.rt.presenter.BasePresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The configuration menu (version, boot voice, its rows) and reboot / reset.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigMenuTest {
    private final ConfigSim sim = new ConfigSim();

    @Before
    public void setUp() {
        RTNativeCaller.simReset();
    }

    @After
    public void tearDown() {
        sim.endAll();
    }

    @Test
    public void menuShowsVersionAndSwitchesBootVoice() {
        CameraBean bean = ConfigSim.online();
        CameraConfigMenuActivity menu = sim.configMenu(bean);
        // "SIM-a.4.11" is the version the reset camera reports, which is why the capability JSON
        // at 345 carries the same string.
        assertEquals("SIM-a.4.11", text(menu, R.id.tv_version));
        Switch voice = menu.findViewById(R.id.switch_voiceEnable);
        assertTrue(voice.isChecked());

        // The switch sends the voice setting to the camera; finishing and opening the menu again
        // from the same bean shows the value read back, now off.
        click(voice);
        menu.finish();
        assertFalse(sim.configMenu(bean).voiceEnable.isChecked());
    }

    @Test
    public void rowsOpenTheirScreensOnlyWhileTheCameraIsOnline() {
        CameraConfigMenuActivity menu = sim.configMenu(ConfigSim.online());
        int[] rows = {R.id.layout_cameraUserSet, R.id.layout_cameraTimeSet, R.id.layout_cameraFtpSet,
                R.id.layout_cameraMailSet, R.id.layout_cameraPowSet, R.id.layout_cameraInit};
        Class<?>[] screens = {UserSetActivity.class, TimeSetActivity.class, FtpSetActivity.class,
                MailSetActivity.class, PowSetActivity.class, InitSetActivity.class};
        // rows and screens are parallel arrays, so entry i of one must belong to entry i of the
        // other; each click is checked for its target class and for a CameraBean extra carrying
        // this camera's ID.
        for (int i = 0; i < rows.length; i++) {
            click(menu.findViewById(rows[i]));
            // getNextStartedActivity takes the Intent off the queue, so each pass of the loop sees
            // only the screen its own click started.
            Intent next = shadowOf(menu).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(RTA, ((CameraBean) next.getParcelableExtra("CameraBean")).getStrDeviceID());
        }

        // After the camera moves to this state and the looper runs 500 ms, the menu treats it as
        // offline: the next click starts nothing and toasts camera_off_line.
        RTNativeCaller.simSetState(RTA, 9);
        idle(500);
        click(menu.findViewById(R.id.layout_cameraFtpSet));
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertEquals(menu.getString(R.string.camera_off_line), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void userParamZeroHidesTheUserRowNotTheMailRow() {
        CameraBean bean = ConfigSim.online();
        // userParam 0 must hide the user row while emailParam 1 keeps the mail row, so the test
        // fails if either flag is read for the other row.
        bean.setApabilityBean(new ApabilityBean("{\"isshowall\":0,\"sysver\":\"SIM-a.4.11\","
                + "\"baseparam\":{\"ftpParam\":1,\"emailParam\":1,\"userParam\":0,\"timeParam\":1},"
                + "\"videoAttr\":{\"powerAttr\":1},\"extfunc\":{\"reboot\":1,\"factory\":1}}"));
        CameraConfigMenuActivity menu = sim.configMenu(bean);
        assertEquals(View.GONE, menu.layoutCameraUserSet.getVisibility());
        assertEquals(View.VISIBLE, menu.layoutCameraMailSet.getVisibility());
    }

    @Test
    public void menuAndFirmwareCloseTheirLoadDialogsWhenTheCameraDoesNotAnswer() {
        CameraBean bean = ConfigSim.online();
        // The camera's session is gone without a state report, so nothing answers.
        RTNativeCaller.simReset();
        // The version row opens the firmware screen; with the session gone, neither the menu's
        // load nor the firmware's load gets an answer.
        sim.open(sim.configMenu(bean), R.id.layout_cameraVersion);
        idle(BasePresenter.TIMEOUT);
        // Every dialog shown during the test, not only the latest one, must be closed once the
        // timeout has passed.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d.isShowing());
        }
    }

    @Test
    public void resetAndRebootReachTheCameraAfterTheConfirm() {
        CameraConfigMenuActivity menu = sim.configMenu(ConfigSim.online());
        InitSetActivity init = (InitSetActivity) sim.open(menu, R.id.layout_cameraInit);
        // A non-default mode is set first, so the reset has a visible value to undo.
        RTNativeCaller.RTSetPowerFrequency(RTA, 1);
        idle(300);

        click(init.layoutCameraReset);
        // The mode is still 1 here: the click only opens the confirm dialog and sends nothing yet.
        assertEquals(1, RTNativeCaller.simCameraParam(RTA, "mode"));
        confirmDialog();
        // 600 ms gives the camera time to apply the reset; the mode back at 0 and the reset_alarm
        // message show it ran.
        idle(600);
        assertEquals(0, RTNativeCaller.simCameraParam(RTA, "mode"));
        assertEquals(init.getString(R.string.reset_alarm), dialogMessage());

        click(init.layoutCameraReboot);
        // 0 here means the login still holds after the click alone; once the reboot is confirmed,
        // the check no longer returns 0.
        assertEquals(0, RTNativeCaller.RTCheckIsLogin(RTA));
        confirmDialog();
        idle(600);
        assertNotEquals(0, RTNativeCaller.RTCheckIsLogin(RTA));
        assertEquals(init.getString(R.string.reboot_alarm), dialogMessage());
    }
}
