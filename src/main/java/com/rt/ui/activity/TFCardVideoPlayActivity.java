/*
 * Plays back one recorded camera file passed in the launching intent, through a
 * TFCardVideoPlayPresenter that draws onto the bound texture view and reports back through the
 * TFCardVideoPlayView callbacks. onCreate hands the presenter its camera, file name and texture
 * view, and fills the date, weekday and total-time labels from the record. onStart schedules
 * playback one second later, and onStop cancels that task if it has not run yet. Frame reports
 * move the seek bar and the elapsed-time label, while a drag pauses playback and seeks. The drag
 * listener and the frame callback coordinate through the shared currentPosition and isSeek fields.
 */
package com.rt.ui.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rt.other.bean.CameraBean;
import com.rt.other.bean.RecordFileBean;
import com.rt.other.utils.Utils;
import com.rt.presenter.TFCardVideoPlayPresenter;
import com.rt.presenter.textureview.CustomTextureView;
import com.rt.presenter.view.TFCardVideoPlayView;
import com.oblanor.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.libsdl.app.SDLActivity;

/**
 * Implements the view interface the presenter calls back into, for window access, layout changes,
 * load completion and per-frame stream info.
 */
public class TFCardVideoPlayActivity extends SDLActivity implements TFCardVideoPlayView {

    @Bind(R.id.titleLayout)
    RelativeLayout titleLayout;
    @Bind(R.id.titleLayout3)
    RelativeLayout titleLayout3;
    @Bind(R.id.titleLayout2)
    RelativeLayout titleLayout2;
    @Bind(R.id.titleLayout4)
    RelativeLayout titleLayout4;
    @Bind(R.id.tv_cameraPlace)
    TextView tvCameraPlace;
    @Bind(R.id.tv_cameraPlace2)
    TextView tvCameraPlace2;
    @Bind(R.id.tv_recodTime)
    Chronometer tvRecodTime;
    @Bind(R.id.tv_date)
    TextView tvDate;
    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.btn_back2)
    ImageButton btnBack2;
    @Bind(R.id.btn_rotateScreen)
    ImageButton btnRotateScreen;
    @Bind(R.id.btn_CameraSet)
    ImageButton btnCameraSet;
    @Bind(R.id.btn_voice)
    ImageButton btnVoice;
    @Bind(R.id.btn_camrea)
    ImageButton btnCamrea;
    @Bind(R.id.btn_video)
    ImageButton btnVideo;
    @Bind(R.id.cameraControlLayout)
    LinearLayout cameraControlLayout;
    @Bind(R.id.btn_voice2)
    ImageButton btnVoice2;
    @Bind(R.id.btn_camrea2)
    ImageButton btnCamrea2;
    @Bind(R.id.btn_video2)
    ImageButton btnVideo2;
    @Bind(R.id.tv_Week)
    TextView tvWeek;
    @Bind(R.id.activity_camera_play)
    RelativeLayout activityCameraPlay;
    @Bind(R.id.preViewLayout)
    RelativeLayout preViewLayout;
    @Bind(R.id.btn_history)
    View btnHistory;
    @Bind(R.id.textureView)
    CustomTextureView textureView;
    @Bind(R.id.sdlContentLayout)
    RelativeLayout sdlContentLayout;
    @Bind(R.id.tv_videoPlayRealTime)
    TextView tvVideoPlayRealTime;
    @Bind(R.id.tv_videoTotalTime)
    TextView tvVideoTotalTime;
    @Bind(R.id.seekBar)
    SeekBar seekBar;
    @Bind(R.id.progressBar)
    ProgressBar progressBar;

    TFCardVideoPlayPresenter presenter;
    CameraBean cameraBean;
    RecordFileBean recordFileBean;
    boolean isFromeAlarmLog;
    /**
     * The unit depends on the file type: accumulated frame bytes for type 8, rounded seconds
     * otherwise. It must match the seek bar max chosen in onCreate. onStart resets it to 0.
     */
    int currentPosition=-1;
    /**
     * True during the one-second gap after a drag. While it is set, frame callbacks return early
     * so they cannot overwrite the dragged position.
     */
    boolean isSeek=false;
    /**
     * Kept in a field so onStop can remove the delayed start if the activity stops within the
     * first second.
     */
    Runnable startPlayBackTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tfcard_video_play);
        ButterKnife.bind(this);
        // The intent must carry both the RecordFileBean and CameraBean extras, because both are
        // used below without a null check.
        recordFileBean = getIntent().getParcelableExtra("RecordFileBean");
        isFromeAlarmLog = getIntent().getBooleanExtra("isFromeAlarmLog", false);
        cameraBean = getIntent().getParcelableExtra("CameraBean");
        presenter = new TFCardVideoPlayPresenter(this);
        presenter.setCameraBean(cameraBean);
        presenter.setFileName(recordFileBean.getFileName());
        presenter.setTextureView(textureView);
        textureView.setIsCanTouch(true);

        try {
            String fileName = recordFileBean.getFileName();
            // 获取文件名
            int lastIndexOf = fileName.lastIndexOf("/");
            // Keeps the text after the last slash. A name with no slash gives lastIndexOf -1, so
            // the whole string is used.
            String name = fileName.substring(lastIndexOf + 1);
            tvCameraPlace2.setText(name);
            Date date;
            // For older records the date comes from the second underscore field of the name:
            // "2016_20160621182047_02.h264" yields "20160621182047", which parses to 2016-06-21
            // 18:20:47. Newer records instead give seconds, and multiplying by 1000L keeps the
            // product in long range.
            if (!recordFileBean.checkNewRecordType()) {
                // 2016_20160621182047_02.h264
                String[] split = name.split("_");
                String dateStr = split[1];
                // 格式化时间
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                date = simpleDateFormat.parse(dateStr);

            } else {
                date = new Date(recordFileBean.getFileDayStartTime() * 1000L);
            }

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            tvDate.setText("GMT " + simpleDateFormat.format(date));
            // 获取是星期几
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            TypedArray strWeeks = getResources().obtainTypedArray(R.array.strWeeks);
            // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes 0 to 6 of strWeeks.
            // For example, 2016-06-21 is a Tuesday, giving 3 and index 2.
            tvWeek.setText(strWeeks.getString(calendar.get(Calendar.DAY_OF_WEEK) - 1));
            strWeeks.recycle();

            tvVideoTotalTime.setText(Utils.getTimerByPts(recordFileBean.getFileTotalTime()));

            // Type 8 progress is counted in bytes, so the bar's max is the file size. Other types
            // count seconds, so the max is the total time.
            if(recordFileBean.getFileType()==8) {
                seekBar.setMax(recordFileBean.getFileSize());
            }else{
                seekBar.setMax(recordFileBean.getFileTotalTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Recording, snapshot and audio buttons stay disabled until loadVideoEnd reports the file
        // has loaded.
        setBtnEnable(false);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Type 8 drags are ignored. The next frame callback puts the thumb back at the
                // accumulated byte position.
                if(recordFileBean.getFileType()==8) {
                    //自定义格式不能拖动
                }else{
                    isSeek=true;
                    // Playback stops and a spinner shows for one second before seeking. Each
                    // pending runnable reads currentPosition when it fires, so it seeks to the
                    // latest drag.
                    currentPosition = seekBar.getProgress();
                    presenter.stopPlayBack();
                    progressBar.setVisibility(View.VISIBLE);
                    seekBar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            presenter.seekTo(currentPosition);
                            isSeek=false;
                        }
                    },1000);}
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        isSeek=false;
        // Starting from 0 matters for type 8, where every frame length is added to this value.
        currentPosition=0;
        presenter.initTextureViewSize();
        presenter.onStart();
        // Playback and audio start one second after the presenter's onStart, giving the texture
        // view size set just above time to apply; onStop removes the task if it has not run yet.
        seekBar.postDelayed(startPlayBackTask = new Runnable() {
            @Override
            public void run() {
                presenter.startPlayBack();
                presenter.setOpenAudio();
            }
        },1000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the delayed start if it has not run yet.
        seekBar.removeCallbacks(startPlayBackTask);
        presenter.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.dettach();
    }

    /**
     * Each action exists as a portrait button and a landscape copy, so both are toggled together.
     */
    public void setBtnEnable(boolean isEnable) {
        btnVoice.setEnabled(isEnable);
        btnVoice2.setEnabled(isEnable);
        btnCamrea.setEnabled(isEnable);
        btnCamrea2.setEnabled(isEnable);
        btnVideo.setEnabled(isEnable);
        btnVideo2.setEnabled(isEnable);
    }

    @Override
    public void onTimeOut() {

    }

    @Override
    public void loadVideoEnd(boolean isSuccess) {
        progressBar.setVisibility(View.GONE);
        setBtnEnable(true);
        // Only for playback opened with the isFromeAlarmLog flag: 300 ms after loading, a snapshot
        // is taken unless one already exists.
        if (isFromeAlarmLog) {
            tvCameraPlace.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 拍照
                    try {
                        String startFileName = recordFileBean.getStartFileName();
                        // The path is the device ID, an underscore, and the formatted start file
                        // name with avi or mp4 changed to jpg. For any other extension only the ID
                        // and underscore remain.
                        StringBuilder stringBuilder = new StringBuilder(cameraBean.getStrDeviceID());
                        stringBuilder.append("_");
                        if (startFileName.endsWith("avi")) {
                            stringBuilder.append(
                                    Utils.formatUrl(
                                            recordFileBean.getStartFileName()
                                                    .replace("avi", "jpg")));
                        } else if (startFileName.endsWith("mp4")) {
                            stringBuilder.append(
                                    Utils.formatUrl(
                                            recordFileBean.getStartFileName()
                                                    .replace("mp4", "jpg")));
                        }
                        String picPath = stringBuilder.toString();
                        File file = new File(picPath);
                        // An existing file means a snapshot for this record was already taken, so
                        // no duplicate is made.
                        if (!file.exists()) {
                            presenter.takePic(picPath);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 300);
        }
    }

    @Override
    public WindowManager getMyWindowManager() {
        return getWindowManager();
    }

    @Override
    public void setSpliteCallBack(RelativeLayout.LayoutParams params) {
        textureView.setLayoutParams(params);
    }

    @Override
    public TextureView getTextTureViewRight() {
        return textureView;
    }

    @Override
    public Window getMyWindow() {
        return getWindow();
    }

    @Override
    public void updatePlayBackVideoStreamInfoCallBack(int nFormat, int dwFrameLen, int dwTimestamps) {

        // The frame values during a pending seek belong to the stopped stream and would move the
        // thumb away from the dragged position.
        if(isSeek){
            return;
        }

        Log.d("timestamp","currentPosition: "+currentPosition+" max:"+seekBar.getMax()+" timestamp:"+dwTimestamps+" len:"+dwFrameLen);


        // For type 8 the seek bar max is the file size, so the running sum of frame lengths
        // reaching it means the whole file has been delivered. The label uses the timestamp in
        // milliseconds: 125000 gives 125 s and "02:05". Minutes are not capped at 59.
        if(recordFileBean.getFileType()==8){
            //自定义格式 需要累计长度
            currentPosition+=dwFrameLen;
            //根据总长度拖动
            seekBar.setProgress(currentPosition);
            //时间
            int second=dwTimestamps/1000;
            tvVideoPlayRealTime.setText(String.format("%02d:%02d", second/60, second%60));
            //播放完成
            if(currentPosition>=seekBar.getMax()){
                Toast.makeText(getApplication(),
                        R.string.play_end,
                        Toast.LENGTH_SHORT).show();
                finish();
            }
        }else{
            //非自定义格式根据时间设置
            if (nFormat == 2) {
                currentPosition = (int)Math.round(dwTimestamps/1000.0);
                seekBar.setProgress(currentPosition);
                //播放完成
                if(currentPosition>=seekBar.getMax()){
                    presenter.stopPlayBack();
                    Toast.makeText(getApplication(),
                            R.string.play_end,
                            Toast.LENGTH_SHORT).show();
                    finish();
                }
                tvVideoPlayRealTime.setText(String.format("%02d:%02d",currentPosition/60,currentPosition%60));
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The texture view size is recomputed first so the new surface dimensions apply. Then the
        // landscape or portrait set of title and control bars is shown, and the other set is
        // hidden.
        presenter.initTextureViewSize();
        // 横竖屏判断
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.e("info", "landscape");
            presenter.fullscreen(true);
            titleLayout.setVisibility(View.GONE);
            titleLayout2.setVisibility(View.GONE);
            cameraControlLayout.setVisibility(View.GONE);
            titleLayout3.setVisibility(View.VISIBLE);
            titleLayout4.setVisibility(View.VISIBLE);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.e("info", "portrait");
            presenter.fullscreen(false);
            titleLayout.setVisibility(View.VISIBLE);
            titleLayout2.setVisibility(View.VISIBLE);
            cameraControlLayout.setVisibility(View.VISIBLE);
            titleLayout3.setVisibility(View.GONE);
            titleLayout4.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.btn_voice, R.id.btn_voice2, R.id.btn_video, R.id.btn_video2, R.id.btn_camrea, R.id.btn_camrea2,
            R.id.btn_rotateScreen, R.id.btn_back2, R.id.btn_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_voice:
            case R.id.btn_voice2:
                // setOpenAudio's return value decides the icon on both voice buttons: true shows
                // the voice icon, false shows voice_off.
                if (presenter.setOpenAudio()) {
                    btnVoice.setImageResource(R.mipmap.voice);
                    btnVoice2.setImageResource(R.mipmap.voice);
                } else {
                    btnVoice.setImageResource(R.mipmap.voice_off);
                    btnVoice2.setImageResource(R.mipmap.voice_off);
                }
                break;
            case R.id.btn_video:
            case R.id.btn_video2: // 视频保存
                // A true result shows and restarts the chronometer from now, so it shows "Rec"
                // followed by the elapsed time. False hides it, and the toast reports the
                // recording as saved.
                if (presenter.videoRecordToPhone()) {
                    tvRecodTime.setVisibility(View.VISIBLE);
                    tvRecodTime.setBase(SystemClock.elapsedRealtime());
                    tvRecodTime.setFormat("Rec %s");
                    tvRecodTime.start();
                    Toast.makeText(this,
                            R.string.video_receive_start,
                            Toast.LENGTH_SHORT).show();
                } else {
                    tvRecodTime.setVisibility(View.GONE);
                    tvRecodTime.stop();
                    tvRecodTime.setBase(SystemClock.elapsedRealtime());
                    Toast.makeText(this,
                            R.string.video_receive_success, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_camrea:
            case R.id.btn_camrea2:
                // Only a return value of exactly 1 counts as success.
                if (presenter.takePic() == 1) {
                    Toast.makeText(this, R.string.take_pic_success, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, R.string.take_pic_faile, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_rotateScreen:
            // The landscape back button shares this branch, so it rotates the screen rather than
            // leaving. Orientations other than landscape or portrait request nothing.
            case R.id.btn_back2:
                //横竖屏切换
                int orientation = getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            case R.id.btn_back:
                // The presenter is stopped and the buttons are disabled straight away. Disabling
                // btnBack blocks repeat taps during the 300 ms wait before finish.
                presenter.onStop();
                setBtnEnable(false);
                btnBack.setEnabled(false);
                btnBack.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 300);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public Context getMyContext() {
        return this;
    }
}
