/*
 * Turns raw 16-bit PCM blocks into ADTS-framed AAC-LC bytes with Android's MediaCodec. open
 * configures and starts the encoder, encode is called once per PCM block and returns whatever
 * frames are ready, and close stops and releases it. The codec field is the shared state: it is
 * null before open, after a failed open and after close, and encode then returns 0.
 */
package com.rt.other.utils.audio;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import java.nio.ByteBuffer;

/**
 * Encodes 16-bit PCM to AAC-LC with Android's MediaCodec encoder. Each encoded frame is given a
 * 7-byte ADTS header, so the camera can read the frames as a plain AAC stream.
 */
public class AACEncoder {
    private static final String TAG = "AACEncoder";
    private static final String MIME = MediaFormat.MIMETYPE_AUDIO_AAC;
    private static final int TIMEOUT_US = 10000;
    /**
     * Sampling rates in the order ADTS numbers them; a rate's position in this array is the index
     * written into the header.
     */
    private static final int[] SAMPLE_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};

    private MediaCodec mediaCodec = null;
    private int sampleRateIndex = 8;
    private int channels = 1;
    private long presentationTimeUs = 0;
    private int sampleRate = 16000;

    public boolean open(int sampleRate, int channels) {
        this.sampleRate = sampleRate;
        this.channels = channels;
        // A rate not in the table leaves sampleRateIndex as it was, which is 8 on a fresh object.
        for (int i = 0; i < SAMPLE_RATES.length; i++) {
            if (SAMPLE_RATES[i] == sampleRate) {
                sampleRateIndex = i;
            }
        }
        try {
            MediaFormat format = MediaFormat.createAudioFormat(MIME, sampleRate, channels);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_BIT_RATE, 32000);
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 4096);
            mediaCodec = MediaCodec.createEncoderByType(MIME);
            mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mediaCodec.start();
        } catch (Exception e) {
            Log.e(TAG, "open failed", e);
            mediaCodec = null;
            return false;
        }
        // Reset only after a successful start, so the timestamps of a new session begin at 0.
        presentationTimeUs = 0;
        return true;
    }

    /**
     * Queues one block of PCM and copies the frames the encoder has ready into out, each behind
     * its ADTS header. Returns the number of bytes written to out (0 if none was ready yet).
     */
    public int encode(byte[] pcm, byte[] out) {
        if (mediaCodec == null) {
            return 0;
        }
        int outLen = 0;
        try {
            int inIndex = mediaCodec.dequeueInputBuffer(TIMEOUT_US);
            if (inIndex >= 0) {
                ByteBuffer inBuffer = mediaCodec.getInputBuffer(inIndex);
                inBuffer.clear();
                // A block larger than the input buffer is cut to fit. When no input buffer frees
                // up within 10 ms, the block is not queued at all.
                int len = Math.min(pcm.length, inBuffer.remaining());
                inBuffer.put(pcm, 0, len);
                mediaCodec.queueInputBuffer(inIndex, 0, len, presentationTimeUs, 0);
                // Two bytes per sample per channel: 640 bytes of mono at 16000 Hz is 640 / 32000
                // s, which adds 20000 µs.
                presentationTimeUs += 1000000L * len / (2 * channels * sampleRate);
            }
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // A timeout of 0 takes only frames already waiting. Negative results, such as
            // try-again or format-changed, end the loop.
            int outIndex = mediaCodec.dequeueOutputBuffer(info, 0);
            while (outIndex >= 0) {
                boolean isConfig = (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                // Codec config buffers are skipped because the ADTS header carries that
                // information. A frame that would overflow out is dropped, but its buffer is still
                // released below.
                if (!isConfig && info.size > 0 && outLen + info.size + 7 <= out.length) {
                    ByteBuffer outBuffer = mediaCodec.getOutputBuffer(outIndex);
                    outBuffer.position(info.offset);
                    outBuffer.limit(info.offset + info.size);
                    addADTStoPacket(out, outLen, info.size + 7);
                    outBuffer.get(out, outLen + 7, info.size);
                    outLen += info.size + 7;
                }
                mediaCodec.releaseOutputBuffer(outIndex, false);
                outIndex = mediaCodec.dequeueOutputBuffer(info, 0);
            }
        } catch (Exception e) {
            Log.e(TAG, "encode failed", e);
        }
        return outLen;
    }

    public void close() {
        if (mediaCodec != null) {
            try {
                mediaCodec.stop();
                mediaCodec.release();
            } catch (Exception e) {
                Log.e(TAG, "close failed", e);
            }
            mediaCodec = null;
        }
    }

    /**
     * ADTS header for one AAC-LC frame of packetLen bytes, header included.
     */
    private void addADTStoPacket(byte[] packet, int offset, int packetLen) {
        int profile = 2; // AAC LC
        packet[offset] = (byte) 0xFF;
        packet[offset + 1] = (byte) 0xF1;
        // For mono at 16000 Hz this gives (1 << 6) + (8 << 2) + 0 = 96.
        packet[offset + 2] = (byte) (((profile - 1) << 6) + (sampleRateIndex << 2) + (channels >> 2));
        // packetLen is split over three bytes: bits 11 and 12 here, bits 3 to 10 in the next byte,
        // and bits 0 to 2 in the one after. For 300 bytes they give 0, 37 and (4 << 5) + 0x1F =
        // 159.
        packet[offset + 3] = (byte) (((channels & 3) << 6) + (packetLen >> 11));
        packet[offset + 4] = (byte) ((packetLen & 0x7FF) >> 3);
        packet[offset + 5] = (byte) (((packetLen & 7) << 5) + 0x1F);
        packet[offset + 6] = (byte) 0xFC;
    }
}
