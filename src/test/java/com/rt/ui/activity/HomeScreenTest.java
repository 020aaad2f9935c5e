package com.rt.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.android.api.JPushInterface;

import com.oblanor.R;
import com.rt.P2PApp;
import com.rt.P2PService;
import com.rt.model.DataBaseHelper;
import com.rt.model.RTNativeCaller;
import com.rt.other.bean.CameraBean;
import com.rt.other.utils.SharedPreferencesUtils;
import com.rt.other.utils.UtilCommon;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

import java.io.File;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The home screen (its access-point mode is in HomeApModeTest) through MainActivity, its presenter and
 * P2PService, with cameras stored in the database and the simulated camera answering.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    static final String RTA = "RTA-100001-SIMAA";
    static final String RTB = "RTB-100002-SIMBB";

    private Application app;
    private ActivityController<MainActivity> controller;
    private ServiceController<P2PService> service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        RTNativeCaller.simReset();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        setWifi(false);
        clicksOn();
    }

    @After
    public void tearDown() throws InterruptedException {
        if (controller != null) {
            controller.pause().stop().destroy();
            endHomeThreads(controller.get());
        }
        if (service != null) {
            service.destroy();
        }
        idle(300);
    }

    // The launcher opens the home screen under P2PApp: toolbar, add buttons, empty-list
    // prompt and the drawer; the app has made its folders and the home screen asked for the service.
    @Test
    public void startShowsHomeScreen() {
        assertTrue(app instanceof P2PApp);
        assertTrue(UtilCommon.PHONE_SNAPSHOT_PATH.endsWith("/"));
        assertTrue(new File(UtilCommon.PHONE_SNAPSHOT_PATH).isDirectory());

        MainActivity a = start();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(P2PService.class.getName(), started.getComponent().getClassName());
        assertTrue(a.findViewById(R.id.toolbar).isShown());
        assertTrue(a.findViewById(R.id.btn_addCamera).isShown());
        assertTrue(a.findViewById(R.id.btn_addCameraHome).isShown());
        assertTrue(a.findViewById(R.id.layout_addCamera).isShown());
        RecyclerView drawer = a.findViewById(R.id.list);
        assertEquals(5, drawer.getAdapter().getItemCount());
    }

    // Stored cameras are connected; the right password goes online, a wrong one shows as such
    // and "connect again" opens the password screen.
    @Test
    public void storedCamerasShowTheirState() throws Exception {
        store(RTA, "8888", "Hall");
        store(RTB, "wrong", "Door");
        MainActivity a = start();
        waitFor(() -> state(a, RTA) == 10 && state(a, RTB) == 4);

        String[] texts = a.getResources().getStringArray(R.array.strDeviceState);
        View hall = row(a, "Hall");
        assertEquals(texts[10], text(hall, R.id.tv_cameraOnLineState));
        assertTrue(hall.findViewById(R.id.btn_cameraPreview).isShown());

        View door = row(a, "Door");
        assertEquals(a.getString(R.string.username_pwd_error), text(door, R.id.tv_cameraState));
        View again = door.findViewById(R.id.tv_connectAgain);
        assertTrue(again.isShown());
        again.performClick();
        Intent next = nextStarted(CameraPwdSetActivity.class);
        assertEquals("MainActivity_update", next.getStringExtra("from"));
        assertEquals(RTB, ((CameraBean) next.getParcelableExtra("CameraBean")).getStrDeviceID());
    }

    // A listed camera stored again under another name and place (as the add screen does)
    // shows both once the home screen is back.
    @Test
    public void listedCameraTakesItsStoredChanges() throws Exception {
        store(RTA, "8888", "Hall");
        MainActivity a = start();
        waitFor(() -> state(a, RTA) == 10);
        controller.pause().stop();
        DataBaseHelper db = DataBaseHelper.getInstance(app);
        db.updateCamera(RTA, "Porch cam", RTA, "admin", "8888", "Porch");
        db.setFrushCameraState(true);
        controller.start().resume();
        idle(300);
        assertEquals("Porch cam", bean(a, RTA).getStrName());
        assertEquals("Porch", bean(a, RTA).getStrWhere());
    }

    // A camera that drops to a retried state (3) is connected again by itself.
    @Test
    public void droppedCameraIsRetried() throws Exception {
        store(RTA, "8888", "Hall");
        MainActivity a = start();
        waitFor(() -> state(a, RTA) == 10);
        RTNativeCaller.simSetState(RTA, 3);
        waitFor(() -> state(a, RTA) == 3);
        // The row's retry waits 10 s of real time, then connects again.
        waitFor(() -> state(a, RTA) == 10, 40000);
        assertEquals(10, state(a, RTA));
    }

    // With Wi-Fi on and no camera stored, a LAN search runs and says how many it found; OK
    // adds them.
    @Test
    public void lanSearchOffersAndAddsCameras() throws Exception {
        setWifi(true);
        MainActivity a = start();
        waitFor(() -> a.tempCameraBeans != null && a.tempCameraBeans.size() == 3);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        idle(100);
        assertEquals("Cameras found: 3. Add them?", text(dialog.getWindow().getDecorView(), android.R.id.message));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(300);

        Cursor cursor = DataBaseHelper.getInstance(app).fetchAllCameras();
        assertEquals(3, cursor.getCount());
        cursor.close();
        assertTrue(JPushInterface.getTags().contains("RTA100001SIMAA"));
        assertTrue(JPushInterface.getTags().contains("RTC100003SIMCC"));
        waitFor(() -> a.presenter.getBeans().size() == 3 && state(a, RTA) == 10);
        assertFalse(a.findViewById(R.id.layout_addCamera).isShown());
    }

    // P2PService stores a camera alarm in the alarm log and shows a notification that opens
    // that camera's alarm log (alerts turned on in its settings menu); the row shows the unread mark.
    @Test
    public void alarmIsLoggedAndNotified() throws Exception {
        store(RTA, "8888", "Hall");
        MainActivity a = start();
        // Created after the home screen, so the service hears each alarm after the presenter did
        // subscribe: it must still store it before the presenter counts the unread ones.
        service = Robolectric.buildService(P2PService.class).create().startCommand(0, 1);
        waitFor(() -> state(a, RTA) == 10);
        row(a, "Hall").findViewById(R.id.btn_CameraSet).performClick();
        ActivityController<CameraSetMenuActivity> menu = Robolectric.buildActivity(CameraSetMenuActivity.class,
                nextStarted(CameraSetMenuActivity.class)).setup();
        menu.get().switchCamreaAlter.performClick();
        menu.pause().stop().destroy();

        RTNativeCaller.simRaiseAlarm(RTA, 1, "NULL");
        waitFor(() -> bean(a, RTA).getNotReadAlarmCount() == 1);

        Cursor cursor = DataBaseHelper.getInstance(app).queryAllAlarmLog(RTA);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals(a.getString(R.string.alarm_motion), cursor.getString(cursor.getColumnIndex("content")));
        cursor.close();
        idle(100);
        assertTrue(row(a, "Hall").findViewById(R.id.iv_alarm).isShown());
        assertEquals(RTA, alarmNotificationDid());

        // A later alarm of another camera: its notification opens that camera's alarm log.
        SharedPreferencesUtils.setCameraNoticeOpenState(app, RTB, true);
        RTNativeCaller.simRaiseAlarm(RTB, 1, "NULL");
        idle(500);
        assertEquals(RTB, alarmNotificationDid());
    }

    /** The did that the alarm notification's intent hands the alarm log. */
    private String alarmNotificationDid() {
        Intent open = null;
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            Intent saved = shadowOf(n.contentIntent).getSavedIntent();
            if (saved.getComponent().getClassName().equals(CameraAlarmLogActivity.class.getName())) {
                open = saved;
            }
        }
        assertNotNull(open);
        return open.getBundleExtra("data").getString("did");
    }

    // The row's bell switches the camera's push alerts on and off.
    @Test
    public void bellSwitchesPushAlerts() {
        store(RTA, "8888", "Hall");
        MainActivity a = start();
        View hall = row(a, "Hall");
        assertFalse(hall.findViewById(R.id.btn_warning).isShown());

        hall.findViewById(R.id.btn_warning_no).performClick();
        idle(100);
        assertTrue(JPushInterface.getTags().contains("RTA100001SIMAA"));
        assertTrue(SharedPreferencesUtils.getCameraJpush(app, RTA));
        hall = row(a, "Hall");
        assertTrue(hall.findViewById(R.id.btn_warning).isShown());

        hall.findViewById(R.id.btn_warning).performClick();
        idle(100);
        assertFalse(JPushInterface.getTags().contains("RTA100001SIMAA"));
        assertFalse(SharedPreferencesUtils.getCameraJpush(app, RTA));
        assertTrue(row(a, "Hall").findViewById(R.id.btn_warning_no).isShown());
    }

    // The toolbar button opens the drawer; its items open local files and app settings,
    // whose rows show the version and the privacy policy, and log out leaves the app.
    @Test
    public void drawerOpensLocalFilesAndSettingsAndLogsOut() throws Exception {
        MainActivity a = start();
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        View toggle = null;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton && ((ImageButton) child).getDrawable() == toolbar.getNavigationIcon()) {
                toggle = child;
            }
        }
        toggle.performClick();
        idle(100);
        assertTrue(a.findViewById(R.id.list).isShown());
        assertTrue(a.findViewById(R.id.layout_temp).isShown());

        RecyclerView list = a.findViewById(R.id.list);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        nextStarted(LocalFileActivity.class);
        assertFalse(a.findViewById(R.id.layout_temp).isShown());

        toggle.performClick();
        idle(100);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent settings = nextStarted(AppSetActivity.class);

        ActivityController<AppSetActivity> set = Robolectric.buildActivity(AppSetActivity.class, settings).setup();
        AppSetActivity s = set.get();
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        assertEquals(version, ((TextView) s.findViewById(R.id.tv_version)).getText().toString());
        s.findViewById(R.id.layout_about).performClick();
        TextView about = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(about.getText().toString().endsWith(" " + version));
        s.findViewById(R.id.layout_privacy).performClick();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        TextView message = privacy.findViewById(android.R.id.message);
        assertEquals(s.getString(R.string.privacy_protocol_prompt_content), message.getText().toString());
        set.pause().stop().destroy();

        // "Log out" closes the drawer and leaves the app.
        toggle.performClick();
        idle(100);
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        idle(100);
        assertFalse(a.findViewById(R.id.layout_temp).isShown());
        assertTrue(a.isFinishing());
    }

    /* ---------------- steps ---------------- */

    private void store(String did, String pwd, String where) {
        DataBaseHelper.getInstance(app).createCamera("IPCAM", did, "admin", pwd, where, "00:0A:0B:0C:0D:01", "127.0.0.1");
    }

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(300);
        return controller.get();
    }

    private void setWifi(boolean on) {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(on);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Runs the main looper and lets the app's worker threads run, until the condition holds or
     * maxMs of real time have passed.
     */
    static void waitFor(BooleanSupplier condition, long maxMs) throws InterruptedException {
        long end = System.currentTimeMillis() + maxMs;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle(100);
        }
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        waitFor(condition, 30000);
    }

    /** ButterKnife's click debouncer is static: a click whose re-enabling post an earlier test dropped would block it. */
    static void clicksOn() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /**
     * Ends the home screen's worker threads, so none reaches the simulated camera in a later test:
     * each row of a camera in a retried state (3, 4, 6, 7) runs a thread that, 10 s later and
     * while its camera is still listed, connects it again. With the list emptied they end within
     * a second; the presenter's short connect threads are waited for too.
     */
    static void endHomeThreads(MainActivity a) {
        a.presenter.getBeans().clear();
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : e.getValue()) {
                if (frame.getClassName().startsWith("com.rt.other.adapter.MainAdapter")
                        || frame.getClassName().startsWith("com.rt.presenter.MainPresenter")) {
                    try {
                        e.getKey().join(5000);
                    } catch (InterruptedException interrupted) {
                        Thread.currentThread().interrupt();
                    }
                    break;
                }
            }
        }
    }

    private static CameraBean bean(MainActivity a, String did) {
        for (CameraBean b : a.presenter.getBeans()) {
            if (b.getStrDeviceID().equals(did)) {
                return b;
            }
        }
        return null;
    }

    private static int state(MainActivity a, String did) {
        CameraBean b = bean(a, did);
        return b == null ? -99 : b.getOnLineState();
    }

    /** The home list's row of the camera at this location. */
    private static View row(MainActivity a, String where) {
        idle(50);
        RecyclerView list = a.findViewById(R.id.recycleView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (where.equals(text(child, R.id.tv_cameraPlace))) {
                return child;
            }
        }
        throw new AssertionError("no row " + where);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private Intent nextStarted(Class<?> cls) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
                return intent;
            }
        }
        throw new AssertionError("not started: " + cls.getName());
    }
}
