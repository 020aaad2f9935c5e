/*
 * Drives the live screen of one camera against the simulated camera and checks what reaches the
 * phone. The first test covers listening and push-to-talk, the second talk without the microphone
 * permission, and the third the snapshot, the recording, the thumbnail kept on leaving and the
 * local files list built from them. Speaker output is watched through a Robolectric audio-track
 * listener that counts loud samples into loudSamples, and the microphone is replaced by a source
 * that returns silence at a real device's pace. setUp installs both after resetting the simulator
 * and clicks, and tearDown closes the screens before removing them.
 */
package com.rt.ui.activity;

import static com.rt.ui.activity.PlayTestSupport.DID_B;
import static com.rt.ui.activity.PlayTestSupport.camera;
import static com.rt.ui.activity.PlayTestSupport.click;
import static com.rt.ui.activity.PlayTestSupport.closeAll;
import static com.rt.ui.activity.PlayTestSupport.resetClicks;
import static com.rt.ui.activity.PlayTestSupport.context;
import static com.rt.ui.activity.PlayTestSupport.idle;
import static com.rt.ui.activity.PlayTestSupport.open;
import static com.rt.ui.activity.PlayTestSupport.place;
import static com.rt.ui.activity.PlayTestSupport.tap;
import static com.rt.ui.activity.PlayTestSupport.surfaceAvailable;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.rt.model.RTNativeCaller;
import com.rt.other.bean.MediaBean;
import com.rt.other.utils.UtilCommon;
import com.rt.presenter.LocalFilePresenter;
import com.rt.presenter.NativeSim;
import com.rt.presenter.view.LocalFileView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Listen and talk; snapshot, recording and thumbnail to the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayAudioMediaTest {

    /** The loud samples (16 bit, over 1000) that reached the speaker: the camera's tone, not silence. */
    private final AtomicInteger loudSamples = new AtomicInteger();
    /**
     * Reads each written buffer as little-endian 16-bit PCM: the low byte is masked to 0..255 and
     * the high byte keeps its sign when shifted. For example, bytes 0x10, 0x04 give 1040 and
     * count, while 0xE8, 0xFC give -792 and do not. The i + 1 < length test skips an odd trailing
     * byte.
     */
    private final ShadowAudioTrack.OnAudioDataWrittenListener audioListener = (track, data, format) -> {
        for (int i = 0; i + 1 < data.length; i += 2) {
            if (Math.abs((short) ((data[i] & 0xff) | (data[i + 1] << 8))) > 1000) {
                loudSamples.incrementAndGet();
            }
        }
    };

    @Before
    public void setUp() {
        RTNativeCaller.simReset();
        resetClicks();
        // The listener registry belongs to ShadowAudioTrack and is not tied to one test, so the
        // listener is added here and removed again in tearDown.
        ShadowAudioTrack.addAudioDataListener(audioListener);
        // The microphone gives 20 ms of silence per read, as a real one paces its reads.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                // Each read sleeps 20 ms, so the recorder thread cannot spin. The whole requested
                // size is reported as read, and audioData is left untouched.
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // An interrupted read reports zero bytes instead of throwing, so a talk thread
                    // that is stopped by interruption ends quietly.
                    return 0;
                }
                return sizeInBytes;
            }
        });
    }

    @After
    public void tearDown() {
        // The screens are closed first, so any player or recorder still running stops while the
        // listener and the source are still installed.
        closeAll();
        ShadowAudioTrack.removeAudioDataListener(audioListener);
        ShadowAudioRecord.clearSource();
    }

    /** True once no sound has reached the speaker for 300 ms. */
    private boolean speakerSilent() throws InterruptedException {
        // Takes a snapshot of the counter, runs 100 ms of looper time, then gives the player
        // thread 300 ms of real time. An unchanged count means no loud sample was written in that
        // window.
        int before = loudSamples.get();
        idle(100);
        Thread.sleep(300);
        return loudSamples.get() == before;
    }

    @Test
    public void listenPlaysTheCameraSoundAndTalkSendsTheMicrophone() throws Exception {
        // The permission is granted before the screen opens, so pressing talk starts talking
        // instead of asking for permission, as the next test does.
        shadowOf((Application) context()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ActivityController<CameraPlayActivity> controller = open(camera(DID_B, "abc12345", "Garden"), null, false);
        CameraPlayActivity play = controller.get();

        click(play.btnVoice);
        assertTrue(play.presenter.isAudio());
        // The count must pass 800 loud samples. waitFor gives up after at most 30 s of real time
        // and returns false, which fails the assertion.
        assertTrue("the camera's tone reaches the speaker", NativeSim.waitFor(() -> loudSamples.get() > 800));

        int[] talk = place(play.btnTalk);
        long t = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent at first, because talk lasts only while the finger is held. The
        // matching ACTION_UP comes later with the same downTime t.
        play.btnTalk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertTrue(play.presenter.isTalk());
        // The talk sign shows over the video; the held button stays under the finger.
        assertArrayEquals(talk, place(play.btnTalk));
        assertTrue("microphone bytes reach the camera", NativeSim.waitFor(() -> RTNativeCaller.simTalkBytes(DID_B) > 0));
        play.btnTalk.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 5, 5, 0));
        assertFalse(play.presenter.isTalk());

        click(play.btnVoice);
        assertFalse(play.presenter.isAudio());
        // Listening off: once the player's last write is done, no more sound reaches the speaker.
        for (int i = 0; i < 30 && !speakerSilent(); i++) {
            idle(100);
        }
        // After silence is reached, one more second of looper time and 300 ms of real time must
        // not move the count.
        int heard = loudSamples.get();
        idle(1000);
        Thread.sleep(300);
        assertEquals("no sound after listening is off", heard, loudSamples.get());
        controller.pause().stop().destroy();
    }

    @Test
    public void talkWithoutMicrophonePermissionAsksForItAndSendsNothing() {
        shadowOf((Application) context()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        CameraPlayActivity play = open(camera(DID_B, "abc12345", "Garden"), null, false).get();

        long t = SystemClock.uptimeMillis();
        // ACTION_DOWN is sent without a permission. The press must request the permission and must
        // not start talk.
        play.btnTalk2.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertFalse(play.presenter.isTalk());
        assertNotNull(shadowOf(play).getLastRequestedPermission());
        // The simulator counted no talk bytes for DID_B, so nothing from the microphone reached
        // the camera.
        assertEquals(0, RTNativeCaller.simTalkBytes(DID_B));
    }

    @Test
    public void snapshotAndRecordingAreSavedUnderTheirNamesAndListedByLocalFiles() throws Exception {
        ActivityController<CameraPlayActivity> controller = open(camera(DID_B, "abc12345", "Garden"), null, false);
        CameraPlayActivity play = controller.get();
        surfaceAvailable(play.textureView);
        // The expected file name without extension: the device id, then a four-digit, two-digit,
        // two-digit group joined by '-', then three two-digit groups joined by '-'.
        String name = DID_B + "_\\d{4}-\\d{2}-\\d{2}_\\d{2}-\\d{2}-\\d{2}";

        click(play.btnCamrea);
        // Saved on a worker thread, then added to the screen's media strip.
        assertTrue(NativeSim.waitFor(() -> play.mediaAdapter.getItemCount() == 1));
        // Takes the first file in the snapshot folder. list returns an empty array when the folder
        // is missing, so [0] would then throw instead of returning null.
        File snapshot = list(UtilCommon.PHONE_SNAPSHOT_PATH)[0];
        assertTrue(snapshot.getName(), snapshot.getName().matches(name + "\\.jpg"));
        assertTrue(isJpeg(snapshot));

        int[] rec = place(play.btnVideo);
        click(play.btnVideo);
        assertTrue(play.presenter.isPhoneRecordOn());
        // Lets the recording run for two seconds of looper time before it is stopped.
        idle(2000);
        // The record time shows over the video; Rec stays where it was and stops the recording.
        assertArrayEquals(rec, place(play.btnVideo));
        tap(play.btnVideo);
        assertFalse(play.presenter.isPhoneRecordOn());
        File[] records = list(UtilCommon.PHONE_RECORD_PATH);
        assertEquals(1, records.length);
        assertTrue(records[0].getName(), records[0].getName().matches(name + "\\.mp4"));

        // The media strip now holds two entries, the snapshot and the recording.
        assertEquals(2, play.mediaAdapter.getItemCount());
        // A tap on the screen's media strip opens the viewer on that file.
        play.recycleView.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        play.recycleView.layout(0, 0, 600, 100);
        play.recycleView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent viewer = shadowOf(play).getNextStartedActivity();
        assertEquals(MediaShowActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(snapshot.getName(), viewer.getStringExtra("fileName"));

        // Leaving the screen keeps the last frame as the camera's thumbnail for the home list.
        controller.pause().stop();
        assertTrue(isJpeg(new File(UtilCommon.PHONE_DEVICE_Thumbnail_PAHT + DID_B + ".jpg")));
        controller.destroy();

        // Three entries are expected: a head entry named after DID_B, then the snapshot as an
        // image and the recording as a video, matched by absolute path.
        ArrayList<MediaBean> files = localFiles();
        assertEquals(3, files.size());
        assertEquals(MediaBean.TYPE_HEAD, files.get(0).getType());
        assertTrue(files.get(0).getFilename().startsWith(DID_B));
        boolean hasImage = false, hasVideo = false;
        for (MediaBean bean : files) {
            hasImage |= bean.getType() == MediaBean.TYPE_IMAGE && bean.getFilePath().equals(snapshot.getAbsolutePath());
            hasVideo |= bean.getType() == MediaBean.TYPE_VIDEO && bean.getFilePath().equals(records[0].getAbsolutePath());
        }
        assertTrue(hasImage);
        assertTrue(hasVideo);
    }

    private static File[] list(String dir) {
        File[] files = new File(dir).listFiles();
        return files == null ? new File[0] : files;
    }

    /**
     * Checks for the JPEG start-of-image marker 0xFF 0xD8. The && stops after the first byte if
     * that byte does not match.
     */
    private static boolean isJpeg(File file) throws IOException {
        try (FileInputStream in = new FileInputStream(file)) {
            return in.read() == 0xFF && in.read() == 0xD8;
        }
    }

    /** The local files screen's grouped list, from its presenter. */
    private static ArrayList<MediaBean> localFiles() throws InterruptedException {
        // loadData may arrive on another thread, so the result list is filled before the latch
        // opens and is read only after await.
        CountDownLatch done = new CountDownLatch(1);
        ArrayList<MediaBean> result = new ArrayList<>();
        LocalFilePresenter presenter = new LocalFilePresenter(new LocalFileView() {
            @Override
            public void loadData(ArrayList<MediaBean> list) {
                result.addAll(list);
                done.countDown();
            }

            @Override
            public Context getMyContext() {
                return context();
            }

            @Override
            public void onTimeOut() {
            }
        });
        // onStart starts the load. The test fails if loadData does not come within 30 s.
        presenter.onStart();
        assertTrue(done.await(30, TimeUnit.SECONDS));
        return result;
    }
}
