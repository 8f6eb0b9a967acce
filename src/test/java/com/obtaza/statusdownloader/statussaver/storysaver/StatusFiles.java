package com.obtaza.statusdownloader.statussaver.storysaver;

import com.obtaza.statusdownloader.statussaver.storysaver.utils.Common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Makes the status files that the tests read, in the app's own folders. */
public final class StatusFiles {

    private StatusFiles() {
    }

    /** Empties the statuses folder and the save folder. */
    public static void clear() {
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
}
