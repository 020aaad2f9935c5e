/*
 * Plays queued PCM audio. Another thread fills a CustomBuffer with packets. AudioPlayStart opens a
 * streaming AudioTrack and starts a PlayRunnable thread that drains the buffer into the track.
 * AudioPlayStop clears the volatile isPlaying flag, joins that thread and releases the track.
 * Start and stop are synchronized on the player and both check isPlaying first, so a repeated
 * start or stop returns at once. The audioTrack field is written by the caller's thread and read
 * once by the play thread when it begins.
 */
package com.rt.other.utils.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

/**
 * Plays 16-bit PCM packets taken from a CustomBuffer through an AudioTrack, on its own thread.
 * Without a rate it plays the camera's default sound: 8000 Hz mono.
 */
public class AudioPlayer {
    private static final String TAG = "AudioPlayer";

    private CustomBuffer audioBuffer;
    /**
     * With channelConfig, these are passed unchanged to getMinBufferSize and the AudioTrack, so
     * channelConfig must be an AudioFormat CHANNEL_OUT_* mask.
     */
    private int sampleRate = 8000;
    private int channelConfig = AudioFormat.CHANNEL_OUT_MONO;
    private AudioTrack audioTrack = null;
    private Thread playThread = null;
    /**
     * Volatile because the play thread polls it on every pass while start and stop write it from
     * the caller's thread.
     */
    private volatile boolean isPlaying = false;

    public AudioPlayer(CustomBuffer audioBuffer) {
        this.audioBuffer = audioBuffer;
    }

    public AudioPlayer(CustomBuffer audioBuffer, int sampleRate, int channelConfig) {
        this.audioBuffer = audioBuffer;
        this.sampleRate = sampleRate;
        this.channelConfig = channelConfig;
    }

    public boolean isAudioPlaying() {
        return isPlaying;
    }

    /**
     * Opens the AudioTrack and starts the thread that feeds it. Does nothing while already playing.
     */
    public synchronized boolean AudioPlayStart() {
        if (isPlaying) {
            return true;
        }
        // getMinBufferSize returns a negative error code for a rate or mask the device rejects.
        // The 4096-byte fallback lets construction go ahead, and any exception is caught below and
        // makes the start return false.
        int minSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
        if (minSize <= 0) {
            minSize = 4096;
        }
        try {
            // The buffer is twice the minimum; with the fallback that is 2 × 4096 = 8192 bytes.
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig,
                    AudioFormat.ENCODING_PCM_16BIT, minSize * 2, AudioTrack.MODE_STREAM);
            audioTrack.play();
        } catch (Exception e) {
            Log.e(TAG, "AudioTrack open failed", e);
            audioTrack = null;
            return false;
        }
        // Set only after play succeeds, so a failed open leaves the player stopped and a later
        // start tries again.
        isPlaying = true;
        playThread = new Thread(new PlayRunnable());
        playThread.start();
        return true;
    }

    /**
     * Stops the thread, waits for it, then stops and releases the AudioTrack.
     */
    public synchronized void AudioPlayStop() {
        if (!isPlaying) {
            return;
        }
        // Clearing the flag first lets the loop end after its current write or sleep; the join
        // waits up to 500 ms for that before the track is stopped.
        isPlaying = false;
        try {
            playThread.join(500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        playThread = null;
        try {
            audioTrack.stop();
            audioTrack.release();
        } catch (Exception e) {
            Log.e(TAG, "AudioTrack close failed", e);
        }
        audioTrack = null;
    }

    private class PlayRunnable implements Runnable {
        @Override
        public void run() {
            // Read once into a local, so the loop keeps its own reference after stop sets the
            // field to null.
            AudioTrack track = audioTrack;
            while (isPlaying) {
                // RemoveData returns null on an empty queue, and the thread then polls again every
                // 10 ms instead of blocking.
                CustomBufferData data = audioBuffer.RemoveData();
                if (data == null) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        return;
                    }
                    continue;
                }
                // Writes head.length bytes, not the array length, so the header decides how much
                // of each packet is played; in stream mode this write blocks until the track
                // accepts the bytes.
                track.write(data.data, 0, data.head.length);
            }
        }
    }
}
