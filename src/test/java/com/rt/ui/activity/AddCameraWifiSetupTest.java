/*
 * Covers the two ways the app hands the home Wi-Fi to a camera before adding it: a QR code the
 * camera reads, and smart connection. Both start from the menu's Wi-Fi step, which wifiStep fills
 * after checking the empty-field toast. The button tapped there decides which screen the next
 * request opens. The QR test reads the drawn code back with ZXing and checks its text, while the
 * smart test checks that the simulated camera received the SSID. Both end by picking the camera
 * from the network search and checking that one row is stored.
 */
package com.rt.ui.activity;

import static com.rt.ui.activity.AddCameraSearchTest.assertFinishedOk;
import static com.rt.ui.activity.AddCameraSearchTest.idle;
import static com.rt.ui.activity.AddCameraSearchTest.noWifiScanYet;
import static com.rt.ui.activity.AddCameraSearchTest.rowOf;
import static com.rt.ui.activity.AddCameraSearchTest.storedCount;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.oblanor.R;
import com.rt.model.RTNativeCaller;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The camera's Wi-Fi is set up by a QR code or by smart connection with the home Wi-Fi
 * typed in the menu's Wi-Fi step, then the camera is found and added.
 */
@RunWith(RobolectricTestRunner.class)
public class AddCameraWifiSetupTest {

    @Before
    public void setUp() {
        // Same per-test set-up as the other add-camera tests, with the phone Wi-Fi scan emptied as
        // well.
        RTNativeCaller.simReset();
        HomeScreenTest.clicksOn();
        noWifiScanYet();
    }

    /** Opens the menu's Wi-Fi step, types the home Wi-Fi and taps the given button. */
    private static ShadowActivity.IntentForResult wifiStep(CameraAddMenuActivity menu, String ssid, String pwd, int button) {
        menu.findViewById(R.id.layout_cameraConfigDeviceWifiInfo).performClick();
        ShadowActivity.IntentForResult request = shadowOf(menu).getNextStartedActivityForResult();
        CameraAddConfigDeviceWifiInfoActivity info =
                Robolectric.buildActivity(CameraAddConfigDeviceWifiInfoActivity.class, request.intent).setup().get();
        info.findViewById(button).performClick();
        // The first tap comes with both fields empty and must be refused with ssid_or_pwd_null.
        assertEquals(info.getString(R.string.ssid_or_pwd_null), ShadowToast.getTextOfLatestToast());
        ((EditText) info.findViewById(R.id.et_ssid)).setText(ssid);
        ((EditText) info.findViewById(R.id.et_pwd)).setText(pwd);
        info.findViewById(button).performClick();
        ShadowActivity.IntentForResult next = shadowOf(info).getNextStartedActivityForResult();
        // The typed values travel on as the ssid and pwd extras of whichever screen the button
        // opens.
        assertEquals(ssid, next.intent.getStringExtra("ssid"));
        assertEquals(pwd, next.intent.getStringExtra("pwd"));
        return next;
    }

    /** Runs the network search started by this request and adds the camera from its list. */
    private static CameraAddSearchNetWorkActivity findAndAdd(ShadowActivity.IntentForResult request, String did) {
        ActivityController<CameraAddSearchNetWorkActivity> controller =
                Robolectric.buildActivity(CameraAddSearchNetWorkActivity.class, request.intent).setup();
        // One second of looper time fills the search list before the row is looked up.
        idle(1000);
        CameraAddSearchNetWorkActivity search = controller.get();
        rowOf(search.recycleView, did).findViewById(R.id.tv_addCamera).performClick();
        // Adding from this list finishes the search with RESULT_OK and stores the camera. The
        // screen is destroyed here because nothing else tracks it.
        assertFinishedOk(search);
        assertEquals(1, storedCount(did));
        controller.pause().stop().destroy();
        return search;
    }

    @Test
    public void qrCodeEncodesTheWifiTypedThenTheCameraIsFoundAndAdded() throws Exception {
        CameraAddMenuActivity menu = Robolectric.buildActivity(CameraAddMenuActivity.class).setup().get();
        // The SSID and password contain spaces and a non-ASCII letter, so the code's text must
        // carry them unchanged.
        ShadowActivity.IntentForResult qrRequest = wifiStep(menu, "Home-Net 5G", "pa55 w\u00f6rd", R.id.btn_qrcode_config);
        assertEquals(CameraAddQRCodeConfigActivity.class.getName(), qrRequest.intent.getComponent().getClassName());
        CameraAddQRCodeConfigActivity qr = Robolectric.buildActivity(CameraAddQRCodeConfigActivity.class, qrRequest.intent).setup().get();

        Bitmap bitmap = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_scan)).getDrawable()).getBitmap();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // The code is drawn without its quiet zone: put it on a white margin before reading it.
        int m = 8;
        // With w = h = 200 and m = 8 the padded image is 216 by 216. Row y lands at offset (y + 8)
        // * 216 + 8, which leaves an 8-pixel white border on every side.
        int[] pixels = new int[(w + 2 * m) * (h + 2 * m)];
        // The fill is opaque white, so the border reads as light.
        java.util.Arrays.fill(pixels, 0xffffffff);
        int[] row = new int[w];
        for (int y = 0; y < h; y++) {
            bitmap.getPixels(row, 0, w, 0, y, w, 1);
            System.arraycopy(row, 0, pixels, (y + m) * (w + 2 * m) + m, w);
        }
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(w + 2 * m, h + 2 * m, pixels)))).getText();
        // After a QRcode=wifi header, the code holds each value twice, under keys 1 and 2, with
        // every line ending in a newline.
        assertEquals("QRcode=wifi\nwifi_ssid1=Home-Net 5G\nwifi_ssid2=486f6d652d4e6574203547\n"
                + "wifi_key1=pa55 w\u00f6rd\nwifi_key2=706135352077c3b67264\n", text);

        qr.findViewById(R.id.btn_next).performClick();
        ShadowActivity.IntentForResult searchRequest = shadowOf(qr).getNextStartedActivityForResult();
        assertEquals("Home-Net 5G", searchRequest.intent.getStringExtra("ssid"));
        findAndAdd(searchRequest, "RTA-100001-SIMAA");

        // The search's OK is returned to the QR screen, which then finishes with RESULT_OK.
        shadowOf(qr).receiveResult(searchRequest.intent, Activity.RESULT_OK, null);
        assertFinishedOk(qr);
    }

    @Test
    public void smartConnectionSendsTheWifiThenTheCameraIsFoundAndAdded() {
        CameraAddMenuActivity menu = Robolectric.buildActivity(CameraAddMenuActivity.class).setup().get();
        ShadowActivity.IntentForResult smartRequest = wifiStep(menu, "HomeNet", "secret99", R.id.btn_next);
        assertEquals(CameraAddSmartConnectionDeviceWifiInofActivity.class.getName(), smartRequest.intent.getComponent().getClassName());
        ActivityController<CameraAddSmartConnectionDeviceWifiInofActivity> smart =
                Robolectric.buildActivity(CameraAddSmartConnectionDeviceWifiInofActivity.class, smartRequest.intent).setup();
        // One second lets the screen send the Wi-Fi, after which the simulated camera
        // RTC-100003-SIMCC reports HomeNet as its SSID.
        idle(1000);
        assertEquals("HomeNet", RTNativeCaller.simWifiSsid("RTC-100003-SIMCC"));

        smart.get().findViewById(R.id.btn_next).performClick();
        ShadowActivity.IntentForResult searchRequest = shadowOf(smart.get()).getNextStartedActivityForResult();
        // As on a device: this screen pauses, the search screen starts, then this one stops.
        smart.pause();
        ActivityController<CameraAddSearchNetWorkActivity> controller =
                Robolectric.buildActivity(CameraAddSearchNetWorkActivity.class, searchRequest.intent).setup();
        smart.stop();
        idle(1000);
        rowOf(controller.get().recycleView, "RTC-100003-SIMCC").findViewById(R.id.tv_addCamera).performClick();
        assertFinishedOk(controller.get());
        assertEquals(1, storedCount("RTC-100003-SIMCC"));
        controller.pause().stop().destroy();

        // The smart screen resumes before its result is delivered.
        smart.start().resume();
        shadowOf(smart.get()).receiveResult(searchRequest.intent, Activity.RESULT_OK, null);
        assertFinishedOk(smart.get());
        // Nothing tracks this controller, so it is closed here.
        smart.pause().stop().destroy();
    }
}
