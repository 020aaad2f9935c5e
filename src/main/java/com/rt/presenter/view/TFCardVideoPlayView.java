package com.rt.presenter.view;

import android.view.TextureView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

/**
 * The card playback screen as TFCardVideoPlayPresenter sees it.
 */
public interface TFCardVideoPlayView extends BaseView {

    /** The first frame is shown. */
    void loadVideoEnd(boolean isSuccess);

    WindowManager getMyWindowManager();

    void setSpliteCallBack(RelativeLayout.LayoutParams params);

    TextureView getTextTureViewRight();

    Window getMyWindow();

    void updatePlayBackVideoStreamInfoCallBack(int nFormat, int dwFrameLen, int dwTimestamps);
}
