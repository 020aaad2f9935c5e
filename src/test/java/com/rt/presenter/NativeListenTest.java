package com.rt.presenter;

import static com.rt.presenter.NativeSim.RTB;
import static com.rt.presenter.NativeSim.waitFor;
import static org.junit.Assert.assertTrue;

import com.rt.model.RTNativeCaller;
import com.rt.presenter.view.CameraPlayView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Listening: the simulated camera's sound reaches the phone's speaker through CameraPlayPresenter.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeListenTest {

    private final AtomicInteger loudSamples = new AtomicInteger();
    private final ShadowAudioTrack.OnAudioDataWrittenListener speaker = (track, data, format) -> {
        for (int i = 0; i + 1 < data.length; i += 2) {
            if (Math.abs((short) ((data[i] & 0xff) | (data[i + 1] << 8))) > 1000) {
                loudSamples.incrementAndGet();
            }
        }
    };

    @Before
    public void setUp() {
        RTNativeCaller.simReset();
        ShadowAudioTrack.addAudioDataListener(speaker);
    }

    @After
    public void tearDown() {
        ShadowAudioTrack.removeAudioDataListener(speaker);
    }

    @Test
    public void listeningPlaysTheCameraSoundUntilItIsTurnedOff() throws Exception {
        CameraPlayPresenter presenter = new CameraPlayPresenter(
                NativeSim.view(CameraPlayView.class, RuntimeEnvironment.getApplication(), NativeSim.calls()));
        presenter.setCurrentPlayBean(NativeSim.online(RTB, "abc12345"));
        NativeSim.idle(300);

        assertTrue(presenter.setOpenAudio());

        assertTrue("the camera's tone reaches the speaker", waitFor(() -> loudSamples.get() > 800));
        assertTrue(!presenter.setOpenAudio());
        NativeSim.idle(300);
        Thread.sleep(200);
        int heard = loudSamples.get();
        NativeSim.idle(1000);
        Thread.sleep(200);
        assertTrue("no sound after listening is off", loudSamples.get() == heard);
        presenter.dettach();
    }
}
