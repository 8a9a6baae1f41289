/*
 * Decodes a content Uri into a bitmap whose longer side is at most a requested size, in two
 * passes. A bounds-only read picks a power-of-two sample factor, then a real decode is scaled down
 * to the exact limit. Each pass opens and closes its own stream through the context's
 * ContentResolver.
 */
package tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads picked images into small bitmaps.
 */
public class ImageFileManipulation {

    private final Context context;

    public ImageFileManipulation(Context context) {
        this.context = context;
    }

    /**
     * Decodes the image at uri so that its longer side is at most size px (aspect ratio kept).
     * Throws FileNotFoundException when the uri can't be opened and IOException when it is no image.
     */
    public Bitmap getThumbnail(Uri uri, int size) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // In this first pass BitmapFactory fills only outWidth and outHeight and returns no
        // bitmap.
        options.inJustDecodeBounds = true;
        decode(uri, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("Not an image: " + uri);
        }
        int sample = 1;
        // Doubles the sample while one more halving would still leave at least size px. Example:
        // longer 4000 and size 500 give sample 8 (4000/16 = 250 < 500), so decoding yields about
        // 500 px.
        while (longer / (sample * 2) >= size) {
            sample *= 2;
        }
        // Fresh options, so inJustDecodeBounds is off for the real decode.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = decode(uri, options);
        if (bitmap == null) {
            throw new IOException("Not an image: " + uri);
        }
        longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > size) {
            // Sampling alone can still leave the image above size, so it is scaled proportionally
            // here. Math.max(1, …) keeps a very thin side from rounding to zero.
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() * size / longer),
                    Math.max(1, bitmap.getHeight() * size / longer), true);
        }
        return bitmap;
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        // A stream is opened per call because the first pass has already consumed the previous
        // one; finally closes it even when decoding throws.
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException("Cannot open " + uri);
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
