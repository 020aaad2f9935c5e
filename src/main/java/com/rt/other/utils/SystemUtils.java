package com.rt.other.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.util.Locale;

/**
 * File size and play time texts, and the media scan of a new file.
 */
public class SystemUtils {

    /**
     * A byte count as text, e.g. 512 gives "512B", 2048 gives "2.00KB", 3145728 gives "3.00MB".
     */
    public static String getLengthBySize(int size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024f);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / (1024f * 1024f));
        }
        return String.format(Locale.US, "%.2fGB", size / (1024f * 1024f * 1024f));
    }

    /**
     * Seconds as "mm:ss", or "hh:mm:ss" from one hour on.
     */
    public static String getTimerByPts(int sec) {
        int hour = sec / 3600;
        int min = (sec % 3600) / 60;
        int s = sec % 60;
        if (hour > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hour, min, s);
        }
        return String.format(Locale.US, "%02d:%02d", min, s);
    }

    /**
     * Asks the media scanner to index the file, so galleries see it.
     */
    public static void mediaFrush(Context context, String path) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }
}
