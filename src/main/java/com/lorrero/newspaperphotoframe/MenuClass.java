/*
 * Entry menu that lets the user pick a photo through the system content picker or open the
 * saved-works gallery. A picked photo's Uri is decoded at no more than screen size, re-encoded as
 * JPEG bytes and handed to NewsPaperPIPActivity under the extra "BytesImage". A cancelled pick or
 * an unreadable photo starts nothing. Storage permission is requested on create whenever read
 * access is missing.
 */
package com.lorrero.newspaperphotoframe;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lorrero.newspaperphotoframe.saveworksd.MySavedPipFrameGallery;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Menu: pick a photo to frame, or open the saved works.
 */
public class MenuClass extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_screen);
        findViewById(R.id.startBtn).setOnClickListener(this);
        findViewById(R.id.myWorkBtn).setOnClickListener(this);

        // The gallery lists saved works only with read permission.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // One listener serves both buttons, so the click is dispatched on the view id.
        if (id == R.id.startBtn) {
            pickImageLauncher.launch("image/*");
        } else if (id == R.id.myWorkBtn) {
            startActivity(new Intent(MenuClass.this, MySavedPipFrameGallery.class));
        }
    }

    /**
     * Decodes the photo no larger than the screen, so its JPEG bytes fit in the Intent.
     */
    private byte[] readJpegBytes(Uri uri) throws IOException {
        // The screen size in pixels is the bound for the decoded photo.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the dimensions, so no pixels are allocated; the stream is
        // opened again for the real decode because try-with-resources has closed this one.
        options.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inSampleSize = 1;
        // Doubles the sample size until both sides fit the screen. For example, a 4000 x 3000
        // photo on a 1080 x 1920 screen needs 4, giving 1000 x 750, because at 2 the width of 2000
        // is still too wide. A photo already smaller than the screen keeps 1.
        while (options.outWidth / options.inSampleSize > metrics.widthPixels || options.outHeight / options.inSampleSize > metrics.heightPixels) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        // decodeStream returns null when the data cannot be decoded; turning that into an
        // IOException sends it to the callback's log instead of starting the frame screen.
        if (bitmap == null) throw new IOException("Not an image: " + uri);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Re-encoding means the frame screen always receives JPEG bytes at quality 90, whatever
        // format the picked file had.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
        return outputStream.toByteArray();
    }

    //////////////////////Photo picker result//////////////////////////
    ActivityResultLauncher<String> pickImageLauncher = registerForActivityResult(
            new ActivityResultContracts.GetContent(), uri -> {
                // A picker closed without a choice returns no Uri, so nothing opens.
                if (uri == null) return;
                // Decoding runs on the main thread inside the result callback; any IOException,
                // from opening the Uri or from an undecodable image, is logged and no activity
                // starts.
                try {
                    Intent intent = new Intent(MenuClass.this, NewsPaperPIPActivity.class);
                    intent.putExtra("BytesImage", readJpegBytes(uri));
                    startActivity(intent);
                } catch (IOException e) {
                    Log.e("ERROR: ", "Photo not read", e);
                }
            });
}
