/*
 * Grid adapter over NewsPaperPIPActivity.frontImgArr. Each cell has Glide load the frame drawable
 * at its position, resized to the fixed cell size given at construction, and a tap reports that
 * position to the ImageClickListener. The item count follows the array length, so the array alone
 * decides which frames appear and in what order.
 */
package com.lorrero.newspaperphotoframe.pipframes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorrero.newspaperphotoframe.NewsPaperPIPActivity;
import com.lorrero.newspaperphotoframe.R;
import com.lorrero.newspaperphotoframe.listener.ImageClickListener;

/**
 * Binds the 30 frames of NewsPaperPIPActivity's frame array to grid cells, so a position is the
 * frame's index there.
 */
public class PiPFrameAdapter extends RecyclerView.Adapter<PiPFrameViewHolder> {

    private final Context context;
    /**
     * Cell size in pixels, given both to each view holder and to Glide's override so thumbnails
     * are decoded at cell size.
     */
    private final int clmWidth;
    private final int rowHeight;
    private final ImageClickListener imageClickListener;

    public PiPFrameAdapter(Context context, int clmWidth, int rowHeight, ImageClickListener imageClickListener) {
        this.context = context;
        this.clmWidth = clmWidth;
        this.rowHeight = rowHeight;
        this.imageClickListener = imageClickListener;
    }

    @Override
    public PiPFrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frame_collection_view_holder, parent, false);
        return new PiPFrameViewHolder(view, parent.getContext(), clmWidth, rowHeight);
    }

    @Override
    public void onBindViewHolder(PiPFrameViewHolder holder, int position) {
        Glide.with(context).load(NewsPaperPIPActivity.frontImgArr[position]).override(clmWidth, rowHeight).into(holder.imgThumbnail);

        // The tag holds the position from the latest bind, so a recycled view reports the frame it
        // currently shows.
        holder.itemView.setTag(position);

        // The click reads the tag when the tap happens, rather than capturing position, which
        // would be out of date once the holder is bound to another item.
        holder.itemView.setOnClickListener(view -> imageClickListener.clickOnImage((int) view.getTag()));
    }

    @Override
    public int getItemCount() {
        return NewsPaperPIPActivity.frontImgArr.length;
    }
}
