/*
 * Drives the alarm log screen against the simulated camera. setUp brings the camera online,
 * creates P2PService so that raised alarms are stored, and builds a picture path on the card under
 * today's folder. Each test raises alarms, idles so the service can store them, opens the screen
 * through MediaTestSupport and waits for rows, then checks ordering and read marks, deletion, a
 * snap-file answer that comes in while the list is still loading, picture download, and playing or
 * downloading a video, including a download cut off by going offline. tearDown destroys the
 * screens, the service and the simulator state in that order.
 */
package com.rt.ui.activity;

import static com.rt.ui.activity.MediaTestSupport.DID;
import static com.rt.ui.activity.MediaTestSupport.answerDialog;
import static com.rt.ui.activity.MediaTestSupport.idle;
import static com.rt.ui.activity.MediaTestSupport.online;
import static com.rt.ui.activity.MediaTestSupport.row;
import static com.rt.ui.activity.MediaTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import com.oblanor.R;
import com.rt.P2PService;
import com.rt.model.DataBaseHelper;
import com.rt.model.RTNativeCaller;
import com.rt.other.bean.CameraBean;
import com.rt.other.bean.MediaBean;
import com.rt.other.bean.RecordFileBean;
import com.rt.other.utils.UtilCommon;
import com.rt.other.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The alarm log (CameraAlarmLogActivity) of the alarms that P2PService stored from the
 * simulated camera, whose card was emptied first so that it holds only the raised alarms' files.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaAlarmLogTest {
    /**
     * Keeps the screens it starts, so tearDown can destroy all of them.
     */
    private final MediaTestSupport sim = new MediaTestSupport();
    private ServiceController<P2PService> service;
    private CameraBean bean;
    private String picture;
    /**
     * Filled only while the one test that needs it has this object registered on the default
     * EventBus.
     */
    private final ArrayList<Throwable> thrown = new ArrayList<>();

    @Before
    public void setUp() throws InterruptedException {
        MediaTestSupport.notNearMidnight();
        RTNativeCaller.simReset();
        bean = online();
        RTNativeCaller.RTFormatSD(DID);
        service = Robolectric.buildService(P2PService.class).create();
        // The folder name is the day as eight digits, year then month then day, matching the
        // card's recording folders.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        // The name joins the device id without dashes, the day and a fixed time. The video tests
        // replace the time and suffix to get an mp4 whose trailing _30 the player reads as 30
        // seconds.
        picture = "/bin/vs/sd/rec/" + day + "/RTA100001SIMAA_" + day + "101500_110.jpg";
        idle(300);
    }

    @After
    public void tearDown() {
        // Screens are destroyed before the service they may still be hearing from.
        sim.destroyAll();
        service.destroy();
        RTNativeCaller.simReset();
    }

    /** What a subscriber threw: EventBus catches it and posts it here. */
    @Subscribe
    public void onSubscriberException(SubscriberExceptionEvent event) {
        thrown.add(event.throwable);
    }

    private CameraAlarmLogActivity open() throws InterruptedException {
        // Rows load asynchronously, so the screen is only returned once at least one row is
        // present.
        CameraAlarmLogActivity screen = sim.start(CameraAlarmLogActivity.class, bean);
        waitFor(() -> screen.adapter.getItemCount() > 0);
        return screen;
    }

    /**
     * The row comes from the screen's RecyclerView at that adapter position.
     */
    private static String content(CameraAlarmLogActivity screen, int position) {
        return ((TextView) row(screen.recycleView, position).findViewById(R.id.alarm_log_content)).getText().toString();
    }

    private static int isNew(CameraAlarmLogActivity screen, int position) {
        return row(screen.recycleView, position).findViewById(R.id.iv_isNew).getVisibility();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void listsTheStoredAlarmsNewestFirst_marksThemRead_andDeletesOne() throws InterruptedException {
        // Type 1 carries the picture and is logged as motion; type 2 further down carries no file
        // ("NULL") and is logged as GPIO.
        RTNativeCaller.simRaiseAlarm(DID, 1, picture);
        idle(300);
        Thread.sleep(1000); // the log keeps alarms by their second
        RTNativeCaller.simRaiseAlarm(DID, 2, "NULL");
        idle(300);

        CameraAlarmLogActivity screen = open();
        assertEquals(2, screen.adapter.getItemCount());
        // Newest first: the later type 2 alarm is at position 0 and the earlier motion alarm is at
        // position 1.
        assertEquals(text(R.string.alarm_gpio), content(screen, 0));
        assertEquals(text(R.string.alarm_motion), content(screen, 1));
        assertEquals(View.VISIBLE, isNew(screen, 0));
        // Opening the screen has already marked everything read in the database, even though the
        // rows drawn on that first open still show the new mark.
        Cursor unread = DataBaseHelper.getInstance(screen).queryAlarmLogNotRead(DID);
        assertEquals(0, unread.getCount());
        unread.close();

        // A second opening draws from the now-read records, so no row shows the mark.
        CameraAlarmLogActivity again = open();
        assertEquals(View.GONE, isNew(again, 0));
        assertEquals(View.GONE, isNew(again, 1));

        // the alarm with a picture is selected by a long press and deleted, also from the card
        row(again.recycleView, 1).findViewById(R.id.alarm_log_pic_content).performLongClick();
        // The long press enters selection mode, which shows the control bar with one item
        // selected.
        assertEquals(View.VISIBLE, again.layoutControl.getVisibility());
        assertEquals(1, again.adapter.getSelectItem().size());
        again.findViewById(R.id.layout_delete).performClick();
        // Confirms the delete.
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> again.adapter.getItemCount() == 1);
        idle(1000); // the card's cached pictures come back in the log if the card still held it
        // Still one row after the wait, so the deleted picture was removed from the card too.
        assertEquals(1, again.adapter.getItemCount());
        assertEquals(text(R.string.alarm_gpio), content(again, 0));
    }

    @Test
    public void aSnapFileBeforeTheListHasLoaded_waitsForTheListToAskAgain() throws InterruptedException {
        RTNativeCaller.simRaiseAlarm(DID, 1, picture);
        idle(300);
        // A write held open keeps the screen's list loading while the camera's answer to another
        // screen's request for its snap files comes in.
        SQLiteDatabase db = DataBaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.beginTransaction();
        // Registered so that any exception a subscriber throws during the camera's answer is
        // caught into thrown.
        EventBus.getDefault().register(this);
        ActivityController<CameraAlarmLogActivity> controller;
        try {
            controller = sim.controller(CameraAlarmLogActivity.class,
                    MediaTestSupport.intent(CameraAlarmLogActivity.class, bean));
            RTNativeCaller.RTSetCacheSnap(DID);
            idle(300);
        } finally {
            // Nothing was written inside the transaction; ending it only releases the lock, so the
            // screen's list can finish loading.
            db.endTransaction();
            // Unregistering in finally keeps this test object off the shared bus even if the block
            // above fails.
            EventBus.getDefault().unregister(this);
        }
        // An empty list means no subscriber threw while the answer came in before the list was
        // ready.
        assertEquals(new ArrayList<Throwable>(), thrown);
        CameraAlarmLogActivity screen = controller.get();
        waitFor(() -> screen.adapter.getItemCount() > 0);
        idle(500);
        // Once the list asks again, it holds exactly the one raised alarm, with no duplicate.
        assertEquals(1, screen.adapter.getItemCount());
    }

    @Test
    public void downloadsAnAlarmPicture_andShowsIt_notWhileOffline() throws Exception {
        // The alarm comes first, its picture moments later: the picture goes to that alarm.
        RTNativeCaller.simRaiseAlarm(DID, 1, "NULL");
        idle(300);
        // Same type right after the first alarm: the picture is attached to that alarm rather than
        // making a second row.
        RTNativeCaller.simRaiseAlarm(DID, 1, picture);
        idle(300);
        CameraAlarmLogActivity screen = open();
        assertEquals(1, screen.adapter.getItemCount());
        // Offline, a tap only says so and leaves the row as it was.
        screen.bean.setOnLineState(9);
        row(screen.recycleView, 0).findViewById(R.id.alarm_log_pic_content).performClick();
        idle(100);
        assertEquals(text(R.string.camera_off_line), ShadowToast.getTextOfLatestToast());
        // No download started, so the row's progress bar stays hidden.
        assertEquals(View.GONE, row(screen.recycleView, 0).findViewById(R.id.progressBar).getVisibility());
        row(screen.recycleView, 0).findViewById(R.id.alarm_log_pic_content).performClick();
        // A second tap while offline starts no viewer either.
        assertNull(shadowOf(screen).getNextStartedActivity());

        screen.bean.setOnLineState(10);
        View pic = row(screen.recycleView, 0).findViewById(R.id.alarm_log_pic_content);
        pic.performClick();
        // The download is saved under the phone snapshot folder as the device id, an underscore
        // and the card path passed through Utils.formatUrl.
        File saved = new File(UtilCommon.PHONE_SNAPSHOT_PATH + DID + "_" + Utils.formatUrl(picture));
        waitFor(saved::exists);
        byte[] jpeg = Files.readAllBytes(saved.toPath());
        // 0xFF 0xD8 is the JPEG start-of-image marker, so real image bytes were written.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        idle(500);

        // With the picture on the phone, a tap now opens the viewer on that one file.
        row(screen.recycleView, 0).findViewById(R.id.alarm_log_pic_content).performClick();
        MediaShowActivity viewer = sim.startNext(screen, MediaShowActivity.class);
        ArrayList<MediaBean> shown = viewer.getIntent().getParcelableArrayListExtra("list");
        assertEquals(saved.getAbsolutePath(), shown.get(0).getFilePath());
        assertEquals(1, viewer.localViewPager.getAdapter().getCount());
        assertEquals("1/1", viewer.localNumPageTv.getText().toString());
        assertTrue(viewer.localFilenameTv.getText().toString().endsWith(saved.getName()));
    }

    @Test
    public void anAlarmVideoPlaysFromTheCard_orIsDownloadedAndShown() throws Exception {
        String video = picture.replace("101500_110.jpg", "101600_110_30.mp4");
        RTNativeCaller.simRaiseAlarm(DID, 1, video);
        idle(300);
        CameraAlarmLogActivity screen = open();
        row(screen.recycleView, 0).findViewById(R.id.alarm_log_pic_content).performClick();
        // A video that is not yet on the phone plays straight from the card.
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(TFCardVideoPlayActivity.class.getName(), play.getComponent().getClassName());
        RecordFileBean file = play.getParcelableExtra("RecordFileBean");
        // The player gets the card path relative to the recording root, plus the length parsed
        // from the name.
        assertEquals(video, "/bin/vs/sd/rec/" + file.getFileName());
        assertEquals(30, file.getFileTotalTime());

        View download = row(screen.recycleView, 0).findViewById(R.id.btn_downLoad);
        assertEquals(View.VISIBLE, download.getVisibility());
        download.performClick();
        // The dialog is answered with its negative button, after which the download runs.
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        waitFor(() -> text(R.string.download_success).equals(ShadowToast.getTextOfLatestToast()));
        File saved = new File(UtilCommon.PHONE_RECORD_PATH + DID + "_" + new File(video).getName());
        // More than 20480 bytes shows that actual video data arrived, not just an empty file.
        assertTrue(saved.length() > 20480);
        // The download button hides once the file is on the phone.
        assertEquals(View.GONE, row(screen.recycleView, 0).findViewById(R.id.btn_downLoad).getVisibility());

        row(screen.recycleView, 0).findViewById(R.id.alarm_log_pic_content).performClick();
        MediaShowActivity viewer = sim.startNext(screen, MediaShowActivity.class);
        assertEquals(View.VISIBLE, viewer.btnVideoPlay.getVisibility());
        assertEquals(saved.getAbsolutePath(), viewer.localFilenameTv.getText().toString());

        // the video on the phone opens while the camera is offline too
        screen.bean.setOnLineState(9);
        // With the file on the phone, the viewer opens even when the camera is offline.
        row(screen.recycleView, 0).findViewById(R.id.alarm_log_pic_content).performClick();
        assertEquals(MediaShowActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAlarmVideoDownload_stopsWhenTheCameraGoesOffline() throws Exception {
        String video = picture.replace("101500_110.jpg", "101600_110_30.mp4");
        RTNativeCaller.simRaiseAlarm(DID, 1, video);
        idle(300);
        CameraAlarmLogActivity screen = open();
        row(screen.recycleView, 0).findViewById(R.id.btn_downLoad).performClick();
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        File saved = new File(UtilCommon.PHONE_RECORD_PATH + DID + "_" + new File(video).getName());
        // The file is created as soon as the download starts, before the camera goes offline.
        assertTrue(saved.exists());
        RTNativeCaller.simSetState(DID, 9);
        idle(1000);
        assertEquals(text(R.string.camera_off_line), ShadowToast.getTextOfLatestToast());
        // Going offline mid-download shows the offline toast and removes the partial file.
        assertFalse(saved.exists());
    }
}
