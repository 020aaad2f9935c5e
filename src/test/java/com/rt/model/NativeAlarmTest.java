package com.rt.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.os.Looper;

import com.rt.P2PService;
import com.rt.other.bean.AlarmLogBean;
import com.rt.other.bean.CameraBean;
import com.rt.other.utils.UtilCommon;
import com.rt.other.utils.Utils;
import com.rt.presenter.CameraAlarmLogPresenter;
import com.rt.presenter.NativeSim;
import com.rt.presenter.view.CameraAlarmLogView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * An alarm raised by the simulated camera reaches P2PService and the alarm log, and its picture
 * comes from the camera's card.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NativeAlarmTest {

    private static final String RTA = "RTA-100001-SIMAA";

    @Before
    public void setUp() {
        RTNativeCaller.simReset();
    }

    @Test
    public void cameraAlarmIsLoggedByTheServiceAndItsPictureDownloadsAsJpeg() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<P2PService> service = Robolectric.buildService(P2PService.class).create();
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        String pic = "/bin/vs/sd/rec/" + day + "/RTA100001SIMAA_" + day + "101500_110.jpg";

        RTNativeCaller.simRaiseAlarm(RTA, 1, pic);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        Cursor log = DataBaseHelper.getInstance(app).queryAllAlarmLog(RTA);
        assertEquals(1, log.getCount());
        log.moveToFirst();
        assertEquals(pic, log.getString(log.getColumnIndexOrThrow("filepath")));
        assertTrue(log.getLong(log.getColumnIndexOrThrow("filestarttime")) > 86400);
        log.close();
        service.destroy();

        List<NativeSim.Call> calls = NativeSim.calls();
        CameraAlarmLogPresenter presenter = new CameraAlarmLogPresenter(NativeSim.view(CameraAlarmLogView.class, app, calls));
        CameraBean bean = NativeSim.online(RTA, "8888");
        presenter.setBean(bean);
        AlarmLogBean alarm = new AlarmLogBean();
        alarm.setPicName(pic);
        presenter.startDownLoadPic(alarm);
        assertTrue(NativeSim.waitFor(() -> !NativeSim.named(calls, "downLoadImageFinshCallBack").isEmpty()));
        byte[] jpeg = Files.readAllBytes(new File(UtilCommon.PHONE_SNAPSHOT_PATH + RTA + "_" + Utils.formatUrl(pic)).toPath());
        assertTrue(jpeg.length > 100);
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        presenter.dettach();
    }
}
