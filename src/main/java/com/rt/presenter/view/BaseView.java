package com.rt.presenter.view;

import android.content.Context;

/**
 * Base of every view a presenter talks to: the context it runs in and the call made when a
 * presenter's timeout fires.
 */
public interface BaseView {

    Context getMyContext();

    void onTimeOut();
}
