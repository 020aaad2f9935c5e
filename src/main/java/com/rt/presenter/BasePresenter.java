/*
 * Base for presenters that hold a view and can arm a one-shot timeout. setTimeOut posts a single
 * shared runnable on a Handler bound to the constructing thread's Looper; when it fires, a toast
 * is shown and the view's onTimeOut is called. cancelTimeout and dettach remove every pending post
 * of that runnable, so subclasses pair each setTimeOut with one of them.
 */
package com.rt.presenter;

import android.os.Handler;
import android.widget.Toast;

import com.rt.presenter.view.BaseView;
import com.oblanor.R;

public abstract class BasePresenter<T extends BaseView> {

    public T mView;
    /**
     * Default delay in milliseconds, 20 s, used by the no-argument setTimeOut.
     */
    public static final int TIMEOUT = 20 * 1000;

    public boolean isStop;
    final Handler handler = new Handler();
    /**
     * One instance is reused, so each setTimeOut call queues another run, and a single
     * removeCallbacks clears them all.
     */
    final TimeRunnable timeRunnable = new TimeRunnable();

    public BasePresenter(T mView) {
        this.mView = mView;
    }

    public abstract void onStart();

    public abstract void onStop();

    public void dettach() {
        mView = null;
        cancelTimeout();
    }

    public void onTimeOut() {
        Toast.makeText(mView.getMyContext(), R.string.time_out, Toast.LENGTH_SHORT).show();
        mView.onTimeOut();
    }


    public void setTimeOut() {
        if (handler != null) {
            handler.postDelayed(timeRunnable, TIMEOUT);
        }
    }

    public void setTimeOut(int timeOut) {
        if (handler != null) {
            handler.postDelayed(timeRunnable, timeOut);
        }
    }

    public void cancelTimeout() {
        if (handler != null) {
            handler.removeCallbacks(timeRunnable);
        }
    }

    private class TimeRunnable implements Runnable {

        @Override
        public void run() {
            onTimeOut();
        }
    }
}
