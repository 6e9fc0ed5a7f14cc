/*
 * Renders the customer id stored under "id" in MyPrefsFile as a 400 by 400 QR code. ZXing encodes
 * the id into a bit matrix, which is copied pixel by pixel into an ARGB bitmap on the screen's
 * ImageView. The title bar's left button closes the screen.
 */
package com.example.yrj.daojiahuishou;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

/**
 * Shows a QR code of the logged-in customer's id.
 */
public class Qrcode extends AppCompatActivity {
    /**
     * Width and height in pixels of both the encoded matrix and the bitmap.
     */
    private static final int SIZE = 400;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.qrcode_titlebar);
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    finish();
                }
            }
        });
        SharedPreferences prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        String id = prefs.getString("id", "");
        ImageView image = (ImageView) findViewById(R.id.qrcode_image);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(id, BarcodeFormat.QR_CODE, SIZE, SIZE);
            int[] pixels = new int[SIZE * SIZE];
            for (int y = 0; y < SIZE; y++) {
                for (int x = 0; x < SIZE; x++) {
                    // Pixels are row-major at index y * SIZE + x, while matrix.get takes x first,
                    // so the two must not be swapped; for example x = 3, y = 2 lands at index 803.
                    // Set modules become black and unset ones white.
                    pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            // Bitmap.createBitmap builds a new bitmap of that size from the pixel array.
            image.setImageBitmap(Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888));
        } catch (WriterException e) {
            // On a WriterException the stack trace is printed and the image is left unset.
            e.printStackTrace();
        }
    }
}
