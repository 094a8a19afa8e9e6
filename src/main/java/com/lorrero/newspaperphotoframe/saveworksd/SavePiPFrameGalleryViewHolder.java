package com.lorrero.newspaperphotoframe.saveworksd;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrero.newspaperphotoframe.R;

public class SavePiPFrameGalleryViewHolder extends RecyclerView.ViewHolder {

    ImageView imgThumbnail;


    public SavePiPFrameGalleryViewHolder(View itemView, Context context, int cellWidth, int cellHeight) {
        super(itemView);
        LinearLayout innerLayout = itemView.findViewById(R.id.frameRowView);

        // The image is created in code and added to frameRowView. It fills the row width with a
        // fixed cellHeight px height, FIT_XY stretches it to that box, and the margins are raw
        // pixels.
        imgThumbnail = new ImageView(context);
        imgThumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight);
        params.setMargins(5, 5, 5, 5);
        innerLayout.addView(imgThumbnail, params);
    }
}
