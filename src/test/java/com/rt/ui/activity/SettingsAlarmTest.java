/*
 * Drives the motion and IO alarm screens through their own widgets against the simulated camera,
 * saves with OK, then starts a fresh screen for the same camera and checks that each saved choice
 * shows again. Level changes make a full round trip: the row starts the level list, a row is
 * clicked there, and the list's result is handed back to the settings screen by the test, because
 * Robolectric starts no screen on its own. Each test begins from a reset simulator and a logged-in
 * camera, and tearDown ends the screens the helper started.
 */
package com.rt.ui.activity;

import static com.rt.ui.activity.SettingsSim.RTA;
import static com.rt.ui.activity.SettingsSim.RTB;
import static com.rt.ui.activity.SettingsSim.click;
import static com.rt.ui.activity.SettingsSim.clickRow;
import static com.rt.ui.activity.SettingsSim.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.oblanor.R;
import com.rt.model.RTNativeCaller;
import com.rt.other.bean.CameraBean;
import com.rt.presenter.BasePresenter;
import com.rt.ui.wedget.MyDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Motion and IO alarm settings reach the camera and show again when the screen reopens.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsAlarmTest {
    /**
     * One helper per test instance; it starts the screens and ends them all in tearDown.
     */
    private final SettingsSim sim = new SettingsSim();
    private CameraBean bean;

    @Before
    public void setUp() {
        // The reset runs before the camera is brought online, so the login happens against the
        // fresh simulator.
        RTNativeCaller.simReset();
        bean = SettingsSim.online(RTA, "8888");
    }

    @After
    public void tearDown() {
        sim.endAll();
    }

    /** Opens the level list from the row, picks a level there and hands the result back. */
    private AlarmLevelListActivity pickLevel(Activity screen, View row, int index) {
        click(row);
        // The row only records an intent; the list screen is built from that same intent so it
        // gets the extras the settings screen chose, such as openStatus.
        Intent intent = nextStarted(screen);
        AlarmLevelListActivity list = sim.start(AlarmLevelListActivity.class, intent);
        clickRow(list.recyclerView, index);
        // Picking a row must close the list at once, or there would be no result to hand back.
        assertTrue(list.isFinishing());
        // Delivers the list's result code and data to the settings screen with the original
        // intent, as the system would when the list returns.
        shadowOf(screen).receiveResult(intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        return list;
    }

    /** Picks an interval in the seconds dialog (5..60). */
    private static void pickInterval(FragmentActivity screen, View row, int seconds) {
        click(row);
        MyDialog dialog = (MyDialog) screen.getSupportFragmentManager().findFragmentByTag("select");
        // The dialog's rows start at 5 seconds, so the row index is seconds minus 5: 12 seconds is
        // row 7, 30 seconds is row 25.
        clickRow((RecyclerView) dialog.getView().findViewById(R.id.recycleView), seconds - 5);
    }

    @Test
    public void motionAlarmReachesCameraAndShowsWhenReopened() {
        CameraMoveAlarmActivity move = sim.start(CameraMoveAlarmActivity.class, bean);
        String[] level = move.getResources().getStringArray(R.array.strLevel);
        // Level index 3 is picked; the item count check then confirms the list shows the whole
        // strLevel array.
        AlarmLevelListActivity list = pickLevel(move, move.layoutCameraVmdSet, 3);
        assertEquals(level.length, list.recyclerView.getAdapter().getItemCount());
        assertEquals(level[3], move.tvVmdState.getText().toString());
        pickInterval(move, move.layoutCameraAlterSpace, 12);
        move.btnSwitchMail.setChecked(true);
        move.btnSwitchFtpPic.setChecked(false);
        move.btnSwitchFtpVideo.setChecked(true);
        click(move.btnOk);
        // OK must both send the settings and close the screen; the next screen is built fresh, so
        // what it shows was loaded again rather than kept.
        assertTrue(move.isFinishing());

        CameraMoveAlarmActivity again = sim.start(CameraMoveAlarmActivity.class, bean);
        assertEquals(level[3], again.tvVmdState.getText().toString());
        // Only the leading number is checked, since the label may carry a unit after it.
        assertTrue(again.tvAlarmTimeSpace.getText().toString().startsWith("12"));
        assertTrue(again.btnSwitchMail.isChecked());
        assertFalse(again.btnSwitchFtpPic.isChecked());
        assertTrue(again.btnSwitchFtpVideo.isChecked());

        // The level list marks the current level; level 0 (off) hides the actions.
        click(again.layoutCameraVmdSet);
        // Opening the list again must pass the saved level 3 as openStatus so the list marks it.
        assertEquals(3, nextStarted(again).getIntExtra("openStatus", -1));
        pickLevel(again, again.layoutCameraVmdSet, 0);
        assertEquals(View.GONE, again.layoutControl.getVisibility());
    }

    @Test
    public void ioAlarmReachesCameraAndShowsWhenReopened() {
        CameraIoAlarmActivity io = sim.start(CameraIoAlarmActivity.class, bean);
        String[] state = io.getResources().getStringArray(R.array.strAlarmState);
        // IO state index 1 is chosen here; state 2 is used below as the off value.
        AlarmLevelListActivity list = pickLevel(io, io.layoutCameraIoSet, 1);
        assertEquals(state.length, list.recyclerView.getAdapter().getItemCount());
        pickInterval(io, io.layoutCameraIoSpace, 30);
        io.btnSwitchMail.setChecked(false);
        io.btnSwitchSnapShot.setChecked(true);
        io.btnSwitchRecord.setChecked(true);
        click(io.btnOk);
        assertTrue(io.isFinishing());

        CameraIoAlarmActivity again = sim.start(CameraIoAlarmActivity.class, bean);
        assertEquals(state[1], again.tvVmdState.getText().toString());
        assertTrue(again.tvIoTimeSpace.getText().toString().startsWith("30"));
        assertFalse(again.btnSwitchMail.isChecked());
        assertTrue(again.btnSwitchSnapShot.isChecked());
        assertTrue(again.btnSwitchRecord.isChecked());
        // With state 1 the action switches stay visible.
        assertEquals(View.VISIBLE, again.layoutControl.getVisibility());

        // IO state 2 is off and hides the actions, and is what the camera gets.
        pickLevel(again, again.layoutCameraIoSet, 2);
        assertEquals(View.GONE, again.layoutControl.getVisibility());
        click(again.btnOk);
        // A third screen confirms that the off state itself was saved, not only hidden on the
        // screen that chose it.
        CameraIoAlarmActivity third = sim.start(CameraIoAlarmActivity.class, bean);
        assertEquals(state[2], third.tvVmdState.getText().toString());
        assertEquals(View.GONE, third.layoutControl.getVisibility());
    }

    @Test
    public void okAfterTheSettingsFailedToLoadLeavesNoLoadDialogOpen() {
        // not logged in: the camera never answers and the load times out
        CameraMoveAlarmActivity move = sim.start(CameraMoveAlarmActivity.class, SettingsSim.camera(RTB, "abc12345", "Hall"));
        // Waits out the presenter's full timeout so the load gives up before OK is pressed.
        SettingsSim.idle(BasePresenter.TIMEOUT);
        click(move.btnOk);
        // The latest dialog, the load dialog, must be closed after OK even though no settings ever
        // arrived.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
