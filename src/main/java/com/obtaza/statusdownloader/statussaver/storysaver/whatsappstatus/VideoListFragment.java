/*
 * Video counterpart of the image list: shows video MediaInfo items from its arguments in a
 * two-column grid, newest first, with a blank full-width placeholder at every fifth position, and
 * opens the video preview on a tap. onCreate reads the arguments, onCreateView builds the view and
 * grid, and onResume prunes missing files and rebuilds the grid. mediaInfoList holds the real
 * items, and tempList holds the padded list the adapter shows.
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

import com.obtaza.statusdownloader.statussaver.storysaver.MediaInfo;
import com.obtaza.statusdownloader.statussaver.storysaver.R;
import com.obtaza.statusdownloader.statussaver.storysaver.adapters.OnItemClickListener;
import com.obtaza.statusdownloader.statussaver.storysaver.adapters.VideosAdapter;
import com.obtaza.statusdownloader.statussaver.storysaver.utils.Common;
import com.obtaza.statusdownloader.statussaver.storysaver.utils.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VideoListFragment extends Fragment  implements OnItemClickListener {


    public static final String TAG = "VideoListFragment";
    /**
     * Empty-state view, shown only when the list has no items.
     */
    RelativeLayout layoutNotFound;

    private RecyclerView recyclerView_videosList;
    private List<MediaInfo> mediaInfoList;
    private VideosAdapter adapter;
    private Context context;
    /**
     * Adapter data: the sorted list with placeholders inserted.
     */
    private List<MediaInfo> tempList;
    private View rootView;
    private boolean statusDownloader;


    public VideoListFragment() {
        // Required empty public constructor
    }




    /**
     * Stores the list and the mode flag as arguments so they come back when the system re-creates
     * the fragment.
     */
    public static VideoListFragment newInstance(ArrayList<MediaInfo> mediaInfoList, boolean statusDownloader) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(Constants.ARG_MEDIA_LIST, mediaInfoList);
        args.putBoolean(Constants.KEY_STATUS_DOWNLOADER,statusDownloader);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null){
            tempList = new ArrayList<>();
            mediaInfoList = getArguments().getParcelableArrayList(Constants.ARG_MEDIA_LIST);
            // True when the key is missing.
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
        recyclerView_videosList = rootView.findViewById(R.id.recyclerViewVideosList);
        setup_recyclerView_videosList();

    }



    @Override
    public void onResume() {
        super.onResume();

        // Removes entries whose file is gone since the last build. i moves on only when the
        // current element stays, because removal shifts the rest down.
        for (int i=0 ; i < mediaInfoList.size();){
            File file = new File(mediaInfoList.get(i).getPath());
            if (!file.exists()){
                mediaInfoList.remove(i);
            }else{
                i++;
            }
        }

        // The grid shows tempList, so it is built anew from the entries left.
        setup_recyclerView_videosList();
    }






    private void setup_recyclerView_videosList() {

        // Nothing is built until the arguments supply a list.
        if (mediaInfoList==null){
            return;
        }
        if (mediaInfoList.size()==0){
            layoutNotFound.setVisibility(View.VISIBLE);
        }else{
            layoutNotFound.setVisibility(View.GONE);
        }

        // Oldest first by lastModified, then reversed below to newest first. A vanished file
        // reports 0 and ends up last.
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
        // Trace with 4 videos: slot 0 is a placeholder (k becomes 1 and the bound 5), slots 1-4
        // take videos 0-3, and the loop stops at 5 slots. Each placeholder raises the bound by
        // one, so every video is still placed. tempList is cleared first because this method runs
        // again from onResume.
        int k = 0;
        for (int i = 0; i < mediaInfoList.size() + k; i++) {


            if (i % 5 == 0) {
                tempList.add(new MediaInfo("", "", ""));
                k++;

            } else {
                tempList.add(mediaInfoList.get(i - k));
            }

        }





        GridLayoutManager gridLayoutManager= new GridLayoutManager(context,2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {

                // Must match the i % 5 test in the fill loop; otherwise placeholders would sit in
                // single cells and the rows would misalign.
                if (i % 5 == 0) {
                    return 2;
                } else {
                    return 1;

                }
            }
        });


        adapter = new VideosAdapter(context,tempList,this);
        recyclerView_videosList.setLayoutManager(gridLayoutManager);
        recyclerView_videosList.setAdapter(adapter);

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
        // Starts VideoPreview with this item and the flag received in the arguments.
        Common.startVideoPlayerActivity(getContext(),mediaInfo,statusDownloader);
    }
}
