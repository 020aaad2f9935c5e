package com.rt.other.utils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes picture bytes to a file.
 */
public class BitmapUtils {

    public interface IoListener {
        /**
         * Called when the write ends; error is null on success, else the reason.
         */
        void ioFinsh(String err);
    }

    /**
     * Writes the first len bytes of data to path, creating its folder if needed.
     */
    public static void IOBitmap(String path, byte[] data, int len, IoListener listener) {
        String err = null;
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data, 0, len);
        } catch (Exception e) {
            err = e.getMessage() == null ? e.toString() : e.getMessage();
        }
        listener.ioFinsh(err);
    }
}
