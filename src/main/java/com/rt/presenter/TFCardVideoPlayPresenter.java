/*
 * Plays back a recorded file from a camera's card by binding a TextureView surface to the
 * RTVideoLive renderer and asking RTNativeCaller to start, seek or stop playback of fileName for
 * cameraBean's device. setCameraBean and setFileName must be called before startPlayBack, which
 * reads both. The surface may arrive before or after playback starts, since DrawInit runs from
 * both the texture listener and startPlayBack. Status arrives as Bundles posted on EventBus and
 * handled on the main thread. Audio chunks from a native callback are queued in a CustomBuffer
 * that AudioPlayer consumes. The isStop flag, set by onStop and cleared by onStart, gates playback
 * start, message handling and snapshots.
 */
package com.rt.presenter;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rt.model.RTNativeCallBack;
import com.rt.model.RTNativeCaller;
import com.rt.model.RTVideoLive;
import com.rt.other.bean.CameraBean;
import com.rt.other.utils.UtilCommon;
import com.rt.other.utils.audio.AudioPlayer;
import com.rt.other.utils.audio.CustomBuffer;
import com.rt.other.utils.audio.CustomBufferData;
import com.rt.other.utils.audio.CustomBufferHead;
import com.rt.presenter.view.TFCardVideoPlayView;
import com.oblanor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TFCardVideoPlayPresenter extends BasePresenter<TFCardVideoPlayView> {
    /**
     * Device whose ID goes into every native call; seekTo, setOpenAudio, videoRecordToPhone and
     * several message branches read it without a null check, so it must be set before they run.
     */
    CameraBean cameraBean;
    /**
     * Non-null only between texture availability and destruction; startPlayBack binds the renderer
     * to it only when it exists.
     */
    private Surface mSurface;

    /**
     * Flipped by setOpenAudio; onStop calls that toggle only when this is true, so audio ends up
     * closed.
     */
    boolean isAudio = false;
    CustomBuffer AudioBuffer = null;
    AudioPlayer audioPlayer = null;
    /**
     * Set by onStop after teardown so audio chunks are dropped and a second onStop returns early;
     * startPlayBack sets it back to false.
     */
    boolean isStopLiveStream = false;
    /**
     * Set by onStop and cleared by onStart; while true, messages are ignored, startPlayBack
     * returns and takePic returns -1.
     */
    boolean isStop = false;
    boolean isShowVideoed = false;
    /**
     * Lets only one snapshot run at a time; the background writer clears it once its write
     * finishes or fails.
     */
    boolean isSnapShoting = false;
    /**
     * From the start_resolution message; 0 picks a 640x360 snapshot, any other value 1280x720.
     */
    int resolution = 0;
    Bitmap bmp = null;
    /**
     * Sub-stream frame rate from the parameter message; videoRecordToPhone replaces 0 with 20.
     */
    int fps = 0;
    boolean isPhoneRecordOn = false;
    int screenWidth;
    int screenHeight;
    /**
     * These three are passed to addIPcam in startPlayBack; audioFormat 1 also selects an .aac
     * extension for test audio, any other value .pcm.
     */
    int  audioFormat = 0;
    int  videoFormat = 0;
    int  liveType = 2;
    /**
     * Name of the recording on the device, passed to every RTStartPlayBack call.
     */
    String fileName = "";
    /**
     * Stamped into the header of every queued audio chunk.
     */
    static final int AUDIO_BUFFER_START_CODE = 0x00FF00FF;

    /**
     * When true, start_showlive begins saving received audio to a file and onStop ends it.
     */
    boolean isTestSaveAudio = false;

    /**
     * Registering on EventBus is what routes Bundles to onMsgCallBack; dettach undoes it. The
     * audio callback is installed here, before audio is opened.
     */
    public TFCardVideoPlayPresenter(TFCardVideoPlayView mView) {
        super(mView);
        this.mView = mView;
        EventBus.getDefault().register(this);
        registerAudioAuta();
    }

    /*  注册音频回调   */
    private void registerAudioAuta() {  // 设置回调函数
        AudioBuffer = new CustomBuffer();
        audioPlayer = new AudioPlayer(AudioBuffer);
        // The device ID passed to the callback is not checked. Any chunk that arrives is queued
        // with its length, and chunks queued while audio is closed are thrown away by the ClearAll
        // on the next open.
        RTNativeCallBack.getInstance(mView.getMyContext()).setOnAudioStream(new RTNativeCallBack.OnAudioStream() {
            @Override
            public void AudioStreamBack(String did, byte[] buffer, int length) {
                if(isStopLiveStream){
                    return;
                }

                CustomBufferHead Audioheader = new CustomBufferHead();
                CustomBufferData Audiodata = new CustomBufferData();
                Audioheader.length = length;
                Audioheader.startcode = AUDIO_BUFFER_START_CODE;
                Audiodata.head = Audioheader;
                Audiodata.data = buffer;
                AudioBuffer.addData(Audiodata);
            }
        });
    }

    /*初始化textureview 大小*/
    public  void initTextureViewSize(){
        DisplayMetrics metrics = new DisplayMetrics();
        mView.getMyWindowManager().getDefaultDisplay().getMetrics(metrics);

        screenWidth = metrics.widthPixels;   //手机屏幕宽度
        screenHeight = metrics.heightPixels; //手机屏幕高度
        int layoutWidth =  screenWidth;
        // Integer division rounds down; a 1080-pixel width gives 1080*9/16 = 9720/16 = 607.
        int layoutHeight = layoutWidth*9/16;
        RelativeLayout.LayoutParams param;
        // If the display reports a zero size, wrap-content params are used instead.
        if(layoutWidth!=0&&layoutHeight!=0){
            param = new RelativeLayout.LayoutParams(layoutWidth,layoutHeight);
        }else{
            param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        int FlipViewW = 2;
        int FlipViewH = 2;
        RelativeLayout.LayoutParams flipPByParams = new RelativeLayout.LayoutParams(FlipViewW,FlipViewH);
        param.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
        mView.setSpliteCallBack(param);
    }

    /**
     * Each new texture gets a new Surface that is bound to this device's renderer, so cameraBean
     * must be set before the texture becomes available.
     */
    public void setTextureView(TextureView mTextureView) {
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                mSurface = new Surface(surfaceTexture);
                Log.d("test", "setTextureViewLeft");
                RTVideoLive.DrawInit(cameraBean.getStrDeviceID(), mSurface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                Log.d("test", "onSurfaceTextureDestroyed");
                // The surface is released and dropped, and returning true lets the view release
                // the SurfaceTexture; a new texture brings a new surface.
                mSurface.release();
                mSurface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
    }

    /**
     * Sets up the renderer in a fixed order (init, add the device, start) and binds the surface if
     * one exists. Only then does it request playback from offset 0. The request is sent only when
     * the stored online state is 10; otherwise a toast asks the user to leave and refresh, though
     * the renderer stays set up. Does nothing when cameraBean is null or after onStop.
     */
    public void startPlayBack() {

        if(isStop ) {
            Log.d("test","startPlayBack but is stop");
            return;
        }
        if (cameraBean != null ) {
            isStopLiveStream = false;
            RTVideoLive.init();
            RTVideoLive.addIPcam(cameraBean.getStrDeviceID(), liveType,videoFormat,audioFormat,1);
            RTVideoLive.startPlay();
            if (mSurface != null) {
                RTVideoLive.DrawInit(cameraBean.getStrDeviceID(), mSurface);
            }

            if (cameraBean.getOnLineState() == 10) {
                RTNativeCaller.RTStartPlayBack(cameraBean.getStrDeviceID(), fileName,0);
            } else {
                Log.d("test", "设备部在线");
                Toast.makeText(mView.getMyContext(), "设备已离线,请退出刷新", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Stops only the device-side playback; the renderer keeps running, unlike in onStop.
     */
    public void stopPlayBack() {
        if (cameraBean == null ||fileName==null) {
            Log.e("test","cameraBean == null || fileName == null");
            return;
        }
        RTNativeCaller.RTStopPlayBack(cameraBean.getStrDeviceID());
    }




    /**
     * Seeking reissues the start-playback request with the given offset in place of 0.
     */
    public void seekTo(int time) {
        Log.d("test","seek to ="+time);
        RTNativeCaller.RTStartPlayBack(cameraBean.getStrDeviceID(), fileName,time);
    }



    /**
     * Only clears isStop; playback is not restarted here, so startPlayBack must be called again.
     */
    @Override
    public void onStart() {
        isStop = false;
    }


    /**
     * Chooses its branch from CallBackType. Camera-state messages match by substring, all others
     * by exact match. Nothing is handled while isStop is true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgCallBack(Bundle msg) {
        String CallBackType = msg.getString("CallBackType");
        if (CallBackType == null||isStop)
            return;
        if (CallBackType.equals("call_back_type_play_live_stream")) {
            // 直播 视频流 回调
        } else if (CallBackType.contains("call_back_type_camera_state")) {
            // 设备在线状态
            int type = msg.getInt("type");
            String did = msg.getString("did");
            int state = msg.getInt("state");
            // Only state 10 counts as online; every other value, listed or not, leaves this false.
            boolean onLineState = false;
            if (state == 5)//设备断线
                onLineState = false;
            else if (state == 3)//设备未注册
                onLineState = false;
            else if (state == 6)//设备被别人注册占用
                onLineState = false;
            else if (state == 7)//设备ip发生改变
                onLineState = false;
            else if (state == 8)//请检查处于设备局域网内否
                onLineState = false;
            else if (state == 10)//设备在线
                onLineState = true;

            Log.d("test", "C camert state callback did =" + did+"  onLineState="+onLineState+"    state="+ state + "[" +mView.getMyContext().getResources().getStringArray(R.array.strDeviceState)[state] + "]");

            if (onLineState && cameraBean.getStrDeviceID().equals(did)) {
                Log.d("test","RTStartLivestream  start");
                // When this device comes back online, playback restarts from the beginning of the
                // file, not from the last position; other cameras' states leave it alone.
                RTNativeCaller.RTStartPlayBack(cameraBean.getStrDeviceID(), fileName,0);
            }


        } else if (CallBackType.equals("call_back_type_param_camera")) {
            // 获取到参数  包括 分辨率 亮度 对比度 翻转 帧率等
            int resolution = msg.getInt("resolution");   // 分辨率回调 为0  标清 为1 720P
            int brightness = msg.getInt("brightness");   // 亮度
            int contrast = msg.getInt("contrast");       // 对比度
            int hue = msg.getInt("hue");                 // 色调
            int saturation = msg.getInt("saturation");   //饱和度
            int flip = msg.getInt("flip");               // 翻转
            int mainFram = msg.getInt("mainFram");       // 设备主帧率
            int subFram = msg.getInt("subFram");         // 设备子帧率
            int mode = msg.getInt("mode");               // 模式

            // The sub-stream rate is kept because it is the rate later used for phone recording.
            fps = subFram;

            Log.d("test", "resolution=" + resolution + "  brightness=" + brightness + "  contrast=" + contrast + "  hue=" + hue + "  saturation=" + saturation + "  flip=" + flip + "  fram=" + subFram+"  mode="+mode);

        } else if (CallBackType.equals("start_resolution")) // 开始视频流的时候 得到回调  得到分辨率
        {
            resolution = msg.getInt("resolution");
        } else if (CallBackType.equals("start_showlive")) // 视频流播放起作用 显示界面
        {
            // The first shown frame ends the loading state in the view and sends a
            // system-parameter request for this device.
            isShowVideoed = true;
            mView.loadVideoEnd(true);

            RTNativeCaller.RTGetSystemParams(cameraBean.getStrDeviceID(), 2);
            if(isTestSaveAudio){
                File file = new File(UtilCommon.PHONE_AUDIO_PATH);
                if(!file.exists()){
                    file.mkdirs();
                }
                Date date = new Date(System.currentTimeMillis());
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
                String time = format.format(date);
                // The test file is named by the current time as yyyy-MM-dd_HH-mm-ss under the
                // audio folder.
                String audioPath = audioFormat==1?String.format("%s%s.aac", UtilCommon.PHONE_AUDIO_PATH, time ):String.format("%s%s.pcm", UtilCommon.PHONE_AUDIO_PATH, time );
                RTNativeCaller.RTtestSaveAudio(audioPath,1);
            }
        }else if (CallBackType.equals("call_back_playback_videostream_info")) {
            // 回放 视频流 信息回调
            String did = msg.getString("did");  // 设备did
            int timestamp = msg.getInt("timestamp");  // 时间戳
            int len = msg.getInt("len");              //  帧的长度
            int streamType = msg.getInt("streamType");    // 流的类型
            // Playback stream details are passed straight to the view unchanged; the device ID is
            // read but not checked.
            mView.updatePlayBackVideoStreamInfoCallBack(streamType, len, timestamp);
        }
    }


    /**
     * 停止回放并释放播放资源
     */
    @Override
    public void onStop() {
        isStop = true;
        if (cameraBean == null || isStopLiveStream) {
            Log.e("test", "onStop  faile");
            return;
        }
        if(isPhoneRecordOn()){
            videoRecordToPhone();
        }

        Log.d("test", "onstop and  to stop live stream");
        isStopLiveStream = true;
        RTNativeCaller.RTStopPlayBack(cameraBean.getStrDeviceID());
        RTVideoLive.stopPlay();
        RTVideoLive.exit();

        if(isAudio){
            setOpenAudio();
        }

        if(isTestSaveAudio){
            RTNativeCaller.RTtestSaveAudio("",0);
        }
    }


    /**
     * 全屏幕切换
     *
     * @param enable
     */
    public void fullscreen(boolean enable) {
        if (enable) {

            WindowManager.LayoutParams attrs = mView.getMyWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            mView.getMyWindow().setAttributes(attrs);
            mView.getMyWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            WindowManager.LayoutParams attrs = mView.getMyWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mView.getMyWindow().setAttributes(attrs);
            mView.getMyWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }



    /*
             开启或者关闭音频
     */
    public boolean setOpenAudio() {
        isAudio = !isAudio;
        // 启动音频
        if (isAudio) {
            Log.d("test", "RTStartAudio");
            AudioBuffer.ClearAll();
            audioPlayer.AudioPlayStart();
            RTVideoLive.setAudioOpenState(cameraBean.getStrDeviceID(), 1);
        } else {
            Log.d("IPCam", "RTStopAudio");
            isAudio = false;
            audioPlayer.AudioPlayStop();
            AudioBuffer.ClearAll();
            RTVideoLive.setAudioOpenState(cameraBean.getStrDeviceID(), 0);
        }
        return isAudio;
    }

    /**
     * Toggles recording to the phone and returns the new state. Starting writes to
     * PHONE_RECORD_PATH as deviceID_yyyy-MM-dd_HH-mm-ss.mp4 at the last known sub-stream frame
     * rate.
     */
    public  boolean videoRecordToPhone(){
        isPhoneRecordOn= !isPhoneRecordOn;
        if(isPhoneRecordOn){
            Date date = new Date(System.currentTimeMillis());
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
            String fileName = cameraBean.getStrDeviceID()+"_"+format.format(date);
            File file = new File(UtilCommon.PHONE_RECORD_PATH);
            if(!file.exists()){
                // If the folder cannot be created, no recording starts and the method returns
                // false with isPhoneRecordOn set back.
                if (!file.mkdirs()) {
                    Log.d("test", "文件夹创建失败");
                    isPhoneRecordOn = false;
                    return false;
                }
            }
            // This local fileName hides the field, so the playback file name is untouched.
            fileName = String.format("%s%s.mp4", UtilCommon.PHONE_RECORD_PATH,fileName );
            Log.d("test",fileName);
            if(fps==0)
                fps =20;
            RTVideoLive.startRecVideo(cameraBean.getStrDeviceID(),fileName,fps,0);
        }else{
            RTVideoLive.stopRecVideo(cameraBean.getStrDeviceID());
        }
        return isPhoneRecordOn;
    }

    /**
     * Returns 0 if a snapshot is already in progress, -1 if stopped or no bitmap could be read,
     * and 1 once writing has started. The bitmap is grabbed on the calling thread and saved as
     * JPEG at quality 75 on a new thread, under the snapshot folder with the given name as-is.
     */
    public  int takePic(String fileName){
        if(isSnapShoting){
            return 0;   // 上次拍照尚未完成
        }
        isSnapShoting=true;
        if(isStop){
            isSnapShoting=false;
            return -1;//页面推出 但是子线程还没退出
        }

        if(resolution==0){
            bmp = mView.getTextTureViewRight().getBitmap(640, 360);
        }else{
            bmp = mView.getTextTureViewRight().getBitmap(1280,720);
        }
        if (bmp == null) {
            isSnapShoting=false;
            return -1;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 开始写文件
                File file = new File(UtilCommon.PHONE_SNAPSHOT_PATH);
                if(!file.exists()){
                    file.mkdirs();
                }
                File snapShaotFile = new File(file,fileName);
                try {
                    Log.d("test","snapshaotFile = "+snapShaotFile.getAbsolutePath());
                    FileOutputStream fos = new FileOutputStream(snapShaotFile);
                    bmp.compress(Bitmap.CompressFormat.JPEG, 75, fos);
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                isSnapShoting=false;
            }
        }).start();

        return 1;
    }

    /**
     *  拍照
     *
     */
    public int takePic() {
        if(isSnapShoting){
            return 0;   // 上次拍照尚未完成
        }
        isSnapShoting=true;
        if(isStop){
            isSnapShoting=false;
            return -1;//页面推出 但是子线程还没退出
        }

        if(resolution==0){
            bmp = mView.getTextTureViewRight().getBitmap(640, 360);
        }else{
            bmp = mView.getTextTureViewRight().getBitmap(1280,720);
        }
        if (bmp == null) {
            isSnapShoting=false;
            return -1;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 开始写文件
                File file = new File(UtilCommon.PHONE_SNAPSHOT_PATH);
                if(!file.exists()){
                    file.mkdirs();
                }
                Date date = new Date(System.currentTimeMillis());
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
                String fileName = cameraBean.getStrDeviceID()+"_"+format.format(date);
                File snapShaotFile = new File(file,fileName+".jpg");
                try {
                    FileOutputStream fos = new FileOutputStream(snapShaotFile);
                    bmp.compress(Bitmap.CompressFormat.JPEG, 75, fos);
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                isSnapShoting=false;
            }
        }).start();

        return 1;
    }

    @Override
    public void dettach() {
        super.dettach();
        EventBus.getDefault().unregister(this);
    }

    public boolean isPhoneRecordOn() {
        return isPhoneRecordOn;
    }

    public CameraBean getCameraBean() {
        return cameraBean;
    }

    public void setCameraBean(CameraBean cameraBean) {
        this.cameraBean = cameraBean;
    }


    public String getFileName() {
        return fileName;
    }

    /**
     * Read by startPlayBack, seekTo and the online-state handler each time they request playback.
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean isTestSaveAudio() {
        return isTestSaveAudio;
    }

    /**
     * Takes effect at the next start_showlive message; onStop ends capture only if this is still
     * true then.
     */
    public void setTestSaveAudio(boolean testSaveAudio) {
        isTestSaveAudio = testSaveAudio;
    }
}
