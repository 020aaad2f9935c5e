package com.rt.presenter.view;

import android.view.TextureView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.rt.other.bean.AlarmLogBean;
import com.rt.other.bean.CameraParamsBean;
import com.rt.other.bean.SDRecordParamBean;

import java.io.File;

/**
 * The live view screen as CameraPlayPresenter sees it. getMyContext must return the Activity,
 * because the talk permission check casts it. takePicCallBack and setTalkStateCallBack are called
 * from worker threads.
 */
public interface CameraPlayView extends BaseView {

    void cameraOffLineCallBack(String did, boolean onLine);

    /** The current camera's state changed while the screen was stopped. */
    void cameraOffLineCallBack(int state);

    void getTFCardParamsCallBack(SDRecordParamBean sDRecordParamBean);

    void getCameraParamsCallBack(CameraParamsBean cameraParamsBean);

    void resolutionCallBack(int resolution);

    void loadVideoEnd(boolean isSuccess);

    void alarmCallBack(AlarmLogBean alarmLogBean);

    void ircutValCallBack(int ircutval);

    void batvalueCallBack(int batvalue);

    void recingCallBack(int recing);

    WindowManager getMyWindowManager();

    void setInitTextureViewSizeCallBack(RelativeLayout.LayoutParams layoutParams);

    void recVideoCallBack(File file);

    void videoRecordToPhoneTimeOutCallBack();

    /** The texture view that shows the current camera, used for snapshots and thumbnails. */
    TextureView getTextTureViewRight();

    void takePicCallBack(File file);

    Window getMyWindow();

    void setTalkStateCallBack(boolean isOpen);
}
