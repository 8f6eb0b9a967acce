/*
 * Shared static helpers for saving files, sharing them, and opening the preview screens. The
 * folder fields fix where media lives: a save folder on external storage with two subfolders, plus
 * the status folder that the list screens scan. copyImage calls mkDirs and then copyFile, so the
 * save folder exists before any copy, and copyFile reports its outcome through the int codes
 * declared at the top. The play and share helpers turn file paths into URIs and hand them to other
 * apps through intents: playAudio and shareMultipleVideo use FileProvider from API 23 and plain
 * file URIs below it, while the single-file share methods always use FileProvider.
 */
package com.obtaza.statusdownloader.statussaver.storysaver.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.util.TypedValue;

import com.obtaza.statusdownloader.statussaver.storysaver.MediaInfo;
import com.obtaza.statusdownloader.statussaver.storysaver.activities.ImagePreview;
import com.obtaza.statusdownloader.statussaver.storysaver.activities.VideoPreview;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class Common {


    public static final int RESULT_LOAD_VIDEO = 1000;
    /**
     * Outcome codes of copyFile, which copyImage returns unchanged to its caller.
     */
    public static final int FILE_COPY_COMPLETE = 1;
    public static final int FILE_ALREADY_EXISTS = 2;
    public static final int FILE_COPY_FAILED = 0;
    private static final String TAG = Common.class.getSimpleName();

    /**
     * Root save folder on shared external storage. copyImage writes here, and StatusesActivity
     * lists it when not in status mode.
     */
    public static final File folder = new File(Environment.getExternalStorageDirectory(),"Status Download NoCode");
    private static final String SPLIT_VIDEO = "Split Video";

    private static final String AUDIO = "audio";

    /**
     * Subfolders of folder. mkDirs creates them together with their parent.
     */
    public static final File splitVideoFolder = new File(folder,SPLIT_VIDEO);
    public static final File audioFolder = new File(folder,AUDIO);


    /**
     * Status media folder on external storage that StatusesActivity scans in status mode. Unlike
     * the other folder fields, it is not final.
     */
    public static File whatsAppFolder = new File(Environment.getExternalStorageDirectory().getPath() + "/WhatsApp/Media/.Statuses");



    /**
     * mkdirs returns true only when it creates the directory during this call, so each message is
     * logged only on first creation; an existing folder logs nothing. mkdirs also creates missing
     * parents, so the order of the three calls does not matter.
     */
    public static void mkDirs(){
        if (folder.mkdirs()){
            Log.i(TAG,"Folder created");
        }
        if (audioFolder.mkdirs()){
            Log.i(TAG,"Audio folder created");
        }
        if (splitVideoFolder.mkdirs()){
            Log.i(TAG,"Split Video folder created");
        }
    }


    // copy image
    public static int copyImage(File file) {

        // The copy keeps the source file name, so saving the same file a second time returns
        // FILE_ALREADY_EXISTS instead of overwriting it.
        mkDirs();
        return copyFile(file,new File(folder,file.getName()));
    }




    /**
     * Never overwrites: an existing destination is left untouched and FILE_ALREADY_EXISTS is
     * returned. Otherwise FILE_COPY_COMPLETE is returned once the copy is done, or
     * FILE_COPY_FAILED with the partial destination deleted.
     */
    private static int copyFile(File sourceFile, File destinationFile) {
        if (!destinationFile.getParentFile().exists())
            destinationFile.getParentFile().mkdirs();

        // only copy when the destination does not exist yet
        if (!destinationFile.exists()) {
            try {
                // An IOException here is only logged; the FileOutputStream below still tries to
                // open the file.
                destinationFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            FileChannel source = null;
            FileChannel destination = null;
            try {
                source = new FileInputStream(sourceFile).getChannel();
                destination = new FileOutputStream(destinationFile).getChannel();
                // Copies the whole source in one transferFrom call, starting at destination
                // position 0 and using source.size() as the byte count.
                destination.transferFrom(source, 0, source.size());

            } catch (Exception e) {
                // Deletes the partial or empty file so that a later attempt is not reported as
                // FILE_ALREADY_EXISTS.
                destinationFile.delete();
                // The finally block still runs before this return, closing whichever channels were
                // opened.
                return FILE_COPY_FAILED;
            } finally {
                // Each channel is closed separately, so a failing close on one does not skip the
                // other.
                if (source != null) {
                    try {
                        source.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (destination != null) {
                    try {
                        destination.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return FILE_COPY_COMPLETE;
        }

        return FILE_ALREADY_EXISTS;


    }



    // converting unit (dp to px)

    public static int dpToPx(Resources resources, int dp) {
        // applyDimension multiplies dp by the display density, and Math.round takes the nearest
        // pixel; for example, 15 dp at density 1.5 is 22.5, which returns 23.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }


    // play audio file with player
    public static void playAudio(Context context,MediaInfo mediaInfo){
        Uri path = null;
        // From API 23 the file is exposed as a content URI whose authority is the app package
        // name, so a FileProvider with that authority must cover the path. Older versions pass a
        // file URI directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            path = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName(),new File(mediaInfo.getPath()));

        }else{
            path= Uri.fromFile(new File(mediaInfo.getPath()));

        }
        Intent intent = new Intent(Intent.ACTION_VIEW, path);
        // Lets the app that handles ACTION_VIEW read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        context.startActivity(intent);

    }


    /**
     * Returns true only when the file existed and was deleted; a missing path and a failed delete
     * both give false.
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        if (file.exists()){
            return file.delete();
        }

        return false;
    }

    public static void shareMultipleVideo(Context context,ArrayList<String> filePath, String title){
        Log.i(TAG,"Got list of files : " + filePath);

        ArrayList<Uri> uriArrayList = new ArrayList<>();

        // Each path becomes one URI, in the same order, using the same API-level rule as
        // playAudio.
        for (String path:filePath){
            Log.i(TAG,"Video path : " + path);
            Uri uri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName(),new File(path));

            }else{
                uri= Uri.fromFile(new File(path));

            }
            uriArrayList.add(uri);
        }

        Log.i(TAG,"UriArrayList size : " + uriArrayList.size());

        Intent intent=new Intent(Intent.ACTION_SEND_MULTIPLE);
        // Restricts delivery to a single app package, so the chooser offers only that package's
        // targets.
        intent.setPackage("com.whatsapp");
        intent.setType("video/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriArrayList);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        context.startActivity(Intent.createChooser(intent, title));
    }





    /**
     * Shares one existing file as audio through a chooser, always with a FileProvider URI. A
     * missing file makes the method return quietly, without starting anything.
     */
    public static void shareAudioFile(Context context,String filePath, String title){

        File file = new File(filePath);
        if (!file.exists()){
            return;
        }

        Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName(), file);


        Intent intent=new Intent(Intent.ACTION_SEND);
        intent.setType("audio/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);

        context.startActivity(Intent.createChooser(intent, title));

    }

    /**
     * Same flow as shareAudioFile, but with a video MIME type.
     */
    public static void shareVideoFile(Context context,String filePath, String title){

        File file = new File(filePath);
        if (!file.exists()){
            return;
        }

        Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName(), file);

        Intent intent=new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        context.startActivity(Intent.createChooser(intent, title));

    }

    /**
     * Same flow as shareVideoFile, but with an image type and delivery limited to the same package
     * as shareMultipleVideo.
     */
    public static void shareImageFile(Context context,String filePath, String title){

        File file = new File(filePath);
        if (!file.exists()){
            return;
        }

        Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName(), file);

        Intent intent=new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.setPackage("com.whatsapp");
        intent.putExtra(Intent.EXTRA_STREAM, uri);

        context.startActivity(Intent.createChooser(intent, title));

    }

    /**
     * Opens ImagePreview with the item and the mode flag under the keys from Constants, so the
     * preview receives the same mode the list was opened in.
     */
    public static void startImagePreviewActivity(Context context,MediaInfo mediaInfo,boolean statusDownloader){
        Intent intent = new Intent(context,ImagePreview.class);

        intent.putExtra(Constants.EXTRA_MEDIA_INFO,mediaInfo);
        intent.putExtra(Constants.KEY_STATUS_DOWNLOADER,statusDownloader);

        context.startActivity(intent);
    }

    /**
     * Video counterpart of startImagePreviewActivity, sending the same two extras.
     */
    public static void startVideoPlayerActivity(Context context, MediaInfo mediaInfo, boolean statusDownloader) {
        Intent intent = new Intent(context,VideoPreview.class);
        intent.putExtra(Constants.EXTRA_MEDIA_INFO,mediaInfo);
        intent.putExtra(Constants.KEY_STATUS_DOWNLOADER,statusDownloader);
        context.startActivity(intent);
    }
}
