/*
 * Shrinks a picture file into a JPEG that fits given bounds, in two stages: a cheap power-of-two
 * subsample while decoding, then an exact scale to fit. Both bitmaps are recycled in the finally
 * block whatever the outcome, and every failure, including a thrown exception reported through
 * CommonException.crash, ends in false.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

public class PhotoCompressor {

    /**
     * Writes the picture at sourcePath as a JPEG into targetPath, scaled down to fit within
     * width by height with its aspect ratio kept. True only when the target was written.
     */
    public static boolean doCompress(String sourcePath, String targetPath, int width, int height) {
        Bitmap bitmap = null;
        Bitmap scaled = null;

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(sourcePath, options);
            // The bounds-only decode allocates no pixels; a file that cannot be decoded as a
            // picture leaves no positive size, so it fails here before any memory is used.
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return false;
            }

            // Decodes at the largest power-of-two reduction that still covers the bounds.
            int sampleSize = 1;
            // Example: a 4000x3000 source with 500x500 bounds gives 2 (2000x1500), then 4
            // (1000x750), and stops because 8 would give 500x375, whose height is below 500; the
            // decode is 1000x750.
            while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            bitmap = BitmapFactory.decodeFile(sourcePath, options);
            if (bitmap == null) {
                return false;
            }

            // The scale never exceeds 1, so a picture already inside the bounds is not enlarged;
            // for the 1000x750 example it is min(0.5, 0.667) = 0.5, giving 500x375.
            float scale = Math.min(1f, Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight()));
            // Math.max keeps a very thin picture at least one pixel on each side.
            int targetWidth = Math.max(1, Math.round(bitmap.getWidth() * scale));
            int targetHeight = Math.max(1, Math.round(bitmap.getHeight() * scale));
            scaled = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);

            try (FileOutputStream outputStream = new FileOutputStream(targetPath)) {
                if (!scaled.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)) {
                    return false;
                }
            }
            return new File(targetPath).length() > 0;
        } catch (Exception e) {
            CommonException.crash(e);
            return false;
        } finally {
            // When the size is unchanged the scaled bitmap can be the decoded one itself, so it is
            // recycled only once.
            if (scaled != null && scaled != bitmap) {
                scaled.recycle();
            }
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }
}
