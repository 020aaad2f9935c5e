/*
 * STAND-IN for the native player of video files on the phone, which is not rebuilt here. It
 * decodes nothing: startPlay reports the open result {type 98, data 1, or 0 for a missing file}
 * and the length {type 99, data seconds} as Bundles without CallBackType; the position
 * (getCurrentPosition, seconds) runs with the clock from 0 or from seekTo up to the length, which
 * is the end. The Surface gets a plain frame coloured from the file name. The length is taken
 * from a recording of RTVideoLive ("secs=" line), from a card name ending in _<seconds>.mp4, or
 * from the size (4 KB a second).
 */
package com.rt.model;

import android.os.SystemClock;
import android.view.Surface;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class RTVideoLocal {

    private static String path;
    private static Surface surface;
    private static boolean playing;
    private static int total;
    private static int base;
    private static long startUptime;

    public static void init() {
    }

    public static void startPlay(String fileUrl) {
        synchronized (RTNativeCaller.class) {
            path = fileUrl;
            File file = fileUrl == null ? null : new File(fileUrl);
            if (file == null || !file.isFile()) {
                playing = false;
                post(98, 0);
                return;
            }
            total = length(file);
            base = 0;
            startUptime = SystemClock.uptimeMillis();
            playing = true;
            post(98, 1);
            post(99, total);
        }
        RTVideoLive.drawFrame(fileUrl, surface);
    }

    public static void stopPlay() {
        synchronized (RTNativeCaller.class) {
            base = getCurrentPosition();
            playing = false;
        }
    }

    public static void exit() {
        simReset();
    }

    public static int getCurrentPosition() {
        synchronized (RTNativeCaller.class) {
            if (!playing) {
                return base;
            }
            int pos = base + (int) ((SystemClock.uptimeMillis() - startUptime) / 1000);
            return Math.min(pos, total);
        }
    }

    public static void seekTo(int sec) {
        synchronized (RTNativeCaller.class) {
            base = Math.max(0, Math.min(sec, total));
            startUptime = SystemClock.uptimeMillis();
        }
    }

    /* GL renderer hooks of the native player: nothing to render here */

    public static void onSurfaceCreated() {
    }

    public static void onSurfaceChanged(int width, int height) {
    }

    public static void onDrawFrame() {
    }

    public static void DrawInit(Surface s) {
        synchronized (RTNativeCaller.class) {
            surface = s;
        }
        RTVideoLive.drawFrame(path == null ? "local" : path, s);
    }

    static void simReset() {
        synchronized (RTNativeCaller.class) {
            path = null;
            surface = null;
            playing = false;
            total = 0;
            base = 0;
        }
    }

    private static void post(final int type, final int data) {
        RTNativeCaller.post(RTNativeCaller.DELAY, () -> RTNativeCallBack.LocalPlayCallBack(type, data));
    }

    private static int length(File file) {
        try (BufferedReader in = new BufferedReader(new FileReader(file))) {
            String first = in.readLine();
            if (first != null && first.startsWith("SIMREC")) {
                String line;
                while ((line = in.readLine()) != null) {
                    if (line.startsWith("secs=")) {
                        return Integer.parseInt(line.substring(5).trim());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String name = file.getName();
        try {
            String last = name.substring(name.lastIndexOf('_') + 1, name.lastIndexOf('.'));
            return Integer.parseInt(last);
        } catch (Exception e) {
            // not a card recording name
        }
        return (int) Math.max(1, file.length() / 4096);
    }
}
