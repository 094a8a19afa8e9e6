/*
 * Lets the user pick a frame from a three-column grid of thumbnails. Cell size comes from the
 * screen size and is passed to PiPFrameAdapter along with the click callback. A tap returns the
 * thumbnail's position as "FrameImageIndex" with RESULT_OK and closes the picker.
 */
package com.lorrero.newspaperphotoframe.pipframes;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrero.newspaperphotoframe.R;
import com.lorrero.newspaperphotoframe.listener.ImageClickListener;

/**
 * This class is created for Picture in Picture Frame Pager
 * It shows the frames in a grid and returns the index of the chosen one.
 */
public class PiPFramePagerActivity extends AppCompatActivity {

    /**
     * The caller uses this position directly as an index into its frame and mask arrays, so
     * adapter positions must follow the same order.
     */
    final ImageClickListener imageClickListener = imgPos -> {
        Intent starterResultIntent = new Intent();
        starterResultIntent.putExtra("FrameImageIndex", imgPos);
        setResult(RESULT_OK, starterResultIntent);
        finish();
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_pager);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Each cell is a third of the screen width and a fifth of its height; for example, a 1080
        // by 1920 screen gives 360 by 384 pixels.
        int rvColWidth = displayMetrics.widthPixels / 3;
        int rvRowHeight = displayMetrics.heightPixels / 5;

        RecyclerView recyclerView = findViewById(R.id.frameRecyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(PiPFramePagerActivity.this, 3));
        recyclerView.setAdapter(new PiPFrameAdapter(PiPFramePagerActivity.this, rvColWidth, rvRowHeight, imageClickListener));
    }
}
