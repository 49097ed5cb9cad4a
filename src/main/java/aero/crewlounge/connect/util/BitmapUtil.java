/*
 * Loads a profile image from a content Uri or a file path in two BitmapFactory passes: first only
 * the bounds, then a subsampled decode whose factor comes from sampleSize. It then reads the EXIF
 * orientation and turns the pixels upright through rotate. The other static helpers scale a bitmap
 * into a bounding box, cut a centred square and write PNG or JPEG. No state is kept between calls.
 */
package aero.crewlounge.connect.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Log;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Bitmap helpers for the profile picture: decoding a picked or photographed image upright and at
 * a workable size, scaling, cropping and saving.
 */
public class BitmapUtil {

    private static final String TAG = BitmapUtil.class.getSimpleName();

    /**
     * Images are decoded at no less than this size (the largest profile size saved), and no
     * larger than needed for it.
     */
    private static final int MAX_DECODE_SIZE = 2000;

    /**
     * Decodes the image behind a content Uri (e.g. from the gallery), turned upright.
     *
     * @throws IOException when the Uri cannot be read or holds no image
     */
    public static Bitmap decodeBitmapFromUri(Uri uri, Activity activity) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass only fills outWidth and outHeight without allocating pixels, so the sample
        // size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        InputStream is = activity.getContentResolver().openInputStream(uri);
        if (is == null) {
            throw new IOException("Cannot open " + uri);
        }
        try {
            BitmapFactory.decodeStream(is, null, options);
        } finally {
            is.close();
        }
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;

        Bitmap bitmap;
        is = activity.getContentResolver().openInputStream(uri);
        // The Uri is opened again because the first stream was read and closed; each pass, and the
        // EXIF read below, needs a fresh stream.
        if (is == null) {
            throw new IOException("Cannot open " + uri);
        }
        try {
            bitmap = BitmapFactory.decodeStream(is, null, options);
        } finally {
            is.close();
        }
        // decodeStream gives null rather than throwing when the data is not an image.
        if (bitmap == null) {
            throw new IOException("No image in " + uri);
        }

        int orientation = ExifInterface.ORIENTATION_NORMAL;
        is = activity.getContentResolver().openInputStream(uri);
        // A stream that cannot be opened or unreadable EXIF leaves the orientation normal, so the
        // image comes back unrotated instead of failing.
        if (is != null) {
            try {
                orientation = new ExifInterface(is).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
            } catch (IOException e) {
                Log.w(TAG, "no orientation for " + uri, e);
            } finally {
                is.close();
            }
        }
        return rotate(bitmap, orientation);
    }

    /**
     * Decodes the image file at path (e.g. written by the camera), turned upright.
     *
     * @return the image, or null when the file holds none
     */
    public static Bitmap decodeBitmapFromFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // When the file cannot be read, outWidth and outHeight are not positive, sampleSize gives
        // 1, and the decode below yields null.
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int orientation = ExifInterface.ORIENTATION_NORMAL;
        try {
            orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            Log.w(TAG, "no orientation for " + path, e);
        }
        return rotate(bitmap, orientation);
    }

    /**
     * Scales the bitmap down, keeping its proportions, so that it fits in maxWidth x maxHeight. A
     * bitmap that already fits is returned as it is.
     */
    public static Bitmap createScaledBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= maxWidth && height <= maxHeight) {
            return bitmap;
        }
        // The smaller factor makes both sides fit: 4000x3000 into 1000x1000 gives 0.25 and 0.333,
        // so 0.25 and a result of 1000x750.
        float scale = Math.min((float) maxWidth / width, (float) maxHeight / height);
        // The floor of 1 keeps a very thin image from rounding a side down to 0, which
        // createScaledBitmap does not accept.
        int newWidth = Math.max(1, Math.round(width * scale));
        int newHeight = Math.max(1, Math.round(height * scale));
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    /**
     * Writes the bitmap to path, as PNG when the path ends in ".png" and as JPEG otherwise. The
     * parent folders are created when missing.
     *
     * @throws IOException when the file cannot be written
     */
    public static void saveBitmapToFile(Bitmap bitmap, String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        // A path with no parent folder skips this step; a folder that cannot be made is reported
        // before the file is opened.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("Cannot create " + parent);
        }
        boolean png = path.toLowerCase().endsWith(".png");
        OutputStream os = new FileOutputStream(file);
        try {
            // Quality 90 only affects JPEG, since PNG is lossless; compress returns false when
            // encoding fails.
            if (!bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, os)) {
                throw new IOException("Cannot encode the image for " + path);
            }
            os.flush();
        } finally {
            // Runs even when encoding failed, so the file handle is always released.
            os.close();
        }
    }

    /**
     * Cuts the largest centred square out of the bitmap, for the square thumbnail.
     */
    public static Bitmap cropBitmapToRectangle(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int side = Math.min(width, height);
        if (width == height) {
            return bitmap;
        }
        // For 300x200 the side is 200, taken from x 50 and y 0.
        return Bitmap.createBitmap(bitmap, (width - side) / 2, (height - side) / 2, side, side);
    }

    /**
     * Largest power of two that still leaves both sides at MAX_DECODE_SIZE or more (where the
     * image is that large).
     */
    private static int sampleSize(int width, int height) {
        int sample = 1;
        // For 9000x6000: halving gives 4500x3000, both at least 2000, so the sample becomes 2;
        // quartering gives 2250x1500, so the loop stops at 2. A side under 4000 keeps the sample
        // at 1.
        while (width / (sample * 2) >= MAX_DECODE_SIZE && height / (sample * 2) >= MAX_DECODE_SIZE) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * Only the three plain rotations are applied; every other orientation, mirrored ones included,
     * returns the bitmap unchanged. A 90 or 270 turn swaps width and height in the new bitmap.
     */
    private static Bitmap rotate(Bitmap bitmap, int orientation) {
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.postRotate(90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.postRotate(180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.postRotate(270);
                break;
            default:
                return bitmap;
        }
        // Filtering smooths the resampled pixels; the result is a new bitmap, not the input.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
