/*
 * Robolectric tests of the saved-works gallery. They cover listing images saved through
 * SaveToStorageUtil and opening one in DetailImage, the empty case, the missing-permission case,
 * and a load that ends after the gallery has finished. The gallery loads in an AsyncTask and sets
 * the RecyclerView's adapter only when done, so the tests use runUntil to wait for the adapter to
 * appear.
 */
package com.lorrero.newspaperphotoframe.saveworksd;

import static com.lorrero.newspaperphotoframe.NewsPaperPIPActivityTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrero.newspaperphotoframe.R;
import com.lorrero.newspaperphotoframe.utils.SaveToStorageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MySavedPipFrameGalleryTest {

    /** Opens the gallery with the storage permission granted, and waits for its list. */
    private RecyclerView openGallery() throws InterruptedException {
        // The grant must come before setupActivity, because the gallery checks the permission as
        // it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        RecyclerView grid = Robolectric.setupActivity(MySavedPipFrameGallery.class).findViewById(R.id.recyclerView);
        // A null adapter means the load is still running.
        runUntil(() -> grid.getAdapter() != null);
        return grid;
    }

    @Test
    public void listsTheSavedWorksAndOpensOne() throws InterruptedException {
        Activity host = Robolectric.setupActivity(Activity.class);
        // Each SaveToStorageUtil starts saving when constructed and shows a toast when done, so
        // two toasts mean both images are stored.
        new SaveToStorageUtil(host, Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888));
        new SaveToStorageUtil(host, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        runUntil(() -> ShadowToast.shownToastCount() == 2);

        RecyclerView grid = openGallery();
        // Position 1 must open media id 2, so the list is expected in save order.
        assertEquals(2, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        MySavedPipFrameGallery gallery = (MySavedPipFrameGallery) grid.getContext();
        Intent detail = shadowOf(gallery).getNextStartedActivity();
        assertEquals(DetailImage.class.getName(), detail.getComponent().getClassName());
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 2).toString(), detail.getStringExtra("ImgUrl"));

        // The detail screen is built from the exact intent the gallery started, so the "ImgUrl" it
        // carries must load into a drawable.
        ImageView shown = Robolectric.buildActivity(DetailImage.class, detail).setup().get().findViewById(R.id.detailImageView);
        runUntil(() -> shown.getDrawable() != null);
        assertNotNull(shown.getDrawable());

        // Coming back from the detail reloads the list.
        shadowOf(gallery).receiveResult(detail, Activity.RESULT_CANCELED, null);
        // The adapter is dropped at once, so a null here shows the reload has begun; the wait then
        // sees it filled again with the same two items.
        assertNull(grid.getAdapter());
        runUntil(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    @Test
    public void saysSoWhenNothingIsSaved() throws InterruptedException {
        // A fresh store holds no saved images, so the adapter is set with zero items and a toast
        // says so.
        assertEquals(0, openGallery().getAdapter().getItemCount());
        assertEquals("Empty List.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadsNothingWithoutThePermission() {
        Robolectric.setupActivity(MySavedPipFrameGallery.class);
        // The loader shows its progress dialog as soon as it starts.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("First Enable Storage Permission.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLoadThatEndsAfterTheGalleryClosedShowsNothing() throws InterruptedException {
        // The gallery is finished first and a load is then run by hand; the task must reach
        // FINISHED without throwing, even though its activity has closed.
        MySavedPipFrameGallery gallery = Robolectric.setupActivity(MySavedPipFrameGallery.class);
        gallery.finish();
        MySavedPipFrameGallery.MyGalleryAsy load = new MySavedPipFrameGallery.MyGalleryAsy(gallery);
        load.execute();
        // runUntil gives up after about ten seconds, so if the task hangs, the assert that follows
        // is what fails.
        runUntil(() -> load.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals(AsyncTask.Status.FINISHED, load.getStatus());
    }
}
