package com.rt.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.rt.other.bean.CameraBean;
import com.rt.presenter.NativeSim;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Shared steps of the SD-card, local files and alarm log tests (Media*Test): a camera of the
 * simulated camera logged in, screens started with the extras their callers give and destroyed
 * again, dialogs answered, and the main looper run.
 */
class MediaTestSupport {
    static final String DID = "RTA-100001-SIMAA";

    private final List<ActivityController<?>> started = new ArrayList<>();

    /** One per test: clicks start enabled, whatever an earlier test left in ButterKnife's debouncer. */
    MediaTestSupport() {
        HomeScreenTest.clicksOn();
    }

    /**
     * The simulated card holds the recordings of the days around its reset, and the screens ask for
     * the phone's today: a test that would run across midnight waits for the new day first.
     */
    static void notNearMidnight() throws InterruptedException {
        Calendar now = Calendar.getInstance();
        int secondsLeft = 86400 - (now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND));
        if (secondsLeft <= 60) {
            Thread.sleep(secondsLeft * 1000L + 1000);
        }
    }

    /** Logs the camera in on the simulated camera and marks the bean online, as the home list does. */
    static CameraBean online() {
        CameraBean bean = new CameraBean("00:0A:0B:0C:0D:01", "IPCAM-1", DID, "127.0.0.1");
        bean.setPwd("8888");
        bean.setStrWhere("Hall");
        return NativeSim.online(bean);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper (and lets worker threads run) until the condition holds, 30 s of real time at most. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        NativeSim.waitFor(condition);
    }

    <T extends Activity> T start(Class<T> cls, Intent intent) {
        return controller(cls, intent).get();
    }

    <T extends Activity> ActivityController<T> controller(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        started.add(controller);
        idle(500);
        return controller;
    }

    static Intent intent(Class<?> cls, CameraBean bean) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        intent.putExtra("CameraBean", bean);
        return intent;
    }

    <T extends Activity> T start(Class<T> cls, CameraBean bean) {
        return start(cls, intent(cls, bean));
    }

    /** Starts the activity that the given one asked for last, with its intent. */
    <T extends Activity> T startNext(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return start(cls, next);
    }

    /** Ends every screen a test started (their presenters leave EventBus and the stream slots). */
    void destroyAll() {
        for (ActivityController<?> controller : started) {
            if (!controller.get().isDestroyed()) {
                try {
                    controller.pause().stop();
                } catch (RuntimeException alreadyStopped) {
                    // stopped by the test itself
                }
                controller.destroy();
            }
        }
        started.clear();
        idle(100);
    }

    /** Presses a button of the latest dialog (DialogInterface.BUTTON_POSITIVE, ...). */
    static void answerDialog(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(which).performClick();
        // the dialog hands the click to its listener through the main looper
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the list out as a screen would and returns the row view of the position. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder.itemView;
    }
}
