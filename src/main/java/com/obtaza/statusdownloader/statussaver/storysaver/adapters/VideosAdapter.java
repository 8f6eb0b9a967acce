/*
 * Supplies a RecyclerView with video thumbnails from a MediaInfo list, mixed with a native-ad
 * layout. getItemViewType marks every fifth position as an ad (type 1). onCreateViewHolder
 * inflates the video item or ad layout for that type, and onBindViewHolder asks Glide to load a
 * thumbnail from the video path only for type 0. A tap on a thumbnail passes the MediaInfo at that
 * position to the OnItemClickListener.
 */
package com.obtaza.statusdownloader.statussaver.storysaver.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obtaza.statusdownloader.statussaver.storysaver.MediaInfo;
import com.obtaza.statusdownloader.statussaver.storysaver.R;

import java.util.List;

/**
 * Extends the raw Adapter type, so holders are cast to VideoViewHolder after checking the view
 * type.
 */
public class VideosAdapter extends RecyclerView.Adapter {

    private static final String TAG = VideosAdapter.class.getSimpleName();
    private Context context;
    /**
     * Indexed directly by adapter position, so ad rows and media rows share one index space.
     */
    private List<MediaInfo> mediaInfoList;
    private OnItemClickListener itemClickListener;


    public VideosAdapter(Context context, List<MediaInfo> mediaInfoList, OnItemClickListener itemClickListener) {
        this.context = context;
        this.mediaInfoList = mediaInfoList;
        this.itemClickListener = itemClickListener;
        // Reads the list size here, so the list must be non-null when the adapter is built.
        Log.i("Test","size " + mediaInfoList.size());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Type 0 gets the video item layout; every other type gets the native-ad layout and an
        // AdHolder.
        if (viewType == 0) {
            Log.i("Test","Video");
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_video_item, parent, false);
            holder = new VideoViewHolder(view);
        } else {
            Log.i("Test","ad");
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad, parent, false);
            holder = new AdHolder(view);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        int viewTypeNumber = 0;
        // Positions 0, 5, 10 and so on are ads. With 7 entries, positions 0 and 5 show the ad
        // layout, and the entries at those indices are not bound.
        if (position % 5 == 0)
            viewTypeNumber = 1;
        return viewTypeNumber;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Log.i("Test", " " + getItemViewType(position));

        // Only type 0 positions read from the list; ad holders keep their inflated content.
        if ( getItemViewType(position) == 0 ) {
            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
            MediaInfo mediaInfo = mediaInfoList.get(position);

            // Glide is handed the video file path, and the resulting frame is shown as the
            // thumbnail.
            Glide.with(context)
                    .load(mediaInfo.getPath())
                    .into(videoViewHolder.imageView_thumbnail);
            Log.i("TAG", "onBindViewHolder");
        }
    }

    @Override
    public int getItemCount() {
        int countItem = 0;
        // An empty list reports 0 + 1 = 1 item. Position 0 is an ad type, so that row is an ad and
        // the empty list is never indexed.
        if (mediaInfoList.size() == 0) {
            countItem = mediaInfoList.size() + 1;
        } else {
            countItem = mediaInfoList.size();
        }

        return countItem;
    }


    class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView imageView_thumbnail;

        VideoViewHolder(View itemView) {
            super(itemView);

            imageView_thumbnail = itemView.findViewById(R.id.imageView_thumbnail);
            // The thumbnail and the whole row both register this holder, so a tap on either
            // reports the item.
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

        AdHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

}
