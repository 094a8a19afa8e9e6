/*
 * Writes a bitmap as a JPEG into shared image storage and reports the outcome with a toast.
 * Constructing the object starts the work at once. SaveAsy shows a progress dialog and saves on a
 * worker thread, through the MediaStore on Android Q and later or as a plain file below Q. It then
 * dismisses the dialog, sends a media scanner broadcast and shows a toast. The gallery screen
 * searches for FOLDER_NAME when it lists saved images.
 */
package com.lorrero.newspaperphotoframe.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SaveToStorageUtil {
    private Context mContext;
    public static final String FOLDER_NAME = "NewsPaperPhotoFrame";

    /**
     * mContext must be an Activity, because the dialog needs its window and onPostExecute casts it
     * to Activity.
     */
    public SaveToStorageUtil(Context mContext, Bitmap saveBitmap) {
        this.mContext = mContext;

        class SaveAsy extends AsyncTask<Void,Void,Uri>{

            private ProgressDialog dialog;

            @Override
            protected void onPreExecute() {
                dialog = ProgressDialog.show(mContext,"","Saving In Progress ...",true);
                dialog.show();
            }

            @Override
            protected Uri doInBackground(Void... voids) {
                Uri uri = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    uri = getUriFromAndroidQ(saveBitmap);
                } else {
                    uri = getUriFromAndroidQBelow(saveBitmap);
                }
                return uri;
            }

            @Override
            protected void onPostExecute(Uri uri) {
                // A dialog whose activity is gone, as after a rotation, has lost its window.
                if (!((Activity) mContext).isDestroyed()) {
                    dialog.dismiss();
                }
                mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                // Success is judged only by a non-null URI.
                if (uri != null) {
                    Toast.makeText(mContext, "Image successfully saved in SD card.", Toast.LENGTH_LONG).show();
                } else{
                    Toast.makeText(mContext, "Error in saving...", Toast.LENGTH_LONG).show();
                }

            }
        }
        new SaveAsy().execute();
    }





    @RequiresApi(api = Build.VERSION_CODES.Q)
    private Uri getUriFromAndroidQ(Bitmap finalBitmap) {
        ContentResolver resolver = mContext.getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, System.currentTimeMillis() + ".jpeg");
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        // RELATIVE_PATH places the entry under Pictures/FOLDER_NAME in shared storage. Below Q the
        // parent folder is DCIM instead.
        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + FOLDER_NAME);
        // insert creates the MediaStore row before any bytes are written. A null result means
        // there is no row, and the save ends with null.
        Uri file_uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        if (file_uri == null) {
            return null;
        }
        Log.e("file_uri", file_uri.toString());
        try (OutputStream fos = resolver.openOutputStream(file_uri)) {
            // Quality 100 keeps the most detail and gives the largest files.
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            if (fos != null) {
                fos.flush();
            }
        } catch (FileNotFoundException e) {
            Log.e("ERROR: ", " FIle Not Found");
            // The row inserted above is removed, so a failed write leaves no empty entry in the
            // collection.
            resolver.delete(file_uri, null, null);
            return null;
        } catch (IOException e) {
            Log.e("ERROR: ", "Unknown ERRROR :(");
            e.printStackTrace();
            resolver.delete(file_uri, null, null);
            return null;
        }
        return file_uri;
    }

    private Uri getUriFromAndroidQBelow(Bitmap finalBitmap) {
        // Below Q the file goes straight to DCIM/FOLDER_NAME on external storage, the folder the
        // gallery lists on those versions.
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + FOLDER_NAME);
        // A mkdirs failure is only logged. Opening the stream below then throws
        // FileNotFoundException, and null is returned.
        if (!storageDir.exists()) {
            boolean isCreated = storageDir.mkdirs();
            Log.d("isCreated", "" + isCreated);
        }
        File image = new File(storageDir, System.currentTimeMillis() + ".jpeg");
        try (FileOutputStream fos = new FileOutputStream(image)) {
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            Log.e("ERROR: ", " FIle Not Found");
            return null;
        } catch (IOException e) {
            Log.e("ERROR: ", "Unknown ERRROR :(");
            e.printStackTrace();
            image.delete();
            return null;
        }

        // Returns a file: URI of the written image. The caller treats any non-null value as
        // success.
        return Uri.fromFile(image);
    }



}
