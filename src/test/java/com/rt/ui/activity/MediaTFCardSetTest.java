/*
 * Robolectric tests for the SD-card settings screen against the simulated camera behind
 * RTNativeCaller. The simulation is reset before and after each test, so changes such as a new
 * record mode, a format or an unmount do not leak into other tests. Within a test the simulation
 * is not reset, so opening the screen again shows what the camera kept after a save, format or
 * unmount. The tests also cover the camera going offline, the format countdown when the screen
 * stops, and input picked after the settings load timed out.
 */
package com.rt.ui.activity;

import static com.rt.ui.activity.MediaTestSupport.DID;
import static com.rt.ui.activity.MediaTestSupport.answerDialog;
import static com.rt.ui.activity.MediaTestSupport.idle;
import static com.rt.ui.activity.MediaTestSupport.online;
import static com.rt.ui.activity.MediaTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.content.DialogInterface;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The SD-card settings screen (TFCardSetActivity) against the simulated camera.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaTFCardSetTest {
    private final MediaTestSupport sim = new MediaTestSupport();
    /**
     * The logged-in camera returned by online(), passed to every screen these tests start.
     */
    private CameraBean bean;

    @Before
    public void setUp() {
        RTNativeCaller.simReset();
        bean = online();
    }

    @After
    public void tearDown() {
        sim.destroyAll();
        RTNativeCaller.simReset();
    }

    /**
     * Resolves string resources so assertions compare against the app's own texts, not literals.
     */
    private String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void showsCardAndRecordSettings_aChangeShowsAgainWhenReopened() {
        TFCardSetActivity screen = sim.start(TFCardSetActivity.class, bean);
        // capacity: free of total in MB, as the camera counts its recordings
        assertTrue(screen.tvTf.getText().toString().matches("\\d+ M/29820 M"));
        // The simulated camera starts with no-record mode and the lengths and sound setting
        // checked below.
        assertTrue(screen.btnSwitchByNone.isChecked());
        assertEquals("10" + text(R.string.second), screen.tvRecLength.getText().toString());
        assertEquals("30" + text(R.string.second), screen.tvAlterrecLength.getText().toString());
        assertEquals("60" + text(R.string.hour), screen.tvScalerecLength.getText().toString());
        assertTrue(screen.audioRecEnable.isChecked());

        // record on alarm, without sound, then save
        screen.btnSwitchAlarm.performClick();
        assertFalse(screen.btnSwitchByNone.isChecked());
        screen.audioRecEnable.performClick();
        // Saving reports success with a toast and closes the screen.
        screen.btnOk.performClick();
        idle(500);
        assertEquals(text(R.string.set_succ), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());

        // A fresh screen reads the settings back from the same simulated camera, so these checks
        // prove the camera kept the change.
        TFCardSetActivity again = sim.start(TFCardSetActivity.class, bean);
        assertTrue(again.btnSwitchAlarm.isChecked());
        assertFalse(again.btnSwitchByNone.isChecked());
        assertFalse(again.audioRecEnable.isChecked());
    }

    @Test
    public void formatAndUnmountReachTheCamera() {
        TFCardSetActivity screen = sim.start(TFCardSetActivity.class, bean);
        String before = screen.tvTf.getText().toString();
        screen.layoutFormatTf.performClick();
        // Confirming the format dialog sends the command. The camera's answer is what opens the
        // countdown progress dialog.
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        idle(500);
        // the camera answered: the format countdown runs
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        idle(3000);
        // After 3 s the countdown has advanced at least two steps.
        assertTrue(progress.getProgress() >= 2);

        // the formatted card is empty: all its space is free
        TFCardSetActivity second = sim.start(TFCardSetActivity.class, bean);
        // The reopened screen shows free space equal to the total, which now differs from the
        // reading before the format.
        assertEquals("29820 M/29820 M", second.tvTf.getText().toString());
        assertFalse(before.equals(second.tvTf.getText().toString()));
        // the camera records an alarm on the formatted card
        RTNativeCaller.simRaiseAlarm(DID, 1, "RTA100001SIMAA_235959_110_30.mp4");

        second.layoutUninstallTf.performClick();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        idle(500);
        // Unmount succeeds, shows the success toast and closes the screen.
        assertEquals(text(R.string.set_succ), ShadowToast.getTextOfLatestToast());
        assertTrue(second.isFinishing());

        // unmounted: the camera reports no card, and format is refused on the phone
        TFCardSetActivity third = sim.start(TFCardSetActivity.class, bean);
        // With no card, opening the screen already shows the no-card toast.
        assertEquals(text(R.string.camera_no_tfcard), ShadowToast.getTextOfLatestToast());
        assertEquals("0 M/0 M", third.tvTf.getText().toString());
        // Clearing the toasts makes the next assertion prove that the format tap itself shows the
        // toast again.
        ShadowToast.reset();
        third.layoutFormatTf.performClick();
        assertEquals(text(R.string.camera_no_tfcard), ShadowToast.getTextOfLatestToast());
        // and lists no recordings
        TFCardVideoSearchActivity list = sim.start(TFCardVideoSearchActivity.class, bean);
        // The search screen finds nothing, although an alarm recording was raised after the format
        // but before the unmount.
        assertEquals(text(R.string.file_count) + " 0/0", list.tvVideo.getText().toString());
        assertEquals(0, list.adapter.getItemCount());
    }

    @Test
    public void cameraGoingOfflineClosesTheScreen() {
        TFCardSetActivity screen = sim.start(TFCardSetActivity.class, bean);
        // After this simulated state change, the screen shows the offline toast and finishes.
        RTNativeCaller.simSetState(DID, 9);
        idle(500);
        assertEquals(text(R.string.camera_off_line), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void formatCountdownEndsWhenTheScreenStops() {
        // A controller, unlike start, lets the test drive the lifecycle and stop the screen while
        // the countdown runs.
        ActivityController<TFCardSetActivity> controller = sim.controller(TFCardSetActivity.class, MediaTestSupport.intent(TFCardSetActivity.class, bean));
        TFCardSetActivity screen = controller.get();
        screen.layoutFormatTf.performClick();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        idle(500);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        controller.pause().stop();
        idle(1500);
        // Stopping the screen dismisses the countdown dialog without finishing the activity.
        assertFalse(progress.isShowing());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void lengthsAndSoundPickedBeforeTheCameraAnswersDoNotCrash() {
        // a camera not logged in: its record settings never arrive and the load times out
        TFCardSetActivity screen = sim.start(TFCardSetActivity.class, new CameraBean("00:0A:0B:0C:0D:02", "IPCAM-2", "RTB-100002-SIMBB", "127.0.0.1"));
        // Waits the whole presenter timeout, so the load has given up before any input is made.
        idle(BasePresenter.TIMEOUT);
        screen.layoutRecLength.performClick();
        idle(100);
        // The picker dialog is found by its tag, which is the select-mode title string.
        MyDialog dialog = (MyDialog) screen.getSupportFragmentManager().findFragmentByTag(text(R.string.select_mode_title));
        // The picker's fourth row sets a 120-second recording length, even though no settings were
        // loaded.
        row((RecyclerView) dialog.getView().findViewById(R.id.recycleView), 3).performClick();
        assertEquals("120" + text(R.string.second), screen.tvRecLength.getText().toString());
        screen.audioRecEnable.performClick();
        idle(100);
        screen.btnOk.performClick();
        idle(500);
        // The screen stays open, because a save to a camera that never answered reports no
        // success.
        assertFalse(screen.isFinishing());
    }
}
