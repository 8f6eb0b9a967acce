package com.obtaza.statusdownloader.statussaver.storysaver;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obtaza.statusdownloader.statussaver.storysaver.utils.Common;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import static org.junit.Assert.assertEquals;

/** Makes the status files that the tests read, in the app's own folders. */
public final class StatusFiles {

    private StatusFiles() {
    }

    /**
     * Empties the statuses folder and the save folder. Common's folders were set at its first use,
     * and so are FileProvider's roots: external storage stays there, as on a device.
     */
    public static void clear() {
        ShadowEnvironment.setExternalStorageDirectory(Common.folder.getParentFile().toPath());
        for (File dir : new File[]{Common.whatsAppFolder, Common.folder}) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
        }
    }

    /** Writes a file of the given size with the given modification time. */
    public static File make(File dir, String name, int size, long modified) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        file.setLastModified(modified);
        return file;
    }

    /** Checks that a share intent lets its receiver read the whole file through the app's provider. */
    public static void assertShared(Context context, Intent send, File file) throws IOException {
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            assertEquals(file.length(), in.available());
        }
    }
}
