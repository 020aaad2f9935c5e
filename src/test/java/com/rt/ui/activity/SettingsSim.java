package com.rt.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rt.other.bean.CameraBean;
import com.rt.presenter.NativeSim;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Shared steps of the settings tests: cameras of the simulated camera's list, logging in, starting
 * screens with a CameraBean and ending them again, and letting the main looper run.
 */
class SettingsSim {
    static final String RTA = "RTA-100001-SIMAA";
    static final String RTB = "RTB-100002-SIMBB";

    private final List<ActivityController<?>> started = new ArrayList<>();

    /** One per test: clicks start enabled, whatever an earlier test left in ButterKnife's debouncer. */
    SettingsSim() {
        HomeScreenTest.clicksOn();
    }

    static CameraBean camera(String did, String pwd, String where) {
        CameraBean bean = new CameraBean("00:0A:0B:0C:0D:01", "IPCAM", did, "127.0.0.1");
        bean.setPwd(pwd);
        bean.setStrWhere(where);
        return bean;
    }

    /** Logs the camera in on the simulated camera and marks the bean online, as the home list does. */
    static CameraBean online(String did, String pwd) {
        return NativeSim.online(camera(did, pwd, "Hall"));
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper (and lets worker threads run) until the condition holds, 30 s of real time at most. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        HomeScreenTest.waitFor(condition);
    }

    <T extends Activity> T start(Class<T> cls, CameraBean bean) {
        Intent intent = new Intent();
        if (bean != null) {
            intent.putExtra("CameraBean", bean);
        }
        return start(cls, intent);
    }

    <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        started.add(controller);
        idle(300);
        return controller.get();
    }

    <T extends Activity> ActivityController<T> controller(T activity) {
        for (ActivityController<?> c : started) {
            if (c.get() == activity) {
                @SuppressWarnings("unchecked") ActivityController<T> found = (ActivityController<T>) c;
                return found;
            }
        }
        return null;
    }

    /** Destroys every screen started here, so no presenter stays on the event bus. */
    void endAll() {
        for (ActivityController<?> c : started) {
            if (!c.get().isDestroyed()) {
                c.destroy();
            }
            if (c.get() instanceof MainActivity) {
                HomeScreenTest.endHomeThreads((MainActivity) c.get());
            }
        }
        started.clear();
    }

    /** Clicks a click-wired view; ButterKnife ignores a second click until the looper has run. */
    static void click(View view) {
        idle(10);
        view.performClick();
        idle(300);
    }

    /** Lays a list out on a phone-sized area, so its rows exist. */
    static void layout(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    static void clickRow(RecyclerView list, int position) {
        layout(list);
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
