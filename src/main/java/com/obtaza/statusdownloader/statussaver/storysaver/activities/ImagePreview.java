/*
 * Shows one image full-screen, whose MediaInfo comes from the launching intent, with a speed-dial
 * menu to share, save or delete it. onCreate wires the menu, reads the intent extras and loads the
 * image with Glide. The menu handlers later call downloadFile or deleteFile, which read the same
 * mediaInfo field. Saving runs only after the interstitial ad reports it has closed; it then
 * copies through Common.copyImage and asks the media scanner to index the copy. A successful save
 * or delete finishes the activity.
 */
package com.obtaza.statusdownloader.statussaver.storysaver.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.leinardi.android.speeddial.SpeedDialActionItem;
import com.leinardi.android.speeddial.SpeedDialView;
import com.obtaza.statusdownloader.statussaver.storysaver.LoadIntrestialAd;
import com.obtaza.statusdownloader.statussaver.storysaver.MediaInfo;
import com.obtaza.statusdownloader.statussaver.storysaver.R;
import com.obtaza.statusdownloader.statussaver.storysaver.utils.Common;
import com.obtaza.statusdownloader.statussaver.storysaver.utils.Constants;

import java.io.File;

public class ImagePreview extends AppCompatActivity {
    private static final String TAG = ImagePreview.class.getSimpleName();
    /**
     * Interstitial ad helper built in onCreate; its showAds callback is what triggers the save.
     */
    LoadIntrestialAd.Builder mLoadIntrestialAd;
    /**
     * Set from the intent in onCreate, and every menu action reads its path, so it must be
     * non-null by the time the user can tap the menu.
     */
    private MediaInfo mediaInfo;
    /**
     * Read from the intent with a default of true when the extra is absent.
     */
    private boolean statusDownloader;

    private static final int[] ITEM_DRAWABLES = {R.drawable.ic_share,R.drawable.ic_save
    ,R.drawable.ic_delete};

    private static final String[] STR = {"Share" ,"Save","Delete"};



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        mLoadIntrestialAd = LoadIntrestialAd.Builder.build(R.string.interstitial_ad,this);
        SpeedDialView speedDialView = findViewById(R.id.speedDial);
        // Action ids come from R.menu.menu_context, inflated below. Returning true marks a known
        // action as handled; unknown ids fall to default and return false.
        speedDialView.setOnActionSelectedListener(new SpeedDialView.OnActionSelectedListener() {
            @Override
            public boolean onActionSelected(SpeedDialActionItem speedDialActionItem) {
                switch (speedDialActionItem.getId()) {
                    case R.id.re_post:
                        Common.shareImageFile(ImagePreview.this, mediaInfo.getPath(), "Share Image");
                        break;
                    case R.id.save:
                        //save file and show toast msg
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
                            builder = new AlertDialog.Builder(ImagePreview.this, android.R.style.Theme_Material_Dialog_Alert);
                        } else {
                            builder = new AlertDialog.Builder(ImagePreview.this);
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

        // The listener above fires only on user taps after onCreate returns, so this assignment
        // still comes before any handler reads mediaInfo. If the extra is missing, mediaInfo is
        // null and the File constructor below throws.
        mediaInfo = getIntent().getParcelableExtra(Constants.EXTRA_MEDIA_INFO);
        statusDownloader = getIntent().getBooleanExtra(Constants.KEY_STATUS_DOWNLOADER, true);
        File file = new File(mediaInfo.getPath());

        // A missing file is only logged; Glide is still asked to load the same path.
        if (!file.exists()) {
            Log.i(TAG, "Image doesn't exists");
        }

        ImageView imageViewThumbnail = findViewById(R.id.imageView_thumbnail);

        Glide.with(this)
                .load(mediaInfo.getPath())
                .into(imageViewThumbnail);

    }

    /**
     * Common.deleteFile's boolean decides the outcome: true closes the preview because the image
     * is gone, false keeps it open and shows a toast.
     */
    private void deleteFile() {
        if (Common.deleteFile(mediaInfo.getPath()))
            finish();
        else
            Toast.makeText(this, "Failed to delete file", Toast.LENGTH_SHORT).show();
    }


    /**
     * copyImage returns FILE_COPY_COMPLETE when the file was copied and FILE_ALREADY_EXISTS when a
     * copy already exists. Any other value shows nothing.
     */
    private void downloadFile() {
        File file = new File(mediaInfo.getPath());
        switch (Common.copyImage(file)) {
            case Common.FILE_COPY_COMPLETE:

                // finish only schedules the activity to close, so the rest of this case, the
                // gallery scan and the toast, still runs.
                finish();
                refreshGallery(file);
                Toast.makeText(ImagePreview.this, "Image Saved", Toast.LENGTH_SHORT).show();

                break;

            case Common.FILE_ALREADY_EXISTS:
                Toast.makeText(ImagePreview.this, "Already Downloaded", Toast.LENGTH_SHORT).show();
                break;
        }
    }


    private void refreshGallery(File file) {
        // The scanned path joins Common.folder with the source file's name, e.g. a source
        // .../abc.jpg is scanned as Common.folder/abc.jpg, where the copy is expected to be.
        File savedFile = new File(Common.folder, file.getName());

        // The log shows the source path, not the path handed to the scanner. The scan uses a fixed
        // image/jpeg type and no completion callback, so its result is not observed here.
        Log.i(TAG, "Refreshing gallery : " + file.getPath());

        // Scan downloaded file
        MediaScannerConnection.scanFile(
                this,
                new String[]{savedFile.getPath()},
                new String[]{"image/jpeg"},
                null
        );
    }
}
