/*
 * Holds one grid cell of the frame picker. The thumbnail ImageView is created in code and added to
 * the row layout. It spans the row's width at the given fixed height and stretches its image to
 * fill that space, so thumbnails of different shapes still line up in even rows.
 */
package com.lorrero.newspaperphotoframe.pipframes;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrero.newspaperphotoframe.R;

/**
 * Picture In Picture View Holder
 */
public class PiPFrameViewHolder extends RecyclerView.ViewHolder {
    ImageView imgThumbnail;

    public PiPFrameViewHolder(View itemView, Context context, int clmWidth, int rowHeight) {
        super(itemView);
        LinearLayout linearLayout = itemView.findViewById(R.id.frameRowView);
        imgThumbnail = new ImageView(context);
        imgThumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight);
        // These margins are raw pixels, not density-scaled units.
        imageLayoutParams.setMargins(5, 5, 5, 5);
        linearLayout.addView(imgThumbnail, imageLayoutParams);
    }
}
