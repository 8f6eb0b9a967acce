/*
 * Supplies a RecyclerView with image thumbnails from a MediaInfo list, mixed with a native-ad
 * layout. getItemViewType marks every fifth position as an ad (type 1). onCreateViewHolder
 * inflates the layout for that type, and onBindViewHolder loads a thumbnail with Glide only for
 * type 0. A tap on a thumbnail passes the MediaInfo at that position to the OnItemClickListener.
 */
package com.obtaza.statusdownloader.statussaver.storysaver.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obtaza.statusdownloader.statussaver.storysaver.MediaInfo;
import com.obtaza.statusdownloader.statussaver.storysaver.R;

import java.util.List;

/**
 * Extends the raw Adapter type, so holders are cast to ImageViewHolder after checking the view
 * type.
 */
public class ImagesAdapter extends RecyclerView.Adapter {

    private static final String TAG = ImagesAdapter.class.getSimpleName();
    private Context context;
    /**
     * Indexed directly by adapter position, so ad rows and media rows share one index space.
     */
    private List<MediaInfo> mediaInfoList;
    private OnItemClickListener itemClickListener;

    public ImagesAdapter(Context context, List<MediaInfo> mediaInfoList, OnItemClickListener itemClickListener) {
        this.context = context;
        this.mediaInfoList = mediaInfoList;
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Type 0 gets the image item layout; every other type gets the native-ad layout and an
        // AdHolder.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_image_item, parent, false);
            holder = new ImageViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad, parent, false);
            holder = new AdHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Ad holders are left as inflated; only type 0 positions read from the list.
        if ( getItemViewType(position) == 0 ) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            MediaInfo mediaInfo = mediaInfoList.get(position);

            Glide.with(context)
                    .load(mediaInfo.getPath())
                    .into(imageViewHolder.imageView_thumbnail);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int viewTypeNumber = 0;
        // Positions 0, 5, 10 and so on are ads. With 12 entries, positions 0, 5 and 10 show the ad
        // layout, and the entries at those indices are not bound.
        if (position % 5 == 0)
            viewTypeNumber = 1;
        return viewTypeNumber;
    }


    @Override
    public int getItemCount() {
        int count = 0;
        // An empty list still reports one item. Position 0 is an ad type, so that single row is an
        // ad and the empty list is never indexed.
        if (mediaInfoList.size() == 0)
            ++count;
        else
            count = mediaInfoList.size();

        return count;
    }


    class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView imageView_thumbnail;

        ImageViewHolder(View itemView) {
            super(itemView);

            imageView_thumbnail = itemView.findViewById(R.id.imageView_thumbnail);
            // The image and the whole row both register this holder, so a tap on either reports
            // the item.
            imageView_thumbnail.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the holder's position at tap time, which indexes the same
            // list used for binding.
            itemClickListener.onItemClick(mediaInfoList.get(getAdapterPosition()));
        }
    }

    class AdHolder extends RecyclerView.ViewHolder {

        public AdHolder(@NonNull View itemView) {
            super(itemView);

        }
    }
}
