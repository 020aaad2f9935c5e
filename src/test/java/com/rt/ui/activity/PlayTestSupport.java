package com.rt.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import butterknife.internal.DebouncingOnClickListener;

import com.rt.other.bean.CameraBean;
import com.rt.other.utils.SharedPreferencesUtils;
import com.rt.presenter.NativeSim;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;

/**
 * Shared steps of the live view tests (Play*Test): cameras of the simulated camera logged in as
 * the home list leaves them, and the live view started with the home screen's extras.
 */
class PlayTestSupport {
    static final String DID_A = "RTA-100001-SIMAA";
    static final String DID_B = "RTB-100002-SIMBB";
    static final String DID_C = "RTC-100003-SIMCC";
    static final String DID_OFFLINE = "RTD-100004-NONE";

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The binder's clicks go through ButterKnife's debouncer: one click per frame, with a static
     * flag set back by a post to the main looper. The test clicks once and lets that post run;
     * the flag is also cleared at the start, in case an earlier test left it set.
     */
    static void click(View view) {
        assertTrue(view.performClick());
        idle(20);
    }

    /**
     * A finger's tap at the middle of the view as the laid out window shows it: it reaches the
     * view only if the view is on the screen there and nothing covers it.
     */
    static void tap(View view) {
        idle(20);
        Rect rect = new Rect();
        assertTrue("on the screen", view.getGlobalVisibleRect(rect));
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, rect.exactCenterX(), rect.exactCenterY(), 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, rect.exactCenterX(), rect.exactCenterY(), 0));
        idle(20);
    }

    /** Where the laid out window shows the view: its left, top and height on the screen. */
    static int[] place(View view) {
        idle(20);
        int[] xy = new int[2];
        view.getLocationOnScreen(xy);
        return new int[]{xy[0], xy[1], view.getHeight()};
    }

    static void resetClicks() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * A camera as the home list hands it over: logged in (state 10), its stream model stored.
     * A did the simulated camera does not serve stays offline (state 9).
     */
    static CameraBean camera(String did, String pwd, String where) {
        CameraBean bean = new CameraBean("", "IPCAM", did, "127.0.0.1");
        bean.setPwd(pwd);
        bean.setStrWhere(where);
        NativeSim.online(bean);
        SharedPreferencesUtils.setCameraResoluton(context(), did, 0);
        return bean;
    }

    static ActivityController<CameraPlayActivity> open(CameraBean bean, ArrayList<CameraBean> beans, boolean fourGrid) {
        Intent intent = new Intent(context(), CameraPlayActivity.class);
        intent.putExtra("CameraBean", bean);
        intent.putExtra("CameraBeans", beans);
        if (fourGrid) {
            intent.putExtra("type", "fourGrid");
        }
        ActivityController<CameraPlayActivity> controller = Robolectric.buildActivity(CameraPlayActivity.class, intent).setup();
        opened.add(controller);
        idle(1000);
        return controller;
    }

    private static final ArrayList<ActivityController<? extends Activity>> opened = new ArrayList<>();

    /**
     * Destroys the screens a test left open, so their presenters leave the event bus and the
     * camera's answers of the next test reach only its own screen.
     */
    static void closeAll() {
        for (ActivityController<? extends Activity> controller : opened) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
            if (controller.get() instanceof MainActivity) {
                HomeScreenTest.endHomeThreads((MainActivity) controller.get());
            }
        }
        opened.clear();
        idle(200);
    }

    static <T extends Activity> ActivityController<T> track(ActivityController<T> controller) {
        opened.add(controller);
        return controller;
    }

    /**
     * On a device the texture view gets its SurfaceTexture when it is first drawn, and then calls
     * its listener; Robolectric draws nothing, so the test gives it one.
     */
    static void surfaceAvailable(TextureView view) {
        SurfaceTexture surfaceTexture = new SurfaceTexture(0);
        ReflectionHelpers.setField(TextureView.class, view, "mSurface", surfaceTexture);
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(surfaceTexture, 320, 180);
    }
}
