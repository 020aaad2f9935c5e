/*
 * Captures microphone audio in four steps. initRecorder builds the AudioRecord. StartRecord starts
 * a RecordRunnable thread that begins recording, reports the outcome through openState, and then
 * passes each block it reads to AudioRecordData. StopRecord clears the volatile flag and joins the
 * thread, and the thread itself stops the record; releaseRecord then frees it. The thread uses
 * whatever AudioRecord the field holds when it starts, and both callbacks run on that thread, not
 * the caller's.
 */
package com.rt.other.utils.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

/**
 * Reads the microphone through an AudioRecord on its own thread and hands each block of 16-bit
 * mono PCM to the AudioRecordResult. openState tells, from that thread, whether recording began.
 */
public class CustomAudioRecorder {
    private static final String TAG = "CustomAudioRecorder";

    private AudioRecordResult audioRecordResult;
    private AudioRecord audioRecord = null;
    /**
     * Bytes asked for in each read, and the size of the thread's reusable read array; initRecorder
     * sets it, so it applies to the next thread started.
     */
    private int bufferSize = 640;
    private Thread recordThread = null;
    /**
     * Volatile: StartRecord and StopRecord write it, the thread clears it after a failed open, and
     * the thread's loop reads it.
     */
    private volatile boolean isRecording = false;

    public CustomAudioRecorder(AudioRecordResult audioRecordResult) {
        this.audioRecordResult = audioRecordResult;
    }

    /**
     * The camera's default talk sound: 8000 Hz, read 640 bytes (40 ms) at a time.
     */
    public boolean initRecorder() {
        return initRecorder(8000, 640);
    }

    public boolean initRecorder(int sampleRate, int bufferSize) {
        this.bufferSize = bufferSize;
        // The internal buffer is the larger of the minimum and two reads; at 8000 Hz with 640-byte
        // reads that is at least 1280 bytes, and a negative error code from getMinBufferSize
        // always loses to bufferSize * 2.
        int minSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, bufferSize * 2));
        } catch (Exception e) {
            Log.e(TAG, "AudioRecord init failed", e);
            audioRecord = null;
            return false;
        }
        // The constructor can return without throwing while the record is unusable, so its state
        // decides the result; RecordRunnable checks that state again before starting.
        return audioRecord.getState() == AudioRecord.STATE_INITIALIZED;
    }

    public void StartRecord() {
        // A recording that failed to open clears the flag itself, so StartRecord can be called
        // again afterwards.
        if (isRecording) {
            return;
        }
        isRecording = true;
        recordThread = new Thread(new RecordRunnable());
        recordThread.start();
    }

    /**
     * Stops the thread and waits for it, so no block is delivered after this returns.
     */
    public void StopRecord() {
        // Cleared even when no thread exists, so a second StopRecord, or one before StartRecord,
        // changes nothing else.
        isRecording = false;
        if (recordThread != null) {
            try {
                recordThread.join(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            recordThread = null;
        }
    }

    /**
     * Meant for after StopRecord; a StartRecord that follows without a new initRecorder finds no
     * record and reports openState(false).
     */
    public void releaseRecord() {
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
    }

    private class RecordRunnable implements Runnable {
        @Override
        public void run() {
            // Taken once, so releaseRecord nulling the field does not change the record this loop
            // uses.
            AudioRecord record = audioRecord;
            boolean isOpen = false;
            try {
                if (record != null && record.getState() == AudioRecord.STATE_INITIALIZED) {
                    record.startRecording();
                    isOpen = record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
                }
            } catch (Exception e) {
                Log.e(TAG, "startRecording failed", e);
            }
            // Called once per thread, before any data, with false if the record was missing,
            // uninitialized, threw, or did not enter the recording state.
            audioRecordResult.openState(isOpen);
            if (!isOpen) {
                isRecording = false;
                return;
            }
            byte[] buffer = new byte[bufferSize];
            while (isRecording) {
                // read may return fewer bytes than asked, or a negative error code; only positive
                // counts are delivered, and an error just leads to another read.
                int len = record.read(buffer, 0, bufferSize);
                if (len > 0) {
                    // Each block is a fresh array trimmed to len, so the receiver may keep it
                    // while the read array is reused.
                    byte[] data = new byte[len];
                    System.arraycopy(buffer, 0, data, 0, len);
                    audioRecordResult.AudioRecordData(data, len);
                }
            }
            try {
                record.stop();
            } catch (Exception e) {
                Log.e(TAG, "stop failed", e);
            }
        }
    }

    /**
     * Both methods are called on the recording thread.
     */
    public interface AudioRecordResult {
        void AudioRecordData(byte[] data, int len);

        void openState(boolean isOpen);
    }
}
