package com.dalvetor.project.widget.qrcode.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;
import com.google.zxing.qrcode.encoder.QRCode;

import java.util.EnumMap;
import java.util.Map;

/**
 * QR codes with zxing: drawing one with the app logo in the middle, and reading one from a camera
 * preview frame.
 */
public class QrUtils {

    private static final int QR_CODE_SIZE = 500;
    /**
     * Quiet zone around the code, in modules.
     */
    private static final int QUIET_ZONE = 2;

    /**
     * Draws text as a QR code of QR_CODE_SIZE pixels, with the logo over its centre (a fifth of its
     * width; the highest error correction reads through it). Returns null when zxing cannot encode
     * the text.
     */
    public static Bitmap createQRCodeWithLogo(String text, Bitmap logo) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        ByteMatrix matrix;
        try {
            // The encoder itself accepts an empty text (the writer does not).
            QRCode code = Encoder.encode(text, ErrorCorrectionLevel.H, hints);
            matrix = code.getMatrix();
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        int modules = matrix.getWidth() + QUIET_ZONE * 2;
        int scale = Math.max(1, QR_CODE_SIZE / modules);
        int size = modules * scale;
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            int my = y / scale - QUIET_ZONE;
            for (int x = 0; x < size; x++) {
                int mx = x / scale - QUIET_ZONE;
                boolean dark = mx >= 0 && my >= 0 && mx < matrix.getWidth() && my < matrix.getHeight()
                        && matrix.get(mx, my) == 1;
                pixels[y * size + x] = dark ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        if (logo != null) {
            int logoSize = size / 5;
            int left = (size - logoSize) / 2;
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(logo, null, new Rect(left, left, left + logoSize, left + logoSize), null);
        }
        return bitmap;
    }

    /**
     * Reads a QR code from a camera preview frame (YUV, NV21: the luminance plane comes first).
     * Returns null when the frame holds none.
     */
    public static Result decodeFrame(byte[] data, int width, int height) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (ReaderException e) {
            return null;
        }
    }
}
