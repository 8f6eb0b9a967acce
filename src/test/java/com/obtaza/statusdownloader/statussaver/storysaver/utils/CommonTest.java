/*
 * Calls Common's share and play helpers from a live StatusesActivity and reads back the intents
 * they start, checking that files go out as content URIs of the app's provider. Files are made in
 * Common.audioFolder, which StatusFiles.clear does not empty, so each test writes again the names
 * it needs.
 */
package com.obtaza.statusdownloader.statussaver.storysaver.utils;

import android.content.Intent;
import android.net.Uri;

import com.obtaza.statusdownloader.statussaver.storysaver.MediaInfo;
import com.obtaza.statusdownloader.statussaver.storysaver.StatusFiles;
import com.obtaza.statusdownloader.statussaver.storysaver.whatsappstatus.StatusesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {

    /**
     * The authority that each content URI coming from the helpers must carry.
     */
    private static final String AUTHORITY = "com.obtaza.statusdownloader.statussaver.storysaver";

    private StatusesActivity activity;
    private ShadowActivity shadow;
    private File dir;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(StatusesActivity.class).setup().get();
        shadow = shadowOf(activity);
        StatusFiles.clear();
        dir = Common.audioFolder;
    }

    /**
     * Takes the next started activity, which must be a chooser, checks the action of the intent
     * inside it, and returns that intent. Each call consumes one started activity.
     */
    private Intent sent(String action) {
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent intent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, intent.getAction());
        return intent;
    }

    @Test
    public void playAudioViewsAContentUriOfTheAppsProvider() throws Exception {
        File audio = StatusFiles.make(dir, "song.mp3", 10, 100000L);
        Common.playAudio(activity, new MediaInfo(audio.getName(), "", audio.getPath()));

        Intent view = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The file goes out as a content URI whose path ends in the audio segment and the file
        // name. Read permission is granted so that the receiving player can open it.
        assertEquals("content", view.getData().getScheme());
        assertEquals(AUTHORITY, view.getData().getAuthority());
        assertTrue(view.getData().getPath().endsWith("/audio/song.mp3"));
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void shareMultipleVideoSendsProviderUrisToWhatsApp() throws Exception {
        File first = StatusFiles.make(dir, "a.mp4", 10, 100000L);
        File second = StatusFiles.make(dir, "b.mp4", 10, 100000L);
        Common.shareMultipleVideo(activity, new ArrayList<>(Arrays.asList(first.getPath(), second.getPath())), "Share");

        Intent send = sent(Intent.ACTION_SEND_MULTIPLE);
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals("video/*", send.getType());
        List<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // There is one URI per path, in the order given, so the second URI ends in b.mp4.
        assertEquals(2, uris.size());
        assertEquals(AUTHORITY, uris.get(0).getAuthority());
        assertTrue(uris.get(1).getPath().endsWith("/audio/b.mp4"));
    }

    @Test
    public void shareAudioFileSendsAnExistingFileOnly() throws Exception {
        File audio = StatusFiles.make(dir, "song.mp3", 10, 100000L);
        Common.shareAudioFile(activity, audio.getPath(), "Share");
        Intent send = sent(Intent.ACTION_SEND);
        assertEquals("audio/*", send.getType());
        StatusFiles.assertShared(activity, send, audio);

        // A path with no file behind it starts no activity.
        Common.shareAudioFile(activity, new File(dir, "missing.mp3").getPath(), "Share");
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void dpToPxRoundsAtTheDisplayDensity() {
        // hdpi is a density of 1.5. 3 dp gives 4.5, which rounds up to 5, and 32 dp gives exactly
        // 48.
        assertEquals(5, Common.dpToPx(activity.getResources(), 3));
        assertEquals(48, Common.dpToPx(activity.getResources(), 32));
    }
}
