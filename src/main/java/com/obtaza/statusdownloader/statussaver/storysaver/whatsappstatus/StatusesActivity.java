/*
 * Lists media in two tabs, videos and images. The launching intent's flag picks the folder: true,
 * the default, scans the status folder, and false scans the save folder. prepareMediaList fills a
 * video list and an image list before the pager adapter is set, because the adapter's getItem
 * hands those lists to the fragments it creates. The tab layout and the pager are linked in both
 * directions, and the starting page comes from an intent extra.
 */
package com.obtaza.statusdownloader.statussaver.storysaver.whatsappstatus;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.obtaza.statusdownloader.statussaver.storysaver.MediaInfo;
import com.obtaza.statusdownloader.statussaver.storysaver.R;
import com.obtaza.statusdownloader.statussaver.storysaver.utils.Common;
import com.obtaza.statusdownloader.statussaver.storysaver.utils.Constants;

import java.io.File;
import java.util.ArrayList;

public class StatusesActivity extends AppCompatActivity {

    private static final String TAG = "StatusesActivity";
    /**
     * Filled by prepareMediaList and read when the pager creates each fragment.
     */
    private ArrayList<MediaInfo> mediaImageList;
    private ArrayList<MediaInfo> mediaVideoList;
    private SectionsPagerAdapter mSectionsPagerAdapter;

    private ViewPager mViewPager;
    private boolean statusDownloader;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_statuses);

        // A missing extra means status mode.
        statusDownloader = getIntent().getBooleanExtra(Constants.KEY_STATUS_DOWNLOADER,true);


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The toolbar's up arrow closes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });



        if (getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }



        if (statusDownloader){
            prepareMediaList(Common.whatsAppFolder);
        }else{
            prepareMediaList(Common.folder);
        }


        // Created only after prepareMediaList, so getItem finds both lists already filled.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        TabLayout tabLayout = findViewById(R.id.tabs);
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));

        // Page to open first. The default is the videos tab.
        int currentLoc = getIntent().getIntExtra(Constants.KEY_MEDIA_EXTRA,Constants.MEDIA_TYPE_VIDEOS);
        mViewPager.setCurrentItem(currentLoc);



    }


    private void prepareMediaList(File dir){
        mediaVideoList = new ArrayList<>();
        mediaImageList = new ArrayList<>();

        try {

            // listFiles returns null for a missing or unreadable folder; the exception that
            // follows is caught below, leaving both lists empty.
            Log.i("Test","file size : " + dir.listFiles().length);
            for (File file : dir.listFiles() ){

                // Zero-length files are skipped. The suffix test is case-sensitive, so only exact
                // .mp4 and .jpg endings are taken and every other file is ignored.
                if (file.length()>0){
                    if (file.getName().endsWith(".mp4")){

                        mediaVideoList.add(new MediaInfo(file.getName(),"",file.getPath()));

                    }else if (file.getName().endsWith(".jpg")){

                        mediaImageList.add(new MediaInfo(file.getName(),"",file.getPath()));

                    }
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }








    /**
     * A non-static inner class, so getItem can read the activity's lists and flag.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Position 0 matches MEDIA_TYPE_VIDEOS. Every other position gives images, which with a
         * count of 2 means position 1, matching MEDIA_TYPE_IMAGES and the start-page extra.
         */
        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            if (position==Constants.MEDIA_TYPE_VIDEOS){
                return VideoListFragment.newInstance(mediaVideoList,statusDownloader);
            }else{
                return ImageListFragment.newInstance(mediaImageList,statusDownloader);
            }
        }

        @Override
        public int getCount() {
            // Show 2 total pages.
            return 2;
        }

    }
}
