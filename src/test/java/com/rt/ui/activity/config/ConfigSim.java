package com.rt.ui.activity.config;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.oblanor.R;
import com.rt.other.bean.CameraBean;
import com.rt.presenter.NativeSim;
import com.rt.ui.activity.CameraSetMenuActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared steps of the configuration tests: a logged-in camera of the simulated camera, opening
 * screens the way the app starts them (click, then build the started Intent), typing, reading and
 * ending every screen again so no presenter stays on the event bus.
 */
class ConfigSim {
    static final String RTA = "RTA-100001-SIMAA";

    private final List<ActivityController<?>> started = new ArrayList<>();

    /** One per test: clicks start enabled, whatever an earlier test left in ButterKnife's debouncer. */
    ConfigSim() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** Logs the camera in on the simulated camera and marks the bean online, as the home list does. */
    static CameraBean online() {
        CameraBean bean = new CameraBean("00:0A:0B:0C:0D:01", "IPCAM", RTA, "127.0.0.1");
        bean.setPwd("8888");
        bean.setStrWhere("Hall");
        return NativeSim.online(bean);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        started.add(controller);
        idle(300);
        return controller.get();
    }

    /** The settings menu's configuration row, as the user reaches the configuration menu. */
    CameraConfigMenuActivity configMenu(CameraBean bean) {
        CameraSetMenuActivity menu = start(CameraSetMenuActivity.class, new Intent().putExtra("CameraBean", bean));
        return (CameraConfigMenuActivity) open(menu, R.id.layout_cameraConfig);
    }

    /** Clicks the view and builds the screen the click started. */
    Activity open(Activity from, int id) {
        click(from.findViewById(id));
        return startNext(from);
    }

    Activity startNext(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands the result a finished screen set to the screen that started it. */
    static void deliverResult(Activity from, Activity to) {
        Intent request = new Intent(to, from.getClass());
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle(100);
    }

    void endAll() {
        for (ActivityController<?> c : started) {
            if (!c.get().isDestroyed()) {
                c.destroy();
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

    static void clickRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Presses a button of the AlertDialog on screen. */
    static void pressDialog(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle(100);
    }

    static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    static void confirmDialog() {
        pressDialog(DialogInterface.BUTTON_POSITIVE);
    }
}
