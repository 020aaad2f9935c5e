/*
 * Checks the FTP, mail and power-frequency screens reached from the configuration menu against the
 * simulated camera. FTP and mail load the camera's values, send edited ones and show them again
 * when reopened; they refuse an empty port and send nothing when the load never arrived. The power
 * screen shows the camera's mode and sends a new one. Each test starts from a reset camera and a
 * freshly opened menu, and tearDown destroys every screen the test built, so no presenter stays
 * registered into the next test.
 */
package com.rt.ui.activity.config;

import static com.rt.ui.activity.config.ConfigSim.RTA;
import static com.rt.ui.activity.config.ConfigSim.click;
import static com.rt.ui.activity.config.ConfigSim.clickRow;
import static com.rt.ui.activity.config.ConfigSim.idle;
import static com.rt.ui.activity.config.ConfigSim.text;
import static com.rt.ui.activity.config.ConfigSim.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.oblanor.R;
import com.rt.model.RTNativeCaller;
import com.rt.presenter.BasePresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * FTP, mail and power-line frequency: each shown, changed and shown again.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigFtpMailPowTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own ConfigSim and its
     * constructor re-enables ButterKnife clicks.
     */
    private final ConfigSim sim = new ConfigSim();
    private CameraConfigMenuActivity menu;

    @Before
    public void setUp() {
        // The reset comes first, because online() then logs the camera in again on the cleared
        // state.
        RTNativeCaller.simReset();
        menu = sim.configMenu(ConfigSim.online());
    }

    @After
    public void tearDown() {
        sim.endAll();
    }

    @Test
    public void ftpShowsTheCameraAndAChangeShowsAgain() {
        // sim.open clicks the menu row and builds the screen from the Intent the click started;
        // the 300 ms idle in start lets the camera's answer fill the fields.
        FtpSetActivity ftp = (FtpSetActivity) sim.open(menu, R.id.layout_cameraFtpSet);
        assertEquals("21", text(ftp, R.id.et_ftpPort));
        assertEquals(ftp.getString(R.string.close), text(ftp, R.id.tv_space));

        type(ftp, R.id.et_ftpServer, "ftp.sim.test");
        type(ftp, R.id.et_ftpPort, "2121");
        type(ftp, R.id.et_ftpUser, "cam");
        type(ftp, R.id.et_ftpPwd, "secret");
        click(ftp.btnOk);
        // A success toast together with finishing shows the set was accepted; the screen opened at
        // 178 is newly built, so its fields cannot carry over from the finished one.
        assertEquals(ftp.getString(R.string.set_succ), ShadowToast.getTextOfLatestToast());
        assertTrue(ftp.isFinishing());

        ftp = (FtpSetActivity) sim.open(menu, R.id.layout_cameraFtpSet);
        assertEquals("ftp.sim.test", text(ftp, R.id.et_ftpServer));
        assertEquals("2121", text(ftp, R.id.et_ftpPort));
        assertEquals("cam", text(ftp, R.id.et_ftpUser));
        assertEquals("secret", text(ftp, R.id.et_ftpPwd));
    }

    @Test
    public void ftpAndMailRefuseAnEmptyPort() {
        FtpSetActivity ftp = (FtpSetActivity) sim.open(menu, R.id.layout_cameraFtpSet);
        // The two screens report an empty port differently, FTP with the generic error toast and
        // mail with port_is_empty, but neither finishes.
        type(ftp, R.id.et_ftpPort, "");
        click(ftp.btnOk);
        assertEquals(ftp.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        assertFalse(ftp.isFinishing());

        MailSetActivity mail = (MailSetActivity) sim.open(menu, R.id.layout_cameraMailSet);
        type(mail, R.id.et_smtp_port, "");
        click(mail.btnOk);
        assertEquals(mail.getString(R.string.port_is_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(mail.isFinishing());
    }

    @Test
    public void ftpAndMailSendNothingWhenTheCameraValuesNeverArrived() {
        // The camera's session is gone without a state report, so the loads time out.
        RTNativeCaller.simReset();
        // The reset after the menu is open drops the session without a state report, and
        // idle(TIMEOUT) moves the main clock past the presenter's timeout, so the load gives up.
        FtpSetActivity ftp = (FtpSetActivity) sim.open(menu, R.id.layout_cameraFtpSet);
        idle(BasePresenter.TIMEOUT);
        // A valid port is typed so that the missing load is the only reason left for the screen to
        // stay open.
        type(ftp, R.id.et_ftpPort, "21");
        click(ftp.btnOk);
        assertFalse(ftp.isFinishing());

        MailSetActivity mail = (MailSetActivity) sim.open(menu, R.id.layout_cameraMailSet);
        idle(BasePresenter.TIMEOUT);
        type(mail, R.id.et_smtp_port, "25");
        click(mail.btnOk);
        assertFalse(mail.isFinishing());
    }

    @Test
    public void mailShowsTheCameraAndAChangeShowsAgain() {
        MailSetActivity mail = (MailSetActivity) sim.open(menu, R.id.layout_cameraMailSet);
        assertEquals("25", text(mail, R.id.et_smtp_port));
        // SSL starts unchecked, so the click at 228 turns it on and the reopened screen at 238 can
        // show it was sent.
        assertFalse(mail.cbMailSSL.isChecked());

        type(mail, R.id.et_smtp_server, "smtp.sim.test");
        type(mail, R.id.et_smtp_port, "465");
        type(mail, R.id.et_smtp_user, "cam@sim.test");
        type(mail, R.id.et_mailSender, "cam@sim.test");
        type(mail, R.id.et_receiver2, "me@sim.test");
        click(mail.cbMailSSL);
        click(mail.btnOk);
        assertEquals(mail.getString(R.string.set_succ), ShadowToast.getTextOfLatestToast());
        assertTrue(mail.isFinishing());

        mail = (MailSetActivity) sim.open(menu, R.id.layout_cameraMailSet);
        assertEquals("smtp.sim.test", text(mail, R.id.et_smtp_server));
        assertEquals("465", text(mail, R.id.et_smtp_port));
        assertEquals("cam@sim.test", text(mail, R.id.et_mailSender));
        assertEquals("me@sim.test", text(mail, R.id.et_receiver2));
        assertTrue(mail.cbMailSSL.isChecked());
    }

    @Test
    public void powerFrequencyShowsTheCameraModeAndSendsTheChoice() {
        PowSetActivity pow = (PowSetActivity) sim.open(menu, R.id.layout_cameraPowSet);
        assertEquals(0, pow.position);

        // clickRow lays the list out first, because without a layout row 1 has no view holder to
        // click.
        clickRow(pow.recycleView, 1);
        click(pow.btnOk);
        assertEquals(pow.getString(R.string.set_succ), ShadowToast.getTextOfLatestToast());
        // The mode is read from the camera itself, so the choice is checked where it was sent and
        // not only in the screen.
        assertEquals(1, RTNativeCaller.simCameraParam(RTA, "mode"));

        pow = (PowSetActivity) sim.open(menu, R.id.layout_cameraPowSet);
        // On reopening, both the screen's position and the adapter's selected row follow the
        // camera's mode.
        assertEquals(1, pow.position);
        assertEquals(1, pow.adapter.getSelectIndex());
    }
}
