/*
 * Runs as a bound and started service that keeps a static reference to its current instance and
 * receives Bundles over EventBus on the main thread, turning them into stored alarm logs, camera
 * state updates and notifications. On each start it posts a running notice: through
 * startForeground before O, and through a plain notify from O on. Video alert bundles are written
 * through DataBaseHelper with a short-window merge rule, and they raise an alarm notice when that
 * camera's notice setting is on. Camera state bundles update the list given through setBeans. Push
 * bundles are logged and routed by action, and while logging, the last extra value is left in the
 * static JpushContent for getJushMsg. onDestroy and a language change both run exit, which
 * unregisters the service, cancels notices and resets instance and JpushContent.
 */
package com.rt;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.rt.jiguang.ExampleUtil;
import com.rt.model.DataBaseHelper;
import com.rt.model.RTNativeCallBack;
import com.rt.model.RTNativeCaller;
import com.rt.other.bean.CameraBean;
import com.rt.other.utils.SharedPreferencesUtils;
import com.rt.ui.activity.CameraAlarmLogActivity;
import com.rt.ui.activity.MainActivity;
import com.oblanor.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class P2PService extends Service {

	/**
	 * System notification manager fetched in onCreate; every show and cancel in this class goes
	 * through it, and exit checks it for null before cancelling.
	 */
	NotificationManager mCustomMgr;
	/**
	 * Static, so it outlives one service instance: printBundle writes the last value from the push
	 * extra JSON, getJushMsg reads it, and clearJpushMsg and exit reset it to null.
	 */
	static String JpushContent;

	@Override
	public IBinder onBind(Intent intent) {
		// Each bind returns a new, empty ControllerBinder, so binding exposes no methods; the
		// static getInstance is the shown way to reach the running service.
		return new ControllerBinder();
	}

	class ControllerBinder extends Binder {
	}

	/**
	 * Camera list read by camera state handling; only setBeans and exit replace it, and it stays
	 * null until one of them runs.
	 */
	ArrayList<CameraBean> beans;
	/**
	 * Set in onCreate and reset to null in exit, so getInstance returns null before creation and
	 * after destroy or a language change.
	 */
	private static P2PService instance;
	DataBaseHelper helper = null;

	public static P2PService getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("test", "---P2PService create--");
		// Registering here delivers both Bundle subscribers below; exit unregisters, so no events
		// arrive after teardown.
		EventBus.getDefault().register(this);
		RTNativeCallBack.getInstance(this);
		mCustomMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		instance = this;
		helper = DataBaseHelper.getInstance(P2PService.this);
		// Language at creation time; onConfigurationChanged compares the current language against
		// it to detect a locale switch.
		language = getResources().getConfiguration().locale.getLanguage();
	}
	
	/**
	 * Ids start at 5202: the running notice uses 5203 and the alarm notice 5204, both as notify
	 * ids and, turned into strings, as channel ids.
	 */
	private int NOTIFY_CHANNEL_START_ID = 5202;
	private int NOTIFY_CHANNEL_NORMAL_ID = NOTIFY_CHANNEL_START_ID + 1;
	private int NOTIFY_CHANNEL_ARALM_ID = NOTIFY_CHANNEL_START_ID + 2;
	
	/**
	 * Alarm notice for releases before O, built through the deprecated Notification fields and
	 * posted under bean.getId(); tapping it opens CameraAlarmLogActivity with the did inside a
	 * "data" bundle.
	 */
	@SuppressWarnings("deprecation")
    private void showNotification25(CameraBean bean, String name) {
        Intent intent;
        Notification notification = new Notification(R.mipmap.ic_launcher, "", System.currentTimeMillis());
        // DEFAULT_ALL turns on the default sound, vibration and lights; the flags keep the notice
        // ongoing but cancel it when tapped.
        notification.defaults = Notification.DEFAULT_ALL;
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClass(this, CameraAlarmLogActivity.class);// 描述起点和目标类
        Bundle bundle = new Bundle();
        bundle.putString("did", bean.getStrDeviceID());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("data", bundle);
        // Request code 0 with FLAG_UPDATE_CURRENT means every alarm shares one PendingIntent,
        // whose extras are replaced by the newest did.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = contentIntent;
        // notification_layout2 shows the device id as title, the alarm text as content, the
        // current time and the launcher icon.
        notification.contentView = new RemoteViews(getPackageName(), R.layout.notification_layout2);
        notification.contentView.setTextViewText(R.id.no_title, bean.getStrDeviceID());
        notification.contentView.setTextViewText(R.id.no_content, name);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sdf.format(new Date());
        notification.contentView.setTextViewText(R.id.no_time, date);
        notification.contentView.setImageViewResource(R.id.no_img, R.mipmap.ic_launcher);
        Log.d("test", "notify did = " + bean.getStrDeviceID() + "id = " + bean.getId());
        mCustomMgr.notify(bean.getId(), notification);
    }
	
	/**
	 * Path for O and later: it registers the high-importance alarm channel on every call, then
	 * posts under the fixed id 5204, so a newer alarm replaces the previous notice whatever the
	 * camera.
	 */
	@TargetApi(Build.VERSION_CODES.O)
    private void showNotification(CameraBean bean, String name) {
        Intent intent;
        // Repeats the caller's release check so the O-only channel and builder calls below never
        // run on older releases.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1)
            return;
        NotificationApiHelper.prepareChannelApi();
        NotificationChannel mChannel =  NotificationApiHelper.createChannel(String.valueOf(NOTIFY_CHANNEL_ARALM_ID), "chanel_name", NotificationManager.IMPORTANCE_HIGH);
  		mChannel.enableLights(true);
  		mChannel.enableVibration(true);
  		mCustomMgr.createNotificationChannel(mChannel);
  		NotificationApiHelper.prepareBuilderApi();
  		Notification.Builder mBuilder = NotificationApiHelper.createBuilder(this,
    				String.valueOf(NOTIFY_CHANNEL_ARALM_ID));
  		// Ongoing keeps the notice from being swiped away, while auto-cancel still removes it when
  		// tapped.
  		mBuilder.setSmallIcon(R.mipmap.ic_launcher).setTicker("").setWhen(System.currentTimeMillis()).setAutoCancel(true).setOngoing(true);
        
        intent = new Intent(Intent.ACTION_MAIN);// 活动
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClass(this, CameraAlarmLogActivity.class);// 描述起点和目标类
        Bundle bundle = new Bundle();
        bundle.putString("did", bean.getStrDeviceID());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("data", bundle);
        // FLAG_IMMUTABLE is required from S on; FLAG_UPDATE_CURRENT puts the latest alarm's did
        // into the shared PendingIntent.
        int flags=Build.VERSION.SDK_INT>=Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, flags);
        mBuilder.setContentIntent(contentIntent);
        RemoteViews views =  new RemoteViews(getPackageName(), R.layout.notification_layout2);
        views.setTextViewText(R.id.no_title, bean.getStrDeviceID());
        views.setTextViewText(R.id.no_content, name);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sdf.format(new Date());
        views.setTextViewText(R.id.no_time, date);

        views.setImageViewResource(R.id.no_img, R.mipmap.ic_launcher);
        mBuilder.setCustomContentView(views);
        Log.d("test", "notify did = " + bean.getStrDeviceID() + "id = " + bean.getId());
        mCustomMgr.notify(NOTIFY_CHANNEL_ARALM_ID, mBuilder.build());
    }


	HashMap<String, Integer> notifyIdMap = new HashMap<String, Integer>(4);

	String TAG = "P2PService_JIGUANG-Example";

	boolean isJpush = false;
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onJpushMsgCallBack(Bundle bundle) {
		Log.d(TAG, "111");
		String Jcontext = bundle.getString("context");
		Log.d(TAG, "222" + "   Jcontext = " + Jcontext);
		// Only bundles tagged "Jpushcontext" are handled here; EventBus also hands every Bundle to
		// onMsgCallBack, which ignores those without CallBackType.
		if ((Jcontext != null) && Jcontext.equals("Jpushcontext")) {
			Bundle extras = bundle.getBundle("bundle");
			Log.d(TAG, "333 = "+ extras);
			try {
				String action = bundle.getString("action");
				Log.d(TAG, "555 = "+ action);
				// printBundle runs for every push and also sets JpushContent as a side effect. A
				// null extras throws here, and the catch below swallows it.
				Log.d(TAG, "[JpushReceiver] onReceive - " + action + ", extras: " + printBundle(extras));

				// The registration branch only logs the id; nothing is stored.
				if ("cn.jpush.android.intent.REGISTRATION".equals(action)) {
					String regId = extras.getString("cn.jpush.android.REGISTRATION_ID");
					Log.d(TAG, "[JpushReceiver] 接收Registration Id : " + regId);

				} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(action)) {
					Log.d(TAG, "[JpushReceiver] 接收到推送下来的自定义消息: " + extras.getString("cn.jpush.android.MESSAGE"));
					// Custom messages are rebroadcast only while MainActivity is in the
					// foreground; see processCustomMessage.
					processCustomMessage(getApplicationContext(), extras);

				} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(action)) {
					Log.d(TAG, "[JpushReceiver] 接收到推送下来的通知");
					int notifactionId = extras.getInt("cn.jpush.android.NOTIFICATION_ID");
					Log.d(TAG, "[JpushReceiver] 接收到推送下来的通知的ID: " + notifactionId);

				} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(action)) {
					Log.d(TAG, "[JpushReceiver] 用户点击打开了通知");

					// 打开自定义的Activity
					Intent i = new Intent(this, MainActivity.class);
					i.putExtras(extras);
					// NEW_TASK is needed to start an activity from a service context; CLEAR_TOP
					// reuses an existing MainActivity and finishes the activities above it.
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

					startActivity(i);
					Log.d(TAG, "666 = " + getApplicationContext() + ", extras = " + extras);
				} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(action)) {
					Log.d(TAG, "[JpushReceiver] 用户收到到RICH PUSH CALLBACK: " + extras.getString("cn.jpush.android.EXTRA"));

				} else if ("cn.jpush.android.intent.CONNECTION".equals(action)) {
					// Reads false when the key is absent.
					boolean connected = extras.getBoolean("cn.jpush.android.CONNECTION_CHANGE", false);
					Log.w(TAG, "[JpushReceiver]" + action + " connected state change to " + connected);
				} else {
					Log.d(TAG, "[JpushReceiver] Unhandled intent - " + action);
				}
			} catch (Exception e) {

			}
		}

	}
	
	String language;

	/**
	 * Receives every Bundle posted on EventBus on the main thread. Only bundles with a
	 * "CallBackType" are handled. The higher priority stores an alarm before MainPresenter counts
	 * the unread ones for the same event.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
	public void onMsgCallBack(Bundle bundle) {
		// Bundles without CallBackType, such as push bundles, belong to other subscribers and
		// return here.
		String callback_type = bundle.getString("CallBackType");
		if (callback_type == null) {
			Log.d("test", "MainPreenter " + "msgCallBack");
			return;
		}
		// contains rather than equals, so any type string that includes the marker is treated as a
		// video alert.
		if (callback_type.contains("call_back_type_video_alert")) {
			Date date = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String time = sdf.format(date);
			String did = bundle.getString("did");
			// getInt yields 0 when alarmType is missing; 0 falls to default and leaves content
			// empty.
			int alarmType = bundle.getInt("alarmType");
			String content = "";
			String data = bundle.getString("picName");
			// Paired codes share a message: 1 and 17 give alarm_motion, 2 and 18 give alarm_gpio;
			// any unlisted code, such as 0 or 9, stores an empty content string.
			switch (alarmType) {
				case 1:
				case 17:
					content = getResources().getString(R.string.alarm_motion);
					break;
				case 2:
				case 18:
					content = getResources().getString(R.string.alarm_gpio);
					break;
				case 3:
					content = getResources().getString(R.string.alarm_schdeule);
					break;
				case 4:
					content = getResources().getString(R.string.alarm_control);
					break;
				case 19:
					content = getResources().getString(R.string.alarm_voltage);
					break;
				case 8:
					content = getResources().getString(R.string.alarm_sound);
					break;
				case 5:
					content = getResources().getString(R.string.alarm_humi);
					break;
				case 6:
					content = getResources().getString(R.string.alarm_pm25);
					break;
				case 7:
					content = getResources().getString(R.string.alarm_smoke);
					break;
				default:
					break;
			}
			
			// alarm item increase filepath update
			long startTime = bundle.getLong("fileStartTime");
			// getLong gives 0 for a missing start or stop time, and that 0 is stored as is.
			long stopTime = bundle.getLong("fileStopTime");
			
			// A new did always inserts a row, and the first alert inserts because beforeDid starts
			// null. For the same did, an alert within 4000 ms of a previous alert that had no file
			// ("NULL") only updates the last row's file path, and only if this alert has one;
			// otherwise it inserts. Example: did A with "NULL" at t=0, then A with "x.jpg" at
			// t=2500 updates the path; at t=5000 it inserts a second row.
			if (!did.equals(beforeDid)) {
				beforeDid = did;
				helper.insertAlarmLogToDB(did, content, time, data, startTime, stopTime);
				Log.d("test", "onMsgCallBack " + " did=" + did + "  content=" + content+"  data="+data+"  insert to db");
			} else {
				if (((System.currentTimeMillis() - beforeTime) < 4000) && (beforeMediaType == 0)) {
					// update last filepath
					if (!data.equals("NULL"))  {
						helper.updateLastAlarmFilePath(did, data, startTime, stopTime);
						Log.d("test", "onMsgCallBack " + " did=" + did + "  content=" + content+"  data="+data+"  updata to db");
					}
				} else {
					helper.insertAlarmLogToDB(did, content, time, data, startTime, stopTime);
					Log.d("test", "onMsgCallBack " + " did=" + did + "  content=" + content+"  data="+data+"  insert to db");
				}
			}
			// Time and media type are recorded for every alert, updates included, so a run of
			// quick alerts keeps measuring the 4000 ms window from the latest one.
			beforeTime = System.currentTimeMillis();
			if (data.equals("NULL")) {
				beforeMediaType = 0;
			} else {
				beforeMediaType = 1;
			}
			// The notice depends on the per-camera setting; the CameraBean built here carries only
			// the did.
			if (SharedPreferencesUtils.getCameraNoticeOpenState(this, did)) {
				CameraBean b = new CameraBean();
				b.setStrDeviceID(did);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					showNotification(b, content);
				} else {
					showNotification25(b, content);
				}
			}
		} else if (callback_type.contains("call_back_type_camera_state")) {
			// Only the first bean in beans whose did matches gets the new state.
			String did = bundle.getString("did");
			int state = bundle.getInt("state");
			ArrayList<CameraBean> cameras = beans;
			// Nothing happens while beans is null, that is, before setBeans or after
			// setBeans(null).
			if (cameras != null)
			for (CameraBean b : cameras) {
				if (b.getStrDeviceID().equals(did)) {
					b.setOnLineState(state);
					// Any state other than 2 is logged as off line and calls
					// RTNativeCaller.RTStopPPPP for that did.
					if (state != 2) {
						Log.d("test","------P2PService---------off line--");
						RTNativeCaller.RTStopPPPP(did);
						Log.d(TAG, "onMsgCallBack: rtDid = P2PService");
					}
					break;
				}
			}
		}

	}
	/**
	 * State of the previous video alert, used by the merge rule in onMsgCallBack; the zero and
	 * null starting values make the first alert insert.
	 */
	private long beforeMediaType;
	private long beforeTime;
	private String beforeDid;

	/**
	 * Returns the app label used as the title of the running notice.
	 */
	private String getApplicationName() {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
           
        }
        return (String) packageManager.getApplicationLabel(applicationInfo);
    }
	
	/**
	 * Running notice before O: it makes the service foreground with an ongoing notice whose id is
	 * the R.mipmap.ic_launcher value, opening MainActivity; a failure to go foreground is only
	 * printed.
	 */
	@SuppressWarnings("deprecation")
    private void showRunInfo25(){
        Notification notification = new Notification(R.mipmap.ic_launcher, "",System.currentTimeMillis());
        Intent intent = new Intent(Intent.ACTION_MAIN);
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClass(this, MainActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = contentIntent;
        notification.contentView = new RemoteViews(this.getPackageName(), R.layout.notification_layout);
        notification.contentView.setTextViewText(R.id.no_title,getApplicationName());
        notification.contentView.setTextViewText(R.id.no_content,getResources().getString(R.string.app_running));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sdf.format(new Date());
        notification.contentView.setTextViewText(R.id.no_time, date);
        notification.contentView.setImageViewResource(R.id.no_img, R.mipmap.ic_launcher);
        try {
            startForeground(R.mipmap.ic_launcher, notification);
			} catch (Exception e){
				e.printStackTrace();
			}
	}
	
    /**
     * Running notice from O on, posted on the default-importance channel 5203 and opening
     * MainActivity; unlike showRunInfo25, it calls notify rather than startForeground.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void showRunInfo(){
        Intent notificationIntent;
        int requestCode = 0;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1)
            return;
        NotificationApiHelper.prepareChannelApi();
        NotificationChannel  mChanel = NotificationApiHelper.createChannel(String.valueOf(NOTIFY_CHANNEL_NORMAL_ID), "chanel_name", NotificationManager.IMPORTANCE_DEFAULT);
  		mCustomMgr.createNotificationChannel(mChanel);
  		NotificationApiHelper.prepareBuilderApi();
  		Notification.Builder mBuilder = NotificationApiHelper.createBuilder(this, String.valueOf(NOTIFY_CHANNEL_NORMAL_ID));
        mBuilder.setSmallIcon(R.mipmap.ic_launcher).setTicker("").setWhen(System.currentTimeMillis()).setOngoing(true);
        notificationIntent = new Intent(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        notificationIntent.setClass(this, MainActivity.class);
        // From S on a mutability flag is required; only FLAG_IMMUTABLE is passed there, and the
        // intent carries no extras to update.
        int flags=Build.VERSION.SDK_INT>=Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent contentIntent = PendingIntent.getActivity(this, requestCode, notificationIntent, flags);
        mBuilder.setContentIntent(contentIntent);
        RemoteViews views =  new RemoteViews(getPackageName(), R.layout.notification_layout);
        views.setTextViewText(R.id.no_title, getApplicationName());
        views.setTextViewText(R.id.no_content, getResources().getString(R.string.app_running));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sdf.format(new Date());
        views.setTextViewText(R.id.no_time, date);
        views.setImageViewResource(R.id.no_img, R.mipmap.ic_launcher);
        mBuilder.setCustomContentView(views);
        try {
        	mCustomMgr.notify(NOTIFY_CHANNEL_NORMAL_ID, mBuilder.build());
		} catch (Exception e){
        	e.printStackTrace();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Every start command posts the running notice again, picking the path by release; the
		// return value is Service's default.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			showRunInfo();
		}else {
			showRunInfo25();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	public ArrayList<CameraBean> getBeans() {
		return beans;
	}

	/**
	 * Passing null clears the old list before dropping it, so any other holder of that same list
	 * object also sees it emptied.
	 */
	public void setBeans(ArrayList<CameraBean> beans) {
		if (beans == null && this.beans != null) this.beans.clear();
		this.beans = beans;
	}
	
	public String getJushMsg() {
		return JpushContent;
	}
	
	/**
	 * Clears the static push value and returns the result of the assignment, which is always null.
	 */
	public String clearJpushMsg() {
		return JpushContent = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("test", "---P2PService destroy--");
		exit();
	}

	/**
	 * Shared teardown for onDestroy and a language change: leaves the foreground, stops EventBus
	 * delivery, cancels id 0 and the running notice 5203, then resets the static fields.
	 */
	private void exit() {
		stopForeground(true);
		EventBus.getDefault().unregister(this);
		if (mCustomMgr != null) {
			mCustomMgr.cancel(0);
			mCustomMgr.cancel(NOTIFY_CHANNEL_NORMAL_ID);
		}
		// beans takes P2PApp's list when beans is null, or when both lists exist and their sizes
		// differ; equal sizes keep the current list.
		if ((beans == null) || 
				((P2PApp.getP2PApp().getList() != null) && ((beans != null) && (P2PApp.getP2PApp().getList().size() != beans.size())))) {
			beans = P2PApp.getP2PApp().getList();
			Log.d("test", "P2PApp is beans set to server beans");
		}
		if (JpushContent != null) {
			JpushContent = null;
		}
		instance = null;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// On a change of language from the one saved in onCreate, the service tears down and then
		// ends the whole process with System.exit(0).
		String language = getResources().getConfiguration().locale.getLanguage();
		try {
			if (!language.equals(this.language)) {
				Log.d("test", "language="+this.language+"  changeto "+language);
				this.exit();
				System.exit(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// Builds one line per key: NOTIFICATION_ID is read as int and CONNECTION_CHANGE as
		// boolean, an empty EXTRA adds no line, and a JSON EXTRA adds one line per field.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals("cn.jpush.android.EXTRA")) {
				if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
					Log.i("JIGUANG-Example", "This message has no Extra data");
					continue;
				}

				try {
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it = json.keys();

					while (it.hasNext()) {
						String myKey = it.next();
						sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
						// Overwritten for each field, so JpushContent ends as the value of the
						// last key the iterator yields; with a single field it is that field's
						// value.
						JpushContent  = json.optString(myKey);
						Log.d("JIGUANG-Example","json myKey = "+myKey+", extras = "+json.optString(myKey)+", JpushContent = deviceId = "+JpushContent);
					}
				} catch (JSONException e) {
					Log.e("JIGUANG-Example", "Get message extra JSON error!");
				}

			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.get(key));
			}
		}
		return sb.toString();
	}

	/**
	 * 发送广播 自定义消息的接收统一在广播接收器中执行
	 */
	private void processCustomMessage(Context context, Bundle bundle) {
		// While MainActivity is not in the foreground, the message is dropped.
		if (MainActivity.isForeground) {
			String message = bundle.getString("cn.jpush.android.MESSAGE");
			String extras = bundle.getString("cn.jpush.android.EXTRA");
			Log.d(TAG, "自定义消息:" + " message = " + message + ", extras = " + extras);

			Intent msgIntent = new Intent("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
			msgIntent.putExtra("message", message);
			// Once ExampleUtil.isEmpty passes, extras are attached only when they parse as a
			// non-empty JSON object; invalid JSON sends the message without them.
			if (!ExampleUtil.isEmpty(extras)) {
				try {
					JSONObject extraJson = new JSONObject(extras);
					if (null != extraJson && extraJson.length() > 0) {
						msgIntent.putExtra("extras", extras);
					}
				} catch (JSONException e) {

				}
			}
			// A LocalBroadcastManager broadcast is delivered only to receivers registered in this
			// app's process.
			LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
		}
	}

}
