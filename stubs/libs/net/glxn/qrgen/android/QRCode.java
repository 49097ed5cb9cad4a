/*
 * Stand-in for net.glxn.qrgen.android.QRCode of QRGen 2.x (com.github.kenglxn.QRGen:android), which
 * Maven Central does not serve. Only the members the app calls. The QR symbol is encoded with
 * ZXing (com.google.zxing:core) and drawn into an Android Bitmap, black modules on white.
 */
package net.glxn.qrgen.android;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import net.glxn.qrgen.core.scheme.VCard;

import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;

public class QRCode {

    /** Width and height of the image in pixels when no size is given. */
    private static final int DEFAULT_SIZE = 125;

    private final String text;

    private QRCode(String text) {
        this.text = text;
    }

    /**
     * A QR code for the given text.
     */
    public static QRCode from(String text) {
        return new QRCode(text);
    }

    /**
     * A QR code holding the vCard text of the contact.
     */
    public static QRCode from(VCard vcard) {
        return new QRCode(vcard.toString());
    }

    /**
     * Encodes the text and draws it.
     *
     * @return an ARGB_8888 bitmap of DEFAULT_SIZE x DEFAULT_SIZE pixels
     * @throws IllegalStateException when the text cannot be encoded (for example too long)
     */
    public Bitmap bitmap() {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // QR's default byte encoding is ISO-8859-1; other text goes as UTF-8 so names keep their
        // letters
        if (!StandardCharsets.ISO_8859_1.newEncoder().canEncode(text)) {
            hints.put(EncodeHintType.CHARACTER_SET, StandardCharsets.UTF_8.name());
        }
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, DEFAULT_SIZE, DEFAULT_SIZE, hints);
        } catch (WriterException e) {
            // QRGen wraps the WriterException in its own runtime QRGenerationException. This stub
            // throws IllegalStateException instead.
            throw new IllegalStateException("Failed to create QR image from text", e);
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
