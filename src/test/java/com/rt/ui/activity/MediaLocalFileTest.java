/*
 * Robolectric tests for the phone's local media: the files screen, the viewer opened from it, the
 * local video player and deletion. setUp clears FileProvider's static cache, then writes three
 * files into the phone's snapshot and record folders. Their modification times (1000, 2000 and
 * 3000 ms) fix the newest-first order inside each camera group. Every screen is started through
 * the shared MediaTestSupport instance, and tearDown destroys them all. Tests rely on the order of
 * the files list: index 1 is the recording that the player tests open, and index 2 is the only
 * file of the second camera.
 */
package com.rt.ui.activity;

import static com.rt.ui.activity.MediaTestSupport.DID;
import static com.rt.ui.activity.MediaTestSupport.answerDialog;
import static com.rt.ui.activity.MediaTestSupport.idle;
import static com.rt.ui.activity.MediaTestSupport.row;
import static com.rt.ui.activity.MediaTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.view.TextureView;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.oblanor.R;
import com.rt.model.RTVideoLocal;
import com.rt.other.bean.MediaBean;
import com.rt.other.utils.SystemUtils;
import com.rt.other.utils.UtilCommon;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Local files (LocalFileActivity) grouped by camera, the media viewer (MediaShowActivity),
 * sharing and deleting.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaLocalFileTest {
    /**
     * A second camera id, so that the listed files form two header groups instead of one.
     */
    private static final String DID_B = "RTB-100002-SIMBB";

    /**
     * Owns every activity the tests start, so tearDown can destroy them even when an assertion
     * fails midway.
     */
    private final MediaTestSupport sim = new MediaTestSupport();
    /**
     * Filled in creation order: 0 is the first camera's snapshot, 1 its recording, 2 the second
     * camera's snapshot.
     */
    private final List<File> files = new ArrayList<>();

    @Before
    public void setUp() throws IOException {
        // FileProvider keeps the folders of the first application it served; each test has new ones
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // a camera's snapshot and a 60 s recording downloaded from its card, and another camera's
        // snapshot, oldest first
        files.add(file(UtilCommon.PHONE_SNAPSHOT_PATH + DID + "_2026-12-18_10-00-00.jpg", 1000));
        files.add(file(UtilCommon.PHONE_RECORD_PATH + DID + "_RTA100001SIMAA_080000_100_60.mp4", 2000));
        // On disk every name starts with the camera id and an underscore. The tests below expect
        // the list to show each name with that prefix cut off.
        files.add(file(UtilCommon.PHONE_SNAPSHOT_PATH + DID_B + "_2026-12-18_11-00-00.jpg", 3000));
    }

    @After
    public void tearDown() {
        sim.destroyAll();
    }

    /**
     * Writes the path's own bytes as content, so each file is non-empty and unique, then backdates
     * it to the given time in milliseconds since the epoch.
     */
    private static File file(String path, long modified) throws IOException {
        File f = new File(path);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(path.getBytes());
        }
        f.setLastModified(modified);
        return f;
    }

    private LocalFileActivity open() throws InterruptedException {
        LocalFileActivity screen = sim.start(LocalFileActivity.class, new Intent());
        // Five rows are two camera headers plus three files. The list loads asynchronously, so the
        // helper waits for the count instead of reading it at once.
        waitFor(() -> screen.adapter.getItemCount() == 5);
        return screen;
    }

    /**
     * Matches on the shown filename, and a header's filename is its camera id, so passing DID or
     * DID_B finds that camera's header row. Returns -1 when nothing matches.
     */
    private static int indexOf(List<MediaBean> list, String filename) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getFilename().equals(filename)) {
                return i;
            }
        }
        return -1;
    }

    /** Taps a file and presses a button of the file's dialog. */
    private static void fileDialog(LocalFileActivity screen, int position, int button) {
        // Relies on a tap on a file row opening its dialog synchronously, so that the latest
        // dialog is the one just shown.
        row(screen.recycleView, position).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
    }

    @Test
    public void listsSnapshotsAndRecordingsGroupedByCamera_andSharesOne() throws InterruptedException {
        LocalFileActivity screen = open();
        List<MediaBean> list = screen.adapter.getList();
        GridLayoutManager grid = (GridLayoutManager) screen.recycleView.getLayoutManager();
        int a = indexOf(list, DID);
        int b = indexOf(list, DID_B);
        assertEquals(MediaBean.TYPE_HEAD, list.get(a).getType());
        assertEquals(MediaBean.TYPE_HEAD, list.get(b).getType());
        // A header takes a span of 3 in the grid, while a file row takes 1, as checked for b + 1
        // below.
        assertEquals(3, grid.getSpanSizeLookup().getSpanSize(a));
        // each camera's files follow its header, newest first
        assertEquals("RTA100001SIMAA_080000_100_60.mp4", list.get(a + 1).getFilename());
        assertEquals(MediaBean.TYPE_VIDEO, list.get(a + 1).getType());
        assertEquals("2026-12-18_10-00-00.jpg", list.get(a + 2).getFilename());
        assertEquals(MediaBean.TYPE_IMAGE, list.get(a + 2).getType());
        assertEquals("2026-12-18_11-00-00.jpg", list.get(b + 1).getFilename());
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(b + 1));
        // Only video rows show the play icon over their thumbnail.
        assertEquals(View.VISIBLE, row(screen.recycleView, a + 1).findViewById(R.id.iv_videoPlay).getVisibility());
        assertEquals(View.GONE, row(screen.recycleView, a + 2).findViewById(R.id.iv_videoPlay).getVisibility());

        // Share wraps an ACTION_SEND intent in a chooser, so the send intent is read from the
        // chooser's EXTRA_INTENT.
        fileDialog(screen, a + 1, R.id.btn_share);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared URI keeps the full on-disk name with the camera prefix, unlike the shown
        // filename.
        assertTrue(stream.getPath().endsWith(DID + "_RTA100001SIMAA_080000_100_60.mp4"));
    }

    @Test
    public void opensAFileInTheMediaViewer_whichSharesTheFileShown() throws InterruptedException {
        LocalFileActivity screen = open();
        // the last file of the second group: its position counts both headers before it
        int position = screen.adapter.getItemCount() - 1;
        MediaBean file = screen.adapter.getList().get(position);
        fileDialog(screen, position, R.id.btn_check);
        MediaShowActivity viewer = sim.startNext(screen, MediaShowActivity.class);
        assertEquals(file.getFilename(), viewer.localFilenameTv.getText().toString());
        // The viewer pages through files only and skips headers. The last row, at position 4, is
        // therefore page 3 of 3.
        assertEquals("3/3", viewer.localNumPageTv.getText().toString());
        assertEquals(3, viewer.localViewPager.getAdapter().getCount());

        viewer.btnShare.performClick();
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The viewer shares the file it is showing, so the URI ends with that bean's file name on
        // disk.
        assertTrue(stream.getPath().endsWith(new File(file.getFilePath()).getName()));
    }

    @Test
    public void theViewerPlaysARecording_withPositionAndSeek() throws InterruptedException {
        LocalFileActivity screen = open();
        fileDialog(screen, indexOf(screen.adapter.getList(), "RTA100001SIMAA_080000_100_60.mp4"), R.id.btn_check);
        MediaShowActivity viewer = sim.startNext(screen, MediaShowActivity.class);
        // The viewer offers a play button for a recording, which opens the local player.
        assertEquals(View.VISIBLE, viewer.btnVideoPlay.getVisibility());
        viewer.btnVideoPlay.performClick();
        LocalVideoPlayActivity player = sim.startNext(viewer, LocalVideoPlayActivity.class);
        // The player shows the full absolute path it was given, not the trimmed list name.
        assertEquals(files.get(1).getAbsolutePath(), player.tvFileName.getText().toString());
        // on a device the shown window makes the ticker run; Robolectric does not tell it
        player.tvCurrentTime.dispatchWindowVisibilityChanged(View.VISIBLE);
        // After about 2.5 s of playback the seek bar reads 2, because it counts whole seconds of
        // the 60 s recording.
        idle(2500);
        assertEquals(60, player.sbVideo.getMax());
        assertEquals(SystemUtils.getTimerByPts(60), player.tvTotalTime.getText().toString());
        assertEquals(2, player.sbVideo.getProgress());

        // Setting the progress alone does not seek. The stop-tracking callback is what a finger
        // lifting off the bar would send.
        player.sbVideo.setProgress(55);
        shadowOf(player.sbVideo).getOnSeekBarChangeListener().onStopTrackingTouch(player.sbVideo);
        idle(1500);
        // Allows 55 or 56, depending on whether a tick passed within the 1.5 s wait after the
        // seek.
        assertTrue(player.sbVideo.getProgress() >= 55 && player.sbVideo.getProgress() <= 56);
        // Another 5 s runs past the 60 s end, and the player closes itself.
        idle(5000);
        assertTrue(player.isFinishing());
    }

    @Test
    public void thePlayerPlaysAgainWhenTheUserComesBack() {
        Intent intent = new Intent().putExtra("fileName", files.get(1).getAbsolutePath());
        ActivityController<LocalVideoPlayActivity> player = sim.controller(LocalVideoPlayActivity.class, intent);
        // Takes the player to the background and back. Its position must then advance again, which
        // shows that playback restarts after resume.
        player.pause().stop();
        player.restart().resume();
        // The player's position is read through RTVideoLocal's static accessor rather than from
        // the activity.
        int at = RTVideoLocal.getCurrentPosition();
        idle(3000);
        assertTrue(RTVideoLocal.getCurrentPosition() > at);
    }

    @Test
    public void theViewerOpensOnTheFirstFileForANameOfAGroup() {
        ArrayList<MediaBean> list = new ArrayList<>();
        list.add(new MediaBean(MediaBean.TYPE_HEAD, "", "", DID));
        list.add(new MediaBean(MediaBean.TYPE_IMAGE, "", files.get(0).getAbsolutePath(), "2026-12-18_10-00-00.jpg"));
        // The "fileName" extra names a header, not a file. The viewer then opens on the first file
        // after it, and with one file the page reads 1/1.
        MediaShowActivity viewer = sim.start(MediaShowActivity.class, new Intent().putExtra("fileName", DID).putExtra("list", list));
        assertEquals("1/1", viewer.localNumPageTv.getText().toString());
        assertEquals("2026-12-18_10-00-00.jpg", viewer.localFilenameTv.getText().toString());
    }

    @Test
    public void thePlayerReportsAFileItCannotOpen() {
        Intent intent = new Intent().putExtra("fileName", UtilCommon.PHONE_RECORD_PATH + "gone.mp4");
        sim.start(LocalVideoPlayActivity.class, intent);
        // The expected text is compared exactly as the player produces it.
        assertEquals("file open faile", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePlayerReleasesItsSurfaceWhenClosed() {
        boolean[] released = {false};
        // Records whether release() is called, while still letting the real release run.
        SurfaceTexture texture = new SurfaceTexture(0) {
            @Override
            public void release() {
                released[0] = true;
                super.release();
            }
        };
        Intent intent = new Intent().putExtra("fileName", files.get(1).getAbsolutePath());
        ActivityController<LocalVideoPlayActivity> player = sim.controller(LocalVideoPlayActivity.class, intent);
        // on a device the texture view gets its SurfaceTexture when first drawn
        TextureView view = player.get().textureView;
        // Puts the texture into TextureView's private field so the view holds it, as it would
        // after a real first draw.
        ReflectionHelpers.setField(TextureView.class, view, "mSurface", texture);
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 320, 180);
        // Destroying the player must release the surface it was handed.
        player.pause().stop().destroy();
        assertTrue(released[0]);
    }

    @Test
    public void deletesTheSelectedFiles() throws InterruptedException {
        LocalFileActivity screen = open();
        List<MediaBean> list = screen.adapter.getList();
        int video = indexOf(list, "RTA100001SIMAA_080000_100_60.mp4");
        int other = indexOf(list, "2026-12-18_11-00-00.jpg");
        // A long press enters selection mode, selects the video and shows the control bar.
        row(screen.recycleView, video).performLongClick();
        assertEquals(View.VISIBLE, screen.layoutControl.getVisibility());
        // a header is not selected by a tap
        row(screen.recycleView, indexOf(list, DID)).performClick();
        row(screen.recycleView, other).performClick();
        // The header tap added nothing, so only the video and the second camera's snapshot are
        // selected.
        assertEquals(2, screen.adapter.getSelectItem().size());

        screen.layoutDelete.performClick();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        // Two rows remain: the first camera's header and its snapshot. The second camera's group
        // disappears with its only file.
        waitFor(() -> screen.adapter.getItemCount() == 2);
        assertFalse(files.get(1).exists());
        assertFalse(files.get(2).exists());
        // The unselected snapshot stays on disk, so deletion touched only the chosen files.
        assertTrue(files.get(0).exists());
        assertEquals("2026-12-18_10-00-00.jpg", screen.adapter.getList().get(1).getFilename());
        assertEquals(View.GONE, screen.layoutControl.getVisibility());
        idle(100);
    }
}
