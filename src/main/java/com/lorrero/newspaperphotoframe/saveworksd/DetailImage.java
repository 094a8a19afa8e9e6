/*
 * Full-screen viewer that has Glide load the image URI string passed as "ImgUrl" into its single
 * ImageView, so decoding happens away from the main thread.
 */
package com.lorrero.newspaperphotoframe.saveworksd;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.lorrero.newspaperphotoframe.R;

/**
 * Shows one saved image, whose URI comes as "ImgUrl". Going back returns to the gallery, which
 * reloads.
 */
public class DetailImage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_image);
        ImageView detailImageView = findViewById(R.id.detailImageView);
        Glide.with(this).load(getIntent().getStringExtra("ImgUrl")).into(detailImageView);
    }
}
