/*
 * Plays one camera's live stream, or up to four streams side by side, and turns each button, seek
 * bar, radio and touch on the video into a call on a CameraPlayPresenter. The presenter answers
 * through the CameraPlayView callbacks below, which update the state text, the media strip, the
 * battery and card icons and the enabled buttons. onCreate registers the four texture views with
 * the presenter, by frame position 0 to 3, before it sizes them. The stream buttons stay disabled
 * until loadVideoEnd or an online callback turns them on. onStart and onStop start and stop the
 * presenter, and onDestroy detaches it and frees the shutter sound.
 */
package com.rt.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.rt.other.adapter.CameraPlayCameraAdapter;
import com.rt.other.adapter.CameraPlayMediaAdapter;
import com.rt.other.adapter.LocalFileAdapter;
import com.rt.other.bean.AlarmLogBean;
import com.rt.other.bean.CameraBean;
import com.rt.other.bean.CameraParamsBean;
import com.rt.other.bean.MediaBean;
import com.rt.other.bean.SDRecordParamBean;
import com.rt.other.utils.SharedPreferencesUtils;
import com.rt.presenter.CameraPlayPresenter;
import com.rt.presenter.textureview.CustomTextureView;
import com.rt.presenter.view.CameraPlayView;
import com.oblanor.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Live view of one camera, or of up to four in the four-grid (extra type "fourGrid"). The views
 * are bound by the committed CameraPlayActivity$$ViewBinder, which sends the listed clicks to
 * onClick; the talk buttons, quality radios, seek bars and image buttons get their listeners here.
 */
public class CameraPlayActivity extends BaseActivity implements CameraPlayView,
        CustomTextureView.onTouchCustomTexture, CameraPlayCameraAdapter.OnItemClickListener,
        LocalFileAdapter.OnItemClickListener {

    /**
     * Used only by the log line in resolutionCallBack.
     */
    private static final String TAG = "CameraPlayActivity";
    /**
     * Request code for the settings screen; onActivityResult acts only on results that carry it.
     */
    private static final int requestCode_CameraSet = 1;

    /**
     * RTPTZControl direction codes: up, down, left and right as the swipe on the texture view
     * sends them; the others follow the camera's pan/tilt command set. A preset n is set with
     * PTZ_PRESET_SET + 2n and called with PTZ_PRESET_CALL + 2n.
     */
    private static final int PTZ_UP = 0;
    private static final int PTZ_DOWN = 2;
    private static final int PTZ_LEFT = 4;
    private static final int PTZ_RIGHT = 6;
    private static final int PTZ_LIGHT_IN = 12;
    private static final int PTZ_LIGHT_OUT = 14;
    private static final int PTZ_ZOOM_IN = 16;
    private static final int PTZ_ZOOM_OUT = 18;
    private static final int PTZ_FOCUS_IN = 20;
    private static final int PTZ_FOCUS_OUT = 22;
    private static final int PTZ_CENTER = 25;
    private static final int PTZ_PRESET_SET = 30;
    private static final int PTZ_PRESET_CALL = 31;
    /**
     * Bounds presetIndex to 0..7, so the set codes run from 30 to 44 and the call codes from 31 to
     * 45.
     */
    private static final int PRESET_COUNT = 8;

    /** Stream models sent to setResolution: 3 the main stream, 0 the sub stream, 1 VGA. */
    private static final int BIT_MODEL_HD = 3;
    private static final int BIT_MODEL_SD = 0;
    private static final int BIT_MODEL_VGA = 1;

    ImageButton btnBack;
    TextView tvCameraPlace;
    ImageButton btnCameraSet;
    /**
     * titleLayout, titleLayout2 and cameraControlLayout are the portrait bars; titleLayout3 to
     * titleLayout5 are the landscape overlays, so each rotation shows one group and hides the
     * other.
     */
    RelativeLayout titleLayout;
    RelativeLayout activityCameraPlay;
    TextView tvDate;
    TextView tvWeek;
    RelativeLayout titleLayout2;
    ImageButton btnScreen;
    ImageButton btnVoice;
    ImageButton btnMessage;
    ImageButton btnHistory;
    ImageButton btnRotateScreen;
    ImageButton btnCamrea;
    ImageButton btnTalk;
    ImageButton btnVideo;
    LinearLayout cameraControlLayout;
    ImageButton btnBack2;
    TextView tvCameraPlace2;
    ImageButton btnCameraMore;
    ImageButton btnCameraGallay;
    RelativeLayout titleLayout3;
    ImageButton btnCamrea2;
    ImageButton btnTalk2;
    ImageButton btnVideo2;
    RelativeLayout titleLayout4;
    ImageButton btnScreen2;
    ImageButton btnVoice2;
    RelativeLayout titleLayout5;
    ProgressBar progressBar;
    RelativeLayout preViewLayout;
    /**
     * Shows "Rec" and the time elapsed while a recording to the phone runs; it is stopped and
     * hidden whenever recording ends or the screen stops.
     */
    Chronometer tvRecodTime;
    Button btnZhengzhi;
    Button btnFlip;
    Button btnMirror;
    Button btnRotate180;
    LinearLayout svCameraLayout;
    TextView tvAlarmInfo;
    RelativeLayout alarmLayout;
    /**
     * A flash over the video, shown for 200 ms after a snapshot succeeds.
     */
    View animView;
    /**
     * Unread-alarm marker: shown when loadVideoEnd sees unread alarms or alarmCallBack fires,
     * hidden when the alarm log is opened.
     */
    ImageView ivIsNew;
    RecyclerView recycleView;
    ImageView ivAlarm;
    TextView tvBrigthness;
    SeekBar sbBrigthness;
    TextView tvContrast;
    SeekBar sbContrast;
    RelativeLayout layoutTextureViewContent;
    CustomTextureView textureView3;
    RelativeLayout layoutTextureView3;
    CustomTextureView textureView2;
    RelativeLayout layoutTextureView2;
    CustomTextureView textureView1;
    RelativeLayout layoutTextureView1;
    CustomTextureView textureView;
    ImageView ivP2pVoltage;
    /**
     * Card-recording marker, set by getTFCardParamsCallBack and recingCallBack.
     */
    TextView tfcardVideoRecording;
    RelativeLayout layoutTextureView;
    ImageView ivSelect3;
    ImageView ivSelect2;
    ImageView ivSelect1;
    ImageView ivSelect;
    RecyclerView recycleViewCamera;
    RadioButton rbSd;
    RadioButton rbHd;
    RadioGroup radioGrop;
    Button btnHd;
    ImageButton btnYuntai;
    ImageButton btnClose;
    ImageButton btnUp;
    ImageButton btnDown;
    ImageButton btnLeft;
    ImageButton btnRight;
    RelativeLayout layoutControlYuntai;
    ImageButton btnCenter;
    ImageButton btnZoomOut;
    ImageButton btnZoomIn;
    ImageButton btnFocusOut;
    ImageButton btnFocusIn;
    ImageButton btnLightOut;
    ImageButton btnLightIn;
    ImageView ivTalkState;
    /**
     * Shows presetIndex + 1, so the user sees presets numbered 1 to 8.
     */
    Button btnIndex;
    Button btnPreset;
    Button btnCall;
    RadioButton rbHd1;
    RadioButton rbSd1;
    RadioButton rbVga;
    RadioGroup radioGrop2;
    ImageButton btnLed;
    ImageButton btnLight;
    LinearLayout layoutRotate;
    LinearLayout layoutBrCon;
    RadioButton rbVga1;
    LinearLayout layoutFocusattr;
    LinearLayout layoutZoomattr;
    LinearLayout rbSpinner;
    ImageButton btnBrightness;
    ImageButton btnContrast;
    ImageButton btnHorizontal;
    ImageButton btnVertical;
    ImageButton btnPortraitScreen;
    RelativeLayout relaExitPorScreen;
    ImageButton btnExitPorScreen;

    /**
     * Looked up by hand in onCreate, after the binder has run.
     */
    TextView tvCameraState;

    CameraPlayPresenter presenter;
    /**
     * The main camera that the title, sound, talk, snapshot, recording and settings act on;
     * gridAddVideo replaces it when another frame is tapped.
     */
    CameraBean cameraBean;
    /**
     * Passed both to the presenter and to the four-grid camera list.
     */
    ArrayList<CameraBean> cameraBeans;
    boolean isFourGrid;

    /**
     * textureViews, frameLayouts and frameSelects are parallel: index i is frame position i
     * everywhere, in getCameraBeanByFrame, gridAddVideo, selectFrame and getTextTureViewRight.
     */
    CustomTextureView[] textureViews;
    RelativeLayout[] frameLayouts;
    ImageView[] frameSelects;
    /** The four-grid frame that was tapped last; a camera picked from the list goes there. */
    int selectFrame = 0;

    /**
     * Created only in the four-grid, so it is null in the single view; cameraOffLineCallBack
     * checks for that.
     */
    CameraPlayCameraAdapter cameraAdapter;
    /**
     * The strip of snapshots and recordings made on this screen; items are added by
     * takePicCallBack and recVideoCallBack.
     */
    CameraPlayMediaAdapter mediaAdapter;

    /**
     * Image direction as two bits: bit 0 flip, bit 1 mirror. It is seeded by
     * getCameraParamsCallBack and then holds whatever setCameraDirection returns.
     */
    int direction = 0;
    /**
     * Zero-based preset point, stepped by btn_index.
     */
    int presetIndex = 0;
    /**
     * Plays the shutter sound; one stream is enough for it.
     */
    private SoundPool soundPool;
    private int snapSoundId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_play_media);
        // Must come after setContentView so that the views exist to be bound.
        ButterKnife.bind(this);
        tvCameraState = findViewById(R.id.tv_cameraState);

        cameraBean = getIntent().getParcelableExtra("CameraBean");
        cameraBeans = getIntent().getParcelableArrayListExtra("CameraBeans");
        // Comparing from the constant side makes a missing "type" extra mean single view instead
        // of throwing.
        isFourGrid = "fourGrid".equals(getIntent().getStringExtra("type"));

        // The presenter gets the camera list and the main camera before any texture view is handed
        // to it.
        presenter = new CameraPlayPresenter(this);
        presenter.setBeens(cameraBeans);
        presenter.setCurrentPlayBean(cameraBean);

        textureViews = new CustomTextureView[]{textureView, textureView1, textureView2, textureView3};
        frameLayouts = new RelativeLayout[]{layoutTextureView, layoutTextureView1, layoutTextureView2, layoutTextureView3};
        frameSelects = new ImageView[]{ivSelect, ivSelect1, ivSelect2, ivSelect3};
        // Each texture view is registered under its array index, which becomes its frame position
        // in the presenter.
        for (int i = 0; i < textureViews.length; i++) {
            presenter.addTextureViewToList(textureViews[i], i);
            textureViews[i].setOnCustomhuadong(this);
            textureViews[i].setIsCanTouch(true);
            if (isFourGrid) {
                // In the four-grid a tap on a frame is reported through gridAddVideo; otherwise
                // the click and pan/tilt touch modes are turned on, which report through
                // showHiddenTitle and runPtz.
                textureViews[i].setIsGridAddVideoTouch(true);
            } else {
                textureViews[i].setIsClickTouch(true);
                textureViews[i].setIsRunPtzTouch(true);
            }
        }
        // Sizes the video area; setInitTextureViewSizeCallBack applies the layout params the
        // presenter hands back.
        presenter.initTextureViewSize();

        showCameraInfo();
        showDate();
        initQuality();
        initListeners();

        mediaAdapter = new CameraPlayMediaAdapter(this);
        mediaAdapter.setOnItemClickListener(this);
        // The media strip scrolls sideways, and its item clicks go to onItemClick(View, int).
        recycleView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recycleView.setAdapter(mediaAdapter);

        if (isFourGrid) {
            cameraAdapter = new CameraPlayCameraAdapter(this);
            cameraAdapter.setmOnItemClickListener(this);
            recycleViewCamera.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            recycleViewCamera.setAdapter(cameraAdapter);
            cameraAdapter.setList(cameraBeans);
            // Marks the starting camera as already shown, so that onItemClick refuses to add it a
            // second time.
            cameraAdapter.updataCameraPrwState(cameraBean);
            svCameraLayout.setVisibility(View.VISIBLE);
            // Frame 0 is always visible; only frames 1 to 3 are shown or hidden by mode.
            for (int i = 1; i < frameLayouts.length; i++) {
                frameLayouts[i].setVisibility(View.VISIBLE);
            }
            selectFrame(0);
        } else {
            svCameraLayout.setVisibility(View.GONE);
            for (int i = 1; i < frameLayouts.length; i++) {
                frameLayouts[i].setVisibility(View.GONE);
            }
            // The selection marker means nothing with one frame, so it is hidden.
            ivSelect.setVisibility(View.GONE);
        }

        soundPool = new SoundPool.Builder().setMaxStreams(1)
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build())
                .build();
        // Loading runs in the background; a play before it ends can stay silent.
        snapSoundId = soundPool.load(this, R.raw.camerasing, 1);

        // The buttons that act on the stream wait for the first frame (loadVideoEnd).
        setBtnEnable(false);
    }

    private void showCameraInfo() {
        // Fills both the portrait and the landscape title.
        tvCameraPlace.setText(cameraBean.getStrWhere());
        tvCameraPlace2.setText(cameraBean.getStrWhere());
        showCameraState(cameraBean.getOnLineState());
    }

    private void showCameraState(int state) {
        String[] states = getResources().getStringArray(R.array.strDeviceState);
        // A state outside the array, such as -1, falls back to the first entry instead of
        // throwing.
        if (state >= 0 && state < states.length) {
            tvCameraState.setText(states[state]);
        } else {
            tvCameraState.setText(states[0]);
        }
    }

    private void showDate() {
        Date date = new Date();
        // The date and weekday are set once, when the screen is created, and are not refreshed
        // afterwards.
        tvDate.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        TypedArray strWeeks = getResources().obtainTypedArray(R.array.strWeeks);
        // DAY_OF_WEEK runs 1 (Sunday) to 7, the array starts at Sunday.
        tvWeek.setText(strWeeks.getString(calendar.get(Calendar.DAY_OF_WEEK) - 1));
        // A TypedArray must be recycled after use.
        strWeeks.recycle();
    }

    /**
     * Checks the radios of the stream model stored for this camera, before their listeners are
     * set, so nothing is sent.
     */
    private void initQuality() {
        // The stored model is kept per device id; a value that is none of the three leaves the
        // radios as the layout sets them.
        int bitModel = SharedPreferencesUtils.getCameraResoluton(this, cameraBean.getStrDeviceID());
        if (bitModel == BIT_MODEL_HD) {
            rbHd.setChecked(true);
            rbHd1.setChecked(true);
        } else if (bitModel == BIT_MODEL_SD) {
            rbSd.setChecked(true);
            rbSd1.setChecked(true);
        } else if (bitModel == BIT_MODEL_VGA) {
            rbVga1.setChecked(true);
            rbVga.setChecked(true);
        }
    }

    private void initListeners() {
        View.OnTouchListener talkListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Press to talk, release to listen again.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The guard keeps a repeated DOWN from toggling talk off again, since
                        // setOpenTalk flips the state and returns the new one.
                        if (!presenter.isTalk()) {
                            setTalkButton(presenter.setOpenTalk());
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Releasing or cancelling stops talk only if it is on, so a release
                        // without a press does nothing.
                        if (presenter.isTalk()) {
                            setTalkButton(presenter.setOpenTalk());
                        }
                        break;
                }
                // Consuming every event keeps the UP coming to this listener, and it also means
                // these buttons never raise click events.
                return true;
            }
        };
        btnTalk.setOnTouchListener(talkListener);
        btnTalk2.setOnTouchListener(talkListener);

        RadioGroup.OnCheckedChangeListener qualityListener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The same choice is checked in the other group too; setResolution ignores a
                // model that is already current.
                if (checkedId == R.id.rb_hd || checkedId == R.id.rb_hd1) {
                    // Checking the twin radio fires the other group's listener with its own id,
                    // which lands in this same branch; for example, tapping rb_hd1 checks rbHd, so
                    // setResolution(3) runs twice.
                    rbHd.setChecked(true);
                    rbHd1.setChecked(true);
                    presenter.setResolution(BIT_MODEL_HD);
                } else if (checkedId == R.id.rb_sd || checkedId == R.id.rb_sd1) {
                    rbSd.setChecked(true);
                    rbSd1.setChecked(true);
                    presenter.setResolution(BIT_MODEL_SD);
                } else if (checkedId == R.id.rb_vga || checkedId == R.id.rb_vga1) {
                    rbVga.setChecked(true);
                    rbVga1.setChecked(true);
                    presenter.setResolution(BIT_MODEL_VGA);
                }
            }
        };
        radioGrop.setOnCheckedChangeListener(qualityListener);
        radioGrop2.setOnCheckedChangeListener(qualityListener);

        sbBrigthness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label follows the thumb while it is dragged.
                tvBrigthness.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The value is sent only when the finger lifts, so one drag sends one command.
                presenter.setBrightness(seekBar.getProgress());
            }
        });
        sbContrast.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvContrast.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // As with brightness, only the final position is sent.
                presenter.setContrast(seekBar.getProgress());
            }
        });

        View.OnClickListener imageListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Direction: 0 upright, 1 flipped, 2 mirrored, 3 both (rotated 180 degrees).
                switch (view.getId()) {
                    case R.id.btn_zhengzhi:
                        direction = presenter.setCameraDirection(0);
                        break;
                    case R.id.btn_flip:
                        direction = presenter.setCameraDirection(1);
                        break;
                    case R.id.btn_mirror:
                        direction = presenter.setCameraDirection(2);
                        break;
                    case R.id.btn_rotate180:
                        direction = presenter.setCameraDirection(3);
                        break;
                    case R.id.btn_horizontal:
                        // XOR with 2 flips only the mirror bit: from 1 (flipped) it asks for 3
                        // (both), and from 3 it asks for 1.
                        direction = presenter.setCameraDirection(direction ^ 2);
                        break;
                    case R.id.btn_vertical:
                        // XOR with 1 flips only the flip bit: from 2 it asks for 3, and from 0 it
                        // asks for 1.
                        direction = presenter.setCameraDirection(direction ^ 1);
                        break;
                    case R.id.btn_brightness:
                    case R.id.btn_contrast:
                        // Both buttons open and close the same brightness and contrast panel.
                        toggleVisibility(layoutBrCon);
                        break;
                    case R.id.btn_hd:
                        toggleVisibility(radioGrop);
                        break;
                }
            }
        };
        btnZhengzhi.setOnClickListener(imageListener);
        btnFlip.setOnClickListener(imageListener);
        btnMirror.setOnClickListener(imageListener);
        btnRotate180.setOnClickListener(imageListener);
        btnHorizontal.setOnClickListener(imageListener);
        btnVertical.setOnClickListener(imageListener);
        btnBrightness.setOnClickListener(imageListener);
        btnContrast.setOnClickListener(imageListener);
        btnHd.setOnClickListener(imageListener);
    }

    private static void toggleVisibility(View view) {
        // Any state other than VISIBLE, including INVISIBLE, becomes VISIBLE.
        view.setVisibility(view.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The recording timer and the voice, talk and video icons are reset to their off look, so
        // they do not show a stale state when the screen comes back.
        presenter.onStop();
        tvRecodTime.stop();
        tvRecodTime.setVisibility(View.GONE);
        setVideoButton(false);
        setVoiceButton(false);
        setTalkButton(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the presenter from this view once the screen is gone.
        presenter.dettach();
        // Frees the loaded shutter sound; the pool cannot be used after this.
        soundPool.release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings screen returns OK with isDeleteCamrea when the camera was deleted, or with
        // the CameraBean when its location was renamed.
        if (requestCode == requestCode_CameraSet && resultCode == RESULT_OK && data != null) {
            // A deleted camera cannot be played any more, so the screen closes.
            if (data.getBooleanExtra("isDeleteCamrea", false)) {
                finish();
                return;
            }
            CameraBean result = data.getParcelableExtra("CameraBean");
            if (result != null) {
                // Keeps the local bean in step with the new name as well as both titles.
                cameraBean.setStrWhere(result.getStrWhere());
                tvCameraPlace.setText(result.getStrWhere());
                tvCameraPlace2.setText(result.getStrWhere());
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The screen's width changes on rotation, so the video area is sized again.
        presenter.initTextureViewSize();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape plays full screen with the overlays; portrait brings the bars back.
            presenter.fullscreen(true);
            titleLayout.setVisibility(View.GONE);
            titleLayout2.setVisibility(View.GONE);
            cameraControlLayout.setVisibility(View.GONE);
            titleLayout3.setVisibility(View.VISIBLE);
            titleLayout4.setVisibility(View.VISIBLE);
            titleLayout5.setVisibility(View.VISIBLE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            presenter.fullscreen(false);
            titleLayout.setVisibility(View.VISIBLE);
            titleLayout2.setVisibility(View.VISIBLE);
            cameraControlLayout.setVisibility(View.VISIBLE);
            titleLayout3.setVisibility(View.GONE);
            titleLayout4.setVisibility(View.GONE);
            titleLayout5.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for the other orientation, which then stays fixed; onConfigurationChanged lays out the
     * result.
     */
    private void rotateScreen() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Shows only the video in portrait (btn_portrait_screen), or the screen's bars again.
     */
    private void portraitFullScreen(boolean enable) {
        // Portrait full screen hides the bars and shows only the exit button above the video.
        int bars = enable ? View.GONE : View.VISIBLE;
        titleLayout.setVisibility(bars);
        titleLayout2.setVisibility(bars);
        cameraControlLayout.setVisibility(bars);
        relaExitPorScreen.setVisibility(enable ? View.VISIBLE : View.GONE);
        presenter.fullscreen(enable);
    }

    /**
     * Toggles the voice, snapshot, recording and talk buttons together, in both their portrait and
     * landscape copies.
     */
    public void setBtnEnable(boolean isEnable) {
        btnVoice.setEnabled(isEnable);
        btnVoice2.setEnabled(isEnable);
        btnCamrea.setEnabled(isEnable);
        btnCamrea2.setEnabled(isEnable);
        btnVideo.setEnabled(isEnable);
        btnVideo2.setEnabled(isEnable);
        btnTalk.setEnabled(isEnable);
        btnTalk2.setEnabled(isEnable);
    }

    private void setVoiceButton(boolean isOpen) {
        // Each pair of icons holds a dark icon for the portrait bar and a white one for the
        // landscape overlay.
        btnVoice.setImageResource(isOpen ? R.mipmap.voice : R.mipmap.voice_off);
        btnVoice2.setImageResource(isOpen ? R.mipmap.voice_white : R.mipmap.voice_off_white);
    }

    private void setTalkButton(boolean isTalk) {
        btnTalk.setImageResource(isTalk ? R.mipmap.talkback : R.mipmap.microphonehot_off);
        btnTalk2.setImageResource(isTalk ? R.mipmap.talkback_white : R.mipmap.microphonehot_off);
        ivTalkState.setVisibility(isTalk ? View.VISIBLE : View.GONE);
    }

    private void setVideoButton(boolean isRecording) {
        btnVideo.setImageResource(isRecording ? R.mipmap.btn_video_md_pressed : R.mipmap.video);
        btnVideo2.setImageResource(isRecording ? R.mipmap.btn_video_md_pressed : R.mipmap.video_white);
    }

    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_back2:
            // All four only toggle the orientation; btn_back2 therefore takes landscape back to
            // portrait instead of closing the screen.
            case R.id.btn_rotateScreen:
            case R.id.btn_screen:
            case R.id.btn_screen2:
                rotateScreen();
                break;
            case R.id.btn_portrait_screen:
                portraitFullScreen(true);
                break;
            case R.id.btn_exit_por_screen:
                portraitFullScreen(false);
                break;
            case R.id.btn_CameraSet:
                intent = new Intent(this, CameraSetMenuActivity.class);
                // Sends the presenter's current bean, which in the four-grid is the main camera
                // chosen in gridAddVideo.
                intent.putExtra("CameraBean", presenter.getBean());
                startActivityForResult(intent, requestCode_CameraSet);
                break;
            case R.id.btn_message:
                intent = new Intent(this, CameraAlarmLogActivity.class);
                intent.putExtra("CameraBean", presenter.getBean());
                startActivity(intent);
                // Opening the alarm log counts as reading the alarms.
                ivIsNew.setVisibility(View.GONE);
                break;
            case R.id.btn_history:
                intent = new Intent(this, TFCardVideoSearchActivity.class);
                intent.putExtra("CameraBean", presenter.getBean());
                startActivity(intent);
                break;
            case R.id.btn_CameraGallay:
                startActivity(new Intent(this, LocalFileActivity.class));
                break;
            case R.id.btn_CameraMore:
                // Each panel toggles on its own: if only one is visible, the two swap.
                toggleVisibility(layoutRotate);
                toggleVisibility(layoutBrCon);
                break;
            // A tap on this area hides the rotate, brightness and contrast panels and the quality
            // radios.
            case R.id.layout_control2:
                layoutRotate.setVisibility(View.GONE);
                layoutBrCon.setVisibility(View.GONE);
                radioGrop.setVisibility(View.GONE);
                break;
            case R.id.btn_voice:
            case R.id.btn_voice2:
                setVoiceButton(presenter.setOpenAudio());
                break;
            case R.id.btn_camrea:
            case R.id.btn_camrea2:
                // A result of 1 means the snapshot was taken; takePicCallBack adds it to the strip
                // afterwards.
                if (presenter.takePic() == 1) {
                    soundPool.play(snapSoundId, 1, 1, 0, 0, 1);
                    animView.setVisibility(View.VISIBLE);
                    animView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animView.setVisibility(View.GONE);
                        }
                    }, 200);
                } else {
                    Toast.makeText(this, R.string.take_pic_faile, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_video:
            case R.id.btn_video2:
                // True: recording has started; false: it has stopped and recVideoCallBack saved it.
                if (presenter.videoRecordToPhone()) {
                    setVideoButton(true);
                    tvRecodTime.setVisibility(View.VISIBLE);
                    // The time is counted from this moment, so it always starts at zero.
                    tvRecodTime.setBase(SystemClock.elapsedRealtime());
                    tvRecodTime.setFormat("Rec %s");
                    tvRecodTime.start();
                    Toast.makeText(this, R.string.video_receive_start, Toast.LENGTH_SHORT).show();
                } else {
                    setVideoButton(false);
                    tvRecodTime.stop();
                    tvRecodTime.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_yuntai:
                layoutControlYuntai.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_close:
                layoutControlYuntai.setVisibility(View.GONE);
                break;
            case R.id.btn_up:
                presenter.setPTZControl(PTZ_UP, 0);
                break;
            case R.id.btn_down:
                presenter.setPTZControl(PTZ_DOWN, 0);
                break;
            case R.id.btn_left:
                presenter.setPTZControl(PTZ_LEFT, 0);
                break;
            case R.id.btn_right:
                presenter.setPTZControl(PTZ_RIGHT, 0);
                break;
            case R.id.btn_center:
                presenter.setPTZControl(PTZ_CENTER, 0);
                break;
            case R.id.btn_zoom_in:
                presenter.setPTZControl(PTZ_ZOOM_IN, 0);
                break;
            case R.id.btn_zoom_out:
                presenter.setPTZControl(PTZ_ZOOM_OUT, 0);
                break;
            case R.id.btn_focus_in:
                presenter.setPTZControl(PTZ_FOCUS_IN, 0);
                break;
            case R.id.btn_focus_out:
                presenter.setPTZControl(PTZ_FOCUS_OUT, 0);
                break;
            case R.id.btn_light_in:
                presenter.setPTZControl(PTZ_LIGHT_IN, 0);
                break;
            case R.id.btn_light_out:
                presenter.setPTZControl(PTZ_LIGHT_OUT, 0);
                break;
            case R.id.btn_index:
                // Chooses the preset point (1 to PRESET_COUNT) that btn_Preset and btn_call use.
                presetIndex = (presetIndex + 1) % PRESET_COUNT;
                btnIndex.setText(String.valueOf(presetIndex + 1));
                break;
            case R.id.btn_Preset:
                // Each preset takes two codes: for index 2 this sends 34, and btn_call sends 35.
                presenter.setPTZControl(PTZ_PRESET_SET + 2 * presetIndex, 0);
                break;
            case R.id.btn_call:
                presenter.setPTZControl(PTZ_PRESET_CALL + 2 * presetIndex, 0);
                break;
            case R.id.btn_led:
                // Toggles between 0 and 1 from the presenter's state, then draws the button from
                // the state read again afterwards.
                presenter.setLedState(presenter.getLedState() == 0 ? 1 : 0);
                setLedButton(presenter.getLedState());
                break;
            case R.id.btn_light:
                // Reads the state from getIrCatState and toggles it through setLightState.
                presenter.setLightState(presenter.getIrCatState() == 0 ? 1 : 0);
                setLightButton(presenter.getIrCatState());
                break;
        }
    }

    private void setLedButton(int ledState) {
        // State 0 shows the plain icon; any other value shows the second one.
        btnLed.setImageResource(ledState == 0 ? R.mipmap.btn_led : R.mipmap.btn_led2);
    }

    private void setLightButton(int ircutState) {
        btnLight.setImageResource(ircutState == 0 ? R.mipmap.btn_light : R.mipmap.btn_light2);
    }

    /** Marks the four-grid frame that a camera picked from the list goes to. */
    private void selectFrame(int position) {
        selectFrame = position;
        // Only one marker is shown at a time.
        for (int i = 0; i < frameSelects.length; i++) {
            frameSelects[i].setVisibility(i == position ? View.VISIBLE : View.GONE);
        }
    }

    // ---- CustomTextureView.onTouchCustomTexture ----

    @Override
    public void showHiddenTitle() {
        // Only landscape has overlays to hide; in portrait a tap on the video changes nothing.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            toggleVisibility(titleLayout3);
            toggleVisibility(titleLayout4);
            toggleVisibility(titleLayout5);
        }
    }

    @Override
    public void runPtz(int actionMode, int mode) {
        // Passes the swipe's command and mode straight to the camera.
        presenter.setPTZControl(actionMode, mode);
    }

    /**
     * A tap on a four-grid frame selects it. A frame that shows a camera makes that camera the
     * main one (title, sound, talk, snapshot, recording and controls act on it).
     */
    @Override
    public void gridAddVideo(int viewId) {
        // If no view matches, position stays 0 and the first frame is selected.
        int position = 0;
        for (int i = 0; i < textureViews.length; i++) {
            if (textureViews[i].getId() == viewId) {
                position = i;
            }
        }
        selectFrame(position);
        CameraBean frameBean = presenter.getCameraBeanByFrame(position);
        if (frameBean == null) {
            Toast.makeText(this, R.string.please_select_camera, Toast.LENGTH_SHORT).show();
            return;
        }
        // A tap on the frame of the camera that is already main only moves the marker.
        if (frameBean.getStrDeviceID().equals(presenter.getBean().getStrDeviceID())) {
            return;
        }
        // Sound and a phone recording belong to the camera that was main: they stop, as when the
        // screen is left.
        if (presenter.isAudio()) {
            // setOpenAudio toggles, so calling it while sound is on turns the sound off and
            // returns false for the icon.
            setVoiceButton(presenter.setOpenAudio());
        }
        if (presenter.isPhoneRecordOn()) {
            // Stops the recording, then reuses the time-out callback to reset the button and the
            // timer.
            presenter.videoRecordToPhone();
            videoRecordToPhoneTimeOutCallBack();
        }
        // The position must be set as well as the bean, since getTextTureViewRight uses it to find
        // the main view.
        presenter.setmCurrentPlayPosition(position);
        presenter.setCurrentPlayBean(frameBean);
        cameraBean = frameBean;
        showCameraInfo();
        cameraAdapter.setCameraBean(frameBean);
    }

    // ---- CameraPlayCameraAdapter.OnItemClickListener ----

    /**
     * A camera picked from the four-grid list starts playing in the selected frame, when it is
     * online, not shown yet, and the frame is free.
     */
    @Override
    public void onItemClick(View view, CameraBean bean) {
        // The checks run in order: camera already shown, frame taken, then camera offline, which
        // addCameraAndPlay reports by returning false.
        if (bean.getPreViewing()) {
            Toast.makeText(this, R.string.camera_playing, Toast.LENGTH_SHORT).show();
            return;
        }
        if (presenter.getCameraBeanByFrame(selectFrame) != null) {
            Toast.makeText(this, R.string.frame_is_used, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!presenter.addCameraAndPlay(bean)) {
            Toast.makeText(this, R.string.camera_off_line, Toast.LENGTH_SHORT).show();
            return;
        }
        // Ties the camera to the frame only after it has started, so a failed start leaves the
        // frame free.
        presenter.setCameraFrame(bean, selectFrame);
        cameraAdapter.updataCameraPrwState(bean);
    }

    // ---- LocalFileAdapter.OnItemClickListener (media strip) ----

    @Override
    public void onItemClick(View view, int position) {
        // Hands on the whole list and the index, so the viewer can page through every item.
        ArrayList<MediaBean> list = mediaAdapter.getList();
        Intent intent = new Intent(this, MediaShowActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("fileName", list.get(position).getFilename());
        intent.putExtra("list", list);
        startActivity(intent);
    }

    // ---- CameraPlayView ----

    @Override
    public void cameraOffLineCallBack(String did, boolean onLine) {
        // Reads the state from the presenter's bean, which the presenter keeps up to date.
        showCameraState(presenter.getBean().getOnLineState());
        if (cameraAdapter != null) {
            cameraAdapter.notifyDataSetChanged();
        }
        // Back online the presenter restarts the stream at once; start_showlive does not report
        // loadVideoEnd a second time, so the buttons come back here.
        progressBar.setVisibility(View.GONE);
        // The buttons follow the online state: off while offline, and back on when the camera
        // returns.
        setBtnEnable(onLine);
        if (!onLine) {
            Toast.makeText(this, R.string.camera_off_line, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void cameraOffLineCallBack(int state) {
        // Only the state text changes; the buttons keep their state.
        showCameraState(state);
    }

    @Override
    public void getTFCardParamsCallBack(SDRecordParamBean sDRecordParamBean) {
        // Status 1: a card is in and the camera records to it.
        tfcardVideoRecording.setVisibility(sDRecordParamBean.getRecord_sd_status() == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void getCameraParamsCallBack(CameraParamsBean cameraParamsBean) {
        // setProgress fires onProgressChanged but not onStopTrackingTouch, so the labels change
        // and nothing is sent back to the camera.
        sbBrigthness.setProgress(cameraParamsBean.getBrightness());
        sbContrast.setProgress(cameraParamsBean.getContrast());
        tvBrigthness.setText(String.valueOf(cameraParamsBean.getBrightness()));
        tvContrast.setText(String.valueOf(cameraParamsBean.getContrast()));
        // Seeds the flip and mirror bits, so that btn_horizontal and btn_vertical toggle from the
        // camera's real state.
        direction = cameraParamsBean.getFlip();
        setLedButton(cameraParamsBean.getLed());
        setLightButton(cameraParamsBean.getIrcut());
    }

    @Override
    public void resolutionCallBack(int resolution) {
        // The reported resolution is only logged; the radios are not changed.
        Log.d(TAG, "resolution=" + resolution);
    }

    @Override
    public void loadVideoEnd(boolean isSuccess) {
        progressBar.setVisibility(View.GONE);
        // The buttons work only if the stream loaded.
        setBtnEnable(isSuccess);
        showCameraState(presenter.getBean().getOnLineState());
        if (presenter.getBean().getNotReadAlarmCount() > 0) {
            ivIsNew.setVisibility(View.VISIBLE);
        }
        // Asks for the card status, which comes back through getTFCardParamsCallBack.
        presenter.getTFCardParams();
    }

    @Override
    public void alarmCallBack(AlarmLogBean alarmLogBean) {
        // The banner goes away after 5 seconds, but ivIsNew stays until the alarm log is opened.
        tvAlarmInfo.setText(alarmLogBean.getCreatetime());
        alarmLayout.setVisibility(View.VISIBLE);
        ivIsNew.setVisibility(View.VISIBLE);
        alarmLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                alarmLayout.setVisibility(View.GONE);
            }
        }, 5000);
    }

    @Override
    public void ircutValCallBack(int ircutval) {
        setLightButton(ircutval);
    }

    private static final int[] VOLTAGE_ICONS = {R.mipmap.p2p_vol_0, R.mipmap.p2p_vol_1, R.mipmap.p2p_vol_2, R.mipmap.p2p_vol_3, R.mipmap.p2p_vol_4};

    /** batvalue is a percentage, shown as one of five levels. */
    @Override
    public void batvalueCallBack(int batvalue) {
        // Twenty percent per step, clamped to 0..4: 57 gives level 2, 100 gives 5 and is clamped
        // to 4, and a negative value gives 0.
        int level = Math.max(0, Math.min(4, batvalue / 20));
        ivP2pVoltage.setImageResource(VOLTAGE_ICONS[level]);
        ivP2pVoltage.setVisibility(View.VISIBLE);
    }

    @Override
    public void recingCallBack(int recing) {
        tfcardVideoRecording.setVisibility(recing == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public WindowManager getMyWindowManager() {
        return getWindowManager();
    }

    /**
     * The video area is 16:9 across the screen; in the four-grid each frame takes a quarter of it.
     */
    @Override
    public void setInitTextureViewSizeCallBack(RelativeLayout.LayoutParams layoutParams) {
        // For example, an area of 1080 by 608 gives each four-grid frame 540 by 304; a width of 0
        // or below, such as MATCH_PARENT, makes every frame fill the area instead.
        layoutTextureViewContent.setLayoutParams(layoutParams);
        for (RelativeLayout frame : frameLayouts) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) frame.getLayoutParams();
            if (isFourGrid && layoutParams.width > 0) {
                params.width = layoutParams.width / 2;
                params.height = layoutParams.height / 2;
            } else {
                params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            }
            frame.setLayoutParams(params);
        }
    }

    @Override
    public void recVideoCallBack(File file) {
        // A null file means nothing was saved, so nothing is added to the strip.
        if (file == null) {
            return;
        }
        mediaAdapter.addItem(new MediaBean(MediaBean.TYPE_VIDEO, "", file.getAbsolutePath(), file.getName()));
        mediaAdapter.notifyDataSetChanged();
        Toast.makeText(this, R.string.video_receive_success, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void videoRecordToPhoneTimeOutCallBack() {
        // Also called by gridAddVideo after it stops a recording, to reset the same controls.
        setVideoButton(false);
        tvRecodTime.stop();
        tvRecodTime.setVisibility(View.GONE);
    }

    @Override
    public TextureView getTextTureViewRight() {
        // getmCurrentPlayPosition must be 0 to 3, since it indexes the four frames.
        return textureViews[presenter.getmCurrentPlayPosition()];
    }

    /** Called from the presenter's snapshot thread. */
    @Override
    public void takePicCallBack(final File file) {
        // The snapshot is handled off the UI thread, and the adapter and toast must run on the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mediaAdapter.addItem(new MediaBean(MediaBean.TYPE_IMAGE, "", file.getAbsolutePath(), file.getName()));
                mediaAdapter.notifyDataSetChanged();
                Toast.makeText(CameraPlayActivity.this, R.string.take_pic_success, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public Window getMyWindow() {
        return getWindow();
    }

    /** Called from the recorder thread. */
    @Override
    public void setTalkStateCallBack(final boolean isOpen) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows talking only while the recorder reports it open and the presenter still
                // has talk on, so a late report after release does not relight it.
                setTalkButton(isOpen && presenter.isTalk());
            }
        });
    }

    @Override
    public Context getMyContext() {
        return this;
    }

    @Override
    public void onTimeOut() {
    }
}
