/*
 * Shows the Wi-Fi credentials from the intent extras "ssid" and "pwd" as a QR code on a
 * full-brightness screen, then moves on to CameraAddSearchNetWorkActivity. onCreate builds a
 * newline-separated text payload. createQRImage encodes it with ZXing, deleteWhite trims the empty
 * border around the code, and the result is drawn pixel by pixel into a bitmap for ivScan. When
 * the next screen returns RESULT_OK, this screen passes RESULT_OK back and closes.
 */
package com.rt.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.oblanor.R;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

public class CameraAddQRCodeConfigActivity extends BaseActivity implements View.OnClickListener {

    ImageView ivScan;
    private static final int QR_WIDTH =  270;
    private static final int QR_HEIGHT = 270;
    private static final int mRequestCode = 22;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_add_qr_code_config);
        ivScan = findViewById(R.id.iv_scan);
        Intent intent = getIntent();
        // Each value is written twice, as plain text and as hex of its UTF-8 bytes; for example,
        // ssid "ab" gives the lines "wifi_ssid1=ab" and "wifi_ssid2=6162".
        StringBuilder sb = new StringBuilder();
        sb.append("QRcode=wifi\n");
        sb.append("wifi_ssid1=");
        sb.append(intent.getStringExtra("ssid"));
        sb.append("\n");
        try {
            sb.append("wifi_ssid2=");
            sb.append(printfArray(intent.getStringExtra("ssid").getBytes("UTF-8"), intent.getStringExtra("ssid").getBytes("UTF-8").length));
            sb.append("\n");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        sb.append("wifi_key1=");
        sb.append(intent.getStringExtra("pwd"));
        sb.append("\n");
        try {
            sb.append("wifi_key2=");
            sb.append(printfArray(intent.getStringExtra("pwd").getBytes("UTF-8"), intent.getStringExtra("pwd").getBytes("UTF-8").length));
            sb.append("\n");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        createQRImage(sb.toString());
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // setCurrentScreenBrightness turns 255 into 1.0, the maximum window brightness, and this
        // is applied on every start.
        setCurrentScreenBrightness(CameraAddQRCodeConfigActivity.this, 255);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                startActivityForResult(new Intent(this, CameraAddSearchNetWorkActivity.class).putExtras(getIntent()), mRequestCode);
                break;
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    private BitMatrix deleteWhite(BitMatrix matrix) {
        // The rectangle holds {left, top, width, height} of the set modules. The new matrix is
        // rec[2]+1 by rec[3]+1 and copies bits shifted by left and top; for example, rect
        // {20,20,230,230} gives a 231 by 231 matrix read from source (20,20).
        int[] rec = matrix.getEnclosingRectangle();
        int resWidth = rec[2] + 1;
        int resHeight = rec[3] + 1;

        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
        resMatrix.clear();
        for (int i = 0; i < resWidth; i++) {
            for (int j = 0; j < resHeight; j++) {
                if (matrix.get(i + rec[0], j + rec[1]))
                    resMatrix.set(i, j);
            }
        }
        return resMatrix;
    }

    public void createQRImage(String url) {
        try {
            //判断URL合法性
            if (url == null || "".equals(url) || url.length() < 1) {
                return;
            }
            Hashtable hst = new Hashtable();
            // The UTF-8 hint makes non-ASCII SSIDs and keys go into the QR data as UTF-8 bytes.
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //图像数据转换，使用了矩阵转换
            BitMatrix baseMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT,hst);
            BitMatrix bitMatrix = deleteWhite(baseMatrix);
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            int[] pixels = new int[width * height];
            //下面这里按照二维码的算法，逐个生成二维码的图片，
            //两个for循环是图片横列扫描的结果
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y))
                        pixels[y * width + x] = 0xff000000;
                    else
                        pixels[y * width + x] = 0xffffffff;
                }
            }

            //生成二维码图片的格式
            Bitmap bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            ivScan.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("test", "requestCode = " + requestCode + "  resultCode=" + resultCode);
        switch (requestCode) {
            // Only RESULT_OK from the network search screen is passed back; any other result keeps
            // this screen open with its code still shown.
            case mRequestCode:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }

    /**
     * Converts up to length bytes to lowercase two-digit hex, padding single digits with 0, and
     * stops at the shorter of the array and length; for example, {0x0A, 0xFF} gives "0aff".
     */
    public static String printfArray(byte[] s, int length)
    {
        String tmp,str = "";
        int x = 0;
        while ((x < s.length) && (x < length))
        {
            // The mask 0xFF turns negative bytes into the range 0 to 255, so -1 prints as "ff"
            // rather than "ffffffff".
            tmp = Integer.toHexString(s[x] & 0xFF);
            if (tmp.length() == 1)
                str += "0" + tmp;
            else
                str += tmp;
            x++;
        }

        return str;
    }

    public static void setCurrentScreenBrightness(Activity activity, int rate) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = rate / 255.0F;
        activity.getWindow().setAttributes(lp);
    }
}
