/*
 * Drives the add-by-hand and QR scanner screens under Robolectric and checks what reaches the
 * camera database and the id and password fields. One test types ids, taps OK and reads the stored
 * row back. The other feeds the scanner screen two results: one packed as the scanner library
 * packs a camera read, and one as a PNG picked from the album. It then forwards the scanner's
 * result to the by-hand screen. Screens started through start are destroyed after each test, and
 * the helpers shared with AddCameraSearchTest check finishing and count stored rows.
 */
package com.rt.ui.activity;

import static com.rt.ui.activity.AddCameraSearchTest.assertFinishedOk;
import static com.rt.ui.activity.AddCameraSearchTest.storedCount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.integration.android.IntentIntegrator;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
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

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * An id typed by hand is stored, an id whose prefix is not an accepted one is refused, and the
 * scanner screen opens; a shared QR code it reads, or one in a picture from the album, fills the id
 * and password.
 */
@RunWith(RobolectricTestRunner.class)
public class AddCameraByHandTest {

    /** The screens a test started, destroyed after it so that no presenter stays on the event bus. */
    private final List<ActivityController<?>> started = new ArrayList<>();

    /**
     * Runs after each test and takes each tracked screen through pause, stop and destroy, in the
     * order the screens were started.
     */
    @After
    public void tearDown() {
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
    }

    /**
     * Setup runs create, start and resume before the controller is added, so a screen whose setup
     * throws is never torn down.
     */
    private <T extends Activity> T start(ActivityController<T> controller) {
        started.add(controller.setup());
        return controller.get();
    }

    @Before
    public void setUp() {
        // These two calls open each test in this class, before any screen is built.
        RTNativeCaller.simReset();
        HomeScreenTest.clicksOn();
    }

    @Test
    public void idTypedByHandIsStoredAndAnUnknownPrefixIsRefused() {
        CameraAddMenuActivity menu = Robolectric.buildActivity(CameraAddMenuActivity.class).setup().get();
        menu.findViewById(R.id.layout_cameraAddByHand).performClick();
        ShadowActivity.IntentForResult request = shadowOf(menu).getNextStartedActivityForResult();
        CameraAddByHandActivity byHand = start(Robolectric.buildActivity(CameraAddByHandActivity.class, request.intent));
        EditText did = byHand.findViewById(R.id.et_did);

        // The prefix XYZ is not an accepted one: the screen shows the invalid_id toast, stays open
        // and stores nothing.
        did.setText("XYZ-100009-SIMZZ");
        byHand.findViewById(R.id.btn_ok).performClick();
        assertEquals(byHand.getString(R.string.invalid_id), ShadowToast.getTextOfLatestToast());
        assertFalse(byHand.isFinishing());
        assertEquals(0, storedCount("XYZ-100009-SIMZZ"));

        // An accepted id finishes the screen with RESULT_OK. No password was typed, yet the stored
        // row's column 4 holds 8888.
        did.setText("RTC-100003-SIMCC");
        byHand.findViewById(R.id.btn_ok).performClick();
        assertFinishedOk(byHand);
        Cursor c = DataBaseHelper.getInstance(RuntimeEnvironment.getApplication()).fetchCamera("RTC-100003-SIMCC");
        assertEquals(1, c.getCount());
        assertEquals("8888", c.getString(4));
        c.close();
        // Storing the camera also sets the flag that getFrushCameraState returns, which reads true
        // here.
        assertEquals(true, DataBaseHelper.getInstance(RuntimeEnvironment.getApplication()).getFrushCameraState());

        // Handing the by-hand screen's OK back to the menu closes the menu with RESULT_OK as well.
        shadowOf(menu).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertFinishedOk(menu);
    }

    @Test
    public void scannedOrAlbumQrCodeFillsIdAndPassword() throws Exception {
        // The camera permission is granted first so that the QR button opens the scanner screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CameraAddByHandActivity byHand = start(Robolectric.buildActivity(CameraAddByHandActivity.class));
        byHand.findViewById(R.id.btn_qrCode).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(byHand).getNextStartedActivityForResult();
        assertEquals(CameraQrCodecScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The by-hand screen must start the scanner with the request code that the scanner library
        // uses for its own scan requests.
        assertEquals(IntentIntegrator.REQUEST_CODE, scan.requestCode);
        Intent scanIntent = scan.intent;
        CameraQrCodecScanActivity scanner = start(Robolectric.buildActivity(CameraQrCodecScanActivity.class, scanIntent));

        // A shared camera's code as the scanner returns it when its camera reads one.
        CameraBean read = new CameraBean("00:0A:0B:0C:0D:02", "IPCAM-2", "RTB-100002-SIMBB", "127.0.0.1");
        read.setPwd("abc12345");
        // The decoded text is wrapped in a Result, and resultIntent packs it the way the capture
        // screen returns it.
        Result code = new Result(read.toJsonString(), null, null, BarcodeFormat.QR_CODE);
        shadowOf(byHand).receiveResult(scanIntent, Activity.RESULT_OK, CaptureManager.resultIntent(new BarcodeResult(code, null), null));
        assertEquals("RTB-100002-SIMBB", ((EditText) byHand.findViewById(R.id.et_did)).getText().toString());
        assertEquals("abc12345", ((EditText) byHand.findViewById(R.id.et_pwd)).getText().toString());

        scanner.findViewById(R.id.tv_photo_album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(scanner).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // No password is set on this bean, and after the album code is applied the password field
        // reads 8888.
        CameraBean shared = new CameraBean("00:0A:0B:0C:0D:01", "IPCAM-1", "RTA-100001-SIMAA", "127.0.0.1");
        // The matrix is 300 by 300, drawn at one pixel per cell: set cells are black and the rest
        // are white.
        BitMatrix m = new QRCodeWriter().encode(shared.toJsonString(), BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                image.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xffffff);
            }
        }
        File png = new File(scanner.getCacheDir(), "shared.png");
        ImageIO.write(image, "png", png);
        // The picked picture comes back as a file Uri pointing to a PNG in the app cache.
        shadowOf(scanner).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

        // Decoding the album picture finishes the scanner screen with RESULT_OK. Its result intent
        // is then delivered to the by-hand screen as the scan answer.
        assertFinishedOk(scanner);
        Intent result = shadowOf(scanner).getResultIntent();
        shadowOf(byHand).receiveResult(scanIntent, Activity.RESULT_OK, result);
        assertEquals("RTA-100001-SIMAA", ((EditText) byHand.findViewById(R.id.et_did)).getText().toString());
        assertEquals("8888", ((EditText) byHand.findViewById(R.id.et_pwd)).getText().toString());
    }
}
