package com.rt.ui.activity;

import static com.rt.ui.activity.PlayTestSupport.DID_A;
import static com.rt.ui.activity.PlayTestSupport.DID_B;
import static com.rt.ui.activity.PlayTestSupport.DID_C;
import static com.rt.ui.activity.PlayTestSupport.DID_OFFLINE;
import static com.rt.ui.activity.PlayTestSupport.camera;
import static com.rt.ui.activity.PlayTestSupport.click;
import static com.rt.ui.activity.PlayTestSupport.closeAll;
import static com.rt.ui.activity.PlayTestSupport.resetClicks;
import static com.rt.ui.activity.PlayTestSupport.context;
import static com.rt.ui.activity.PlayTestSupport.idle;
import static com.rt.ui.activity.PlayTestSupport.open;
import static com.rt.ui.activity.PlayTestSupport.surfaceAvailable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.oblanor.R;
import com.rt.model.RTNativeCaller;
import com.rt.other.bean.CameraBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * The four-grid: up to four cameras in one screen, picked from the list into the tapped
 * frame, and a tap on a frame making its camera the main one.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayFourGridTest {

    private CameraPlayActivity play;
    private ArrayList<CameraBean> beans;

    @Before
    public void setUp() {
        RTNativeCaller.simReset();
        resetClicks();
        beans = new ArrayList<>();
        beans.add(camera(DID_A, "8888", "Hall"));
        beans.add(camera(DID_B, "abc12345", "Garden"));
        beans.add(camera(DID_C, "8888", "Garage"));
        beans.add(camera(DID_OFFLINE, "8888", "Attic"));
        play = open(beans.get(0), beans, true).get();
        for (int i = 0; i < 4; i++) {
            surfaceAvailable(play.textureViews[i]);
        }
    }

    /**
     * A tap on a frame. The frame counts a tap only when the finger is up within 100 ms of real
     * time, so a tap that a busy machine slowed down is made again (a frame's tap can be repeated).
     */
    private void tapFrame(int position) {
        View frame = play.textureViews[position];
        for (int i = 0; i < 5; i++) {
            long t = SystemClock.uptimeMillis();
            long start = System.nanoTime();
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 10, 0));
            if (System.nanoTime() - start < 80_000_000L) {
                return;
            }
        }
    }

    private View row(int position) {
        play.recycleViewCamera.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        play.recycleViewCamera.layout(0, 0, 2000, 200);
        return play.recycleViewCamera.findViewHolderForAdapterPosition(position).itemView;
    }

    private void pick(int position) {
        row(position).performClick();
        idle(1000);
    }

    @After
    public void tearDown() {
        closeAll();
    }

    @Test
    public void camerasPickedIntoFramesPlayAndATapMakesOneTheMain() {
        // Four frames and the camera list, with the offline camera and the playing main one marked.
        for (View frame : play.frameLayouts) {
            assertEquals(View.VISIBLE, frame.getVisibility());
        }
        assertEquals(View.VISIBLE, play.svCameraLayout.getVisibility());
        assertEquals(4, play.recycleViewCamera.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(3).findViewById(R.id.tv_cameraState).getVisibility());
        assertEquals(View.GONE, row(1).findViewById(R.id.tv_cameraState).getVisibility());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.iv_play).getVisibility());
        assertEquals(View.GONE, row(1).findViewById(R.id.iv_play).getVisibility());

        tapFrame(1);
        assertEquals(View.VISIBLE, play.ivSelect1.getVisibility());
        assertEquals(context().getString(R.string.please_select_camera), ShadowToast.getTextOfLatestToast());

        pick(1);
        assertEquals(DID_B, play.presenter.getCameraBeanByFrame(1).getStrDeviceID());
        pick(2);
        assertEquals(context().getString(R.string.frame_is_used), ShadowToast.getTextOfLatestToast());
        tapFrame(2);
        pick(2);
        assertEquals(DID_C, play.presenter.getCameraBeanByFrame(2).getStrDeviceID());
        assertTrue(play.presenter.getBeens().get(1).getPreViewing());
        assertTrue(play.presenter.getBeens().get(2).getPreViewing());
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.iv_play).getVisibility());

        // A camera already shown and an offline camera are refused.
        tapFrame(3);
        pick(1);
        assertEquals(context().getString(R.string.camera_playing), ShadowToast.getTextOfLatestToast());
        pick(3);
        assertEquals(context().getString(R.string.camera_off_line), ShadowToast.getTextOfLatestToast());
        assertNull(play.presenter.getCameraBeanByFrame(3));

        // A tap on frame 1 makes its camera the main one.
        tapFrame(1);
        assertEquals(DID_B, play.presenter.getBean().getStrDeviceID());
        assertEquals("Garden", play.tvCameraPlace.getText().toString());
        assertTrue(play.getTextTureViewRight() == play.textureView1);
        // Talk at once, before the new main camera's capabilities have come.
        shadowOf((Application) context()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        long t = SystemClock.uptimeMillis();
        play.btnTalk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertTrue(play.presenter.isTalk());
        play.btnTalk.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 5, 5, 0));
        click(play.btnYuntai);
        click(play.btnLeft);
        idle(100);
        assertEquals(4, RTNativeCaller.simLastPtz(DID_B)[0]);

        // The main camera drops: the screen says so.
        RTNativeCaller.simSetState(DID_B, 9);
        idle(500);
        assertEquals(context().getResources().getStringArray(R.array.strDeviceState)[9], play.tvCameraState.getText().toString());
    }
}
