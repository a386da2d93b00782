/*
 * Renders text into a square black-and-white QR bitmap with ZXing and can draw a logo in its
 * center. createQrCode fixes UTF-8, high error correction and zero margin, then delegates to
 * createStyledQrCode. That method encodes into a BitMatrix, copies it into pixels through
 * fillBitmap and, if a logo is given, passes the result to overlayBitmap. Encoding errors and
 * drawing errors return null rather than throwing.
 */
package com.alnolia.bangtiao.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

/**
 * 描述 二维码生成工具
 */

public class QrCodeUtil {


    @Nullable
    public static Bitmap createQrCode(String url, int width, Bitmap logoBitmap) {
        // High error correction lets the code tolerate more unreadable modules, which the centered
        // logo covers.
        return createStyledQrCode(url, width, "UTF-8", "H", "0", logoBitmap);
    }


    @Nullable
    public static Bitmap createStyledQrCode(String url, int width, @Nullable String character_set, @Nullable String error_correction, @Nullable String margin, Bitmap logoBitmap) {
        // Empty text or a negative width gives null; a null or empty hint string leaves ZXing's
        // default for that hint.
        if (TextUtils.isEmpty(url) || width < 0) return null;
        Bitmap bitmap = null;
        try {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            if (!TextUtils.isEmpty(character_set)) {
                hints.put(EncodeHintType.CHARACTER_SET, character_set);
            }
            if (!TextUtils.isEmpty(error_correction)) {
                hints.put(EncodeHintType.ERROR_CORRECTION, error_correction);
            }
            if (!TextUtils.isEmpty(margin)) {
                hints.put(EncodeHintType.MARGIN, margin);
            }
            BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, width, width, hints);
            // The bitmap is width by width, matching the size requested from the encoder.
            bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
            fillBitmap(bitMatrix, width, bitmap);
            if (logoBitmap != null) {
                bitmap = overlayBitmap(bitmap, logoBitmap);
            }
        } catch (WriterException e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }


    /**
     * Writes opaque black for each set module and opaque white otherwise, row by row. For width 3,
     * the cell at x=1, y=2 lands in pixels[7]. Reads exactly width by width cells.
     */
    public static void fillBitmap(BitMatrix matrix, int width, Bitmap bitmap) {
        int[] pixels = new int[width * width];
        for (int y = 0; y < width; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    pixels[y * width + x] = 0xff000000;
                } else {
                    pixels[y * width + x] = 0xffffffff;
                }
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, width);
    }

    @Nullable
    private static Bitmap overlayBitmap( Bitmap qrCode,  Bitmap logo) {
        if (qrCode == null) {
            return null;
        }
        if (logo == null) {
            return qrCode;
        }

        int qrCodeWidth = qrCode.getWidth();
        int qrCodeHeight = qrCode.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();
        if (qrCodeWidth == 0 || qrCodeHeight == 0) {
            return null;
        }
        if (logoWidth == 0 || logoHeight == 0) {
            return qrCode;
        }
        // Scales the logo to a fifth of the code width: a 500-pixel code with a 200-pixel logo
        // gives 500/5/200 = 0.5, so the logo is drawn 100 pixels wide.
        float scaleFactor = qrCodeWidth * 1.0f / 5 / logoWidth;
        Bitmap bitmap = Bitmap.createBitmap(qrCodeWidth, qrCodeHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(qrCode, 0, 0, null);
            // Scaling around the center, then drawing the logo at the offset that would center it
            // unscaled, keeps the scaled logo centered as well.
            canvas.scale(scaleFactor, scaleFactor, qrCodeWidth / 2, qrCodeHeight / 2);
            canvas.drawBitmap(logo, (qrCodeWidth - logoWidth) / 2, (qrCodeHeight - logoHeight) / 2, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        } catch (Exception e) {
            // A drawing error yields null, which createStyledQrCode returns in place of the plain
            // code.
            bitmap = null;
            e.getStackTrace();
        }
        return bitmap;
    }
}
