/*
 * Shows image MediaInfo items in a two-column grid, newest first, with an empty full-width
 * placeholder at every fifth position. newInstance packs the list and the mode flag into
 * arguments, onCreate unpacks them, and onCreateView inflates the layout and builds the grid.
 * onResume drops entries whose files no longer exist and rebuilds the grid, so the grid is built
 * twice when the fragment first appears. A tap opens the image preview with the same mode flag.
 */
package com.obtaza.statusdownloader.statussaver.storysaver.whatsappstatus;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.obtaza.statusdownloader.statussaver.storysaver.MediaInfo;
import com.obtaza.statusdownloader.statussaver.storysaver.R;
import com.obtaza.statusdownloader.statussaver.storysaver.adapters.ImagesAdapter;
import com.obtaza.statusdownloader.statussaver.storysaver.adapters.OnItemClickListener;
import com.obtaza.statusdownloader.statussaver.storysaver.utils.Common;
import com.obtaza.statusdownloader.statussaver.storysaver.utils.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A fragment representing a list of Items.
 */
public class ImageListFragment extends Fragment implements OnItemClickListener {

    public static final String TAG = "ImageListFragment";

    private RecyclerView recyclerView_imagesList;
    /**
     * Real items from the arguments, sorted newest first and pruned in onResume.
     */
    private List<MediaInfo> mediaInfoList;
    private ImagesAdapter adapter;
    private Context context;
    /**
     * The list the adapter actually shows: mediaInfoList with placeholders inserted. Positions in
     * this list are what the span lookup receives.
     */
    private List<MediaInfo> tempList;
    private AdView mAdView;
    private View rootView;
    private RelativeLayout layoutNotFound;
    private boolean statusDownloader;


    /**
     * Arguments are restored when the system re-creates the fragment, which is why the list
     * travels in a Bundle rather than through a field.
     */
    public static ImageListFragment newInstance(ArrayList<MediaInfo> mediaInfoList, boolean statusDownloader) {
        ImageListFragment fragment = new ImageListFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(Constants.ARG_MEDIA_LIST, mediaInfoList);
        args.putBoolean(Constants.KEY_STATUS_DOWNLOADER, statusDownloader);
        fragment.setArguments(args);
        return fragment;
    }




    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public ImageListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // tempList is created only here, and newInstance always sets arguments.
        if (getArguments() != null) {
            tempList = new ArrayList<>();
            mediaInfoList = getArguments().getParcelableArrayList(Constants.ARG_MEDIA_LIST);
            // Defaults to true, meaning status mode, when the key is absent.
            statusDownloader = getArguments().getBoolean(Constants.KEY_STATUS_DOWNLOADER,true);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_media_list, container, false);

        layoutNotFound = rootView.findViewById(R.id.not_found_layout);

        context = getActivity();
        init();

        return rootView;
    }


    private void init(){
        recyclerView_imagesList = rootView.findViewById(R.id.recyclerViewVideosList);


        setup_recyclerView_imagesList();

    }




    private void setup_recyclerView_imagesList() {
        // Without a list there is nothing to build.
        if (mediaInfoList==null){
            return;
        }
        if (mediaInfoList.size()==0){
            layoutNotFound.setVisibility(View.VISIBLE);
        }else{
            layoutNotFound.setVisibility(View.GONE);
        }

        // Sorts ascending by modification time, and the reverse below puts the newest first. A
        // file that no longer exists reports 0 and therefore sorts as the oldest.
        Collections.sort(mediaInfoList, new Comparator<MediaInfo>() {
            @Override
            public int compare(MediaInfo mediaInfo, MediaInfo t1) {

                final File f1 = new File(mediaInfo.getPath());
                final File f2 = new File(t1.getPath());
                final long diff = f1.lastModified() - f2.lastModified();
                if (diff > 0) return 1;
                else if (diff == 0) return 0;
                else return -1;

            }
        });

        Collections.reverse(mediaInfoList);


        // every fifth slot is an empty placeholder entry spanning the full row
        tempList.clear();
        // k counts the placeholders added so far, so i - k maps a grid slot back to a list index,
        // and the bound grows by one per placeholder. With 6 items: slot 0 is a placeholder, slots
        // 1-4 hold items 0-3, slot 5 is a placeholder, and slots 6-7 hold items 4-5, for 8 slots
        // in total. An empty list gives no slots at all. Clearing tempList first keeps the second
        // build from onResume from doubling the grid.
        int k = 0;
        for (int i = 0; i < mediaInfoList.size() + k; i++) {
            if (i % 5 == 0) {
                tempList.add(new MediaInfo("", "", ""));
                k++;

            } else {
                tempList.add(mediaInfoList.get(i - k));
            }

        }


        // Built on every call with the refilled tempList.
        adapter = new ImagesAdapter(context,tempList,this);


        GridLayoutManager gridLayoutManager= new GridLayoutManager(context,2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {

                // Uses the same i % 5 test as the fill loop, so each placeholder spans both
                // columns and the four items between placeholders fill two rows.
                if (i % 5 == 0) {
                    return 2;
                } else {
                    return 1;

                }
            }
        });


        recyclerView_imagesList.setLayoutManager(gridLayoutManager);
        recyclerView_imagesList.setAdapter(adapter);

    }


    @Override
    public void onResume() {
        super.onResume();

        // i advances only when nothing was removed, because remove shifts the next element into
        // position i.
        for (int i=0 ; i < mediaInfoList.size();){
            File file = new File(mediaInfoList.get(i).getPath());
            if (!file.exists()){
                mediaInfoList.remove(i);
            }else{
                i++;
            }
        }

        // The grid shows tempList, so it is built anew from the entries left.
        setup_recyclerView_imagesList();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onItemClick(MediaInfo mediaInfo) {
        // Opens the preview for the tapped item, passing the mode flag read in onCreate.
        Common.startImagePreviewActivity(getContext(),mediaInfo,statusDownloader);
    }
}
