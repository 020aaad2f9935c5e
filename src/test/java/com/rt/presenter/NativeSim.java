package com.rt.presenter;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rt.model.RTNativeCaller;
import com.rt.other.bean.CameraBean;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Shared steps of the tests: logging a camera in on the simulated camera, and running the main
 * looper while worker threads work.
 */
public class NativeSim {
    /**
     * Logs the camera in on the simulated camera with its stored password and marks the bean
     * online (offline when it did not log in), as the home list does.
     */
    public static CameraBean online(CameraBean bean) {
        RTNativeCaller.RTStartPPPP(bean.getStrDeviceID(), "admin", bean.getPwd());
        idle(300);
        RTNativeCaller.RTLoginPPPP(bean.getStrDeviceID());
        idle(300);
        bean.setOnLineState(RTNativeCaller.RTCheckIsLogin(bean.getStrDeviceID()) == 0 ? 10 : 9);
        return bean;
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper and lets worker threads run until the condition holds, 30 s of real time at most. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.nanoTime() + 30_000_000_000L;
        while (!condition.getAsBoolean() && System.nanoTime() < end) {
            Thread.sleep(20);
            idle(50);
        }
        return condition.getAsBoolean();
    }
}
