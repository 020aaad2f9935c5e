/*
 * Tests the user-account and date-time screens of the configuration menu against the simulated
 * camera. The accounts load, a confirmed change shows again on reopening, a mismatched confirm or
 * a weak password is refused, and neither screen sends when its load never arrived. The time
 * screen shows zone, summer time and NTP, takes new values from its list screens and sends them,
 * and the phone-time row sets clock and zone. setUp resets and logs the camera in, fixes its zone
 * and only then opens the menu.
 */
package com.rt.ui.activity.config;

import static com.rt.ui.activity.config.ConfigSim.RTA;
import static com.rt.ui.activity.config.ConfigSim.click;
import static com.rt.ui.activity.config.ConfigSim.clickRow;
import static com.rt.ui.activity.config.ConfigSim.confirmDialog;
import static com.rt.ui.activity.config.ConfigSim.deliverResult;
import static com.rt.ui.activity.config.ConfigSim.idle;
import static com.rt.ui.activity.config.ConfigSim.text;
import static com.rt.ui.activity.config.ConfigSim.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.oblanor.R;
import com.rt.model.RTNativeCaller;
import com.rt.other.bean.CameraBean;
import com.rt.presenter.BasePresenter;
import com.rt.ui.activity.SummerTimeListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.TimeZone;

/**
 * The camera's users, and its date and time (zone, summer time, NTP, phone time).
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigUserTimeTest {
    private final ConfigSim sim = new ConfigSim();
    private CameraBean bean;
    private CameraConfigMenuActivity menu;

    @Before
    public void setUp() {
        RTNativeCaller.simReset();
        bean = ConfigSim.online();
        // A fixed zone (UTC+08:00, NTP on) so that nothing depends on this machine's zone.
        RTNativeCaller.RTDatetimeSetting(RTA, 0, -28800, 1, 0, "pool.ntp.org", "off");
        // The menu opens after the zone is set, so the first time screen already loads UTC+08:00.
        menu = sim.configMenu(bean);
    }

    @After
    public void tearDown() {
        sim.endAll();
    }

    @Test
    public void usersShowTheCameraAccountsAndAChangeShowsAgain() {
        UserSetActivity users = (UserSetActivity) sim.open(menu, R.id.layout_cameraUserSet);
        // These are the reset camera's first account; 8888 is also the password online() logs in
        // with.
        assertEquals("admin", text(users, R.id.et_mailUser1));
        assertEquals("8888", text(users, R.id.et_mailPwd1));

        type(users, R.id.et_mailPwd1, "abc12345");
        // et_mailPwd11 is the confirm field; it must match et_mailPwd1, or pwd_diff is shown as at
        // 723.
        type(users, R.id.et_mailPwd11, "abc12345");
        type(users, R.id.et_mailUser2, "guest");
        type(users, R.id.et_mailPwd2, "guest2");
        click(users.btnOk);
        // OK only opens a confirm dialog; the accounts are sent and the screen finishes once it is
        // confirmed.
        confirmDialog();
        assertTrue(users.isFinishing());

        users = (UserSetActivity) sim.open(menu, R.id.layout_cameraUserSet);
        assertEquals("abc12345", text(users, R.id.et_mailPwd1));
        assertEquals("guest", text(users, R.id.et_mailUser2));
        assertEquals("guest2", text(users, R.id.et_mailPwd2));
    }

    @Test
    public void usersRefuseADifferentConfirmAndAWeakPassword() {
        UserSetActivity users = (UserSetActivity) sim.open(menu, R.id.layout_cameraUserSet);
        // Only the confirm field changes, so it no longer matches the loaded 8888.
        type(users, R.id.et_mailPwd11, "other123");
        click(users.btnOk);
        assertEquals(users.getString(R.string.pwd_diff), ShadowToast.getTextOfLatestToast());

        // The camera's own 8888 is weak, so even an unchanged screen is refused.
        type(users, R.id.et_mailPwd11, "8888");
        type(users, R.id.et_mailUser2, "guest");
        click(users.btnOk);
        // With matching passwords the check moves on to strength, which 8888 fails, and the screen
        // stays.
        assertEquals(users.getString(R.string.pwd_weak), ShadowToast.getTextOfLatestToast());
        assertFalse(users.isFinishing());
    }

    @Test
    public void usersAndTimeSendNothingWhenTheCameraValuesNeverArrived() {
        // The camera's session is gone without a state report, so the loads get no answer.
        RTNativeCaller.simReset();
        // The session dropped after the menu opened, so this load is never answered and
        // idle(TIMEOUT) lets it time out.
        UserSetActivity users = (UserSetActivity) sim.open(menu, R.id.layout_cameraUserSet);
        idle(BasePresenter.TIMEOUT);
        // The passwords match and are not weak, so only the missing load keeps the screen open.
        type(users, R.id.et_mailPwd1, "abc12345");
        type(users, R.id.et_mailPwd11, "abc12345");
        click(users.btnOk);
        assertFalse(users.isFinishing());

        TimeSetActivity time = (TimeSetActivity) sim.open(menu, R.id.layout_cameraTimeSet);
        // OK is pressed without waiting out the timeout, so an unanswered load still pending also
        // keeps the screen from finishing.
        click(time.btnOk);
        assertFalse(time.isFinishing());
    }

    @Test
    public void timeShowsTheCameraAndSendsZoneSummerTimeAndNtp() {
        TimeSetActivity time = (TimeSetActivity) sim.open(menu, R.id.layout_cameraTimeSet);
        // setUp sent -28800, shown as UTC+08:00: the camera counts zone seconds with the sign
        // reversed, and -28800 s is 8 h.
        assertEquals("UTC+08:00", text(time, R.id.tv_camreaZone));
        // "off" and the checked NTP box follow the values sent in setUp.
        assertEquals("off", text(time, R.id.tv_cameraSummer));
        assertTrue(time.cbTimeNpt.isChecked());

        TimeZoneListActivity zones = (TimeZoneListActivity) sim.open(time, R.id.layout_cameraTimeZoneSet);
        // Row 36 of the zone list is UTC+12:00, and row 2 of the summer-time list at 762 shows as
        // "60".
        clickRow(zones.recycleView, 36);
        deliverResult(zones, time);
        assertEquals("UTC+12:00", text(time, R.id.tv_camreaZone));

        SummerTimeListActivity summer = (SummerTimeListActivity) sim.open(time, R.id.layout_cameraSummerTime);
        clickRow(summer.findViewById(R.id.recycleView), 2);
        deliverResult(summer, time);
        assertEquals("60", text(time, R.id.tv_cameraSummer));

        // The click turns NTP off, so the reopened screen at 773 must show it unchecked.
        click(time.cbTimeNpt);
        click(time.btnOk);
        assertTrue(time.isFinishing());

        time = (TimeSetActivity) sim.open(menu, R.id.layout_cameraTimeSet);
        assertEquals("UTC+12:00", text(time, R.id.tv_camreaZone));
        assertEquals("60", text(time, R.id.tv_cameraSummer));
        assertFalse(time.cbTimeNpt.isChecked());
    }

    @Test
    public void phoneTimeSetsTheCameraClockToTheSecond() {
        // The camera's clock is in 2001.
        RTNativeCaller.RTDatetimeSetting(RTA, 1000000000, -28800, 0, 0, "pool.ntp.org", "off");
        // Unlike setUp, the third argument is 0, so NTP is off and the camera keeps the clock it
        // was given.
        TimeSetActivity time = (TimeSetActivity) sim.open(menu, R.id.layout_cameraTimeSet);
        // 1000000000 s is 2001-09-09 01:46:40 UTC, still 2001-09-09 at UTC+08:00.
        assertTrue(text(time, R.id.tv_camreaTime).startsWith("2001-09-09"));

        // The phone is at UTC-05:00, which the camera counts with the sign reversed.
        TimeZone phoneZone = TimeZone.getDefault();
        try {
            // The default zone is changed only around the click and restored in finally, so later
            // tests keep the machine's zone even if the click throws.
            TimeZone.setDefault(TimeZone.getTimeZone("GMT-05:00"));
            // The click takes the phone's time and zone together, so the zone must already be set.
            click(time.layoutCameraSysTime);
        } finally {
            TimeZone.setDefault(phoneZone);
        }
        assertEquals(time.getString(R.string.syschTime_succ), ShadowToast.getTextOfLatestToast());
        assertTrue(time.isFinishing());

        time = (TimeSetActivity) sim.open(menu, R.id.layout_cameraTimeSet);
        idle(100);
        // The camera clock now lies within 2 s of the phone's, which allows for the looper idles
        // in between.
        assertTrue(Math.abs(time.time - System.currentTimeMillis() / 1000) <= 2);
        // The phone's zone has replaced the UTC+08:00 from setUp.
        assertEquals("UTC-05:00", text(time, R.id.tv_camreaZone));
    }
}
