/*
 * Reads its input once in the constructor and draws on demand. The constructor takes the text and
 * format from the intent, and encodeAsBitmap hands them to MultiFormatWriter and copies the
 * resulting matrix into an ARGB bitmap pixel by pixel. Failures in either step come out as
 * WriterException, so callers handle one exception type.
 */
package com.google.zxing;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws a barcode from the encode parameters of an intent ("ENCODE_DATA", "ENCODE_FORMAT",
 * default QR code) as a square bitmap of the given size, black on white. Text outside ISO-8859-1
 * is encoded as UTF-8. Only plain text data is supported.
 */
public class QRCodeEncoder {

    private final String contents;
    private final BarcodeFormat format;
    private final int dimension;

    public QRCodeEncoder(Context context, Intent intent, int dimension, boolean useVCard) throws WriterException {
        this.dimension = dimension;
        // A null intent leaves contents null, which the empty check below rejects before the
        // intent is used again.
        this.contents = intent == null ? null : intent.getStringExtra("ENCODE_DATA");
        if (TextUtils.isEmpty(contents)) {
            throw new WriterException("no data to encode");
        }
        BarcodeFormat requested = BarcodeFormat.QR_CODE;
        String formatName = intent.getStringExtra("ENCODE_FORMAT");
        if (formatName != null) {
            try {
                // The name must match a BarcodeFormat constant exactly, for example "CODE_128". An
                // unknown name falls back to QR code instead of failing.
                requested = BarcodeFormat.valueOf(formatName);
            } catch (IllegalArgumentException e) {
                requested = BarcodeFormat.QR_CODE;
            }
        }
        this.format = requested;
    }

    public Bitmap encodeAsBitmap() throws WriterException {
        Map<EncodeHintType, Object> hints = null;
        // The hint is added only when some character is above 0xFF, so plain Latin-1 text is
        // encoded with the writer's default character set.
        if (!isLatin1(contents)) {
            hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        }
        BitMatrix matrix;
        try {
            // MultiFormatWriter throws IllegalArgumentException for an unsupported format; it is
            // wrapped here so that only WriterException leaves this method.
            matrix = new MultiFormatWriter().encode(contents, format, dimension, dimension, hints);
        } catch (IllegalArgumentException e) {
            throw new WriterException(e);
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Pixels are stored row by row, so cell (x, y) lands at index y * width + x; with a
            // width of 200, cell (3, 2) is index 403.
            int row = y * width;
            for (int x = 0; x < width; x++) {
                pixels[row + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    private static boolean isLatin1(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) > 0xFF) {
                return false;
            }
        }
        return true;
    }
}
