/*
 * Drives the two preview screens through their intents and speed-dial actions, and checks the
 * results on disk, in toasts, in started activities and in the activity's finishing state. Each
 * test starts from empty statuses and save folders. It builds a preview either by tapping a cell
 * of the statuses list or straight from a MediaInfo extra, then taps actions by view id. tapAction
 * and answer idle the main looper after each click, so the toasts, dialogs, copies and finish
 * calls that a tap posts have happened before the assertions read them.
 */
package com.obtaza.statusdownloader.statussaver.storysaver.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.obtaza.statusdownloader.statussaver.storysaver.MediaInfo;
import com.obtaza.statusdownloader.statussaver.storysaver.R;
import com.obtaza.statusdownloader.statussaver.storysaver.StatusFiles;
import com.obtaza.statusdownloader.statussaver.storysaver.utils.Common;
import com.obtaza.statusdownloader.statussaver.storysaver.utils.Constants;
import com.obtaza.statusdownloader.statussaver.storysaver.whatsappstatus.StatusesActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

    @Before
    public void setUp() {
        // Clearing both folders before each test matters here: a copy of a.jpg left in the save
        // folder by an earlier test would turn the first save into "Already Downloaded".
        StatusFiles.clear();
    }

    /** Starts the statuses list and taps the first status cell of the page. */
    private static Intent tapFirstCell(int page) {
        // Taps position 1 rather than 0, because position 0 of each grid holds a cell of another
        // view type, as StatusesActivityTest checks; position 1 is the newest status.
        return StatusesActivityTest.tap(StatusesActivityTest.launch(new Intent()).get(), page, 1);
    }

    /**
     * Opens a preview without going through the list. setup takes the activity through create and
     * resume, with a MediaInfo whose name and path come from the file and whose detail is empty.
     */
    private static <T extends Activity> ActivityController<T> preview(Class<T> type, File file) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra(Constants.EXTRA_MEDIA_INFO, new MediaInfo(file.getName(), "", file.getPath()));
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static void tapAction(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tappingAnImageOpensItsPreviewWithTheActions() throws Exception {
        // a name of its own: Glide joins a load of the same path that another test left unfinished
        File image = StatusFiles.make(Common.whatsAppFolder, "shown.jpg", 10, 100000L);
        // Overwrites the ten placeholder bytes with a real 8 by 8 JPEG, so the image loader has
        // something it can decode.
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent intent = tapFirstCell(Constants.MEDIA_TYPE_IMAGES);
        assertEquals(ImagePreview.class.getName(), intent.getComponent().getClassName());

        // Starts the very intent the tapped cell produced, so the preview gets exactly the extras
        // the list put in it.
        ImagePreview preview = Robolectric.buildActivity(ImagePreview.class, intent).setup().get();
        ImageView picture = preview.findViewById(R.id.imageView_thumbnail);
        // Polls for up to 100 rounds of 50 ms, about five seconds. Each round idles the main
        // looper, so a decoded image that the loader posts back to the main thread can reach the
        // view.
        for (int i = 0; i < 100 && picture.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(picture.getDrawable());
        // The actions appear in menu order (Share, Save, Delete), and each is visible without
        // opening anything first.
        ViewGroup speedDial = preview.findViewById(R.id.speedDial);
        assertEquals(3, speedDial.getChildCount());
        int[] ids = {R.id.re_post, R.id.save, R.id.delete};
        String[] titles = {"Share", "Save", "Delete"};
        for (int i = 0; i < 3; i++) {
            TextView action = (TextView) speedDial.getChildAt(i);
            assertEquals(ids[i], action.getId());
            assertEquals(titles[i], action.getText().toString());
            assertEquals(View.VISIBLE, action.getVisibility());
        }
        assertEquals(image.getPath(), intent.<MediaInfo>getParcelableExtra(Constants.EXTRA_MEDIA_INFO).getPath());
    }

    @Test
    public void tappingAVideoPlaysItAndResumeSeeksBack() throws Exception {
        // This is the only video in the folder, so the first video cell is this file.
        File video = StatusFiles.make(Common.whatsAppFolder, "a.mp4", 10, 100000L);
        ActivityController<VideoPreview> controller =
                Robolectric.buildActivity(VideoPreview.class, tapFirstCell(Constants.MEDIA_TYPE_VIDEOS)).setup();
        VideoView videoView = controller.get().findViewById(R.id.videoView);
        ShadowVideoView shadow = shadowOf(videoView);
        // During setup the video view was given the tapped file's path and started playing.
        assertEquals(video.getPath(), shadow.getVideoPath());
        assertTrue(videoView.isPlaying());

        videoView.seekTo(3000);
        controller.pause();
        assertFalse(videoView.isPlaying());
        // Seeking to 0 while paused shows that resume restores the 3000 ms position remembered at
        // pause, not where the view happens to be.
        videoView.seekTo(0);
        controller.resume();
        assertEquals(3000, videoView.getCurrentPosition());
        assertTrue(videoView.isPlaying());

        // With a 15000 ms duration, a pause at 15000 ms, the very end, resumes from 0 instead.
        shadow.setDuration(15000);
        videoView.seekTo(15000);
        controller.pause().resume();
        assertEquals(0, videoView.getCurrentPosition());
    }

    @Test
    public void saveCopiesOnceIntoTheSaveFolder() throws Exception {
        File image = StatusFiles.make(Common.whatsAppFolder, "a.jpg", 10, 100000L);
        ImagePreview imagePreview = preview(ImagePreview.class, image).get();
        tapAction(imagePreview, R.id.save);
        // The copy keeps the status's file name and all 10 of its bytes, and its path is handed to
        // the media scanner.
        File copy = new File(Common.folder, "a.jpg");
        assertEquals(10, copy.length());
        assertEquals("Image Saved", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(copy.getPath()));
        assertTrue(imagePreview.isFinishing());

        // A second preview of the same file finds the copy by name. The toast says so, and the
        // screen stays open.
        imagePreview = preview(ImagePreview.class, image).get();
        tapAction(imagePreview, R.id.save);
        assertEquals("Already Downloaded", ShadowToast.getTextOfLatestToast());
        assertFalse(imagePreview.isFinishing());

        // A different name, a.mp4 at 20 bytes, is not yet in the save folder, so this video saves;
        // its 20 bytes tell this copy apart from the image's.
        File video = StatusFiles.make(Common.whatsAppFolder, "a.mp4", 20, 100000L);
        VideoPreview videoPreview = preview(VideoPreview.class, video).get();
        tapAction(videoPreview, R.id.save);
        assertEquals(20, new File(Common.folder, "a.mp4").length());
        assertEquals("Video Saved", ShadowToast.getTextOfLatestToast());
        assertTrue(videoPreview.isFinishing());

        // a status that is gone by the time it is saved leaves no copy behind
        File gone = StatusFiles.make(Common.whatsAppFolder, "b.jpg", 10, 100000L);
        // The preview is opened while the file exists, and the file is deleted before the tap, so
        // the save meets a missing source. No copy is created and the screen stays open.
        imagePreview = preview(ImagePreview.class, gone).get();
        assertTrue(gone.delete());
        tapAction(imagePreview, R.id.save);
        assertFalse(new File(Common.folder, "b.jpg").exists());
        assertFalse(imagePreview.isFinishing());
    }

    @Test
    public void shareSendsTheFileUnlessItIsMissing() throws Exception {
        File image = StatusFiles.make(Common.whatsAppFolder, "a.jpg", 10, 100000L);
        ImagePreview imagePreview = preview(ImagePreview.class, image).get();
        tapAction(imagePreview, R.id.re_post);
        // Share starts a chooser wrapping an ACTION_SEND. The wrapped intent is aimed at one named
        // package and has a MIME type chosen by media kind. assertShared checks that the stream is
        // a content URI through which the whole file can be read.
        Intent chooser = shadowOf(imagePreview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals("com.whatsapp", send.getPackage());
        StatusFiles.assertShared(imagePreview, send, image);

        File video = StatusFiles.make(Common.whatsAppFolder, "a.mp4", 10, 100000L);
        VideoPreview videoPreview = preview(VideoPreview.class, video).get();
        tapAction(videoPreview, R.id.re_post);
        send = shadowOf(videoPreview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        StatusFiles.assertShared(videoPreview, send, video);

        // Once the file is gone, a share tap starts no activity at all.
        assertTrue(video.delete());
        tapAction(videoPreview, R.id.re_post);
        assertNull(shadowOf(videoPreview).getNextStartedActivity());
    }

    @Test
    public void deleteAsksFirstAndReportsAFailure() throws Exception {
        File image = StatusFiles.make(Common.whatsAppFolder, "a.jpg", 10, 100000L);
        ImagePreview imagePreview = preview(ImagePreview.class, image).get();
        // The first tap only raises a confirmation dialog, and the negative button leaves both the
        // file and the screen alone.
        tapAction(imagePreview, R.id.delete);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(image.exists());
        assertFalse(imagePreview.isFinishing());

        tapAction(imagePreview, R.id.delete);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(image.exists());
        assertTrue(imagePreview.isFinishing());

        File video = StatusFiles.make(Common.whatsAppFolder, "a.mp4", 10, 100000L);
        VideoPreview videoPreview = preview(VideoPreview.class, video).get();
        // Deleting the file before confirming makes the delete fail. A toast reports the failure
        // and the screen stays open.
        assertTrue(video.delete());
        tapAction(videoPreview, R.id.delete);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Failed to delete file", ShadowToast.getTextOfLatestToast());
        assertFalse(videoPreview.isFinishing());
    }

    /**
     * Clicks a button of the newest dialog, which must be showing, then idles the looper so the
     * work of the button's handler has run.
     */
    private static void answer(int button) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
