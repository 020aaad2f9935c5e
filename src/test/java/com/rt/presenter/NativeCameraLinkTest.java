package com.rt.presenter;

import static com.rt.presenter.NativeSim.RTA;
import static com.rt.presenter.NativeSim.RTB;
import static com.rt.presenter.NativeSim.RTC;
import static com.rt.presenter.NativeSim.named;
import static com.rt.presenter.NativeSim.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;

import com.rt.model.DataBaseHelper;
import com.rt.model.RTNativeCaller;
import com.rt.other.bean.CameraBean;
import com.rt.other.bean.SDRecordParamBean;
import com.rt.other.bean.SDRecordParamExBean;
import com.rt.presenter.view.CamearSearchView;
import com.rt.presenter.view.MainView;
import com.rt.presenter.view.TFCardSetView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The app's presenters against the simulated camera: login states, LAN search, settings.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeCameraLinkTest {

    private final List<NativeSim.Call> calls = NativeSim.calls();

    @Before
    public void setUp() {
        RTNativeCaller.simReset();
    }

    /** The last state the home list was told for a camera, -1 if none. */
    private int lastState(String did) {
        int state = -1;
        for (Object[] a : named(calls, "getCameraStateCallBack")) {
            if (did.equals(a[0])) {
                state = (Integer) a[1];
            }
        }
        return state;
    }

    @Test
    public void homeListTurnsRightPasswordOnlineWrongPasswordToState4AndUnknownIdOffline() throws Exception {
        DataBaseHelper db = DataBaseHelper.getInstance(RuntimeEnvironment.getApplication());
        db.createCamera("IPCAM-1", RTA, "admin", "8888", "Hall", "00:0A:0B:0C:0D:01", "127.0.0.1");
        db.createCamera("IPCAM-2", RTB, "admin", "8888", "Garden", "00:0A:0B:0C:0D:02", "127.0.0.1");
        db.createCamera("IPCAM-9", "RTA-999999-NONEX", "admin", "8888", "Shed", "00:0A:0B:0C:0D:09", "127.0.0.1");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MainPresenter presenter = new MainPresenter(NativeSim.view(MainView.class, activity, calls));

        presenter.frushCameraState();

        assertTrue(waitFor(() -> lastState(RTA) == 10 && lastState(RTB) == 4 && lastState("RTA-999999-NONEX") == 9));
        assertEquals(0, RTNativeCaller.RTCheckIsLogin(RTA));
        assertEquals(-1, RTNativeCaller.RTCheckIsLogin(RTB));
        // the camera tells its capabilities after login, unasked
        assertTrue(waitFor(() -> !named(calls, "getApalityCallBack").isEmpty()));
        CameraBean online = (CameraBean) named(calls, "getApalityCallBack").get(0)[0];
        assertEquals(RTA, online.getStrDeviceID());
        assertEquals(0, online.getApabilityBean().getAudioFormat());
        presenter.dettach();
    }

    @Test
    public void lanSearchListsTheSimulatedCameras() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // the phone's Wi-Fi is off: only the LAN search runs, no smart connection
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        CamearSearchPresenter presenter = new CamearSearchPresenter(NativeSim.view(CamearSearchView.class, app, calls));

        presenter.onStart();

        assertTrue(waitFor(() -> named(calls, "searchCameraCallBack").size() == 3));
        Set<String> found = new HashSet<>();
        for (Object[] a : named(calls, "searchCameraCallBack")) {
            CameraBean bean = (CameraBean) a[1];
            found.add(bean.getStrDeviceID() + " " + bean.getStrIpAddr());
        }
        assertEquals(new HashSet<>(Arrays.asList(RTA + " 127.0.0.1", RTB + " 127.0.0.1", RTC + " 127.0.0.1")), found);
        presenter.onStop();
        presenter.dettach();
    }

    @Test
    public void cardSettingsAreReadBackAsSetAndFormatFreesTheCard() throws Exception {
        CameraBean bean = NativeSim.online(RTA, "8888");
        TFCardSetPresenter presenter = new TFCardSetPresenter(
                NativeSim.view(TFCardSetView.class, RuntimeEnvironment.getApplication(), calls));
        presenter.setBean(bean);

        presenter.setTFCardParamsEx(new SDRecordParamExBean(RTA, 2, 15, 45, 90, 1, 0));
        assertTrue(waitFor(() -> named(calls, "setRecordExStateCallBack").size() == 1));
        assertEquals(true, named(calls, "setRecordExStateCallBack").get(0)[0]);
        presenter.getTFCardParamsEx();
        assertTrue(waitFor(() -> named(calls, "getTFCardParamsExCallBack").size() == 1));
        SDRecordParamExBean ex = (SDRecordParamExBean) named(calls, "getTFCardParamsExCallBack").get(0)[0];
        assertEquals("2 15 45 90 1 0", ex.getSdRecMode() + " " + ex.getFullRecTime() + " " + ex.getAlarmRecTime() + " "
                + ex.getTimelapseRecTime() + " " + ex.getTimelapseRecEnable() + " " + ex.getAudioRecEnable());

        presenter.getTFCardParams();
        assertTrue(waitFor(() -> named(calls, "getTFCardParamsCallBack").size() == 1));
        SDRecordParamBean before = (SDRecordParamBean) named(calls, "getTFCardParamsCallBack").get(0)[0];
        assertTrue(before.getSdfree() < before.getSdtotal());
        presenter.fromatSDCard();
        assertTrue(waitFor(() -> named(calls, "formatSDStateCallBack").size() == 1));
        presenter.getTFCardParams();
        assertTrue(waitFor(() -> named(calls, "getTFCardParamsCallBack").size() == 2));
        SDRecordParamBean after = (SDRecordParamBean) named(calls, "getTFCardParamsCallBack").get(1)[0];
        assertEquals(after.getSdtotal(), after.getSdfree());
        presenter.dettach();
    }
}
