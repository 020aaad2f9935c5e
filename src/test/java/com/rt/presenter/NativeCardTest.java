package com.rt.presenter;

import static com.rt.presenter.NativeSim.RTA;
import static com.rt.presenter.NativeSim.named;
import static com.rt.presenter.NativeSim.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rt.model.RTNativeCaller;
import com.rt.other.bean.RecordFileBean;
import com.rt.other.utils.UtilCommon;
import com.rt.presenter.view.TFCardView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The card recordings of the simulated camera through TFCardVideoPresenter: listed by day and
 * type, downloaded with their bytes, deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeCardTest {

    private final List<NativeSim.Call> calls = NativeSim.calls();
    private TFCardVideoPresenter presenter;
    private final Calendar today = Calendar.getInstance();

    @Before
    public void setUp() {
        RTNativeCaller.simReset();
        presenter = new TFCardVideoPresenter(NativeSim.view(TFCardView.class, RuntimeEnvironment.getApplication(), calls));
        presenter.setBean(NativeSim.online(RTA, "8888"));
    }

    @After
    public void tearDown() {
        presenter.dettach();
    }

    /** The recordings of today of the given type (3 all, 2 alarm), as the view is given them. */
    private List<RecordFileBean> listToday(int fileType) throws InterruptedException {
        calls.clear();
        presenter.setFileType(fileType);
        presenter.getRecordFilesByDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        waitFor(() -> false == named(calls, "getRecordFilesCount").isEmpty());
        NativeSim.idle(300);
        List<RecordFileBean> files = new ArrayList<>();
        for (Object[] a : named(calls, "getRecordFilesCallBack")) {
            if (a[1] != null) {
                files.add((RecordFileBean) a[1]);
            }
        }
        return files;
    }

    @Test
    public void recordingsOfADayAreListedByTypeAndDeletedOnRequest() throws Exception {
        List<RecordFileBean> all = listToday(3);
        assertEquals(5, all.size());
        List<RecordFileBean> alarms = listToday(2);
        assertEquals(2, alarms.size());
        for (RecordFileBean f : alarms) {
            assertEquals(2, f.getFileType());
            assertTrue(f.getFileName(), f.getFileName().startsWith("/bin/vs/sd/rec/"));
        }

        ArrayList<RecordFileBean> selected = new ArrayList<>();
        selected.add(alarms.get(0));
        presenter.deleteFiles(selected);
        assertTrue(waitFor(() -> !named(calls, "updateAdapterDeleteFileCallBack").isEmpty()));
        List<RecordFileBean> left = listToday(3);
        assertEquals(4, left.size());
        for (RecordFileBean f : left) {
            assertTrue(!f.getFileName().equals(alarms.get(0).getFileName()));
        }
    }

    @Test
    public void aRecordingDownloadsToThePhoneWithItsBytes() throws Exception {
        RecordFileBean file = listToday(3).get(0);
        calls.clear();

        presenter.startDownLoadFile(file);

        assertTrue(waitFor(() -> {
            List<Object[]> p = named(calls, "downLoadPercentCallBack");
            return !p.isEmpty() && (Boolean) p.get(p.size() - 1)[1];
        }));
        Object[] state = named(calls, "startDownLoadFileStateCallBack").get(0);
        assertEquals(true, state[2]);
        assertEquals(file.getFileSize(), state[3]);
        String name = file.getFileName().substring(file.getFileName().lastIndexOf('/') + 1);
        byte[] saved = Files.readAllBytes(new File(UtilCommon.PHONE_RECORD_PATH + RTA + "_" + name).toPath());
        // the simulated card file holds its path repeated up to its size
        byte[] path = file.getFileName().getBytes(StandardCharsets.US_ASCII);
        byte[] expected = new byte[file.getFileSize()];
        for (int i = 0; i < expected.length; i++) {
            expected[i] = path[i % path.length];
        }
        assertArrayEquals(expected, saved);
    }
}
