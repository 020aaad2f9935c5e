/*
 * The QR-code scanner that CameraAddByHandActivity starts through IntentIntegrator. The camera
 * preview (dbv_custom) is run by zxing's CaptureManager, which returns the code read the way
 * IntentIntegrator.parseActivityResult expects it. A picture picked from the album (tv_photo_album)
 * is decoded here instead, and its text is returned as RESULT_OK with the extra "qr_scan_result".
 */
package com.rt.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.oblanor.R;

import java.io.InputStream;

/**
 * Handles the back and album taps itself. Each CaptureManager lifecycle call is passed on from the
 * matching activity callback, so the preview camera opens, pauses and closes along with the
 * screen.
 */
public class CameraQrCodecScanActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the album pick; onActivityResult decodes only a result that carries it.
     */
    private static final int RQ_ALBUM = 1;

    CaptureManager capture;
    DecoratedBarcodeView barcodeScannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_qr_codec_scan);
        barcodeScannerView = findViewById(R.id.dbv_custom);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.tv_photo_album).setOnClickListener(this);

        capture = new CaptureManager(this, barcodeScannerView);
        // Reads the scan options from the starting intent, and from savedInstanceState when the
        // screen is re-created.
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        // Starts decoding the preview. When a code is read, CaptureManager hands back the result
        // and closes the screen.
        capture.decode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The preview camera runs only between onResume and onPause, so these two forwards keep it
        // released while the screen is hidden.
        capture.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets CaptureManager save its own state, which initializeFromIntent reads back from
        // savedInstanceState.
        capture.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // CaptureManager asks for the camera permission itself, so the answer must reach it before
        // the preview can start.
        capture.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_photo_album:
                // Asks a gallery app for one picture; its content Uri comes back in
                // onActivityResult as data.getData().
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, RQ_ALBUM);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a missing intent leaves the scanner running
        // unchanged.
        if (requestCode == RQ_ALBUM && resultCode == RESULT_OK && data != null) {
            String result = decodeImage(data.getData());
            if (result == null) {
                Toast.makeText(this, R.string.scan_faile4, Toast.LENGTH_SHORT).show();
                return;
            }
            // The album result uses its own extra rather than the form
            // IntentIntegrator.parseActivityResult reads, so a caller has to look for
            // qr_scan_result itself.
            setResult(RESULT_OK, new Intent().putExtra("qr_scan_result", result));
            finish();
        }
    }

    /**
     * Returns the text of the QR code in the picture, or null when the picture cannot be read or
     * holds no QR code.
     */
    private String decodeImage(Uri uri) {
        // A stream that cannot be opened, a picture BitmapFactory cannot turn into a bitmap, or a
        // picture with no readable code each throws. The catch turns every such case into null.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Holds one ARGB int per pixel, in row order. A 1000x800 picture needs 800000 ints.
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            // RGBLuminanceSource turns the colours into grey levels. HybridBinarizer then
            // thresholds them block by block into the black and white grid that QRCodeReader
            // reads.
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            return new QRCodeReader().decode(binaryBitmap).getText();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
