/*
 * Robolectric tests of the menu's two buttons and its permission request. The photo picker is
 * driven through the shadow activity, with no real picker app involved.
 */
package com.lorrero.newspaperphotoframe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.lorrero.newspaperphotoframe.saveworksd.MySavedPipFrameGallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MenuClassTest {

    /**
     * Each test gets a fresh menu that has already run onCreate, so the permission request has
     * been made before the test starts.
     */
    private final MenuClass menu = Robolectric.setupActivity(MenuClass.class);

    /** Taps Start and answers the photo picker with the given result. */
    private Intent pick(int resultCode, Intent data) {
        // Clearing first means the intent read next is the picker this tap launched, and the
        // intent returned at the end is whatever the result callback started, or null.
        shadowOf(menu).clearNextStartedActivities();
        menu.findViewById(R.id.startBtn).performClick();
        Intent picker = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // Delivering the result for the picker intent reaches the GetContent callback, which
        // receives the data Uri on RESULT_OK and null on a cancel.
        shadowOf(menu).receiveResult(picker, resultCode, data);
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void asksForTheStoragePermission() {
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(menu).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void aPickedPhotoOpensTheFrameScreenWithItsJpegBytes() throws Exception {
        // A 40 x 30 PNG read through a file Uri is far below screen size, so inSampleSize stays 1
        // and the JPEG bytes must decode to the same 40 x 30.
        File png = new File(menu.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent started = pick(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

        assertEquals(NewsPaperPIPActivity.class.getName(), started.getComponent().getClassName());
        byte[] bytes = started.getByteArrayExtra("BytesImage");
        Bitmap photo = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(40, photo.getWidth());
        assertEquals(30, photo.getHeight());
    }

    @Test
    public void aCancelledPickOpensNothing() {
        // A cancel yields a null Uri, so nothing is started after the picker.
        assertNull(pick(Activity.RESULT_CANCELED, null));
    }

    @Test
    public void myWorkOpensTheGallery() {
        menu.findViewById(R.id.myWorkBtn).performClick();
        assertEquals(MySavedPipFrameGallery.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }
}
