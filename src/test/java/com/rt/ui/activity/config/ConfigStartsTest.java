/*
 * Opens the configuration screens that are reached by a second step (firmware from the version
 * row, Wi-Fi and its scan list, network parameters, the date picker) and checks each against the
 * simulated camera. The tests build each screen themselves, so when a list or picker finishes,
 * deliverResult hands its result Intent back to the screen that started it before the test reads
 * that screen. Every test starts from a reset, logged-in camera and an open configuration menu.
 */
package com.rt.ui.activity.config;

import static com.rt.ui.activity.config.ConfigSim.RTA;
import static com.rt.ui.activity.config.ConfigSim.click;
import static com.rt.ui.activity.config.ConfigSim.clickRow;
import static com.rt.ui.activity.config.ConfigSim.deliverResult;
import static com.rt.ui.activity.config.ConfigSim.idle;
import static com.rt.ui.activity.config.ConfigSim.text;
import static com.rt.ui.activity.config.ConfigSim.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

import com.oblanor.R;
import com.rt.model.RTNativeCaller;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/**
 * The screens nothing started before (firmware, Wi-Fi, network parameters, time pick), each
 * opened from its place and doing its job.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigStartsTest {
    private final ConfigSim sim = new ConfigSim();
    private CameraConfigMenuActivity menu;

    @Before
    public void setUp() {
        RTNativeCaller.simReset();
        menu = sim.configMenu(ConfigSim.online());
    }

    @After
    public void tearDown() {
        sim.endAll();
    }

    @Test
    public void firmwareOpensFromTheVersionRow() {
        FirmwareActivity firmware = (FirmwareActivity) sim.open(menu, R.id.layout_cameraVersion);
        // The version shown is the one the camera reports, the same the menu shows.
        assertEquals("SIM-a.4.11", text(firmware, R.id.tv_version));
    }

    @Test
    public void wifiSetPicksANetworkFromTheCameraScanAndSendsIt() {
        NetWork_LanSetActivity wifi = (NetWork_LanSetActivity) sim.open(menu, R.id.layout_cameraNetWorkSet);
        // "SimHome" is the network the camera reports as joined before any change.
        assertEquals("SimHome", text(wifi, R.id.tv_ssid));

        LanWifiListActivity list = (LanWifiListActivity) sim.open(wifi, R.id.layout_wifiName);
        // The extra 500 ms lets the scan answer fill the list; the camera reports four networks,
        // and row 2 is SimGuest.
        idle(500);
        assertEquals(4, list.recycleView.getAdapter().getItemCount());
        clickRow(list.recycleView, 2);
        // The list finishes with its choice, and the Wi-Fi screen shows the new SSID before
        // anything is sent.
        deliverResult(list, wifi);
        assertEquals("SimGuest", text(wifi, R.id.tv_ssid));

        // No WPA key is longer than 64 characters: the camera refuses it and the screen stays.
        type(wifi, R.id.et_pwd, "k".repeat(65));
        click(wifi.btnOk);
        assertEquals(wifi.getString(R.string.set_faile), ShadowToast.getTextOfLatestToast());
        assertFalse(wifi.isFinishing());

        type(wifi, R.id.et_pwd, "guest1234");
        click(wifi.btnOk);
        // The SSID is read from what the camera stored, so the check is on the value actually
        // sent.
        assertEquals("SimGuest", RTNativeCaller.simWifiSsid(RTA));
        assertEquals(wifi.getString(R.string.set_succ), ShadowToast.getTextOfLatestToast());
        assertTrue(wifi.isFinishing());
    }

    @Test
    public void networkParametersShowTheCameraNetwork() {
        // The rows show the camera's reported address, port 81 and subnet mask.
        NetWork_WireLessSetActivity net = (NetWork_WireLessSetActivity) sim.open(menu, R.id.tvConfigSet);
        assertEquals("127.0.0.1", text(net, R.id.tv_ipAddress));
        assertEquals("81", text(net, R.id.tv_ipPort));
        assertEquals("255.255.255.0", text(net, R.id.tv_ipSubnetMask));
    }

    @Test
    public void timeSelectOpensOnTheCameraTimeAndOkSendsThePickedDate() {
        TimeSetActivity time = (TimeSetActivity) sim.open(menu, R.id.layout_cameraTimeSet);
        // The picker receives the camera time as the "now" extra, in seconds since the epoch.
        TimeSelectActivity select = (TimeSelectActivity) sim.open(time, R.id.layout_cameraTimeSet);
        assertEquals(time.time, select.getIntent().getIntExtra("now", -1));
        Calendar c = Calendar.getInstance();
        // time is in seconds, so it is widened to long before multiplying by 1000; an int product
        // of a present-day value such as 1700000000 × 1000 would overflow.
        c.setTimeInMillis(time.time * 1000L);
        // Calendar.MONTH counts from 0, hence the +1 for a yyyy-MM-dd reading.
        assertEquals(String.format("%04d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH)), text(select, R.id.tv_date));

        click(select.layoutData);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate also takes a zero-based month, so 0 is January and the field then reads
        // 2030-01-02.
        picker.updateDate(2030, 0, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals("2030-01-02", text(select, R.id.tv_date));
        // btnBack finishes the picker with its picked time as the result.
        click(select.btnBack);

        deliverResult(select, time);
        c.setTimeInMillis(time.time * 1000L);
        assertEquals(2030, c.get(Calendar.YEAR));
        assertEquals(2, c.get(Calendar.DAY_OF_MONTH));
        // Only the prefix is checked, which accepts any day from 2030-01-01 to 2030-01-09.
        assertTrue(text(time, R.id.tv_camreaTime).startsWith("2030-01-0"));

        // OK sends the picked time to the camera.
        click(time.btnOk);
        // The reopened screen shows the time the camera now holds, so the OK above must have sent
        // it.
        time = (TimeSetActivity) sim.open(menu, R.id.layout_cameraTimeSet);
        assertTrue(text(time, R.id.tv_camreaTime).startsWith("2030-01-0"));
    }
}
