/*
 * Binds each string in the shared list to a grid cell. onCreateViewHolder inflates the row layout
 * and lets the view holder add a fixed-height image. onBindViewHolder loads the string with Glide
 * and reports taps back by position.
 */
package com.lorrero.newspaperphotoframe.saveworksd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorrero.newspaperphotoframe.R;
import com.lorrero.newspaperphotoframe.listener.ImageClickListener;

import java.util.ArrayList;

public class SavePiPWorkAdapter extends RecyclerView.Adapter<SavePiPFrameGalleryViewHolder> {

    private final Context context;
    private final ArrayList<String> arrayList;
    private final int cellWidth;
    private final int cellHeight;
    private final ImageClickListener myClickListener;

    public SavePiPWorkAdapter(Context context, ArrayList<String> arrayList, int cellWidth, int cellHeight, ImageClickListener myClickListener) {
        this.context = context;
        // The caller's list is kept by reference, so later changes to it show through getItemCount
        // and binding.
        this.arrayList = arrayList;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        this.myClickListener = myClickListener;
    }

    @Override
    public SavePiPFrameGalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frame_collection_view_holder, parent, false);
        return new SavePiPFrameGalleryViewHolder(view, parent.getContext(), cellWidth, cellHeight);
    }

    @Override
    public void onBindViewHolder(SavePiPFrameGalleryViewHolder holder, int position) {

        // override makes Glide decode at the cell size, for example 360 x 468 px, instead of at
        // the image's full size.
        Glide.with(context).load(arrayList.get(position)).override(cellWidth, cellHeight).into(holder.imgThumbnail);

        // The tag is reset on every bind, so a recycled view reports its current position when
        // tapped.
        holder.itemView.setTag(position);

        holder.itemView.setOnClickListener(view -> myClickListener.clickOnImage((int) view.getTag()));
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


}
