/*
 * Robolectric tests for the card's recordings of today and their playback against the simulated
 * camera. setUp keeps the run away from midnight, so the day being listed does not change
 * mid-test, and resets the simulation before and after each test. openDay starts the search screen
 * and waits for the first page to arrive. A tap on a row opens a dialog: its negative button
 * downloads the recording to the phone, and its positive button opens the player. The helpers
 * pressAndHold and cardBytes reproduce a real long press and the bytes the simulation sends for a
 * file.
 */
package com.rt.ui.activity;

import static com.rt.ui.activity.MediaTestSupport.DID;
import static com.rt.ui.activity.MediaTestSupport.answerDialog;
import static com.rt.ui.activity.MediaTestSupport.idle;
import static com.rt.ui.activity.MediaTestSupport.online;
import static com.rt.ui.activity.MediaTestSupport.row;
import static com.rt.ui.activity.MediaTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.oblanor.R;
import com.rt.model.RTNativeCaller;
import com.rt.other.bean.CameraBean;
import com.rt.other.bean.MediaBean;
import com.rt.other.bean.RecordFileBean;
import com.rt.other.utils.UtilCommon;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The card's recordings of a day (TFCardVideoSearchActivity) and their playback
 * (TFCardVideoPlayActivity) against the simulated camera, whose card holds five recordings today.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaTFCardVideoTest {
    private final MediaTestSupport sim = new MediaTestSupport();
    private CameraBean bean;

    @Before
    public void setUp() throws InterruptedException {
        // Keeps the day from changing between adding recordings and listing them.
        MediaTestSupport.notNearMidnight();
        RTNativeCaller.simReset();
        bean = online();
    }

    @After
    public void tearDown() {
        sim.destroyAll();
        RTNativeCaller.simReset();
    }

    private TFCardVideoSearchActivity openDay() throws InterruptedException {
        TFCardVideoSearchActivity screen = sim.start(TFCardVideoSearchActivity.class, bean);
        // Listing is asynchronous, so the first page may not be in the adapter yet.
        waitFor(() -> screen.adapter.getItemCount() > 0);
        return screen;
    }

    /** Presses the view, holds it past the long-press timeout and releases it, as a finger does. */
    private static void pressAndHold(View v) {
        float x = v.getWidth() / 2f;
        float y = v.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The 200 ms margin ensures the long-press callback has fired before the up event. The up
        // event reuses the down time, so the view treats both as one gesture.
        idle(ViewConfiguration.getLongPressTimeout() + 200);
        v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle(100);
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** A card file's bytes as the camera sends them: its path repeated up to its size. */
    private static byte[] cardBytes(String path, int size) {
        byte[] name = path.getBytes(StandardCharsets.US_ASCII);
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            data[i] = name[i % name.length];
        }
        return data;
    }

    @Test
    public void listsTheDayByPage_andFiltersByType() throws InterruptedException {
        // 96 more alarm recordings today: 101, one more than a page of 100
        String dir = "/bin/vs/sd/rec/" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + "/";
        for (int i = 0; i < 96; i++) {
            RTNativeCaller.simRaiseAlarm(DID, 1, dir + String.format(Locale.US, "RTA100001SIMAA_9%05d_110_30.mp4", i));
        }
        TFCardVideoSearchActivity screen = openDay();
        assertEquals(100, screen.adapter.getItemCount());
        // The counter reads loaded/total, so 100/101 means one page of 100 is shown out of 101.
        assertEquals(text(R.string.file_count) + " 100/101", screen.tvVideo.getText().toString());

        // scrolled to the bottom of the grid: the next page is added
        screen.recycleView.smoothScrollToPosition(99);
        waitFor(() -> screen.adapter.getItemCount() == 101);
        assertEquals(101, screen.adapter.getItemCount());
        assertEquals(text(R.string.file_count) + " 101/101", screen.tvVideo.getText().toString());

        // The normal filter keeps only file type 1, which here are the two 60-second recordings
        // whose names end in "_100_60.mp4".
        screen.rbNormalFile.performClick();
        waitFor(() -> screen.adapter.getItemCount() == 2);
        assertEquals(2, screen.adapter.getItemCount());
        for (RecordFileBean file : screen.adapter.getList()) {
            assertEquals(1, file.getFileType());
            assertTrue(file.getFileName().endsWith("_100_60.mp4"));
        }
        // The scale filter leaves a single recording, of file type 8, and the counter follows the
        // filter.
        screen.rbScaleFile.performClick();
        waitFor(() -> screen.adapter.getItemCount() == 1);
        assertEquals(8, screen.adapter.getList().get(0).getFileType());
        assertEquals(text(R.string.file_count) + " 1/1", screen.tvVideo.getText().toString());
    }

    @Test
    public void downloadsARecordingWithItsBytes_thenLocalFilesListsIt() throws Exception {
        TFCardVideoSearchActivity screen = openDay();
        RecordFileBean file = screen.adapter.getList().get(0);
        row(screen.recycleView, 0).performClick();
        // The negative button starts a download rather than playback.
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        waitFor(() -> text(R.string.download_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text(R.string.download_success), ShadowToast.getTextOfLatestToast());

        String name = file.getFileName().substring(file.getFileName().lastIndexOf('/') + 1);
        // The saved name is the camera id, an underscore and the card name after its last '/'.
        File saved = new File(UtilCommon.PHONE_RECORD_PATH + DID + "_" + name);
        assertArrayEquals(cardBytes(file.getFileName(), file.getFileSize()), Files.readAllBytes(saved.toPath()));

        LocalFileActivity local = sim.start(LocalFileActivity.class, new android.content.Intent());
        // Two rows are the one camera header plus the downloaded recording, now shown with its
        // prefix removed.
        waitFor(() -> local.adapter.getItemCount() == 2);
        MediaBean head = local.adapter.getList().get(0);
        assertEquals(MediaBean.TYPE_HEAD, head.getType());
        assertTrue(head.getFilename().startsWith(DID));
        assertEquals(name, local.adapter.getList().get(1).getFilename());
    }

    @Test
    public void aDownloadStopsAndIsRemovedWhenTheCameraGoesOffline() throws Exception {
        TFCardVideoSearchActivity screen = openDay();
        RecordFileBean file = screen.adapter.getList().get(0);
        row(screen.recycleView, 0).performClick();
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        // the download has started: its size is known, its first chunk is on its way
        idle(150);
        RTNativeCaller.simSetState(DID, 9);
        // The simulated state change mid-download shows the offline toast. The partly written file
        // is then deleted.
        idle(1000);
        assertEquals(text(R.string.camera_off_line), ShadowToast.getTextOfLatestToast());
        String name = file.getFileName().substring(file.getFileName().lastIndexOf('/') + 1);
        assertFalse(new File(UtilCommon.PHONE_RECORD_PATH + DID + "_" + name).exists());
    }

    @Test
    public void deletesASelectedRecordingFromTheCard() throws InterruptedException {
        TFCardVideoSearchActivity screen = openDay();
        // The simulated card holds five recordings today.
        assertEquals(5, screen.adapter.getItemCount());
        assertEquals(text(R.string.file_count) + " 5/5", screen.tvVideo.getText().toString());
        String deleted = screen.adapter.getList().get(0).getFileName();
        // Pressed, held and released: no click follows the long press to unselect the row again.
        pressAndHold(row(screen.recycleView, 0));
        assertEquals(View.VISIBLE, screen.layoutControl.getVisibility());
        assertEquals(1, screen.adapter.getSelectItem().size());

        // Delete is confirmed with the positive button, and the screen waits for the list to
        // reload with four rows.
        screen.findViewById(R.id.layout_delete).performClick();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> screen.adapter.getItemCount() == 4);
        assertEquals(4, screen.adapter.getItemCount());
        for (RecordFileBean file : screen.adapter.getList()) {
            assertFalse(file.getFileName().equals(deleted));
        }
        // Deleting ends selection mode, so the control bar hides.
        assertEquals(View.GONE, screen.layoutControl.getVisibility());
    }

    @Test
    public void playsARecordingWithPositionAndSeek() throws InterruptedException {
        TFCardVideoSearchActivity search = openDay();
        int index = 0;
        // Looks for the first recording that is 60 s long, so the seek and end checks below have a
        // known length.
        while (search.adapter.getList().get(index).getFileTotalTime() != 60) {
            index++;
        }
        row(search.recycleView, index).performClick();
        // The positive button opens the player instead of downloading.
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        TFCardVideoPlayActivity play = sim.startNext(search, TFCardVideoPlayActivity.class);
        assertEquals(60, play.seekBar.getMax());
        assertEquals("01:00", play.tvVideoTotalTime.getText().toString());

        idle(3000);
        assertEquals(View.GONE, play.progressBar.getVisibility());
        assertTrue(play.btnVoice.isEnabled());
        int position = play.seekBar.getProgress();
        // Allows between 1 and 3 s, because start-up latency varies within the 3 s wait.
        assertTrue(position >= 1 && position <= 3);
        assertEquals(String.format(Locale.US, "00:%02d", position), play.tvVideoPlayRealTime.getText().toString());

        // the buttons are wired: sound off and on again
        play.btnVoice.performClick();
        // Each tap toggles the sound and swaps the button icon, which is checked through the
        // resource the drawable came from.
        assertEquals(R.mipmap.voice_off, shadowOf(play.btnVoice.getDrawable()).getCreatedFromResId());
        idle(100);
        play.btnVoice.performClick();
        assertEquals(R.mipmap.voice, shadowOf(play.btnVoice.getDrawable()).getCreatedFromResId());

        play.seekBar.setProgress(57);
        // The stop-tracking callback performs the seek, as a finger lifting off the bar would.
        shadowOf(play.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(play.seekBar);
        idle(1500);
        assertTrue(play.seekBar.getProgress() >= 57 && play.seekBar.getProgress() <= 58);
        // The label is built as "00:" plus the progress, which matches only because 57 and 58 are
        // already two digits.
        assertEquals("00:" + play.seekBar.getProgress(), play.tvVideoPlayRealTime.getText().toString());

        // turned to landscape, the playback fills the screen
        RuntimeEnvironment.setQualifiers("+land");
        // Calls the handler directly with the landscape configuration.
        play.onConfigurationChanged(play.getResources().getConfiguration());
        int fullscreen = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // Masking both flags and expecting only FLAG_FULLSCREEN checks that fullscreen is set and
        // FORCE_NOT_FULLSCREEN is cleared.
        assertEquals(fullscreen, play.getWindow().getAttributes().flags & (fullscreen | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN));

        // Another 3 s passes the 60 s end, so the player shows the end toast and closes.
        idle(3000);
        assertEquals(text(R.string.play_end), ShadowToast.getTextOfLatestToast());
        assertTrue(play.isFinishing());
    }
}
