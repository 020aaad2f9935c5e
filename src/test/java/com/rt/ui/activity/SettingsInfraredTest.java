/*
 * Sets the infrared mode to its timed row, enters start and close times on the hour and minute
 * wheels, saves, and checks that a fresh screen shows the same mode, times and wheel positions. It
 * then switches back to automatic and saves again. The start hour is set by a synthetic drag so
 * the wheel's own touch handling is exercised, while the other wheels are set with select().
 */
package com.rt.ui.activity;

import static com.rt.ui.activity.SettingsSim.RTA;
import static com.rt.ui.activity.SettingsSim.click;
import static com.rt.ui.activity.SettingsSim.clickRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.rt.model.RTNativeCaller;
import com.rt.other.bean.CameraBean;
import com.rt.presenter.wheelview.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The IR-cut mode and its times, picked on the wheels, reach the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsInfraredTest {
    private final SettingsSim sim = new SettingsSim();

    @Before
    public void setUp() {
        RTNativeCaller.simReset();
    }

    @After
    public void tearDown() {
        sim.endAll();
    }

    /** Drags the wheel up by the given distance and lets go slowly (no fling). */
    private static void drag(WheelView wheel, float distance) {
        // All events share one down time t; the moves raise the finger by a tenth of the distance
        // every 20 ms, for example 71 px per step for 710.
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 400, 0));
        for (int i = 1; i <= 10; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 50, 400 - distance * i / 10, 0));
        }
        // Five more moves at the final spot, up to 200 ms before release, leave the velocity
        // measured at release near zero, so the wheel settles on the nearest row instead of
        // flinging.
        for (int i = 0; i <= 4; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 800 + i * 50, MotionEvent.ACTION_MOVE, 50, 400 - distance, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 50, 400 - distance, 0));
    }

    @Test
    public void timedModeAndTimesReachCameraAndShowWhenReopened() {
        CameraBean bean = SettingsSim.online(RTA, "8888");
        CameraInfraredActivity ir = sim.start(CameraInfraredActivity.class, bean);
        // Row 1 is the timed mode; only it shows the timing block.
        clickRow(ir.recycleView, 1);
        assertEquals(View.VISIBLE, ir.layoutInfraredTiming.getVisibility());

        // Start 07:30: the hour wheel is dragged seven rows (100 px each at font size 50).
        click(ir.infraredStartTime);
        assertEquals(View.VISIBLE, ir.layoutStartTime.getVisibility());
        // Resetting to hour 0 first makes the end row depend only on the drag: 710 px over 100 px
        // rows lands on row 7.
        ir.infraredWheelViewStartHour.select(0);
        drag(ir.infraredWheelViewStartHour, 710);
        assertEquals(7, ir.infraredWheelViewStartHour.getSelectItem());
        ir.infraredWheelViewStartMinutes.select(30);
        click(ir.startTimeOk);
        assertEquals(View.GONE, ir.layoutStartTime.getVisibility());

        click(ir.infraredCloseTime);
        ir.infraredWheelViewCloseHour.select(18);
        ir.infraredWheelViewCloseMinutes.select(45);
        click(ir.closeTimeOk);
        click(ir.btnOk);
        assertTrue(ir.isFinishing());

        CameraInfraredActivity again = sim.start(CameraInfraredActivity.class, bean);
        assertEquals(View.VISIBLE, again.layoutInfraredTiming.getVisibility());
        // The reopened screen's adapter must mark row 1 from the loaded mode.
        assertEquals(1, again.adapter.getSelectIndex());
        assertTrue(again.infraredStartTime.getText().toString().endsWith("07:30"));
        assertTrue(again.infraredCloseTime.getText().toString().endsWith("18:45"));
        // The wheels are preset from the loaded close time, not only its label.
        assertEquals(18, again.infraredWheelViewCloseHour.getSelectItem());
        assertEquals(45, again.infraredWheelViewCloseMinutes.getSelectItem());

        // Back to automatic mode.
        clickRow(again.recycleView, 0);
        assertEquals(View.GONE, again.layoutInfraredTiming.getVisibility());
        click(again.btnOk);
        CameraInfraredActivity third = sim.start(CameraInfraredActivity.class, bean);
        // Row 0, automatic, is what the third screen loads.
        assertEquals(0, third.adapter.getSelectIndex());
    }
}
