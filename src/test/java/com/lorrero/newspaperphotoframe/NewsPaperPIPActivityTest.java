/*
 * Robolectric tests of the frame screen. They cover starting it with photo bytes as the menu does,
 * the masked overlay, touch gestures on the photo, choosing a frame, and saving through
 * MediaStore. The static helpers startWithPhoto and runUntil are shared with other test classes.
 * runUntil is needed because saving and loading run in AsyncTasks whose results reach the views
 * only when the main looper runs.
 */
package com.lorrero.newspaperphotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.lorrero.newspaperphotoframe.pipframes.PiPFramePagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class NewsPaperPIPActivityTest {

    /** Starts the frame screen as the menu does, with a 60 x 50 photo. */
    static NewsPaperPIPActivity startWithPhoto() {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Encoded as JPEG at quality 90, the same as MenuClass, so the activity receives the same
        // kind of extra.
        Bitmap.createBitmap(60, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("BytesImage", jpeg.toByteArray());
        // setup drives create, start, resume and visible, so the views exist and are attached
        // before the test reads them.
        return Robolectric.buildActivity(NewsPaperPIPActivity.class, intent).setup().get();
    }

    static Bitmap bitmapOf(ImageView view) {
        // Works only while the view holds a BitmapDrawable; any other drawable throws
        // ClassCastException.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Runs the main looper, while AsyncTasks work in the background, until done holds. */
    public static void runUntil(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times at 20 ms, about ten seconds, and returns quietly when time runs
        // out, so callers must assert the outcome themselves afterwards.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            // idle runs the main-looper tasks already due, such as results posted from an
            // AsyncTask's background thread.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static float[] values(ImageView view) {
        float[] values = new float[9];
        // Reads the nine matrix values in row-major order, indexed by constants such as
        // Matrix.MTRANS_X and MSCALE_X.
        new Matrix(view.getImageMatrix()).getValues(values);
        return values;
    }

    private static void touch(View view, int action, float... xy) {
        // Coordinates come as x, y pairs, one pair per pointer, with pointer ids 0, 1 and so on;
        // for example, 100, 100, 150, 100 makes two pointers.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Dispatching through the view sends the event to whatever touch listener the activity set
        // on it.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** A media store that takes no image, as when storage is unavailable. */
    public static class RefusingMediaStore extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        /**
         * Every insert returns null and query returns no cursor, so no image row can be created or
         * listed.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void showsThePhotoInAFrameWithItsMask() {
        NewsPaperPIPActivity activity = startWithPhoto();
        Bitmap photo = bitmapOf(activity.findViewById(R.id.image_mov));
        assertEquals(60, photo.getWidth());
        assertEquals(50, photo.getHeight());

        Bitmap mask = BitmapFactory.decodeResource(activity.getResources(), R.drawable.img_1_mask);
        Bitmap overlay = bitmapOf(activity.findViewById(R.id.image_still));
        assertEquals(mask.getWidth(), overlay.getWidth());
        assertEquals(mask.getHeight(), overlay.getHeight());
        // The overlay is the frame with the mask's window punched out of it.
        assertEquals(255, Color.alpha(overlay.getPixel(2, 2)));
        assertEquals(0, Color.alpha(overlay.getPixel(overlay.getWidth() / 2, overlay.getHeight() / 2)));
        // The frame is drawn as frameImageView's background, and the shadow reports which drawable
        // resource it was created from.
        int frame = shadowOf(activity.findViewById(R.id.frameImageView).getBackground()).getCreatedFromResId();
        // The starting frame is one of the first 25.
        assertTrue(Arrays.asList(NewsPaperPIPActivity.frontImgArr).subList(0, 25).contains(frame));
    }

    @Test
    public void closesWithoutAPhoto() {
        // Built with no intent extras, so "BytesImage" is absent.
        NewsPaperPIPActivity activity = Robolectric.buildActivity(NewsPaperPIPActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void oneFingerMovesAndTwoFingersScaleThePhoto() {
        ImageView photo = startWithPhoto().findViewById(R.id.image_mov);
        float[] before = values(photo);

        // A drag from (100, 100) to (130, 150) must shift the translation by exactly (30, 50),
        // whatever the starting matrix was.
        touch(photo, MotionEvent.ACTION_DOWN, 100, 100);
        touch(photo, MotionEvent.ACTION_MOVE, 130, 150);
        touch(photo, MotionEvent.ACTION_UP, 130, 150);
        float[] moved = values(photo);
        assertEquals(before[Matrix.MTRANS_X] + 30, moved[Matrix.MTRANS_X], 0.01);
        assertEquals(before[Matrix.MTRANS_Y] + 50, moved[Matrix.MTRANS_Y], 0.01);

        touch(photo, MotionEvent.ACTION_DOWN, 100, 100);
        // POINTER_DOWN carries the new pointer's index in its upper bits. Here pointer 1 lands 50
        // px right of pointer 0, above the 10 px minimum, so zoom begins about the midpoint (125,
        // 100).
        touch(photo, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 150, 100);
        // Spreading the fingers to 100 px apart gives scale 100 / 50 = 2 on top of the dragged
        // matrix, hence twice the earlier x scale.
        touch(photo, MotionEvent.ACTION_MOVE, 75, 100, 175, 100);
        assertEquals(2 * moved[Matrix.MSCALE_X], values(photo)[Matrix.MSCALE_X], 0.01);
    }

    @Test
    public void drawsTheFrameChosenInThePicker() {
        NewsPaperPIPActivity activity = startWithPhoto();
        View frameView = activity.findViewById(R.id.frameImageView);
        activity.findViewById(R.id.pipFrameBtn).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(PiPFramePagerActivity.class.getName(), picker.getComponent().getClassName());

        // Index 27 counts from zero, so it selects the 28th frame, img_28.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("FrameImageIndex", 27));
        assertEquals(R.drawable.img_28, shadowOf(frameView.getBackground()).getCreatedFromResId());

        // A cancelled pick must leave the frame as it was.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertEquals(R.drawable.img_28, shadowOf(frameView.getBackground()).getCreatedFromResId());
    }

    @Test
    public void savesTheFramedPhotoAsAJpegThroughMediaStore() throws Exception {
        NewsPaperPIPActivity activity = startWithPhoto();
        // The saved image is expected at this panel's own width and height.
        View panel = activity.findViewById(R.id.centerView);
        activity.findViewById(R.id.saveBtn).performClick();
        // Saving finishes on a background task and reports by toast, so the test waits for the
        // first toast.
        runUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("Image successfully saved in SD card.", ShadowToast.getTextOfLatestToast());

        // The store starts empty, so its first row is the one just saved.
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.MIME_TYPE}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("image/jpeg", cursor.getString(0));
        }
        try (InputStream in = activity.getContentResolver().openInputStream(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1))) {
            Bitmap saved = BitmapFactory.decodeStream(in);
            assertNotNull(saved);
            assertEquals(panel.getWidth(), saved.getWidth());
            assertEquals(panel.getHeight(), saved.getHeight());
        }
    }

    @Test
    public void reportsAnErrorWhenTheMediaStoreTakesNoImage() throws Exception {
        // Registering the refusing provider under MediaStore.AUTHORITY stands in for the media
        // store in this test, so the save cannot store anything.
        Robolectric.setupContentProvider(RefusingMediaStore.class, MediaStore.AUTHORITY);
        startWithPhoto().findViewById(R.id.saveBtn).performClick();
        runUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("Error in saving...", ShadowToast.getTextOfLatestToast());
    }
}
