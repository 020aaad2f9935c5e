/*
 * Drives a live camera screen: it starts and stops a device's live stream through the native
 * caller and the live renderer, binds TextureView surfaces to device ids, and turns device events
 * posted on the EventBus into view callbacks. onStart claims the current camera bean, sets up the
 * renderer and requests the stream, while onStop takes a thumbnail, ends recording, listening and
 * talk, and tears the stream down. Destroying a surface also runs onStop. Listening, phone
 * recording and two-way talk share the device audio stream through the isAudio, isPhoneRecordOn,
 * isGetAudio and isTalk flags. Events are handled only while not stopped, except camera-state
 * changes, which are also applied while stopped.
 */
package com.rt.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.rt.P2PApp;
import com.rt.model.DataBaseHelper;
import com.rt.model.RTNativeCallBack;
import com.rt.model.RTNativeCaller;
import com.rt.model.RTVideoLive;
import com.rt.other.bean.AlarmLogBean;
import com.rt.other.bean.ApabilityBean;
import com.rt.other.bean.CameraBean;
import com.rt.other.bean.CameraParamsBean;
import com.rt.other.bean.SDRecordParamBean;
import com.rt.other.bean.SurfaceBean;
import com.rt.other.utils.PermissionManager;
import com.rt.other.utils.SharedPreferencesUtils;
import com.rt.other.utils.SystemUtils;
import com.rt.other.utils.UtilCommon;
import com.rt.other.utils.Utils;
import com.rt.other.utils.audio.AACEncoder;
import com.rt.other.utils.audio.AudioPlayer;
import com.rt.other.utils.audio.CustomAudioRecorder;
import com.rt.other.utils.audio.CustomBuffer;
import com.rt.other.utils.audio.CustomBufferData;
import com.rt.other.utils.audio.CustomBufferHead;
import com.rt.presenter.view.CameraPlayView;
import com.oblanor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class CameraPlayPresenter extends BasePresenter<CameraPlayView>{
    /**
     * Camera currently shown and controlled. It is set by setCurrentPlayBean and dereferenced by
     * most commands, so it must be set before they are called.
     */
    CameraBean bean;
    /**
     * All cameras known to the screen. It is used to update state and preview flags and to stop
     * the streams of cameras other than the current one. It may be null, and each loop over it
     * checks for that first.
     */
    private ArrayList<CameraBean> beens;
    /**
     * Last TF-card record settings built from a record_Sch event and handed to the view.
     */
    SDRecordParamBean sDRecordParamBean;

    /**
     * Set by onStop once teardown has run and cleared by onStart. It keeps onStop from tearing
     * down twice and makes the audio callback drop frames while stopped.
     */
    private boolean isStopLiveStream = false;

    /**
     * True once the first frame of the current start has been shown. It gates the one-time
     * loadVideoEnd callback and the thumbnail taken in onStop, and is reset at the end of onStop.
     */
    private boolean isShowVideoed = false;
    /**
     * Keeps takePic from starting a second snapshot while the worker thread is still writing the
     * first; the worker clears it when done.
     */
    private boolean isSnapShoting = false;
    /**
     * Resolution from the start_resolution event. A value of 0 makes snapshots capture 640x360;
     * any other value captures 1280x720.
     */
    private int resolution = 0;
    /**
     * Bitmap captured on the calling thread in takePic and compressed later on the worker thread.
     */
    private Bitmap bmp = null;
    boolean isRecordOn = false;
    boolean isSDRecordOn = false;
    private boolean isPhoneRecordOn = false;

    private int screenHeight;
    private int screenWidth;

    /**
     * Frame rates from the last camera-parameters event, used as the recording frame rate for bit
     * models 0 and 3. They hold 0 until such an event arrives.
     */
    private int fps_sub = 0;
    private int fps_main = 0;

    /**
     * Start code stamped on the head of every audio chunk queued for the player.
     */
    private static final int AUDIO_BUFFER_START_CODE = 0xff00ff;
    /**
     * Whether listening is on. It is toggled by setOpenAudio and checks frames in the audio
     * callback.
     */
    private boolean isAudio = false;
    /**
     * Whether the device audio stream has been requested. The first of listening or phone
     * recording to start it sets this flag, and the stream is stopped only when the other user is
     * off.
     */
    private boolean isGetAudio = false;
    /**
     * Buffer filled by the native audio callback and drained by audioPlayer. Both are created by
     * registerAudioData.
     */
    private CustomBuffer AudioBuffer = null;
    private AudioPlayer audioPlayer = null;
    /**
     * Microphone recorder for talk, created anew each time talk starts.
     */
    private CustomAudioRecorder audioRecorder = null;
    /**
     * Set by the talk_ready event and cleared when talk stops. Until it is set, microphone data is
     * dropped instead of being sent.
     */
    private boolean isTalkReady = false;
    private boolean isTalk = false;

    /**
     * True once the audio callback and player exist for the current bean. setCurrentPlayBean
     * clears it so they are created again.
     */
    private boolean isAlreadyRegisterAudio = false;

    /**
     * Last direction, brightness and contrast sent by their setters. These values are kept only
     * locally.
     */
    private int currentDirection = 0;
    private int curentBrightness = 0;
    private int curentContrast = 0;

    /**
     * Audio format of the current camera. A value of 1 selects the AAC path: the AAC encoder for
     * talk, the .aac dump file and format flag 1 for recording. A value of 0 selects the default
     * player and raw talk data.
     */
    private int audioFormat = 0;
    private int videoFormat = 0;

    private AACEncoder aacEncoder = null;

    /**
     * Live type passed to RTVideoLive.addIPcam in onStart and addCameraAndPlay.
     */
    private int liveType = 1;

    /**
     * Bit model requested for the stream. onStart restores it per device from preferences, and
     * setResolution changes it. Values 0 and 3 pick the recording frame rate.
     */
    private int curentBitModel = 0;

    /**
     * Frame position whose surface starts drawing the current bean as soon as its texture becomes
     * available.
     */
    private int mCurrentPlayPosition = 0;

    /**
     * LED and IR-cut states. They are updated both by the setters and by camera-parameters events.
     */
    private int mLedState=0;
    private int mirCatState = 0;

    /**
     * Surfaces keyed by frame position, each tagged with the device id it draws.
     */
    private ArrayList<SurfaceBean> mSurfaceBeans;

    /**
     * Time of the last video alert for the current camera. It feeds the 4-second window in the
     * alert branch.
     */
    private long beforeAlarmTime;

    /**
     * Sync timezone read on each onStart; it is only logged.
     */
    private String snycTimeZone = null;

    /**
     * When true, start_showlive starts a native audio dump to a file and onStop ends it.
     */
    private boolean isTestSaveAudio = false;
    /**
     * File of the current or most recent phone recording. It is handed to the view when recording
     * ends.
     */
    File recVideoFile = null;

    private DataBaseHelper dataBaseHelper;

    /**
     * The presenter registers itself with EventBus here, so dettach must be called to unregister
     * it. The 8 is only the list's initial capacity.
     */
    public CameraPlayPresenter(CameraPlayView mView) {
        super(mView);
        EventBus.getDefault().register(this);
        dataBaseHelper = DataBaseHelper.getInstance(P2PApp.getP2PApp());
        mSurfaceBeans = new ArrayList<SurfaceBean>(8);
    }

    /**
     * Creates the audio buffer and player and installs the native audio callback. It runs once
     * until setCurrentPlayBean clears the flag. For example, audioFormat 0 builds a default
     * player, while 1 builds a player with 16000 and 12.
     */
    private void registerAudioData() {
        if(isAlreadyRegisterAudio){
            Log.e("test","is Already Register Audio = true");
            return;
        }
        isAlreadyRegisterAudio = true;
        AudioBuffer = new CustomBuffer();
        if(audioFormat == 0){
            audioPlayer = new AudioPlayer(AudioBuffer);
        }else{
            audioPlayer = new AudioPlayer(AudioBuffer,16000, 12);
        }

        RTNativeCallBack.getInstance(mView.getMyContext()).setOnAudioStream(new RTNativeCallBack.OnAudioStream() {
            @Override
            public void AudioStreamBack(String did, byte[] data, int len) {

                // A frame is dropped while the stream is stopped, listening is off or talk is on.
                // Playback starts with the first frame that is accepted.
                if(isStopLiveStream) return;
                if(!isAudio) return;
                if(isTalk()) return;
                if(!audioPlayer.isAudioPlaying()){
                    audioPlayer.AudioPlayStart();
                }

                // Each chunk is queued with its length and the fixed start code in a head,
                // followed by the raw bytes.
                CustomBufferHead customBufferHead = new CustomBufferHead();
                CustomBufferData customBufferData = new CustomBufferData();
                customBufferHead.length = len;
                customBufferHead.startcode = AUDIO_BUFFER_START_CODE;
                customBufferData.head = customBufferHead;
                customBufferData.data = data;
                AudioBuffer.addData(customBufferData);
            }
        });

    }


    /**
     * Asks the device for parameters with code 22 and returns at once. It does nothing when no
     * bean is set.
     */
    public void getTFCardParams(){
        if(bean == null){
            Log.e("test","bean== nlll");
            return;
        }
        RTNativeCaller.RTGetSystemParams(bean.getStrDeviceID(),22);
    }
    @Override
    public void onStart() {
        // Cleared first so that events arriving during start-up are handled fully.
        isStop = false;
        if(bean != null){
            isStopLiveStream = false;
            // A playback screen may have taken the single audio slot meanwhile, so it is
            // claimed again.
            setCurrentPlayBean(bean);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            int year = calendar.get(Calendar.YEAR);
            int mouth = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int min = calendar.get(Calendar.MINUTE);
            int sec = calendar.get(Calendar.SECOND);
            snycTimeZone = Utils.getSyncTimeZone();
            Log.d("test", "snycTimeZone = " + snycTimeZone);
            // The renderer is initialised, the camera added and playback started before DrawInit
            // binds a surface to it.
            RTVideoLive.init();
            RTVideoLive.addIPcam(bean.getStrDeviceID(),liveType,videoFormat,audioFormat,0);
            RTVideoLive.startPlay();

            if(mSurfaceBeans != null) {
                // The surface is found by device id, so a surface tagged earlier by
                // addTextureViewToList or setCameraFrame is rebound. Nothing is drawn if no
                // surface carries this id.
                Surface surface = SurfaceBean.getSurfaceByDid(mSurfaceBeans,bean.getStrDeviceID());
                if(surface!=null){
                    RTVideoLive.DrawInit(bean.getStrDeviceID(),surface);
                }
            }
            if(isStop){
                Log.e("test","try to RTStartLivestream but isStop");
                return;
            }
            // The unread alarm count is refreshed from the database on every start.
            Cursor cursor = dataBaseHelper.queryAlarmLogNotRead(bean.getStrDeviceID());
            if(cursor!=null) {
                int count = cursor.getCount();
                bean.setNotReadAlarmCount(count);
                cursor.close();
            }
            // The stream is requested only for state 10, the only state the event handler treats
            // as online.
            if(bean.getOnLineState() == 10) {
                if(mView == null || mView.getMyContext() == null)
                {
                    Log.e("test", "mView == null || mView.getMyContext() == null");
                    return;
                }
                // The bit model is restored per device and kept in curentBitModel, so
                // reconnections and setResolution compare against it.
                int bitModel = curentBitModel = SharedPreferencesUtils.getCameraResoluton(mView.getMyContext(),bean.getStrDeviceID());

                int result = RTNativeCaller.RTStartLivestream(bean.getStrDeviceID(), bitModel);
                // A result of -1 marks the camera with state 6, broadcasts a failure bundle and
                // tells the view it is offline. This presenter's own handler has no branch for
                // that bundle type.
                if(result == -1){
                    Toast.makeText(mView.getMyContext(), "打开失败，u32AppHandle ==0 ", Toast.LENGTH_SHORT).show();
                    bean.setOnLineState(6);
                    Bundle bundle = new Bundle();
                    bundle.putString("CallBackType","camera_start_live_stream_faile");
                    bundle.putString("did", bean.getStrDeviceID());
                    bundle.putInt("state", 6);
                    EventBus.getDefault().post(bundle);
                    mView.cameraOffLineCallBack(bean.getStrDeviceID(),false);
                }
            }
        }
    }

    @Override
    public void onStop() {
        // Set first so that events arriving during teardown are ignored, except camera-state
        // changes.
        isStop = true;
        if(bean != null && !isStopLiveStream) {
            // The thumbnail is taken only if video was shown, while the texture still holds the
            // last frame and before the stream stops. It is saved as the device id with .jpg.
            if(isShowVideoed) {
                takePic(bean.getStrDeviceID());
            }

            // An active phone recording is toggled off, which closes the file and hands it to the
            // view.
            if(isPhoneRecordOn()){
                videoRecordToPhone();
            }


            Log.d("test", "---------------------A onstop and  to stop live stream");
            isStopLiveStream = true;
            // Listening is toggled off through setOpenAudio so the player and flags are reset.
            // RTStopAudio then runs regardless of the shared flag.
            if(isAudio()){
                setOpenAudio();
            }
            RTNativeCaller.RTStopAudio(bean.getStrDeviceID());
            RTVideoLive.setAudioOpenState(bean.getStrDeviceID(),0);

            RTNativeCaller.RTStopLivestream(bean.getStrDeviceID());

            // Called with the current bean, this keeps the current camera, stops every other
            // listed camera's stream and paints all surfaces black.
            stopOtherCameraFrame(bean);



            // The renderer is stopped and exited only after the streams stop. The next onStart
            // initialises it again.
            RTVideoLive.stopPlay();
            RTVideoLive.exit();

            // Talk is toggled off through setOpenTalk, which stops the recorder, the device talk
            // and the encoder.
            if(isTalk){
                setOpenTalk();
            }

            if(isTestSaveAudio) {
                RTNativeCaller.RTtestSaveAudio("", 0);
            }
            Log.d("test", "----------------------B onstop and  to stop live stream");
        }
        else
            Log.e("test", "onStop  faile" );
        // Reset so the next start reports loadVideoEnd again.
        isShowVideoed = false;
    }



    /**
     * Runs on the main thread for every Bundle posted to EventBus and dispatches on its
     * CallBackType string. Bundles without that key are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgCallBack(Bundle bundle){
        String callBackType = bundle.getString("CallBackType");
        if(callBackType != null && !isStop) {

            if (callBackType.equals("call_back_type_play_live_stream")) {


            } else if (callBackType.equals("call_back_type_record_Sch")) {
                String did = bundle.getString("did");
                int record_conver_enable = bundle.getInt("record_cover_enable");
                int record_timer = bundle.getInt("record_timer");
                int time_enable = bundle.getInt("record_time_enable");

                int record_sd_status = bundle.getInt("record_sd_status");
                int sdtotal = bundle.getInt("sdtotal");
                int sdfree = bundle.getInt("sdfree");

                int record_size = bundle.getInt("record_size");
                Log.d("CameraPlayPre", "onMsgCallBack: " + record_sd_status);
                sDRecordParamBean = new SDRecordParamBean();
                sDRecordParamBean.setRecord_conver_enable(record_conver_enable);
                sDRecordParamBean.setRecord_timer(record_timer);
                sDRecordParamBean.setRecord_size(record_size);
                sDRecordParamBean.setRecord_time_enable(time_enable);
                sDRecordParamBean.setRecord_sd_status(record_sd_status);
                sDRecordParamBean.setSdtotal(sdtotal);
                sDRecordParamBean.setSdfree(sdfree);
                Log.d("test", sDRecordParamBean.toString());
                mView.getTFCardParamsCallBack(sDRecordParamBean);
            } else if (callBackType.contains("call_back_type_camera_state")) {
                int type = bundle.getInt("type");
                String did = bundle.getString("did");
                int state = bundle.getInt("state");

                //0：未上线   1：上线
                boolean onLineState = false;
                // This reduces to state == 10, because every != check holds whenever state is 10.
                // For example, 6 gives false and 10 gives true.
                if (state != 5 &&
                        state != 3 &&
                        state != 6 &&
                        state != 7 &&
                        state != 8 &&
                        state == 10) {
                    onLineState = true;
                }


                // These labels are indexed by the raw state for the logs.
                String[] strDeviceState = mView.getMyContext().getResources().getStringArray(R.array.strDeviceState);
                int oldState = bean.getOnLineState();
                if(beens != null){
                    // The loop variable shadows the field, so only the matching list entry is
                    // updated here.
                    for(CameraBean bean : beens) {
                        if(bean.getStrDeviceID().equals(did)){
                            bean.setOnLineState(state);
                            Log.d("test", "c camert state callback did =" + did + "  onLineState=" + onLineState + "    state=" + state + "[" +strDeviceState[state] + "]");
                            break;
                        }
                    }
                }

                // The rest of this branch applies only to the current camera.
                if(!bean.getStrDeviceID().equals(did))
                    return;
                Log.d("test","B camert state callback did =" + did + "  onLineState=" + onLineState  + "    state=" + state + "[" +strDeviceState[state] + "]");

                // Each online report, including a repeat, requests the stream again with the
                // current bit model.
                if(onLineState) {
                    Log.d("test", "RTStartLivestream  start");
                    bean.setOnLineState(state);
                    RTNativeCaller.RTStartLivestream(bean.getStrDeviceID(), curentBitModel);
                }
                // The state from before this event is compared, since the loop above or the
                // branch above may already have stored the new one. Any change to a state other
                // than 10 is reported as offline.
                if(oldState!=state){
                    bean.setOnLineState(state);
                    mView.cameraOffLineCallBack(did,onLineState);
                }
            } else if (callBackType.equals("call_back_type_param_camera")) {
                int resolution = bundle.getInt("resolution");
                int brightness = bundle.getInt("brightness");
                int contrast = bundle.getInt("contrast");
                int hue = bundle.getInt("hue");
                int saturation = bundle.getInt("saturation");
                int flip = bundle.getInt("flip");
                int mainFram = bundle.getInt("mainFram");
                int subFram = bundle.getInt("subFram");
                int mode = bundle.getInt("mode");
                int ledState = bundle.getInt("led");
                int ircutState = bundle.getInt("ircut");

                // The frame rates feed the recording frame rate, and the LED and IR-cut values
                // feed the getters.
                fps_sub = subFram;
                fps_main = mainFram;
                mLedState = ledState;
                mirCatState = ircutState;

                CameraParamsBean paramsBean = new CameraParamsBean(resolution, brightness, contrast, hue, saturation, flip, subFram, mainFram, mode, ircutState, ledState);
                Log.d("test", "cameraParamsBean = " + paramsBean.toString());
                mView.getCameraParamsCallBack(paramsBean);

            } else if (callBackType.equals("start_resolution")) {
                // The resolution is kept to choose the snapshot size.
                resolution = bundle.getInt("resolution");
                Log.d("test", "resolution=---------" + resolution);
                mView.resolutionCallBack(resolution);

            } else if (callBackType.equals("start_showlive")) {
                String did = bundle.getString("did");

                if(beens!=null){
                    for(CameraBean bean : beens) {
                        if(bean.getStrDeviceID().equals(did)){
                            bean.setPreViewing(true);
                            break;
                        }
                    }
                }
                // Both the list entry and the current bean are flagged, since they may be separate
                // objects with the same id.
                if(bean.getStrDeviceID().equals(did)){
                    bean.setPreViewing(true);
                }
                if (!bean.getStrDeviceID().equals(did)) {
                    Log.e("test", "video state show but did=" + did + " not equals did=" + bean.getStrDeviceID());
                    return;
                }
                // Parameters are requested with code 2 each time this event arrives for the
                // current camera.
                RTNativeCaller.RTGetSystemParams(bean.getStrDeviceID(),2);
                // loadVideoEnd fires once per start, however many show events arrive.
                if (!isShowVideoed) {
                    isShowVideoed = true;
                    mView.loadVideoEnd(true);
                }
                if (isTestSaveAudio) {
                    File audioDir = new File(UtilCommon.PHONE_AUDIO_PATH);
                    if (!audioDir.exists()) {
                        audioDir.mkdirs();
                    }
                    Date curDate = new Date(System.currentTimeMillis());
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
                    String dateStr = formatter.format(curDate);
                    // The dump file is named after the current time in yyyy-MM-dd_HH-mm-ss form.
                    // The extension is .aac for format 1 and .pcm otherwise.
                    String path = audioFormat == 1 ? String.format("%s%s.aac", UtilCommon.PHONE_AUDIO_PATH, dateStr) :
                            String.format("%s%s.pcm", UtilCommon.PHONE_AUDIO_PATH, dateStr);
                    RTNativeCaller.RTtestSaveAudio(path, 1);
                }

            } else if (callBackType.equals("call_back_type_video_alert")) {
                String did = bundle.getString("did");
                if(did.equals(bean.getStrDeviceID())){
                    //距上次报警4秒内才通知
                    if(System.currentTimeMillis() -beforeAlarmTime < 4000) {
                        Date curDate = new Date();
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String dateStr = formatter.format(curDate);
                        long fileStartTime = bundle.getLong("fileStartTime");
                        long fileStopTime = bundle.getLong("fileStopTime");
                        String picName = bundle.getString("picName");
                        int alarmType = bundle.getInt("alarmType");
                        // The alert record takes the current time as its creation time, plus the
                        // event's file times, picture name, type and the camera name.
                        AlarmLogBean alarmLogBean = new AlarmLogBean();
                        alarmLogBean.setFileStartTime(fileStartTime);
                        alarmLogBean.setFileStopTime(fileStopTime);
                        alarmLogBean.setCreatetime(dateStr);
                        alarmLogBean.setAlarmType(alarmType);
                        alarmLogBean.setCamName(bean.getStrName());
                        alarmLogBean.setPicName(picName);
                        alarmLogBean.setOldVersion(false);
                        mView.alarmCallBack(alarmLogBean);
                    }
                    // The timestamp is updated on every alert for this camera, shown or not. For
                    // alerts at 0 s, 3 s and 10 s, the first is not shown because the stored time
                    // starts at 0 and the gap is huge. The 3 s alert is shown, and the 10 s alert
                    // is not.
                    beforeAlarmTime = System.currentTimeMillis();
                }

            } else if (callBackType.equals("call_back_type_talk_ready")) {
                Log.d("IPCam", "----对讲机准备完毕-------");
                isTalkReady = true;
            } else if (callBackType.equals("call_back_type_param_apability")) {
                String did = bundle.getString("did");
                String apabilityJson = bundle.getString("apability");
                Log.d("test", "apabilityJson=" + apabilityJson);
                if (bean.getStrDeviceID().equals(did)) {
                    // The capability JSON is parsed and stored on the bean. It is the reply to the
                    // RTGetP2PApability request made by setCurrentPlayBean.
                    ApabilityBean apabilityBean = new ApabilityBean(apabilityJson);
                    bean.setApabilityBean(apabilityBean);
                    // registerAudioData runs when nothing is registered for this bean yet. A
                    // format change seen after registration keeps the existing player.
                    if(!isAlreadyRegisterAudio){
                        audioFormat = apabilityBean.getAudioFormat();
                        registerAudioData();
                    }
                }
            } else if (callBackType.equals("call_back_json_msg")) {
                String did = bundle.getString("did");
                String jsosMsg = bundle.getString("jsonmsg");
                if (!bean.getStrDeviceID().equals(did))
                    return;

                // A JSON parse error is printed and the message is ignored.
                try {
                    JSONObject jsonObject = new JSONObject(jsosMsg);
                    if (!jsonObject.has("msg")) {
                        return;
                    }

                    String msg = jsonObject.getString("msg");
                    // The three message kinds are checked independently. Each forwards its integer
                    // value only when its key is present.
                    if (msg.equals("notify_ircut")) {
                        if (jsonObject.has("ircutval")) {
                            mView.ircutValCallBack(jsonObject.getInt("ircutval"));
                        }
                    }
                    if (msg.equals("notify_voltage")) {
                        if (jsonObject.has("batvalue")) {
                            mView.batvalueCallBack(jsonObject.getInt("batvalue"));
                        }
                    }
                    if (msg.equals("notify_record_status")) {
                        Log.d("zsr", "onMsgCallBack: recing = " + jsonObject.getInt("recing"));
                        if (jsonObject.has("recing")) {
                            mView.recingCallBack(jsonObject.getInt("recing"));
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        else if(callBackType != null && callBackType.contains("call_back_type_camera_state")) {
            // While stopped, only state changes for the current camera are stored and reported,
            // through the one-argument callback. The stream is not restarted.
            int type = bundle.getInt("type");
            String did = bundle.getString("did");
            int state = bundle.getInt("state");
            if (!bean.getStrDeviceID().equals(did))
                return;
            if (bean.getOnLineState() != state) {
                bean.setOnLineState(state);
                mView.cameraOffLineCallBack(state);
            }
        }
    }
    /**
     * Direction and section are passed to the device unchanged for the current camera.
     */
    public void setPTZControl(int direction,int section) {
        Log.i("ptz", "setPTZControl=" + direction);
        RTNativeCaller.RTPTZControl(bean.getStrDeviceID(),direction, section);
    }

    /**
     * 初始化预览框像素
     * **/
    public void initTextureViewSize(){
        if(mView==null || mView.getMyWindowManager() ==null){
            Log.e("test","initTextureViewSize error mView==null or getMyWindowManager == null");
            return;
        }
        // The preview takes the full screen width at a 16:9 height. For example, a width of 1080
        // gives 1080*9/16 = 607 after integer division. A zero size falls back to wrap_content.
        DisplayMetrics dm = new DisplayMetrics();
        mView.getMyWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        int height = screenWidth * 9 / 16;
        RelativeLayout.LayoutParams layoutParams;
        if (screenWidth != 0 && height != 0) {
            layoutParams = new RelativeLayout.LayoutParams(screenWidth, height);
        } else {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(2, 2);
        // The preview is centred in its parent before the view applies the params.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mView.setInitTextureViewSizeCallBack(layoutParams);
    }



    public void addTextureViewToList(TextureView textureView, int position){
        // The position is captured by the listener, so each TextureView stays bound to its frame
        // slot.
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                // A new Surface wraps the texture each time it becomes available.
                Surface surface = new Surface(surfaceTexture);
                // Only the current position starts drawing at once. Other positions wait for
                // setCameraFrame.
                if(position == mCurrentPlayPosition){
                    RTVideoLive.DrawInit(bean.getStrDeviceID(),surface);
                }
                SurfaceBean sb = null;
                SurfaceBean find = null;
                // Surfaces are keyed by position, so a recreated texture replaces (and releases)
                // the surface in the existing entry instead of adding a duplicate.
                for(SurfaceBean entry: mSurfaceBeans){
                    if(entry.getPosition() == position){
                        find = entry;
                        break;
                    }
                }
                if(find!=null){
                    // The old surface is released before the new one replaces it in the same
                    // entry.
                    find.getSurface().release();
                    find.setSurface(surface);
                    if(position == mCurrentPlayPosition){
                        find.setDid(bean.getStrDeviceID());
                    }
                }
                else{
                    sb = new SurfaceBean(position,surface);
                    if(position == mCurrentPlayPosition){
                        sb.setDid(bean.getStrDeviceID());
                    }
                    mSurfaceBeans.add(sb);
                }
                Log.d("test","onSurfaceTextureAvailable  position ="+ position);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                Log.d("test","onSurfaceTextureDestroyed");
                onStop();
                // Returning true lets the view release the SurfaceTexture.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });
    }

    /**
     * Binds a camera to the surface registered for a position and tags that surface with its id.
     * Nothing happens if no surface exists for the position yet.
     */
    public void setCameraFrame(CameraBean bean,int position){
        SurfaceBean sb = null;
        if(mSurfaceBeans!=null){
            for(SurfaceBean entry:mSurfaceBeans){
                if(entry.getPosition() == position){
                    sb = entry;
                    break;
                }
            }
        }
        if(sb!=null){
            RTVideoLive.DrawInit(bean.getStrDeviceID(),sb.getSurface());
            sb.setDid(bean.getStrDeviceID());
        }
    }


    public boolean videoRecordToPhone(){
        // Toggles phone recording and returns the new state. Starting opens a file named after the
        // device id and time, ending stops it and notifies the view.
        isPhoneRecordOn = !isPhoneRecordOn;
        if(isPhoneRecordOn){
            Date curDate = new Date(System.currentTimeMillis());
            SimpleDateFormat formatter   =   new   SimpleDateFormat( "yyyy-MM-dd_HH-mm-ss");
            String fileName = bean.getStrDeviceID() +"_" +formatter.format(curDate);
            File dirs = new File(UtilCommon.PHONE_RECORD_PATH);
            if(!dirs.exists()){
                // If the folder cannot be created, the toggle is undone and false is returned.
                if(!dirs.mkdirs()){
                    Log.e("test","文件夹创建失败");
                    isPhoneRecordOn = !isPhoneRecordOn;
                    return false;
                }
            }
            String recPath = String.format("%s%s.mp4",UtilCommon.PHONE_RECORD_PATH,fileName);
            Log.d("test",recPath);
            recVideoFile = new File(recPath);
            // The frame rate depends on the bit model. For example, model 0 with fps_sub 15
            // records at 15, model 3 uses fps_main, and model 1 keeps the default of 20.
            int framerate = 20;
            if(curentBitModel  == 0){
                framerate = fps_sub;
            }else if(curentBitModel  == 3){
                framerate = fps_main;
            }
            // Recording needs device audio, so the stream is started unless listening has already
            // started it.
            if(!isGetAudio) {
                isGetAudio = true;
                RTNativeCaller.RTStartAudio(bean.getStrDeviceID(),audioFormat);
            }
            // Format flag 1 tells the recorder the audio is AAC; 0 is used otherwise.
            if(audioFormat == 1){
                RTVideoLive.startRecVideo(bean.getStrDeviceID(),recPath,framerate,1);
            }
            else
                RTVideoLive.startRecVideo(bean.getStrDeviceID(),recPath,framerate,0);

            // 10*60*1000 = 600000 ms, so recordTimeRunnable ends the recording after ten minutes.
            setRecordTimeOut(10*60*1000);

        }else{
            // The timeout is cancelled first so it cannot fire after a manual stop.
            cancelRecordTimeOut();
            RTVideoLive.stopRecVideo(bean.getStrDeviceID());

            mView.recVideoCallBack(recVideoFile);
            if(recVideoFile!=null) {
                SystemUtils.mediaFrush(mView.getMyContext(), recVideoFile.getAbsolutePath());
            }
            // The device audio stream is kept while listening still uses it.
            if(!isAudio()) {
                isGetAudio = false;
                RTNativeCaller.RTStopAudio(bean.getStrDeviceID());
            }

        }
        return isPhoneRecordOn;
    }

    public void setRecordTimeOut(int timeOut){

        // Posts the shared runnable on the handler. cancelRecordTimeOut removes every pending post
        // of it.
        handler.postDelayed(recordTimeRunnable,timeOut);
    }
    public void cancelRecordTimeOut(){
        handler.removeCallbacks(recordTimeRunnable);
    }
    /**
     * Ends a recording when the ten-minute timeout fires. It clears the flag directly, stops the
     * file, hands it to the view and reports the timeout.
     */
    private class TimeRunnable implements Runnable{

        @Override
        public void run() {
            isPhoneRecordOn = false;
            RTVideoLive.stopRecVideo(bean.getStrDeviceID());
            mView.recVideoCallBack(recVideoFile);
            if(recVideoFile!=null) {
                SystemUtils.mediaFrush(mView.getMyContext(), recVideoFile.getAbsolutePath());
            }
            mView.videoRecordToPhoneTimeOutCallBack();
        }
    }
    /**
     * A single instance is used so that removeCallbacks can find the posted runnable.
     */
    final TimeRunnable recordTimeRunnable = new TimeRunnable();

    public void setLedState(int ledState){
        // Stored before sending so getLedState reflects it at once. A later camera-parameters
        // event overwrites it.
        mLedState= ledState;
        RTNativeCaller.RTCameraControl(bean.getStrDeviceID(),15,ledState);
    }

    public void setLightState(int mirCatState){
        // The same applies to the IR-cut state reported by getIrCatState.
        this.mirCatState = mirCatState;
        RTNativeCaller.RTCameraControl(bean.getStrDeviceID(),14,mirCatState);
    }
    /**
     * Writes a thumbnail named after the device id at JPEG quality 100, overwriting the previous
     * one, on the calling thread. It returns 0 when no bitmap is available and 1 otherwise, even
     * if the write fails.
     */
    private int takePic(String did) {
        Bitmap snap;
        if(resolution == 0){
            snap = mView.getTextTureViewRight().getBitmap(640,360);
        }
        else{
            snap = mView.getTextTureViewRight().getBitmap(1280,720);
        }
        if(snap == null)
        {
            return 0;
        }
        File savDir = new File(UtilCommon.PHONE_DEVICE_Thumbnail_PAHT);
        if (!savDir.exists()) {
            savDir.mkdirs();
        }
        File snapFile = new File(savDir, did + ".jpg");

        if(snap==null)
            return 0;
        try {
            FileOutputStream fos = new FileOutputStream(snapFile);
            snap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            Log.d("test","snapFile="+snapFile.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 1;
    }
    public int takePic() {
        // Returns 0 when a snapshot is running, no view exists or no bitmap is captured. It
        // returns 1 once the worker thread has started.
        if(isSnapShoting || mView.getTextTureViewRight() == null )
            return 0;
        isSnapShoting = true;
        if(resolution == 0){
            bmp = mView.getTextTureViewRight().getBitmap(640,360);
        }
        else{
            bmp = mView.getTextTureViewRight().getBitmap(1280,720);
        }
        if(bmp == null)
        {
            isSnapShoting = false;
            return 0;
        }
        // Compression runs off the calling thread at quality 75. The file is reported through
        // takePicCallBack from that worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File savDir = new File(UtilCommon.PHONE_SNAPSHOT_PATH);
                if (!savDir.exists()) {
                    savDir.mkdirs();
                }
                Date curDate = new Date(System.currentTimeMillis());
                SimpleDateFormat formatter   =   new   SimpleDateFormat( "yyyy-MM-dd_HH-mm-ss");
                String fileName = bean.getStrDeviceID() +"_" +formatter.format(curDate);
                File snapFile = new File(savDir, fileName + ".jpg");

                if(bmp==null)
                    return;
                try {
                    FileOutputStream fos = new FileOutputStream(snapFile);
                    bmp.compress(Bitmap.CompressFormat.JPEG, 75, fos);
                    fos.flush();
                    fos.close();
                    mView.takePicCallBack(snapFile);
                    SystemUtils.mediaFrush(mView.getMyContext(),snapFile.getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Cleared after the try block, so a failed write still allows the next snapshot.
                isSnapShoting = false;
            }
        }).start();
        return 1;
    }
    @Override
    public void dettach(){
        super.dettach();
        // Pairs with the registration in the constructor.
        EventBus.getDefault().unregister(this);
    }

    public CameraBean getBean() {
        return bean;
    }

    public CameraBean getCameraBeanByFrame(int position){
        // Maps a frame position to the camera whose id its surface is tagged with. It returns null
        // when the lists, the position or the id are missing.
        SurfaceBean sb = null;
        if(mSurfaceBeans!=null && beens!=null){
            for(SurfaceBean entry:mSurfaceBeans){
                if(entry.getPosition() == position){
                    sb = entry;
                    break;
                }
            }
            if(sb !=null){
                String did = sb.getDid();
                for(CameraBean camera :beens){
                    if(camera.getStrDeviceID().equals(did)){
                        return camera;
                    }
                }
                return null;
            }
            else{
                Log.e("test","surfaceBean");
                return null;
            }
        }
        else{
            Log.e("test","mSurfaceBeans == null || beens == null");
            return null;
        }
    }

    public void setCurrentPlayBean(CameraBean bean) {
        // Makes a camera current and sets up its audio if its capability is already known.
        // Otherwise it asks the device, and the capability event finishes the setup.
        this.bean = bean;
        // Cleared so registerAudioData runs again and builds the player for this camera's format.
        isAlreadyRegisterAudio = false;
        if(bean.getApabilityBean()!=null) {
            audioFormat = bean.getApabilityBean().getAudioFormat();
            Log.d("test", "audioFormat=" + audioFormat);
            registerAudioData();
        }
        else{
            RTNativeCaller.RTGetP2PApability(bean.getStrDeviceID());
            Log.e("test","getApabilityBean == null");
        }
    }
    public ArrayList<CameraBean> getBeens() {
        return beens;
    }

    public void setBeens(ArrayList<CameraBean> beens) {
        this.beens = beens;
    }

    public void fullscreen(boolean enable) {
        // Sets or clears the fullscreen and no-limits window flags together.
        if (enable) {
            WindowManager.LayoutParams lp = mView.getMyWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            mView.getMyWindow().setAttributes(lp);
            mView.getMyWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = mView.getMyWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mView.getMyWindow().setAttributes(attr);
            mView.getMyWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }


    /**
     * Toggles listening and returns the new state. Any exception forces the result to false.
     */
    public boolean setOpenAudio(){
        try {
            isAudio = !isAudio;
            if(isAudio){
                Log.d("test","RTStartAudio");
                // The buffer is emptied before playback so earlier chunks are not played.
                if(AudioBuffer!=null) {
                    AudioBuffer.ClearAll();
                    audioPlayer.AudioPlayStart();
                }
                if(!isGetAudio) {
                    isGetAudio = true;
                    RTNativeCaller.RTStartAudio(bean.getStrDeviceID(),audioFormat);
                }
                RTVideoLive.setAudioOpenState(bean.getStrDeviceID(),1);
            }else{
                Log.d("test","RTStopAudio");
                isAudio = false;
                if(AudioBuffer!=null) {
                    audioPlayer.AudioPlayStop();
                    AudioBuffer.ClearAll();
                }
                // The device audio stream is kept while a phone recording needs it.
                if(!isPhoneRecordOn()) {
                    isGetAudio = false;
                    RTNativeCaller.RTStopAudio(bean.getStrDeviceID());
                }
                RTVideoLive.setAudioOpenState(bean.getStrDeviceID(),0);
            }
        }catch (Exception ex){
            ex.printStackTrace();
            isAudio = false;
            Log.d("test", "RTStartAudio: 异常 ");
        }
        Log.d("test", "RTStartAudio: 返回 = " + isAudio);
        return isAudio;
    }
    public boolean setOpenTalk(){
        // Without the microphone permission, this requests it and returns the unchanged talk
        // state.
        int result = ContextCompat.checkSelfPermission(mView.getMyContext(), Manifest.permission.RECORD_AUDIO); //检查权限
        if (result != PackageManager.PERMISSION_GRANTED) {
            PermissionManager.requestApplyPermission((Activity) mView.getMyContext(), Manifest.permission.RECORD_AUDIO);
            return  isTalk;
        }

        isTalk = !isTalk;
        if(isTalk){
            audioRecorder = new CustomAudioRecorder(new CustomAudioRecorder.AudioRecordResult() {
                @Override
                public void AudioRecordData(byte[] data, int len) {
                    if(!isTalkReady)
                        return;
                    if(len<=0) {
                        Log.e("test","AudioRecordData len <=0 ");
                        return;
                    }
                    // In the AAC path, each chunk is encoded into a 1024-byte buffer and only
                    // positive lengths are sent, with flag 1. Otherwise the raw bytes are sent
                    // with audioFormat.
                    if(aacEncoder!=null && audioFormat == 1){
                        byte[] out = new byte[1024];
                        int encodeLen = aacEncoder.encode(data,out);
                        if(encodeLen>0) {
                           RTNativeCaller.RTTalkAudioData(bean.getStrDeviceID(), out, encodeLen,1);
                        }
                    }
                    else {
                        RTNativeCaller.RTTalkAudioData(bean.getStrDeviceID(), data, len, audioFormat);
                    }
                }

                @Override
                public void openState(boolean isOpen) {
                    Log.d("test","isSuccess="+isOpen);
                    mView.setTalkStateCallBack(isOpen);
                    // A failed recorder open resets isTalk, so the next call starts talk again.
                    if(!isOpen){
                        isTalk = false;
                    }
                }
            });
            // Format 1 records at 16000 Hz with a 2048 buffer and opens the AAC encoder with 16000
            // and 1. Other formats use the recorder defaults and no encoder.
            if(audioFormat == 1){
                audioRecorder.initRecorder(16000, 2048);
                aacEncoder = new AACEncoder();
                aacEncoder.open(16000,1);
            }
            else {
                audioRecorder.initRecorder();
                aacEncoder = null;
            }
            // Recording starts before RTStartTalk. Data is dropped until the talk_ready event
            // arrives.
            audioRecorder.StartRecord();
            RTNativeCaller.RTStartTalk(bean.getStrDeviceID());
        }else{
            isTalk = false;
            isTalkReady = false;
            audioRecorder.StopRecord();
            audioRecorder.releaseRecord();
            RTNativeCaller.RTStopTalk(bean.getStrDeviceID());
            if(aacEncoder!=null){
                aacEncoder.close();
            }
        }
        return isTalk;
    }

    /**
     * Sends the direction with control code 5 and returns the same value.
     */
    public int setCameraDirection(int direction){
        currentDirection = direction;
        Log.d("test", "setCameraDirection=" + direction);
        RTNativeCaller.RTCameraControl(bean.getStrDeviceID(),5,direction);
        return direction;
    }
    public void setBrightness(int light){
        curentBrightness = light;
        RTNativeCaller.RTCameraControl(bean.getStrDeviceID(),1,light);
    }
    public void setResolution(int bitModel){
        // Requesting the current bit model again does nothing.
        if(bitModel == curentBitModel) {
            Log.e("test","bitModel == this.curentBitModel ="+ bitModel);
            return;
        }
        curentBitModel = bitModel;
        // The bit model is saved per device before it is sent, so the next onStart requests the
        // same one.
        SharedPreferencesUtils.setCameraResoluton(mView.getMyContext(),bean.getStrDeviceID(),curentBitModel);

        RTNativeCaller.RTSetResolution(bean.getStrDeviceID(), bitModel);

        Log.d("test", "-------------------------setResolution---------------------------");
    }
    public void setContrast(int contrast){
        curentContrast = contrast;
        RTNativeCaller.RTCameraControl(bean.getStrDeviceID(),2, contrast);
    }
    public boolean isPhoneRecordOn() {
        return isPhoneRecordOn;
    }

    public void setPhoneRecordOn(boolean phoneRecordOn) {
        isPhoneRecordOn = phoneRecordOn;
    }
    /**
     * 添加一个摄像机并且开播放,预览小屏幕
     * */
    public boolean addCameraAndPlay(CameraBean bean){
        // Only a camera in state 10 is added. It returns false otherwise and true once the stream
        // has been requested.
        int state = bean.getOnLineState();
        if(state!= 10){
            return false;
        }
       // If the current stream uses bit model 3, it is switched to 0 first. The added camera's
       // stream is always requested with bit model 0.
       if(curentBitModel == 3){
           setResolution(0);
       }

        RTVideoLive.addIPcam(bean.getStrDeviceID(),liveType,videoFormat,audioFormat,0);
        RTNativeCaller.RTStartLivestream(bean.getStrDeviceID(),0);
        return true;
    }

    public int getmCurrentPlayPosition() {
        return mCurrentPlayPosition;
    }

    public void setmCurrentPlayPosition(int mCurrentPlayPosition) {
        this.mCurrentPlayPosition = mCurrentPlayPosition;
    }

    public boolean isAudio() {
        return isAudio;
    }

    public void setAudio(boolean audio) {
        // Sets the flag only, without touching the player or the device audio stream.
        isAudio = audio;
    }

    public boolean isGetAudio() {
        return isGetAudio;
    }

    public void setGetAudio(boolean getAudio) {
        isGetAudio = getAudio;
    }

    public boolean isTalk() {
        return isTalk;
    }

    public void setTalk(boolean talk) {
        isTalk = talk;
    }

    public int getLedState() {
        return mLedState;
    }

    public int getIrCatState() {
        return mirCatState;
    }

    public void stopOtherCameraFrame(CameraBean cameraBean) {

        // A different camera becomes current and, unless stopped, its parameters are requested
        // with code 2.
        if(!cameraBean.getStrDeviceID().equals(bean.getStrDeviceID())){
            setCurrentPlayBean(cameraBean);

            if(!isStop)
                RTNativeCaller.RTGetSystemParams(this.bean.getStrDeviceID(),2);
        }


        // Every other listed camera's stream is stopped and its preview flag cleared.
        if(beens!=null){
            for(CameraBean camera :beens){
                if(!camera.getStrDeviceID().equals(bean.getStrDeviceID())){
                    RTNativeCaller.RTStopLivestream(camera.getStrDeviceID());
                    camera.setPreViewing(false);
                }
            }
            // Surfaces not showing the current camera lose their id tag. This step runs only when
            // the camera list is set.
            for(SurfaceBean sb:mSurfaceBeans){
                if(!sb.getDid().equals(bean.getStrDeviceID())){
                    sb.setDid("");
                }
            }
        }

        // Every surface is painted black, including the current camera's.
        if(mSurfaceBeans!=null){
            for(SurfaceBean sb:mSurfaceBeans){
                clearCanvas(sb.getSurface());
            }
        }

    }

    /**
     * Paints a surface black. A null surface is skipped, and drawing errors are printed, not
     * thrown.
     */
    private static void clearCanvas(Surface surface) {
        if(surface==null)
            return;
        Canvas canvas = null;
        try
        {
            // Passing null locks the whole surface.
            canvas = surface.lockCanvas(null);
            canvas.drawColor(Color.BLACK);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // The canvas is posted back only when the lock succeeded.
            if (canvas != null)
            {
                try
                {
                    surface.unlockCanvasAndPost(canvas);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        }
    }
}
