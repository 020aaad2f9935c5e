package com.rt.presenter;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.rt.model.RTNativeCaller;
import com.rt.other.bean.CameraBean;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Shared steps of the Native tests: a view of any presenter that records its calls, and running
 * the main looper while worker threads work.
 */
public class NativeSim {
    static final String RTA = "RTA-100001-SIMAA";
    static final String RTB = "RTB-100002-SIMBB";

    /** One call the presenter made on its view: the method's name and its arguments. */
    public static class Call {
        public final String name;
        public final Object[] args;

        Call(String name, Object[] args) {
            this.name = name;
            this.args = args == null ? new Object[0] : args;
        }
    }

    /** A view of the given interface that returns context from getMyContext and records every other call. */
    @SuppressWarnings("unchecked")
    public static <T> T view(Class<T> type, Context context, List<Call> calls) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getName().equals("getMyContext")) {
                return context;
            }
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "view";
            }
            calls.add(new Call(method.getName(), args));
            Class<?> r = method.getReturnType();
            return r == boolean.class ? Boolean.FALSE : r == int.class ? 0 : null;
        });
    }

    public static List<Call> calls() {
        return Collections.synchronizedList(new ArrayList<>());
    }

    /** The calls of that name, in order. */
    public static List<Object[]> named(List<Call> calls, String name) {
        List<Object[]> found = new ArrayList<>();
        synchronized (calls) {
            for (Call c : calls) {
                if (c.name.equals(name)) {
                    found.add(c.args);
                }
            }
        }
        return found;
    }

    /** Logs the camera in on the simulated camera with its stored password and marks the bean online, as the home list does. */
    public static CameraBean online(CameraBean bean) {
        RTNativeCaller.RTStartPPPP(bean.getStrDeviceID(), "admin", bean.getPwd());
        idle(300);
        RTNativeCaller.RTLoginPPPP(bean.getStrDeviceID());
        idle(300);
        bean.setOnLineState(10);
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
