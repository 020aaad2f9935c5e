/*
 * Follows a camera whose stored password the simulated camera refuses, from the home row's
 * reconnect link to the password screen; it stores a new password and checks that the home list
 * then logs the camera in. A second test checks that a password set through the menu survives a
 * later location change in the database row. A third renders the share screen's QR code, decodes
 * it with ZXing and feeds the text into the add screen's scan result path, which must rebuild the
 * same camera fields.
 */
package com.rt.ui.activity;

import static com.rt.ui.activity.SettingsSim.RTA;
import static com.rt.ui.activity.SettingsSim.RTB;
import static com.rt.ui.activity.SettingsSim.click;
import static com.rt.ui.activity.SettingsSim.nextStarted;
import static com.rt.ui.activity.SettingsSim.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import org.robolectric.RuntimeEnvironment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.client.android.Intents;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.qrcode.QRCodeReader;
import com.oblanor.R;
import com.rt.model.DataBaseHelper;
import com.rt.model.RTNativeCaller;
import com.rt.other.bean.CameraBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The stored password, from the home row of a camera that refused it; sharing a camera as
 * a QR code that the add screen reads back.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsPwdShareTest {
    private final SettingsSim sim = new SettingsSim();
    private DataBaseHelper db;

    @Before
    public void setUp() {
        RTNativeCaller.simReset();
        db = DataBaseHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        sim.endAll();
    }

    @Test
    public void changedPasswordIsStoredAndCameraReconnectsWithIt() throws InterruptedException {
        db.createCamera("IPCAM-2", RTB, "admin", "8888", "Door", "00:0A:0B:0C:0D:02", "127.0.0.1");
        MainActivity main = sim.start(MainActivity.class, (CameraBean) null);
        // The home list loads this entry, and its login ends in state 4, the refused state the
        // test waits for.
        waitFor(() -> main.presenter.getBeans().size() == 1 && main.presenter.getBeans().get(0).getOnLineState() == 4);
        assertEquals(4, main.presenter.getBeans().get(0).getOnLineState());

        // "Connect again" on a refused password opens the password screen, filled from the database.
        SettingsSim.layout(main.recycleView);
        // Row 0's reconnect link exists only after layout; clicking it starts the password screen.
        click(main.recycleView.getChildAt(0).findViewById(R.id.tv_connectAgain));
        Intent intent = nextStarted(main);
        // The from extra marks the home list's update path.
        assertEquals("MainActivity_update", intent.getStringExtra("from"));
        CameraPwdSetActivity pwd = sim.start(CameraPwdSetActivity.class, intent);
        assertEquals(RTB, pwd.tvCamerdDeviceId.getText().toString());
        // The field is filled from the database entry, 8888 as created above.
        assertEquals("8888", pwd.etCameraPwd.getText().toString());
        pwd.etCameraPwd.setText("abc12345");
        click(pwd.btnOk);
        assertTrue(pwd.isFinishing());
        Cursor row = db.fetchCamera(RTB);
        // Column 4 now holds the new password, while column 5 keeps the location.
        assertEquals("abc12345", row.getString(4));
        assertEquals("Door", row.getString(5));
        row.close();

        // Back on the home screen the camera logs in with the new password.
        sim.controller(main).pause().stop().restart().start().resume();
        // The restarted home screen logs in again and must reach state 10 with abc12345.
        waitFor(() -> main.presenter.getBeans().get(0).getOnLineState() == 10);
        assertEquals(10, main.presenter.getBeans().get(0).getOnLineState());
    }

    @Test
    public void menuTakesNewPasswordIntoItsCamera() {
        // The database row must exist for the later saves to have a row to write into.
        db.createCamera("IPCAM-1", RTA, "admin", "8888", "Hall", "", "127.0.0.1");
        CameraSetMenuActivity menu = sim.start(CameraSetMenuActivity.class, SettingsSim.online(RTA, "8888"));
        click(menu.layoutCameraPwdSet);
        Intent intent = nextStarted(menu);
        CameraPwdSetActivity pwd = sim.start(CameraPwdSetActivity.class, intent);
        pwd.etCameraPwd.setText("4321");
        click(pwd.btnOk);
        // Handing the result back gives the menu the new password before the location screen is
        // started from it.
        shadowOf(menu).receiveResult(intent, Activity.RESULT_OK, shadowOf(pwd).getResultIntent());

        // A later location change keeps the new password.
        click(menu.layoutCameraWhereSet);
        CameraNameSetActivity name = sim.start(CameraNameSetActivity.class, nextStarted(menu));
        name.etCameraWhere.setText("Garage");
        click(name.btnOk);
        Cursor row = db.fetchCamera(RTA);
        // Both values in one row show that the location save kept the password from the result.
        assertEquals("4321", row.getString(4));
        assertEquals("Garage", row.getString(5));
        row.close();
    }

    @Test
    public void sharedQrCodeTurnsBackIntoTheCamera() throws Exception {
        CameraBean bean = SettingsSim.camera(RTA, "8888", "Porch");
        CameraQrCodecShareActivity share = sim.start(CameraQrCodecShareActivity.class, bean);
        assertEquals(RTA, share.tvCameraId.getText().toString());
        // The share screen holds its QR image as a BitmapDrawable; its pixels are read row by row
        // for ZXing's luminance source.
        Bitmap qr = ((BitmapDrawable) share.imageView.getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // HybridBinarizer and QRCodeReader turn the rendered code back into text, the text a
        // scanner would return.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();

        // The add screen's scan result path.
        CameraAddByHandActivity add = sim.start(CameraAddByHandActivity.class, (CameraBean) null);
        Intent scan = new Intent();
        scan.putExtra(Intents.Scan.RESULT, text);
        // onActivityResult is called directly with ZXing's request code and the text under
        // Intents.Scan.RESULT, as a scan returns it.
        add.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, scan);
        assertEquals(RTA, add.etDid.getText().toString());
        assertEquals("8888", add.etPwd.getText().toString());
        // Location, mac and name have no fields on the add screen, so they are checked on its
        // temporary bean.
        assertEquals("Porch", add.tempBean.getStrWhere());
        assertEquals(bean.getStrMac(), add.tempBean.getStrMac());
        assertEquals(bean.getStrName(), add.tempBean.getStrName());
    }
}
