package com.mivorio.dev623844.app697475;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes images no larger than the biggest bitmap the display can draw, once that limit is known.
 */
public final class BitmapDecoder {

    /**
     * Both sides stay 0 until set, which hasSizeLimit reads as no limit.
     */
    static int maxWidth;
    static int maxHeight;

    private BitmapDecoder() {
    }

    public static boolean hasSizeLimit() {
        return maxWidth > 0 && maxHeight > 0;
    }

    public static int getMaxWidth() {
        return maxWidth;
    }

    public static int getMaxHeight() {
        return maxHeight;
    }

    /**
     * Decodes the stream, halving the image's sides until it fits width x height. A limit of 0 or
     * less leaves that side unlimited.
     */
    public static Bitmap decodeSampledBitmap(InputStream in, int width, int height) throws IOException {
        // The whole stream is buffered because it is decoded twice, once for the bounds and once
        // for the pixels, and a stream cannot be rewound.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, count);
        }
        byte[] data = bytes.toByteArray();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = 1;
        // The sample size grows in powers of two. For example, 4000x3000 into 1024x1024 stops at
        // 4, giving 1000x750. Integer division means a side only just over the limit still
        // doubles.
        while ((width > 0 && options.outWidth / options.inSampleSize > width)
            || (height > 0 && options.outHeight / options.inSampleSize > height)) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
