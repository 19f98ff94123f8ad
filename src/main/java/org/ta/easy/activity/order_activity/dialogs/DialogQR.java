/*
 * Encodes the given link into a black-and-white QR bitmap with ZXing and shows it beside the link
 * text. If encoding throws WriterException, the image is left unset and only a debug log line is
 * written; the text and the close button still work.
 */
package org.ta.easy.activity.order_activity.dialogs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.ta.easy.R;
import org.ta.easy.activity.dialog.DialogA;

/**
 * Shows a link (the trip receipt) as a QR code with the link written under it.
 */
public class DialogQR extends DialogA {
    /**
     * Side in pixels of the square bitmap; the matrix is requested at this size, so one matrix
     * cell maps to one pixel.
     */
    private static final int SIZE = 512;
    private final String mLink;

    public DialogQR(Context context, String link) {
        super(context);
        mLink = link;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_dialog);
        onStartSize(95);

        ((TextView) findViewById(R.id.qr_link)).setText(mLink);
        try {
            ((ImageView) findViewById(R.id.qr_image)).setImageBitmap(toQrCode(mLink));
        } catch (WriterException e) {
            Log.d("DialogQR", "toQrCode " + e.getMessage());
        }
        Button ok = findViewById(R.id.coment_ok);
        DialogColors.paint(this, findViewById(R.id.main), ok);
        ok.setOnClickListener(v -> dismiss());
    }

    static Bitmap toQrCode(String text) throws WriterException {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
        // Pixels are stored row by row: column x of row y sits at y * SIZE + x, so x=3, y=2 gives
        // 1027. Dark cells become black and all others white.
        int[] pixels = new int[SIZE * SIZE];
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++)
                pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
        }
        return Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888);
    }
}
