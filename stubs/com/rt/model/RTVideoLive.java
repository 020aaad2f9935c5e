/*
 * STAND-IN for the camera library's native video player (live view and card playback), which is
 * not rebuilt here. It decodes nothing: a camera's Surface (DrawInit) gets a plain frame in a
 * colour computed from the did with the did written on it. Once the player is started with a
 * camera added and that camera is online (live) or its card playback runs, it reports
 * "start_resolution" and "start_showlive" {did}, as the first frame would. Phone recordings
 * (startRecVideo/stopRecVideo) leave a small text file at the given path.
 */
package com.rt.model;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Surface;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RTVideoLive {

    private static boolean playing;
    /* did -> 0 live, 1 card playback */
    private static final Map<String, Integer> cams = new HashMap<>();
    private static final Map<String, Surface> surfaces = new HashMap<>();
    private static final Set<String> shown = new HashSet<>();
    private static final Map<String, String> recordings = new HashMap<>();
    private static final Map<String, Long> recordStart = new HashMap<>();

    public static void init() {
    }

    public static void startPlay() {
        synchronized (RTNativeCaller.class) {
            playing = true;
            for (String did : cams.keySet()) {
                show(did, false);
            }
        }
    }

    public static void stopPlay() {
        synchronized (RTNativeCaller.class) {
            playing = false;
            shown.clear();
        }
    }

    public static void exit() {
        synchronized (RTNativeCaller.class) {
            playing = false;
            cams.clear();
            surfaces.clear();
            shown.clear();
        }
    }

    /**
     * playMode 0 live, 1 card playback.
     */
    public static void addIPcam(String did, int liveType, int videoFormat, int audioFormat, int playMode) {
        synchronized (RTNativeCaller.class) {
            cams.put(did, playMode);
            show(did, false);
        }
    }

    public static void DrawInit(String did, Surface surface) {
        synchronized (RTNativeCaller.class) {
            surfaces.put(did, surface);
        }
        drawFrame(did, surface);
    }

    public static void setAudioOpenState(String did, int state) {
        RTNativeCaller.playerAudio(did, state == 1);
    }

    public static void startRecVideo(String did, String path, int fps, int audioAac) {
        synchronized (RTNativeCaller.class) {
            recordings.put(did, path);
            recordStart.put(did, System.currentTimeMillis());
        }
        write(path, "SIMREC did=" + did + " fps=" + fps + " audio=" + (audioAac == 1 ? "aac" : "pcm") + "\n", false);
    }

    public static void stopRecVideo(String did) {
        String path;
        long start;
        synchronized (RTNativeCaller.class) {
            path = recordings.remove(did);
            Long s = recordStart.remove(did);
            start = s == null ? System.currentTimeMillis() : s;
        }
        if (path != null) {
            long secs = Math.max(1, (System.currentTimeMillis() - start) / 1000);
            write(path, "secs=" + secs + "\n", true);
        }
    }

    /* inside the library */

    static void simCameraOnline(String did) {
        synchronized (RTNativeCaller.class) {
            show(did, false);
        }
    }

    static void simStreamStarted(String did) {
        synchronized (RTNativeCaller.class) {
            show(did, true);
        }
    }

    static void simReset() {
        synchronized (RTNativeCaller.class) {
            playing = false;
            cams.clear();
            surfaces.clear();
            shown.clear();
            recordings.clear();
            recordStart.clear();
        }
    }

    /**
     * The first frame of a camera: live needs the camera online, playback a running playback.
     */
    private static void show(final String did, boolean playbackStarted) {
        Integer mode = cams.get(did);
        if (!playing || mode == null || shown.contains(did) || !RTNativeCaller.isOnline(did)) {
            return;
        }
        if (mode == 1 && !playbackStarted) {
            return;
        }
        shown.add(did);
        final int resolution = RTNativeCaller.resolution(did);
        final Surface surface = surfaces.get(did);
        RTNativeCaller.post(RTNativeCaller.DELAY, () -> {
            drawFrame(did, surface);
            Bundle res = new Bundle();
            res.putInt("resolution", resolution);
            RTNativeCallBack.MsgCallBack("start_resolution", res);
            Bundle live = new Bundle();
            live.putString("did", did);
            RTNativeCallBack.MsgCallBack("start_showlive", live);
        });
    }

    static void drawFrame(String text, Surface surface) {
        if (surface == null || text == null) {
            return;
        }
        try {
            Canvas canvas = surface.lockCanvas(null);
            canvas.drawColor(RTNativeCaller.colorOf(text));
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            paint.setTextSize(32);
            canvas.drawText(text, 24, Math.max(40, canvas.getHeight() / 2), paint);
            surface.unlockCanvasAndPost(canvas);
        } catch (Throwable e) {
            // a Surface that cannot be drawn here (no native window) shows nothing
        }
    }

    private static void write(String path, String text, boolean append) {
        try {
            File file = new File(path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            FileOutputStream out = new FileOutputStream(file, append);
            out.write(text.getBytes(StandardCharsets.US_ASCII));
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
