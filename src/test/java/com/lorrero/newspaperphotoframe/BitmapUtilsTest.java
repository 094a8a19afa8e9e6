/*
 * Robolectric unit tests of two bitmap helpers: the clockwise rotater, and
 * SizeMBUtils.readBitmapInfo's figure for a decoded drawable.
 */
package com.lorrero.newspaperphotoframe;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.lorrero.newspaperphotoframe.photocroplib.CWRotater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilsTest {

    // Legacy graphics keep no pixels through a matrix; the native graphics do.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rotatesNinetyDegreesClockwise() {
        // A 3 x 2 white bitmap with one red corner pixel shows both the swap of dimensions and
        // where that corner lands.
        Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        bitmap.setPixel(0, 0, Color.RED);

        Bitmap rotated = new CWRotater().rotate(bitmap);
        assertEquals(2, rotated.getWidth());
        assertEquals(3, rotated.getHeight());
        // Turned 90 degrees clockwise, old (x, y) goes to (oldHeight - 1 - y, x), so the red pixel
        // at (0, 0) moves to (1, 0).
        assertEquals(Color.RED, rotated.getPixel(1, 0));
        assertEquals(Color.WHITE, rotated.getPixel(0, 0));
    }

    @Test
    public void readBitmapInfoGivesTheDecodedSizeAtFourBytesAPixel() {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap frame = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_1);
        // ARGB_8888 uses 4 bytes a pixel, so the expected value is width times height times 4,
        // compared with zero tolerance.
        assertEquals(frame.getWidth() * frame.getHeight() * 4f, SizeMBUtils.readBitmapInfo(context, R.drawable.img_1), 0f);
    }
}
