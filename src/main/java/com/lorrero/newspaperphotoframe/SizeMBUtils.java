/*
 * Estimates memory in bytes from two sources: heap headroom from the Runtime figures, and a
 * drawable's decoded size at 4 bytes per pixel.
 */
package com.lorrero.newspaperphotoframe;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;

/**
 * All values are in bytes.
 */
public class SizeMBUtils {

    static final float BYTES_IN_PIXEL = 4f; // ARGB_8888 is the most common: 4 bytes per pixel

    public static float bytesFree() {
        // totalMemory is the heap the VM has already reserved, including unused parts, so
        // maxMemory minus it is the room left to grow.
        float usedSize = Runtime.getRuntime().totalMemory();
        return bytesAvailable() - usedSize;
    }

    public static float bytesUsed() {
        return Runtime.getRuntime().totalMemory();
    }

    public static float bytesAvailable() {
       return  Runtime.getRuntime().maxMemory();
    }

    public static float readBitmapInfo(Context context, int resId) {
        Resources res = context.getResources();

        BitmapFactory.Options options = new BitmapFactory.Options();
        // With bounds-only decoding off, the full bitmap is decoded and then discarded just to
        // fill outWidth and outHeight.
        options.inJustDecodeBounds = false;
        BitmapFactory.decodeResource(res, resId, options);
        // Example: a 1000 by 800 resource gives 1000 × 800 × 4 = 3,200,000 bytes.
        int width = options.outWidth;
        int height = options.outHeight;

        // total memory
        float totalMem = (float) width * height * BYTES_IN_PIXEL;
        return totalMem;
    }
}
