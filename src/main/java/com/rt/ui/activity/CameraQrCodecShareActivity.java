/*
 * Builds a QR code from the camera passed in the intent and shows it beside the device id; with no
 * camera, the screen opens empty after a toast. createQRCode lets zxing lay out the code as a
 * module matrix already scaled to 500 by 500 pixels. It then copies that matrix, one pixel at a
 * time, into a bitmap for the ImageView.
 */
package com.rt.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.rt.other.bean.CameraBean;
import com.oblanor.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows one camera as a QR code, so another phone can add it by scanning. The code holds
 * CameraBean.toJsonString(), the text that the add screens' QR scan reads back.
 */
public class CameraQrCodecShareActivity extends BaseActivity {
    /**
     * Size in pixels of both the encoded matrix and the bitmap, so the pixel array below holds
     * 500*500 = 250000 ints.
     */
    private static final int QR_WIDTH = 500;
    private static final int QR_HEIGHT = 500;

    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.tv_cameraId)
    TextView tvCameraId;
    @Bind(R.id.imageView)
    ImageView imageView;

    CameraBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_share);
        ButterKnife.bind(this);
        bean = getIntent().getParcelableExtra("CameraBean");
        if (bean == null) {
            Toast.makeText(this, R.string.addCameraError, Toast.LENGTH_SHORT).show();
            return;
        }
        tvCameraId.setText(bean.getStrDeviceID());
        imageView.setImageBitmap(createQRCode(bean.toJsonString()));
    }

    @OnClick(R.id.btn_back)
    public void onClick(View view) {
        finish();
    }

    /**
     * Encodes the text as a black-on-white QR code bitmap, or returns null when it cannot be
     * encoded.
     */
    private Bitmap createQRCode(String text) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // UTF-8 keeps non-ASCII text in the JSON readable by the scanner. A margin of 1 leaves a
        // quiet zone only one module wide around the code.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    // Each set module becomes black and every other pixel white. The index y*500+x
                    // stores the rows one after another, the order createBitmap expects.
                    pixels[y * QR_WIDTH + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            Log.e("CameraQrCodecShare", "createQRCode", e);
            // A null bitmap leaves the ImageView empty.
            return null;
        }
    }
}
