/*
 * Renders a string as a QR code bitmap. ZXing encodes the text into a BitMatrix of the requested
 * size, and each set module becomes a black pixel while each unset one takes the color from
 * bkgRes. Encoding failures reach the caller as WriterException.
 */
package com.garvefen.sdk.module.barcode.qr;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

@SuppressWarnings("SameParameterValue")
public class QrGenerator {

    /**
     * Encode QR code
     */
    public static Bitmap encodeAsBitmap(Resources resources, String contents, int width, int height, int bkgRes) throws WriterException {

        BitMatrix result = new MultiFormatWriter().encode(contents, BarcodeFormat.QR_CODE, width, height, null);

        // The buffer and bitmap are sized from the matrix rather than from the requested width and
        // height, so the pixel count and the matrix always agree.
        int w = result.getWidth();
        int h = result.getHeight();
        int[] pixels = new int[w * h];

        // The caller's resources resolve both android.R and app colors for bkgRes.
        int black = resources.getColor(android.R.color.black);
        int white = resources.getColor(bkgRes);

        for (int y = 0; y < h; y++) {
            // Row-major layout: pixel (x, y) sits at index y * w + x, which matches the stride w
            // passed to setPixels.
            int offset = y * w;
            for (int x = 0; x < w; x++) {
                pixels[offset + x] = result.get(x, y) ? black : white;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
