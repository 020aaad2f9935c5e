/*
 * Walks the LAN-search add flow under Robolectric: home add button, menu, search list, add screen,
 * database, and back to the home list. Screens are chained by reading the next started activity,
 * or activity-for-result, from a shadow and building it with that intent. Results are then handed
 * back with receiveResult from the innermost screen outward. Other tests start the add screen
 * directly with a CameraBean extra to check its location rule, the wrong-password refusal, the
 * missing-camera case and giving up when the screen is left. The static helpers here are also used
 * by the other add-camera tests.
 */
package com.rt.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.android.api.JPushInterface;

import com.oblanor.R;
import com.rt.model.DataBaseHelper;
import com.rt.model.RTNativeCaller;
import com.rt.other.bean.CameraBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * From the home screen's add button, the menu opens the LAN search, a found camera is
 * picked, given a location and its password, stored, and turns online on the home list.
 */
@RunWith(RobolectricTestRunner.class)
public class AddCameraSearchTest {

    /**
     * Holds each screen a test started, in start order, so that tearDown can close them all.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() {
        RTNativeCaller.simReset();
        HomeScreenTest.clicksOn();
        // Each test starts with an empty phone Wi-Fi scan.
        noWifiScanYet();
    }

    @After
    public void tearDown() throws InterruptedException {
        // Runs newest first, so a screen is closed before the screen that started it.
        for (int i = controllers.size() - 1; i >= 0; i--) {
            // A test may already have stopped or destroyed a screen itself, and repeating a
            // lifecycle step then throws. The exception is ignored so the remaining screens are
            // still closed.
            try {
                controllers.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already stopped or destroyed by the test
            }
            // For the home screen, the shared HomeScreenTest helper also runs once the screen is
            // destroyed.
            if (controllers.get(i).get() instanceof MainActivity) {
                HomeScreenTest.endHomeThreads((MainActivity) controllers.get(i).get());
            }
        }
    }

    @Test
    public void searchPickAndStoreFromTheHomeAddButton() throws InterruptedException {
        ActivityController<MainActivity> home = track(Robolectric.buildActivity(MainActivity.class).setup());
        home.get().findViewById(R.id.btn_addCamera).performClick();
        Intent menuIntent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(CameraAddMenuActivity.class.getName(), menuIntent.getComponent().getClassName());
        // The home screen is paused and stopped, as it would be under the menu, so that resuming
        // it later makes it reload.
        home.pause().stop();

        CameraAddMenuActivity menu = start(CameraAddMenuActivity.class, menuIntent);
        menu.findViewById(R.id.layout_cameraSearch).performClick();
        ShadowActivity.IntentForResult searchRequest = shadowOf(menu).getNextStartedActivityForResult();
        CameraSearchActivity search = start(CameraSearchActivity.class, searchRequest.intent);
        // One second of looper time lets the search list the simulated cameras. Three are
        // expected, and the result text shows that count.
        idle(1000);

        RecyclerView list = search.recycleView;
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(((TextView) search.findViewById(R.id.tv_searchResult)).getText().toString().contains("3"));
        rowOf(list, "RTB-100002-SIMBB").findViewById(R.id.tv_addCamera).performClick();

        ShadowActivity.IntentForResult addRequest = shadowOf(search).getNextStartedActivityForResult();
        CameraAddActivity add = start(CameraAddActivity.class, addRequest.intent);
        assertEquals("RTB-100002-SIMBB", ((TextView) add.findViewById(R.id.tv_camerdDeviceId)).getText().toString());
        // No location is typed. This tap chooses the one later found in column 5, the Bedroom
        // string.
        add.findViewById(R.id.btn_add2).performClick();
        ((EditText) add.findViewById(R.id.et_cameraPwd)).setText("abc12345");
        add.findViewById(R.id.btn_ok).performClick();
        // Four seconds of looper time let the camera check answer before the stored row is read.
        idle(4000);

        assertFinishedOk(add);
        Cursor c = DataBaseHelper.getInstance(RuntimeEnvironment.getApplication()).fetchCamera("RTB-100002-SIMBB");
        assertEquals(1, c.getCount());
        assertEquals(add.getString(R.string.Bedroom), c.getString(5));
        c.close();

        // Results are handed back from the innermost screen outward, and each parent must finish
        // with RESULT_OK in turn.
        shadowOf(search).receiveResult(addRequest.intent, Activity.RESULT_OK, null);
        assertFinishedOk(search);
        shadowOf(menu).receiveResult(searchRequest.intent, Activity.RESULT_OK, null);
        assertFinishedOk(menu);

        // The home list reloads and connects the new camera on a worker thread.
        home.start().resume();
        // The condition needs exactly one bean with state 10, the value NativeSim.online sets for
        // a camera that logged in.
        HomeScreenTest.waitFor(() -> home.get().presenter.getBeans().size() == 1
                && home.get().presenter.getBeans().get(0).getOnLineState() == 10);
        assertEquals(10, beanOnHome(home.get(), "RTB-100002-SIMBB").getOnLineState());
    }

    @Test
    public void locationIsRequiredAndAWrongPasswordIsRefusedWithTheCameraState() {
        CameraBean found = new CameraBean("00:0A:0B:0C:0D:02", "IPCAM-2", "RTB-100002-SIMBB", "127.0.0.1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraAddActivity.class).putExtra("CameraBean", found);
        CameraAddActivity add = start(CameraAddActivity.class, intent);
        EditText where = add.findViewById(R.id.et_cameraWhere);
        EditText pwd = add.findViewById(R.id.et_cameraPwd);

        pwd.setText("abc12345");
        // With a password but no location, the add is refused with the camera_whereWarm toast.
        add.findViewById(R.id.btn_ok).performClick();
        assertEquals(add.getString(R.string.camera_whereWarm), ShadowToast.getTextOfLatestToast());

        where.setText("Hall");
        pwd.setText("wrong");
        // A wrong password keeps the screen open and shows the state text at index 4 of
        // strDeviceState. No row is stored.
        add.findViewById(R.id.btn_ok).performClick();
        idle(4000);
        assertFalse(add.isFinishing());
        assertEquals(add.getResources().getStringArray(R.array.strDeviceState)[4], ShadowToast.getTextOfLatestToast());
        assertEquals(0, storedCount("RTB-100002-SIMBB"));

        // The same screen accepts the right password after a refusal and then stores exactly one
        // row.
        pwd.setText("abc12345");
        add.findViewById(R.id.btn_ok).performClick();
        idle(4000);
        assertFinishedOk(add);
        assertEquals(1, storedCount("RTB-100002-SIMBB"));
    }

    @Test
    public void eachPickedCameraKeepsItsPushTag() {
        CameraSearchActivity search = start(CameraSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CameraSearchActivity.class));
        idle(1000);
        // Each tap opens an add screen for result. Both ids must then be push tags with their
        // hyphens removed, for example RTB100002SIMBB. So the second pick adds a tag rather than
        // replacing the first.
        rowOf(search.recycleView, "RTB-100002-SIMBB").findViewById(R.id.tv_addCamera).performClick();
        rowOf(search.recycleView, "RTC-100003-SIMCC").findViewById(R.id.tv_addCamera).performClick();
        assertTrue(JPushInterface.getTags().contains("RTB100002SIMBB"));
        assertTrue(JPushInterface.getTags().contains("RTC100003SIMCC"));
    }

    @Test
    public void withoutACameraTheAddScreenSaysSoAndCloses() {
        // The intent has no CameraBean extra, so the screen shows the addCameraError toast and
        // finishes at once.
        CameraAddActivity add = start(CameraAddActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CameraAddActivity.class));
        assertEquals(add.getString(R.string.addCameraError), ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
    }

    // Leaving the screen before the camera's answer gives the add up: nothing is stored.
    @Test
    public void leavingWhileTheCameraIsCheckedGivesTheAddUp() {
        CameraBean found = new CameraBean("00:0A:0B:0C:0D:02", "IPCAM-2", "RTB-100002-SIMBB", "127.0.0.1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraAddActivity.class).putExtra("CameraBean", found);
        ActivityController<CameraAddActivity> controller = track(Robolectric.buildActivity(CameraAddActivity.class, intent).setup());
        CameraAddActivity add = controller.get();
        ((EditText) add.findViewById(R.id.et_cameraWhere)).setText("Hall");
        ((EditText) add.findViewById(R.id.et_cameraPwd)).setText("abc12345");
        add.findViewById(R.id.btn_ok).performClick();
        // Only 500 ms pass before destroy, so the screen is gone while the check may still be
        // running. Another 4000 ms let any late answer arrive, and still no row may exist.
        idle(500);
        // This controller stays tracked, so the second destroy in tearDown is the case its catch
        // covers.
        controller.pause().stop().destroy();
        idle(4000);
        assertEquals(0, storedCount("RTB-100002-SIMBB"));
    }

    /** The phone's own Wi-Fi scan, which the search reads for the auth mode, has found nothing yet. */
    static void noWifiScanYet() {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // The list is empty rather than null, so reading the scan results yields no entries.
        shadowOf(wifi).setScanResults(new ArrayList<ScanResult>());
    }

    /**
     * Counts the rows stored for the id, 0 or more, and closes the cursor before returning.
     */
    static int storedCount(String did) {
        Cursor c = DataBaseHelper.getInstance(RuntimeEnvironment.getApplication()).fetchCamera(did);
        int n = c.getCount();
        c.close();
        return n;
    }

    /**
     * Fails the test with an AssertionError, rather than returning null, when the id is not on the
     * list.
     */
    static CameraBean beanOnHome(MainActivity home, String did) {
        for (CameraBean b : home.presenter.getBeans()) {
            if (b.getStrDeviceID().equals(did)) {
                return b;
            }
        }
        throw new AssertionError(did + " is not on the home list");
    }

    /** The row of a search list (item_searchcamrea) that shows this camera id. */
    static View rowOf(RecyclerView list, String did) {
        // An exact 1080 by 1920 measure and layout makes the list create rows for its current
        // items. Only rows that fit in that height are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows show the id after an ID: prefix, so RTB-100002-SIMBB matches the text
            // ID:RTB-100002-SIMBB.
            if (((TextView) row.findViewById(R.id.tv_cameraId)).getText().toString().equals("ID:" + did)) {
                return row;
            }
        }
        throw new AssertionError(did + " is not listed");
    }

    /**
     * Both checks must hold, because finishing alone is also true of a screen that closed on an
     * error.
     */
    static void assertFinishedOk(Activity activity) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /**
     * Advances the main looper's clock by ms and runs whatever falls due. Worker threads are not
     * waited for.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Builds, sets up and tracks the screen in one step, then returns the activity.
     */
    private <T extends Activity> T start(Class<T> c, Intent intent) {
        return track(Robolectric.buildActivity(c, intent).setup()).get();
    }

    private <T extends Activity> ActivityController<T> track(ActivityController<T> controller) {
        controllers.add(controller);
        return controller;
    }
}
