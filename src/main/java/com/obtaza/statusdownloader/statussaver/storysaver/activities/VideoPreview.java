/*
 * Plays one video full-screen, whose MediaInfo comes from the launching intent, with the same
 * share, save and delete speed-dial menu as the image preview. onCreate starts playback only when
 * the file exists. onPause and onResume keep the position in stopPosition, so the video continues
 * where it stopped. Saving waits for the interstitial ad to close, then copies the file and scans
 * the copy into the media store. A successful save or delete finishes the activity.
 */
package com.obtaza.statusdownloader.statussaver.storysaver.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;
import android.widget.VideoView;

import com.leinardi.android.speeddial.SpeedDialActionItem;
import com.leinardi.android.speeddial.SpeedDialView;
import com.obtaza.statusdownloader.statussaver.storysaver.LoadIntrestialAd;
import com.obtaza.statusdownloader.statussaver.storysaver.MediaInfo;
import com.obtaza.statusdownloader.statussaver.storysaver.R;
import com.obtaza.statusdownloader.statussaver.storysaver.utils.Common;
import com.obtaza.statusdownloader.statussaver.storysaver.utils.Constants;

import java.io.File;

public class VideoPreview extends AppCompatActivity {

    private static final String TAG = VideoPreview.class.getSimpleName();
    private static final String SEPARATOR = "/";
    private LoadIntrestialAd.Builder mLoadIntrestialAd;
    /**
     * Assigned only when the file exists and stays null otherwise; the lifecycle methods wrap
     * their calls to it in try/catch.
     */
    private VideoView videoView;
    // Variable for storing current position
    private int stopPosition = 0;
    /**
     * Read from the intent at the start of onCreate; the file check and every menu action use its
     * path.
     */
    private MediaInfo mediaInfo;
    /**
     * Read from the intent with a default of true when the extra is absent.
     */
    private boolean statusDownloader;
    /**
     * dismissProgressDialog checks for null before dismissing, so an unassigned dialog is skipped.
     */
    private ProgressDialog progress;

    private static final int[] ITEM_DRAWABLES = {R.drawable.ic_share, R.drawable.ic_save
            , R.drawable.ic_delete};

    private static final String[] STR = {"Share", "Save", "Delete"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        mLoadIntrestialAd = LoadIntrestialAd.Builder.build(R.string.interstitial_ad, this);
        // The extras are read before any view setup because the existence check below needs the
        // path. A missing MediaInfo extra makes the File constructor on the next line throw.
        mediaInfo = getIntent().getParcelableExtra(Constants.EXTRA_MEDIA_INFO);
        statusDownloader = getIntent().getBooleanExtra(Constants.KEY_STATUS_DOWNLOADER, true);
        File file = new File(mediaInfo.getPath());

        // A missing file is only logged, which leaves videoView null and nothing playing.
        if (!file.exists()) {
            Log.i(TAG, "Video doesn't exists");
        } else {
            videoView = findViewById(R.id.videoView);

            videoView.setVideoPath(file.getPath());

            // Focus is requested before start so playback begins as soon as the activity shows.
            videoView.requestFocus();

            videoView.start();
        }

        SpeedDialView speedDialView = findViewById(R.id.speedDial);
        // Action ids come from R.menu.menu_context, inflated below. Known actions return true;
        // unknown ids return false as unhandled.
        speedDialView.setOnActionSelectedListener(new SpeedDialView.OnActionSelectedListener() {
            @Override
            public boolean onActionSelected(SpeedDialActionItem speedDialActionItem) {
                switch (speedDialActionItem.getId()) {
                    case R.id.re_post:
                        shareVideo();
                        break;
                    case R.id.save:
                        // The copy runs only in the ad's close callback, so nothing is saved until
                        // the interstitial has been dismissed.
                        mLoadIntrestialAd.showAds(new LoadIntrestialAd() {
                            @Override
                            public void onAdClose() {
                                downloadFile();
                            }
                        });
                        break;
                    case R.id.delete:
                        //ask for confirmation, then delete file
                        AlertDialog.Builder builder;
                        // Lollipop and later get the Material alert theme; older versions use the
                        // default dialog theme.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            builder = new AlertDialog.Builder(VideoPreview.this, android.R.style.Theme_Material_Dialog_Alert);
                        } else {
                            builder = new AlertDialog.Builder(VideoPreview.this);
                        }
                        builder.setTitle("Delete entry")
                                .setMessage("Are you sure you want to delete this entry?")
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        deleteFile();
                                    }
                                })
                                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();

                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
        speedDialView.inflate(R.menu.menu_context);

    }

    @Override
    public void onPause() {
        super.onPause();
        // The position is read before pausing so onResume can seek back to it. The catch also
        // absorbs the NullPointerException thrown when videoView was never set because the file
        // was missing.
        try {
            // Stopping the video player
            // and saving the current position
            stopPosition = videoView.getCurrentPosition();
            videoView.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        try {

            // A position equal to the duration means playback had finished, so it restarts from
            // the beginning. For a 15000 ms clip paused at 15000, the seek goes to 0 rather than
            // to the end. On the first resume after onCreate, stopPosition is still 0, so playback
            // starts at the beginning.
            if (stopPosition == videoView.getDuration()) {
                stopPosition = 0;
            }

            // Restoring the current position of video
            videoView.seekTo(stopPosition);
            videoView.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * Sharing is handed to Common with the stored path and the chooser title "Share Video".
     */
    private void shareVideo() {
        Common.shareVideoFile(VideoPreview.this, mediaInfo.getPath(), "Share Video");
    }

    /**
     * Common.deleteFile's boolean decides the outcome: true closes the player, false keeps it open
     * and shows a toast.
     */
    private void deleteFile() {
        if (Common.deleteFile(mediaInfo.getPath()))
            finish();
        else
            Toast.makeText(VideoPreview.this, "Failed to delete file", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // Default back handling finishes the activity; a progress dialog that is still showing is
        // dismissed afterwards.
        super.onBackPressed();
        dismissProgressDialog();
    }

    private void dismissProgressDialog() {
        if (progress != null && progress.isShowing())
            progress.dismiss();
    }



    private void downloadFile() {
        File file = new File(mediaInfo.getPath());
        // Same copy helper and return codes as for images; any other value shows nothing.
        switch (Common.copyImage(file)) {
            // The toast is shown before finish here. finish does not end the method, so the
            // gallery scan still runs.
            case Common.FILE_COPY_COMPLETE:
                Toast.makeText(VideoPreview.this, "Video Saved", Toast.LENGTH_SHORT).show();
                finish();
                refreshGallery(file);
                break;

            case Common.FILE_ALREADY_EXISTS:
                Toast.makeText(VideoPreview.this, "Already Downloaded", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void refreshGallery(File file) {
        // The scanned path joins Common.folder with the source file's name, e.g. .../clip.mp4
        // becomes Common.folder/clip.mp4. The scan uses a fixed video/mp4 type and no completion
        // callback.
        File savedFile = new File(Common.folder, file.getName());

        Log.i(TAG, "Refreshing gallery : " + file.getPath());

        // Scan downloaded file
        MediaScannerConnection.scanFile(
                this,
                new String[]{savedFile.getPath()},
                new String[]{"video/mp4"},
                null
        );
    }


}
