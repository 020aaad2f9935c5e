/*
 * Opens the live screen for one camera against the simulated camera and checks what the camera
 * receives and what the screen shows in return. It covers opening from the home list's row, image
 * settings that must be read back when the screen opens again, the landscape more panel, PTZ by
 * buttons and swipes together with pinch zoom and drag, and losing and regaining the connection.
 * It also covers the two results the settings screen can return. Every screen is opened through
 * PlayTestSupport (open or track), so closeAll in tearDown can end it. setUp resets the simulator
 * and the click debounce before each test.
 */
package com.rt.ui.activity;

import static com.rt.ui.activity.PlayTestSupport.DID_B;
import static com.rt.ui.activity.PlayTestSupport.camera;
import static com.rt.ui.activity.PlayTestSupport.click;
import static com.rt.ui.activity.PlayTestSupport.closeAll;
import static com.rt.ui.activity.PlayTestSupport.resetClicks;
import static com.rt.ui.activity.PlayTestSupport.context;
import static com.rt.ui.activity.PlayTestSupport.idle;
import static com.rt.ui.activity.PlayTestSupport.open;
import static com.rt.ui.activity.PlayTestSupport.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblanor.R;
import com.rt.model.DataBaseHelper;
import com.rt.model.RTNativeCaller;
import com.rt.other.bean.CameraBean;
import com.rt.other.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Live view of one camera: opening from the home row, image settings, PTZ, the offline
 * state and the settings screen's result.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayLiveViewTest {

    @Before
    public void setUp() {
        RTNativeCaller.simReset();
        resetClicks();
    }

    /**
     * Turns a device state code into the text the screen shows for it, as an index into
     * R.array.strDeviceState. The tests use codes 9 and 10.
     */
    private static String state(int state) {
        return context().getResources().getStringArray(R.array.strDeviceState)[state];
    }

    @After
    public void tearDown() {
        closeAll();
    }

    @Test
    public void previewButtonOfHomeRowOpensLiveViewWithPlaceStateAndDate() throws InterruptedException {
        // The camera is stored in the database before MainActivity is built, so the home list
        // loads it.
        DataBaseHelper.getInstance(context()).createCamera("IPCAM-2", DID_B, "admin", "abc12345", "Garden", "00:0A:0B:0C:0D:02", "127.0.0.1");
        ActivityController<MainActivity> home = PlayTestSupport.track(Robolectric.buildActivity(MainActivity.class).setup());
        // The home list connects its cameras on a worker thread.
        HomeScreenTest.waitFor(() -> home.get().presenter.getBeans().size() == 1
                && home.get().presenter.getBeans().get(0).getOnLineState() == 10);
        RecyclerView list = home.get().findViewById(R.id.recycleView);
        // The list is laid out at 480 x 800 so that child 0 exists and its preview button can be
        // clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).findViewById(R.id.btn_cameraPreview).performClick();

        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(CameraPlayActivity.class.getName(), intent.getComponent().getClassName());
        // Today's date is taken before the screen opens. The check on the date label then accepts
        // either this date or the date read after opening.
        String dayBefore = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        CameraPlayActivity play = PlayTestSupport.track(Robolectric.buildActivity(CameraPlayActivity.class, intent).setup()).get();
        idle(1000);

        assertEquals("Garden", play.tvCameraPlace.getText().toString());
        assertEquals(state(10), play.tvCameraState.getText().toString());
        // today's date (the day may turn while the screen opens)
        String date = play.tvDate.getText().toString();
        assertTrue(date, date.equals(dayBefore) || date.equals(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        // The first frame arrived: the loading mark is gone and the stream buttons work.
        assertEquals(View.GONE, play.progressBar.getVisibility());
        assertTrue(play.btnCamrea.isEnabled());
    }

    @Test
    public void qualityBrightnessContrastAndImageButtonsReachTheCameraAndReadBack() {
        CameraBean bean = camera(DID_B, "abc12345", "Garden");
        ActivityController<CameraPlayActivity> controller = open(bean, null, false);
        CameraPlayActivity play = controller.get();

        play.rbHd.performClick();
        // setProgress alone does not call onStopTrackingTouch. The test calls the listener itself,
        // as a finger lifting off the bar would, so the value is sent to the camera.
        play.sbBrigthness.setProgress(200);
        shadowOf(play.sbBrigthness).getOnSeekBarChangeListener().onStopTrackingTouch(play.sbBrigthness);
        play.sbContrast.setProgress(90);
        shadowOf(play.sbContrast).getOnSeekBarChangeListener().onStopTrackingTouch(play.sbContrast);
        play.btnMirror.performClick();
        click(play.btnLed);
        click(play.btnLight);
        idle(500);

        // Choosing HD sends resolution 3 to the camera and also saves 3 as this camera's
        // resolution in shared preferences.
        assertEquals(3, RTNativeCaller.simCameraParam(DID_B, "resolution"));
        assertEquals(3, SharedPreferencesUtils.getCameraResoluton(context(), DID_B));
        assertEquals(200, RTNativeCaller.simCameraParam(DID_B, "brightness"));
        assertEquals(90, RTNativeCaller.simCameraParam(DID_B, "contrast"));
        // Flip values seen in these tests: mirror gives 2, flip alone gives 1 (landscape test),
        // and both together give 3.
        assertEquals(2, RTNativeCaller.simCameraParam(DID_B, "flip"));
        assertEquals(1, RTNativeCaller.simCameraParam(DID_B, "led"));
        assertEquals(1, RTNativeCaller.simCameraParam(DID_B, "ircut"));

        // Flip on top of the mirror gives both (rotated 180 degrees).
        play.btnVertical.performClick();
        idle(300);
        assertEquals(3, RTNativeCaller.simCameraParam(DID_B, "flip"));

        // Opened again, the screen shows what the camera reports.
        controller.pause().stop().destroy();
        CameraPlayActivity again = open(bean, null, false).get();
        assertEquals(200, again.sbBrigthness.getProgress());
        assertEquals(90, again.sbContrast.getProgress());
        assertEquals("200", again.tvBrigthness.getText().toString());
        assertTrue(again.rbHd.isChecked());
        assertTrue(again.rbHd1.isChecked());
    }

    @Test
    public void moreInLandscapeShowsTheDirectionRowAndFlipReachesTheCamera() {
        ActivityController<CameraPlayActivity> controller = open(camera(DID_B, "abc12345", "Garden"), null, false);
        CameraPlayActivity play = controller.get();
        // The screen turns; the activity handles it itself (configChanges).
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(context().getResources().getConfiguration());

        tap(play.btnCameraMore);
        tap(play.btnFlip);
        idle(300);
        assertEquals(1, RTNativeCaller.simCameraParam(DID_B, "flip"));
    }

    @Test
    public void ptzButtonsAndSwipesSendTheirDirections() {
        CameraPlayActivity play = open(camera(DID_B, "abc12345", "Garden"), null, false).get();
        click(play.btnYuntai);
        assertEquals(View.VISIBLE, play.layoutControlYuntai.getVisibility());

        View[] buttons = {play.btnUp, play.btnDown, play.btnLeft, play.btnRight};
        // Expected direction codes, in the same order as the buttons array: up 0, down 2, left 4,
        // right 6. Buttons always send speed 0.
        int[] directions = {0, 2, 4, 6};
        for (int i = 0; i < buttons.length; i++) {
            click(buttons[i]);
            idle(100);
            assertArrayEquals(new int[]{directions[i], 0}, RTNativeCaller.simLastPtz(DID_B));
        }
        click(play.btnClose);
        assertEquals(View.GONE, play.layoutControlYuntai.getVisibility());

        int width = context().getResources().getDisplayMetrics().widthPixels;
        // A short swipe to the left moves slowly, a long one (over a quarter screen) fast.
        swipe(play, 200, 100, 200 - width / 8, 100);
        assertArrayEquals(new int[]{4, 0}, RTNativeCaller.simLastPtz(DID_B));
        swipe(play, 10, 100, 10 + width / 2, 100);
        assertArrayEquals(new int[]{6, 1}, RTNativeCaller.simLastPtz(DID_B));
        swipe(play, 100, 150, 100, 110);
        assertArrayEquals(new int[]{0, 0}, RTNativeCaller.simLastPtz(DID_B));
        swipe(play, 100, 10, 100, 60);
        assertArrayEquals(new int[]{2, 0}, RTNativeCaller.simLastPtz(DID_B));

        // A pinch zooms as far as the fingers spread (40 px in four moves), and a swipe on the
        // zoomed picture leaves the camera where it is.
        float viewWidth = play.textureView.getWidth();
        long t = SystemClock.uptimeMillis();
        play.textureView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // The second finger goes down at x 140, 40 px from the first. The moves to 150..180 widen
        // the gap to 80 px, a spread of 40 px, so the expected scale is 1 + 40 / viewWidth. For
        // example, a 400 px wide view gives 1.1.
        touch(play, t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 140);
        for (int x = 150; x <= 180; x += 10) {
            touch(play, t, MotionEvent.ACTION_MOVE, x);
        }
        touch(play, t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 180);
        play.textureView.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 100, 0));
        assertEquals(1 + 40 / viewWidth, play.textureView.getScaleX(), 0.0001f);
        // A drag on the zoomed picture moves it as far as the finger (30 px in three moves).
        float pivotX = play.textureView.getPivotX();
        t = SystemClock.uptimeMillis();
        play.textureView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 100, 0));
        for (int x = 190; x >= 170; x -= 10) {
            play.textureView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, 100, 0));
        }
        play.textureView.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 170, 100, 0));
        assertEquals(pivotX + 30, play.textureView.getPivotX(), 0.01f);
        // A swipe on the zoomed picture must not send PTZ. The last command is still {2, 0} from
        // the earlier downward swipe.
        swipe(play, 200, 100, 20, 100);
        assertArrayEquals(new int[]{2, 0}, RTNativeCaller.simLastPtz(DID_B));
    }

    /** A two-finger event: the first finger at (100, 100), the second at (x2, 100). */
    private static void touch(CameraPlayActivity play, long t, int action, float x2) {
        // Pointer ids 0 and 1 fix the finger order: the first finger stays at (100, 100) and the
        // second sits at (x2, 100). Precision 1, source, flags and edge flags 0 are passed to
        // obtain.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? 100 : x2;
            coords[i].y = 100;
        }
        play.textureView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static void swipe(CameraPlayActivity play, float x1, float y1, float x2, float y2) {
        // Each swipe is one down, one move at +50 ms and one up at +100 ms, all at their final
        // coordinates. The 100 ms idle lets the PTZ command reach the simulator before the caller
        // reads it.
        long t = SystemClock.uptimeMillis();
        play.textureView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        play.textureView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x2, y2, 0));
        play.textureView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x2, y2, 0));
        idle(100);
    }

    @Test
    public void cameraGoingOfflineShowsAsOfflineAndComesBack() {
        CameraPlayActivity play = open(camera(DID_B, "abc12345", "Garden"), null, false).get();
        assertTrue(play.btnVoice.isEnabled());
        // HD is chosen before the connection drops, so the test can check that the stream restarts
        // in HD when the camera returns.
        play.rbHd.performClick();
        idle(300);

        // State 9 is the offline state here: the screen must show its text and disable the voice
        // button.
        RTNativeCaller.simSetState(DID_B, 9);
        idle(500);
        assertEquals(state(9), play.tvCameraState.getText().toString());
        assertFalse(play.btnVoice.isEnabled());

        // Back online, the stream restarts in the quality chosen and the screen says so.
        RTNativeCaller.simSetState(DID_B, 10);
        // 1500 ms of looper time lets the camera reconnect, deliver a frame that hides the loading
        // mark, and receive resolution 3 again.
        idle(1500);
        assertEquals(state(10), play.tvCameraState.getText().toString());
        assertEquals(View.GONE, play.progressBar.getVisibility());
        assertEquals(3, RTNativeCaller.simCameraParam(DID_B, "resolution"));
    }

    @Test
    public void settingsScreenResultRenamesOrClosesTheLiveView() {
        CameraPlayActivity play = open(camera(DID_B, "abc12345", "Garden"), null, false).get();
        ShadowActivity shadow = shadowOf(play);

        click(play.btnCameraSet);
        // The settings screen is started for a result with the CameraBean as an extra. The test
        // changes the bean's place and hands it back as RESULT_OK through receiveResult. Both
        // place labels must then show the new name.
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(CameraSetMenuActivity.class.getName(), request.intent.getComponent().getClassName());
        CameraBean renamed = request.intent.getParcelableExtra("CameraBean");
        assertNotNull(renamed);
        renamed.setStrWhere("Porch");
        shadow.receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("CameraBean", renamed));
        assertEquals("Porch", play.tvCameraPlace.getText().toString());
        assertEquals("Porch", ((TextView) play.findViewById(R.id.tv_cameraPlace2)).getText().toString());

        click(play.btnCameraSet);
        request = shadow.getNextStartedActivityForResult();
        // A result with isDeleteCamrea true must finish the live screen.
        shadow.receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("isDeleteCamrea", true));
        assertTrue(play.isFinishing());
    }
}
