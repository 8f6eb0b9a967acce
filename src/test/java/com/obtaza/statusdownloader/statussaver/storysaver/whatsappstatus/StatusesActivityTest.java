/*
 * Starts StatusesActivity on files made in the statuses and save folders and checks its two tabbed
 * grids. It checks which files they list, in what order, where cells of another view type sit
 * among them, and which intent a tapped cell starts. launch, page, grid and tap work together:
 * they reach a page's fragment by its pager tag, force the grid's layout so its cells exist, and
 * click one. PreviewTest reuses launch and tap to reach the preview screens.
 */
package com.obtaza.statusdownloader.statussaver.storysaver.whatsappstatus;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obtaza.statusdownloader.statussaver.storysaver.MediaInfo;
import com.obtaza.statusdownloader.statussaver.storysaver.R;
import com.obtaza.statusdownloader.statussaver.storysaver.StatusFiles;
import com.obtaza.statusdownloader.statussaver.storysaver.activities.ImagePreview;
import com.obtaza.statusdownloader.statussaver.storysaver.activities.VideoPreview;
import com.obtaza.statusdownloader.statussaver.storysaver.utils.Common;
import com.obtaza.statusdownloader.statussaver.storysaver.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StatusesActivityTest {

    @Before
    public void setUp() {
        StatusFiles.clear();
    }

    public static ActivityController<StatusesActivity> launch(Intent intent) {
        ActivityController<StatusesActivity> controller =
                Robolectric.buildActivity(StatusesActivity.class, intent).setup();
        // Idling after setup lets the work the activity posts while starting, such as filling the
        // grids, finish before callers look.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static View page(StatusesActivity activity, int position) {
        // The tag is the one a FragmentPagerAdapter gives its pages, built from the pager's id and
        // the page position. Page 0 is videos and page 1 is images.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.container + ":" + position).getView();
    }

    private static RecyclerView grid(StatusesActivity activity, int position) {
        RecyclerView grid = page(activity, position).findViewById(R.id.recyclerViewVideosList);
        // A fixed layout of 1080 by 5000 pixels makes the RecyclerView bind its cells, so a view
        // holder exists for each position a test taps. 5000 px is tall enough for the few cells
        // these tests make.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 5000);
        return grid;
    }

    /** Taps the cell at the grid position and returns the intent that it started. */
    public static Intent tap(StatusesActivity activity, int page, int position) {
        grid(activity, page).findViewHolderForAdapterPosition(position).itemView.performClick();
        // Returns the next started activity, which consumes it; null means the click started
        // nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String path(Intent intent) {
        return intent.<MediaInfo>getParcelableExtra(Constants.EXTRA_MEDIA_INFO).getPath();
    }

    @Test
    public void launcherListsStatusVideosNewestFirstWithAdCells() throws Exception {
        File dir = Common.whatsAppFolder;
        // Modification times from 100000 to 500000 ms make v5 the newest and v1 the oldest.
        for (int i = 1; i <= 5; i++) {
            StatusFiles.make(dir, "v" + i + ".mp4", 10, i * 100000L);
        }
        // The zero-byte video, the text file and the image are all newer, but none may appear on
        // the videos page.
        StatusFiles.make(dir, "empty.mp4", 0, 900000L);
        StatusFiles.make(dir, "note.txt", 10, 900000L);
        StatusFiles.make(dir, "p.jpg", 10, 900000L);

        Context context = RuntimeEnvironment.getApplication();
        Intent start = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(StatusesActivity.class.getName(), start.getComponent().getClassName());
        StatusesActivity activity = launch(start).get();

        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Videos", tabs.getTabAt(0).getText());
        assertEquals("Images", tabs.getTabAt(1).getText());
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.container)).getCurrentItem());

        RecyclerView.Adapter adapter = grid(activity, 0).getAdapter();
        // 7 is the five videos plus two cells of view type 1, at positions 0 and 5. So positions 1
        // to 4 hold v5 down to v2, and position 6 holds v1.
        assertEquals(7, adapter.getItemCount());
        assertEquals(1, adapter.getItemViewType(0));
        assertEquals(1, adapter.getItemViewType(5));
        Intent newest = tap(activity, 0, 1);
        assertEquals(VideoPreview.class.getName(), newest.getComponent().getClassName());
        assertEquals(new File(dir, "v5.mp4").getPath(), path(newest));
        assertEquals(new File(dir, "v2.mp4").getPath(), path(tap(activity, 0, 4)));
        assertEquals(new File(dir, "v1.mp4").getPath(), path(tap(activity, 0, 6)));
        // The images page holds p.jpg and one more cell.
        assertEquals(2, grid(activity, 1).getAdapter().getItemCount());
    }

    @Test
    public void savedModeOpensTheRequestedTabOnTheSaveFolder() throws Exception {
        StatusFiles.make(Common.folder, "saved.jpg", 10, 100000L);
        StatusFiles.make(Common.whatsAppFolder, "status.jpg", 10, 100000L);

        // KEY_STATUS_DOWNLOADER set to false switches the list to the save folder, and
        // KEY_MEDIA_EXTRA picks the opening tab, so only saved.jpg may show.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StatusesActivity.class)
                .putExtra(Constants.KEY_STATUS_DOWNLOADER, false)
                .putExtra(Constants.KEY_MEDIA_EXTRA, Constants.MEDIA_TYPE_IMAGES);
        StatusesActivity activity = launch(intent).get();

        assertEquals(1, ((ViewPager) activity.findViewById(R.id.container)).getCurrentItem());
        Intent preview = tap(activity, 1, 1);
        assertEquals(ImagePreview.class.getName(), preview.getComponent().getClassName());
        assertEquals(new File(Common.folder, "saved.jpg").getPath(), path(preview));
        // Because the default here is true, passing requires the preview intent to carry the false
        // flag explicitly.
        assertFalse(preview.getBooleanExtra(Constants.KEY_STATUS_DOWNLOADER, true));
    }

    @Test
    public void emptyOrMissingFolderShowsNotFound() throws Exception {
        // setUp emptied the folder, so delete removes it and leaves the videos page no folder to
        // read.
        Common.whatsAppFolder.delete();
        StatusesActivity activity = launch(new Intent()).get();
        assertEquals(View.VISIBLE, page(activity, 0).findViewById(R.id.not_found_layout).getVisibility());

        // A zero-byte image is not counted, so the images page still shows its not-found layout.
        StatusFiles.make(Common.whatsAppFolder, "empty.jpg", 0, 100000L);
        activity = launch(new Intent()).get();
        assertEquals(View.VISIBLE, page(activity, 1).findViewById(R.id.not_found_layout).getVisibility());
    }

    @Test
    public void deletedStatusLeavesTheGridOnResume() throws Exception {
        File gone = StatusFiles.make(Common.whatsAppFolder, "gone.jpg", 10, 200000L);
        StatusFiles.make(Common.whatsAppFolder, "kept.jpg", 10, 100000L);
        ActivityController<StatusesActivity> controller = launch(new Intent());
        // The 3 cells are the two images plus one cell of another view type.
        assertEquals(3, grid(controller.get(), 1).getAdapter().getItemCount());

        assertTrue(gone.delete());
        // Pausing and resuming, then idling, reloads the list. The deleted file drops out, and
        // position 0 keeps its view type.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView.Adapter adapter = grid(controller.get(), 1).getAdapter();
        assertEquals(2, adapter.getItemCount());
        assertEquals(1, adapter.getItemViewType(0));
        assertEquals(new File(Common.whatsAppFolder, "kept.jpg").getPath(),
                path(tap(controller.get(), 1, 1)));
    }
}
