package com.rt.presenter.view;

import android.view.WindowManager;
import android.widget.RelativeLayout;

/**
 * The local video player as LocalVideoPlayPresenter sees it.
 */
public interface LocalVideoPlayView extends BaseView {

    WindowManager getMyWindowManager();

    void setInitTextureViewSizeCallBack(RelativeLayout.LayoutParams layoutParams);

    /** The file's total length reported by the player. */
    void getTotalPtsCallBack(int pts);
}
