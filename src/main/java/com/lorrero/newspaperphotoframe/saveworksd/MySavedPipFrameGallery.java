/*
 * Shows the app's saved frame images in a three-column grid and reloads it whenever a detail
 * screen returns. onCreate sizes the cells from the display and starts MyGalleryAsy only when
 * storage read permission is granted. That task fills arrayList off the main thread and then hands
 * the list to a SavePiPWorkAdapter. On Android Q and later the list holds MediaStore content URIs,
 * and below Q it holds file URIs.
 */
package com.lorrero.newspaperphotoframe.saveworksd;

import static com.lorrero.newspaperphotoframe.utils.SaveToStorageUtil.FOLDER_NAME;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrero.newspaperphotoframe.R;
import com.lorrero.newspaperphotoframe.listener.ImageClickListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MySavedPipFrameGallery extends AppCompatActivity {

    private RecyclerView recyclerView;
    private int cellWidth;
    private int cellHeight;
    private MyGalleryAsy myGalleryAsy;

    /**
     * Receives the adapter position and uses it as an index into arrayList, so the adapter and
     * this activity must share the same list instance. An entry equal to "empty.png", ignoring
     * case, opens nothing.
     */
    final ImageClickListener imageClickListener =  new ImageClickListener() {
        @Override
        public void clickOnImage(int imgPos) {

            if (!arrayList.get(imgPos).equalsIgnoreCase("empty.png")) {
                Intent intent = new Intent(MySavedPipFrameGallery.this, DetailImage.class);
                intent.putExtra("ImgUrl", arrayList.get(imgPos));
                detailResultLauncher.launch(intent);
            }
        }
    };

    /**
     * Filled by getSDCardImages on the worker thread and read by the adapter afterwards. It is
     * replaced, not just cleared, before each reload.
     */
    private ArrayList<String> arrayList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mywork_category);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Example: a 1080 x 2340 px display gives 360 x 468 px cells. The adapter uses both values
        // as the Glide target size, and the view holder uses the height for each row.
        cellWidth = metrics.widthPixels / 3;
        cellHeight = metrics.heightPixels / 5;

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        // Without the permission only a toast appears: no task runs, and the grid has no adapter.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getApplicationContext(), "First Enable Storage Permission.", Toast.LENGTH_LONG).show();
        } else {

            myGalleryAsy = new MyGalleryAsy(this);
            myGalleryAsy.execute();

        }

    }

    /**
     * Static and holding only a weak reference, so a pending task does not keep a closed activity
     * alive. Each callback first checks that the activity still exists and is not finishing.
     */
    static class MyGalleryAsy extends AsyncTask<Void, Void, Void> {

        private WeakReference<MySavedPipFrameGallery> workWeakReference;
        private ProgressDialog dialog;

        MyGalleryAsy(MySavedPipFrameGallery activity) {
            this.workWeakReference = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            MySavedPipFrameGallery activity = workWeakReference.get();
            if (activity == null) {
                return;
            }
            if (activity.isFinishing()) {
                return;
            }
            // dialog stays null when either check above returns early, and onPostExecute tests for
            // that.
            dialog = ProgressDialog.show(activity, "", "Loading ...", true);
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            MySavedPipFrameGallery activity = workWeakReference.get();
            if (activity == null) {
                return null;
            }
            if (activity.isFinishing()) {
                return null;
            }
            activity.getSDCardImages();
            return null;
        }

        @Override
        protected void onPostExecute(Void s) {
            MySavedPipFrameGallery activity = workWeakReference.get();
            // A dialog whose activity is gone has lost its window, and none was shown for a
            // finishing one.
            if (dialog != null && activity != null && !activity.isDestroyed()) {
                dialog.dismiss();
            }
            if (activity == null) {
                return;
            }
            if (activity.isFinishing()) {
                return;
            }

            // The adapter gets the activity's own list, so the positions it reports match the
            // indexes that imageClickListener reads.
            SavePiPWorkAdapter savePiPWorkAdapter = new SavePiPWorkAdapter(activity, activity.arrayList, activity.cellWidth, activity.cellHeight, activity.imageClickListener);
            activity.recyclerView.setAdapter(savePiPWorkAdapter);
            if (activity.arrayList.size() <= 0) {
                Toast.makeText(activity, "Empty List.", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void getSDCardImages() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getImagesFromDevice();
        } else {
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + FOLDER_NAME);
            if (file.exists() && file.isDirectory()) {
                // Each entry is the folder's file URI string, then "/", then the file name.
                // file.list returns null on an I/O error, which leaves the list empty.
                String path = Uri.fromFile(file).toString() + "/";
                String[] arrImages = file.list();
                if (arrImages != null) {
                    for (String file_name : arrImages) {
                        arrayList.add(path + file_name);
                    }
                }
            }
        }
    }

    private void getImagesFromDevice() {
        Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.Media._ID};

        // The LIKE pattern matches any image whose stored path contains FOLDER_NAME anywhere, in
        // Pictures or DCIM alike. Rows come in the provider's default order.
        Cursor cursor = getContentResolver().query(collection, projection, MediaStore.Images.ImageColumns.DATA + " like ? ", new String[]{"%" + FOLDER_NAME + "%"}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Index 1 is _ID because the projection lists DATA first and _ID second.
                // Reordering the projection breaks this.
                int columnIndexID = 1;
                int imageID = cursor.getInt(columnIndexID);
                // Appending the row ID to the images collection URI gives a content URI that Glide
                // can load.
                Uri imgUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageID);
                Log.e("Path :", "" + imgUri);
                arrayList.add(imgUri.toString());
            }
            cursor.close();
        }

    }

    /**
     * Registered as a field initializer, so it exists before the activity starts, as the result
     * API requires.
     */
    ActivityResultLauncher<Intent> detailResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {

                    // Runs for every result code. Clearing empties the list the current adapter
                    // holds, and detaching the adapter drops it. A new task then fills a fresh
                    // list.
                    arrayList.clear();
                    arrayList = new ArrayList<>();
                    recyclerView.setAdapter(null);

                    myGalleryAsy = new MyGalleryAsy(MySavedPipFrameGallery.this);
                    myGalleryAsy.execute();

                }
            });

}
