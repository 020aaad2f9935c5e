package com.rt.presenter;

import static com.rt.presenter.NativeSim.RTA;
import static com.rt.presenter.NativeSim.RTB;
import static com.rt.presenter.NativeSim.named;
import static com.rt.presenter.NativeSim.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.rt.model.DataBaseHelper;
import com.rt.model.RTNativeCaller;
import com.rt.other.bean.CameraBean;
import com.rt.presenter.view.MainView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The home list's presenter against the simulated camera: the camera's callbacks give each stored
 * camera its state, and an online camera its capabilities.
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
}
