package app.velvera.prefs;

import java.io.File;

/**
 * Empties a cache folder.
 */
public final class CacheUtils {

    // Deletes every file and folder under dir; dir itself stays
    public static void clear(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                clear(child);
            }
            child.delete();
        }
    }
}
