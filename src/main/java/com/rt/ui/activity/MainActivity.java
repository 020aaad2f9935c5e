/*
 * Home screen that lists cameras. MainPresenter owns the camera list and the network work and
 * reports through the MainView callbacks here, which feed the list, online states and alarm counts
 * into MainAdapter; row buttons come back through the adapter's item listener and open the play,
 * playback, alarm, share, settings or password screens. Cameras found by a LAN search gather in
 * tempCameraBeans and are offered in one add dialog guarded by isShowDialog. P2PService, started
 * in onCreate and stopped in onDestroy, hands over a prepared camera list and a pending push
 * device ID.
 */
package com.rt.ui.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.rt.P2PApp;
import com.rt.P2PService;
import com.rt.jiguang.ExampleUtil;
import com.rt.other.adapter.MainAdapter;
import com.rt.other.bean.ApabilityBean;
import com.rt.other.bean.CameraBean;
import com.rt.other.utils.PermissionManager;
import com.rt.other.utils.SharedPreferencesUtils;
import com.rt.other.utils.Utils;
import com.rt.presenter.MainPresenter;
import com.rt.presenter.view.MainView;
import com.rt.ui.activity.config.UserSetActivity;
import com.rt.ui.wedget.menu.DrawerAdapter;
import com.rt.ui.wedget.menu.DrawerItem;
import com.rt.ui.wedget.menu.SimpleItem;
import com.rt.ui.wedget.menu.SpaceItem;
import com.oblanor.R;
import com.yarolegovich.slidingrootnav.SlidingRootNavBuilder;
import com.yarolegovich.slidingrootnav.SlidingRootNavLayout;
import com.yarolegovich.slidingrootnav.callback.DragStateListener;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MainActivity extends BaseActivity implements MainView , DrawerAdapter.OnItemSelectedListener {

	private String TAG ="MainActivity";

    TextView toolbarTitle;
	ImageButton btnAddCamera;
	ImageView btnAddCamera1;
    RelativeLayout toolLayout;
	RecyclerView recycleView;
	RelativeLayout activityMain;
	SwipeRefreshLayout refreshLayout;
	Toolbar toolbar;
	RelativeLayout sdlContentLayout;
	RelativeLayout layoutAddCamera;
	RelativeLayout layoutTemp;


	SlidingRootNavLayout slidingRootNavLayout;

	private Context mContext;
	private WifiManager wifiManager;

	/**
	 * True only until the first onStart, which forces one search on entry.
	 */
	private boolean isFirstLogIn  = true;

	MainAdapter adapter;
	MainPresenter presenter;

	ImageView toolbarFourGrid;


    /**
     * Search results not yet confirmed; filled by searchCameraCallBack, emptied by the add
     * dialog's buttons and by onStop.
     */
    ArrayList<CameraBean> tempCameraBeans = null;
    /**
     * Holds whichever alert was shown last, the search dialog or the network-config dialog, so a
     * later search result can rewrite its message.
     */
    AlertDialog dialog = null;

	boolean isShowDialog = false;
    /**
     * Static, so the count carries over to new instances of this activity and drives the
     * every-fourth-onStart search.
     */
    private static int searchCount = 0;

	/**
	 * Reads the input as hex pairs and decodes the bytes as UTF-8. Example: "4a4B" becomes "4A4B",
	 * then bytes 0x4A and 0x4B, giving "JK". An odd trailing digit is dropped by the integer
	 * division, null or empty input returns null, and a non-hex pair throws NumberFormatException,
	 * which is not caught here.
	 */
	public static String convertUTF8ToString(String s) {
		if (s == null || s.equals("")) {
			return null;
		}

		try {
			s = s.toUpperCase();

			int total = s.length() / 2;
			int pos = 0;

			byte[] buffer = new byte[total];
			for (int i = 0; i < total; i++) {

				buffer[pos] = (byte) Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);
				pos++;

			}
			return new String(buffer, 0, pos, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Reached only if UTF-8 is unsupported, returning the upper-cased input.
		return s;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Fills the view fields by id; every use of them below depends on this running right after
		// setContentView.
		ButterKnife.bind(this);

		wifiManager = (WifiManager) getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);

		Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setBackgroundColor(Color.parseColor("#10000000"));
		setSupportActionBar(toolbar);

		ActionBar actionBar = getSupportActionBar();
		if(actionBar != null){
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowTitleEnabled(false);
		}


		// The builder wraps the content view in a sliding layout with the drawer menu layout
		// behind it; saved state restores whether the menu was open.
		slidingRootNavLayout = (SlidingRootNavLayout) new SlidingRootNavBuilder(this)
				.withToolbarMenuToggle(toolbar)
				.withMenuOpened(false)
				.withSavedState(savedInstanceState)
				.withDragDistance(140)
				.withRootViewScale(0.7f)
				.withRootViewElevation(10)
				.withRootViewYTranslation(4)
				.withMenuLayout(R.layout.menu_left_drawer)
				.inject();

		slidingRootNavLayout.addDragStateListener(new DragStateListener() {
			@Override
			public void onDragStart() {

			}

			// layoutTemp acts as an overlay over the content while the menu is open; a tap on it
			// reaches onClick, which closes the menu.
			@Override
			public void onDragEnd(boolean isMenuOpened) {

				Log.d("test" , "b = " + isMenuOpened);

				if(isMenuOpened){
					layoutTemp.setVisibility(View.VISIBLE);
				}else {
					layoutTemp.setVisibility(View.GONE);
				}

			}
		});


		adapter = new MainAdapter(this);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		recycleView.setLayoutManager(linearLayoutManager);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recycleView.setAdapter(adapter);
		recycleView.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
		adapter.setOnItemClickListener(new MainAdapter.OnItemClickListener() {
		@Override
		public void onItemClick(View view, CameraBean cameraBean){
			// The tag is the device ID without dashes, the same form the add dialog registers, so
			// deleteTags here removes exactly that tag.
			Set<String> pushTags = new LinkedHashSet<String>();
			pushTags.add(cameraBean.getStrDeviceID().replace("-", ""));
			switch (view.getId()){
				case R.id.btn_cameraPreview:
					// Any online state other than 10 gets the offline toast and stops here.
					if(cameraBean.getOnLineState() != 10){
						Toast.makeText(getMyContext(), R.string.camera_off_line, Toast.LENGTH_SHORT).show();
						return;
					}
					// A weak password detours through a dialog that offers setting a new one or
					// playing anyway.
					if(!Utils.isStrongPassword(cameraBean.getPwd())){
						openWeakPasswordsDialog(cameraBean);
						return;
					}

					// Stops the presenter's work before leaving, as onStop does; the whole list
					// goes along as an extra so the player can reach the other cameras.
					presenter.onStop();
					Intent playIntent = new Intent(getMyContext(), CameraPlayActivity.class);
					playIntent.putExtra("CameraBean", cameraBean);
					if(presenter!=null && presenter.getBeans()!=null )
						playIntent.putExtra("CameraBeans",presenter.getBeans());
					if(cameraBean.getApabilityBean()!=null){
					    Log.d("test","audioFormat =" + cameraBean.getApabilityBean().getAudioFormat());
                    }
					startActivity(playIntent);
					break;
				case R.id.btn_videoInfo:
					//for video
					if(cameraBean.getOnLineState() != 10){
						Toast.makeText(getMyContext(), R.string.camera_off_line, Toast.LENGTH_SHORT).show();
						return;
					}
					// A TF state of 256 gets the TF-card error toast instead of opening playback
					// search.
					if(cameraBean.getApabilityBean()!=null && cameraBean.getApabilityBean().getTFState() == 256){
						Toast.makeText(getMyContext(),R.string.camera_tfcard_error,Toast.LENGTH_SHORT).show();
						return;
					}
					Intent sdVideo = new Intent(getMyContext(), TFCardVideoSearchActivity.class);
					sdVideo.putExtra("CameraBean", cameraBean);
					startActivity(sdVideo);
					break;
				case R.id.btn_message:
					Intent intent = new Intent(getMyContext(),CameraAlarmLogActivity.class);
					intent.putExtra("CameraBean",cameraBean);
					startActivity(intent);
					// Resets the unread count on the row's bean so the badge drops once the
					// adapter redraws.
					cameraBean.setNotReadAlarmCount(0);
					Log.d("zsr", "onBindViewHolder: ===========  did = "
							+cameraBean.getStrDeviceID() + ", bean.getNotReadAlarmCount() = "+ cameraBean.getNotReadAlarmCount());
					break;
				case R.id.btn_share:
					Intent shareIntent = new Intent(getMyContext(), CameraQrCodecShareActivity.class);
					shareIntent.putExtra("CameraBean",cameraBean);
					startActivity(shareIntent);
					break;
				case R.id.btn_warning:
					Log.d("warning","+++++++++++++++btn_warning++++++++++++"+SharedPreferencesUtils.getCameraJpush(MainActivity.this,cameraBean.getStrDeviceID()));
					// Turns push alerts off for this camera: the JPush tag is removed with the
					// bean's id as sequence number, the stored flag becomes false, and the redraw
					// swaps the button shown.
					JPushInterface.deleteTags(MainActivity.this, cameraBean.getId(), pushTags);
					SharedPreferencesUtils.setCameraJpush(getMyContext(),cameraBean.getStrDeviceID(),false);
					adapter.notifyDataSetChanged();
					Log.d("warning",", id = "+cameraBean.getStrDeviceID()+", getid = "+cameraBean.getId());
					break;
				case R.id.btn_warning_no:
					Log.d("warning","+++++++++++++++btn_warning_no++++++++++++"+SharedPreferencesUtils.getCameraJpush(MainActivity.this,cameraBean.getStrDeviceID()));

					// Mirror of btn_warning: registers the tag and stores true.
					JPushInterface.addTags(MainActivity.this, cameraBean.getId(), pushTags);
					SharedPreferencesUtils.setCameraJpush(getMyContext(),cameraBean.getStrDeviceID(),true);
					adapter.notifyDataSetChanged();
					Log.d("warning",", id = "+cameraBean.getStrDeviceID()+", getid = "+cameraBean.getId());
					break;
				case R.id.btn_CameraSet:
					Intent setMenuIntent = new Intent(getMyContext(), CameraSetMenuActivity.class);
					setMenuIntent.putExtra("CameraBean",cameraBean);
					startActivity(setMenuIntent);
					break;
				case R.id.tv_connectAgain:
					// States 8 and 4 send the user to the password screen, marked with
					// "MainActivity_update"; any other state is shown as 0 in the row and queried
					// again through the presenter.
					if(cameraBean.getOnLineState() == 8 || cameraBean.getOnLineState() == 4){

						Intent pwdIntent = new Intent(getMyContext(), CameraPwdSetActivity.class);
						pwdIntent.putExtra("CameraBean",cameraBean);
						pwdIntent.putExtra("from","MainActivity_update");
						startActivity(pwdIntent);
					}else {
						adapter.updataCameraState(cameraBean.getStrDeviceID(), 0);
						presenter.getCameraState(cameraBean);

					}
					break;
				case R.id.image_single_refresh:
				 	presenter.getSingleRefreshCameraState(cameraBean);
					break;

				default:
					break;
			}
		}
	});
		recycleView.setItemAnimator(new DefaultItemAnimator());
		
		// The presenter is created after the adapter listener is set, which is fine because the
		// listener only reads it on a click.
		presenter = new MainPresenter(this);
		startService(new Intent(this, P2PService.class));
		if(Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED){
			getNotificationPermission();
		}
		
		// The service may not exist yet this soon after startService; onResume repeats this
		// hand-off. Setting the service's list to null makes each list be taken only once.
		if(P2PService.getInstance() != null){
			try {
				ArrayList<CameraBean> beans = P2PService.getInstance().getBeans();
				if(beans!=null){
					Log.d("test", "onCreate=" + beans);
					presenter.setBeans(beans);

					P2PService.getInstance().setBeans(null);
				}else {
					Log.d("test", "onCreate try to setBeans but beans null");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		//侧拉菜单
		screenIcons = loadScreenIcons();
		screenTitles = loadScreenTitles();

		// The positions must match indexes in the title and icon arrays. Index 3 is taken by the
		// SpaceItem, so POS_LOGOUT is 4.
		DrawerAdapter adapte = new DrawerAdapter(Arrays.asList(
				createItemFor(POS_ADD_DEVICE),
				createItemFor(POS_LOCAL_FILE),
				createItemFor(POS_SET),
				new SpaceItem(48),
				createItemFor(POS_LOGOUT)));
		adapte.setListener(this);

		RecyclerView list = findViewById(R.id.list);
		// Nested scrolling is turned off so the menu list does not take scroll events from the
		// sliding layout.
		list.setNestedScrollingEnabled(false);
		list.setLayoutManager(new LinearLayoutManager(this));
		list.setAdapter(adapte);

		// Only logs; the spinner is stopped in getCameraStateCallBack once the presenter reports
		// all states received.
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				Log.d("test","刷新中");
			}
		});


		toolbarFourGrid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				//获取摄像头列表 获取第一个在线的设备
				List<CameraBean> cameraBeans = presenter.getBeans();
				// Plays the first camera in list order whose state is 10, with type "fourGrid";
				// the break stops after that one, and with no such camera nothing happens.
				for (CameraBean cameraBean : cameraBeans){
					if(cameraBean.getOnLineState() != 10){
						continue;
					}
					Log.d(TAG,"toolbarFourGrid: 在线设备 = "+ cameraBean.getStrDeviceID());
					presenter.onStop();
					Intent playIntent = new Intent(getMyContext(), CameraPlayActivity.class);
					playIntent.putExtra("CameraBean", cameraBean);
					if(presenter!=null && presenter.getBeans()!=null )
						playIntent.putExtra("CameraBeans",presenter.getBeans());
					if(cameraBean.getApabilityBean()!=null){
						Log.d("test","audioFormat =" + cameraBean.getApabilityBean().getAudioFormat());
					}
					playIntent.putExtra("type","fourGrid");
					startActivity(playIntent);
					break;
				}
			}
		});
	}




	private static final int POS_ADD_DEVICE = 0;
	private static final int POS_LOCAL_FILE = 1;
	private static final int POS_SET = 2;
	private static final int POS_LOGOUT = 4;

	private String[] screenTitles;
	private Drawable[] screenIcons;

	/**
	 * Builds one drawer row from the icon and title at the same index, with fixed tints for normal
	 * and selected state.
	 */
	private DrawerItem createItemFor(int position) {
		return new SimpleItem(screenIcons[position], screenTitles[position])
				.withIconTint(color(R.color.textColorSecondary))
				.withTextTint(color(R.color.textColorPrimary))
				.withSelectedIconTint(color(R.color.colorAccent))
				.withSelectedTextTint(color(R.color.colorAccent));
	}

	private String[] loadScreenTitles() {
		return getResources().getStringArray(R.array.ld_activityScreenTitles);
	}

	/**
	 * A zero resource id leaves a null in that slot. The TypedArray is recycled once read, so it
	 * must not be used after this.
	 */
	private Drawable[] loadScreenIcons() {
		TypedArray ta = getResources().obtainTypedArray(R.array.ld_activityScreenIcons);
		Drawable[] icons = new Drawable[ta.length()];
		for (int i = 0; i < ta.length(); i++) {
			int id = ta.getResourceId(i, 0);
			if (id != 0) {
				icons[i] = ContextCompat.getDrawable(this, id);
			}
		}
		ta.recycle();
		return icons;
	}

	private int color(int res) {
		return ContextCompat.getColor(this, res);
	}





	/**
	 * Shared target for the three views bound with listeners; both add buttons open the same add
	 * screen marked "MainActivity_add".
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_addCamera:
		case R.id.btn_addCameraHome:
			Intent intent = new Intent(this, CameraAddMenuActivity.class);
			intent.putExtra("from","MainActivity_add");
			startActivity(intent);

			break;
			case R.id.layout_temp:
			slidingRootNavLayout.closeMenu();
			break;
		}
	}

	/**
	 * Each start clears the adapter's reconnect state and redraws before deciding on a search.
	 */
	@Override
	protected void onStart() {
		super.onStart();

		presenter.onStart();
		adapter.clearReconnect();
		adapter.notifyDataSetChanged();
		
		mContext = this;

		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
			    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

		// Search needs Wi-Fi on plus one of: every fourth counted start, an empty list or the
		// first start. The increment sits behind the Wi-Fi check, so starts with Wi-Fi off are not
		// counted. Example: searchCount at 3 becomes 4, and 4 % 4 == 0 starts a search.
		if (wifiManager.isWifiEnabled() &&( ++searchCount%4 == 0 || presenter.getBeans().size() == 0 || isFirstLogIn)) {
			presenter.startSearch();
		}
		isFirstLogIn = false;

	}
	/**
	 * True from onResume until onPause, and readable by other classes.
	 */
	public static boolean isForeground = false;
	@Override
	protected void onResume() {
		Log.d("onCreate","onResume: ");
		isForeground = true;
		super.onResume();
		
		if(P2PService.getInstance() != null){
			try {
				ArrayList<CameraBean> beans = P2PService.getInstance().getBeans();
				String jpushString = P2PService.getInstance().getJushMsg();
				Log.d("JIGUANG-Example", "888 = " + jpushString + ", beans = " + beans);
				if(beans!=null){
					Log.d("test11", "onCreate=" + beans);
					presenter.setBeans(beans);
					P2PService.getInstance().setBeans(null);
				}else {
					Log.d("test", "onCreate try to setBeans but beans null");
				}



				// The push message is a device ID. A match in state 10 opens its alarm log and
				// clears the message; an offline match returns before clearing it, so the same
				// message is tried again on the next onResume.
				if (jpushString != null) {
					Log.d("JpushContent","deviceId = "+ jpushString);
					List<CameraBean> cameraBeans = presenter.getBeans();

					for (CameraBean cameraBean: cameraBeans){
						Log.d("onCreate","onResume111: "+ cameraBean);
						// 判断是否存在相同的did
						if (cameraBean.getStrDeviceID().equals(jpushString)) {


							if (cameraBean.getOnLineState() != 10) {
								Toast.makeText(getMyContext(), R.string.camera_off_line, Toast.LENGTH_SHORT).show();
								return;
							}


							presenter.onStop();
							Intent intent = new Intent(getMyContext(), CameraAlarmLogActivity.class);
							intent.putExtra("CameraBean", cameraBean);
							intent.setExtrasClassLoader(getClassLoader());
							Log.d("bean", "onCreate: CameraBean, bean = "+ cameraBean);
							if (presenter != null && presenter.getBeans() != null)
								intent.putExtra("CameraBeans", presenter.getBeans());
							if (cameraBean.getApabilityBean() != null) {
								Log.d("test", "audioFormat =" + cameraBean.getApabilityBean().getAudioFormat());
							}
							startActivity(intent);
							P2PService.getInstance().clearJpushMsg();

						}
					}
				}else {
					Log.d("test","极光推送数据为空");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onPause() {
		isForeground = false;
	    super.onPause();
	}
	
	@Override
	protected void onStop() {
	    super.onStop();
	    
	    presenter.onStop();
		// Drops unconfirmed search results and the dialog flag, so a later search opens a fresh
		// dialog.
		if(tempCameraBeans!=null){
			tempCameraBeans.clear();
			isShowDialog = false;
		}
	    
	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    
	    // Detaches the presenter before its onDestroy; the service started in onCreate is stopped
	    // last.
	    presenter.dettach();

		ArrayList<CameraBean> beans = presenter.getBeans();
		for (CameraBean c : beans)
			if (SharedPreferencesUtils.getCameraNoticeOpenState(getApplicationContext(), c.getStrDeviceID())) break;

		Log.d("test", "onDestroy");
		presenter.onDestroy();
		Intent intent = new Intent(this,P2PService.class);
		stopService(intent);
	}

	@Override
	public void getDataListCallBack(
			ArrayList<CameraBean> list) {


		// A null or empty list shows the add-camera panel over the home background; any camera
		// hides it and switches to a white background.
		if(list != null && list.size()>0){
			layoutAddCamera.setVisibility(View.GONE);
			activityMain.setBackgroundResource(R.color.colorWhite);
		}else {
			layoutAddCamera.setVisibility(View.VISIBLE);
			activityMain.setBackgroundResource(R.mipmap.home_bg);
		}
		
		adapter.setCameras(list);
		adapter.notifyDataSetChanged();
		// The application object keeps the same list for use outside this screen.
		P2PApp.getP2PApp().setList(list);
	}

	@Override
	public void getCameraStateCallBack(String did ,int onLineState) {
		// Only the adapter update is posted to the UI thread.
		runOnUiThread(new Runnable() {	
			@Override
			public void run() {
				adapter.updataCameraState(did , onLineState);
			}
		});
		
		if(presenter.getStatesIsEnd() && refreshLayout.isRefreshing()){
			refreshLayout.setRefreshing(false);
		}
		
		// Checked only with exactly one camera, in state 10, while Wi-Fi is on.
		if(presenter.getBeans().size() == 1 && onLineState == 10 && wifiManager.isWifiEnabled()){
			String ip = intToIp(wifiManager.getConnectionInfo().getIpAddress());
			Log.d("test", "ip 111111111111111111111 = " + ip);
			// still on the camera's own access point, so its network has not been configured yet
			if(ip!=null && ip.contains("192.168.234.1")){
				openGoToSetNetWorkDialog();
			}
		}
		P2PApp.getP2PApp().setList(presenter.getBeans());
	}
	
	private void openGoToSetNetWorkDialog(){
		AlertDialog.Builder builds = new AlertDialog.Builder(this).setTitle(R.string.camera_device_no_networkConfig)
				.setMessage("").setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(getMyContext(),NetWorkConfigActivity.class);
				// The only camera is at index 0, given the one-camera check before this dialog
				// opens.
				intent.putExtra("CameraBean",presenter.getBeans().get(0));
				startActivity(intent);
			}
		});
		builds.setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancel also ends any search and resets the dialog flag, as the search dialog's
				// cancel does.
				if(tempCameraBeans!=null){
					tempCameraBeans.clear();
				}
				presenter.stopSearch();
				isShowDialog = false;
			}
		});
		dialog = builds.show();
		dialog.setCanceledOnTouchOutside(false);
	}

	@Override
	public WindowManager getMyWindowManager() {
		return getWindowManager();
	}

	@Override
	public void loadVideoEnd(String did, boolean isSupport) {
		if(isSupport){
			adapter.setHideCameraPreview(did);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Nothing changes when capability data is missing or isshowall is 1; only alarmparam 0 then
	 * hides the message and video icons.
	 */
	@Override
	public void getApalityCallBack(CameraBean bean) {
		ApabilityBean aBean = bean.getApabilityBean();
		if(aBean == null){
			return;
		}
		
		if(aBean.getIsshowall() == 1){
			return;
		}
		if(aBean.getAlarmparam() == 0){
			adapter.setHideMessageIcon(true);
			adapter.setHideVideoIcon(true);
		}
		
	}

	@Override
	public void alarmLogCallBack(String did, int count) {
		adapter.updataCameraAlarmCount(did, count);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onTimeOut() {

	}

	@Override
	public void addCameraIsFullCallBack(boolean isFull) {
		if(isFull){
			cloaseLoadDialog();
			// The limit in the message is the literal 8; the load dialog is closed before it.
			Toast.makeText(this, String.format(getString(R.string.camera_full), 8), Toast.LENGTH_SHORT).show();
		}
		
	}

	@Override
	public void searchCameraCallBack(CameraBean bean) {

		// isStop comes from the base class; results arriving while the screen is stopped are
		// dropped.
		if(isStop)
		{
			return;
		}

		cloaseLoadDialog();

		if(tempCameraBeans == null){
			tempCameraBeans = new ArrayList<CameraBean>(10);
		}
		
		
		//比较列表是否存在

		for (int i = 0; i < tempCameraBeans.size(); i++) {
			// Duplicate device IDs return early without touching the dialog. Example: IDs A, A, B
			// give a dialog first showing 1, then 2.
			if (tempCameraBeans.get(i).getStrDeviceID().equals(bean.getStrDeviceID())) {
				return;
			}
		}

		Log.d(TAG, "searchCameraCallBack: 设备id getStrDeviceID = " + bean.getStrDeviceID());

		tempCameraBeans.add(bean);
		
		openSearchCameraDialog(tempCameraBeans.size());
		
	}
	
	private void openSearchCameraDialog(int num){

		String msg = String.format(getString(R.string.search_result_and_add), num) ;
		Log.d("zsr","openSearchCameraDialog: num =  " + num);

		try {
			// The first result opens the dialog and sets the flag; later ones rewrite the message
			// of the dialog already held in the field.
			if(!isShowDialog){
				isShowDialog = true;
				AlertDialog.Builder builds = new AlertDialog.Builder(this).setTitle(R.string.camera_add)
						.setMessage(msg).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Every pending camera is saved, gets its dashless ID as a push tag and
						// has its stored push flag set to true; then the list is cleared, states
						// refreshed and the search stopped.
						for (int i = 0; i < tempCameraBeans.size(); i++) {

							presenter.addCameraToDB(tempCameraBeans.get(i));

							Set<String> set = new LinkedHashSet<String>();
							String deviceTag = tempCameraBeans.get(i).getStrDeviceID().replace("-", "");
							set.add(deviceTag);
							Log.d("DeviceName", "str: " + deviceTag + ", i = " + i + ", DeviceName = " + set);
							// The loop index is the JPush sequence number, so each tag call in one
							// batch gets a distinct number. addTags keeps the tags of the cameras
							// added before.
							JPushInterface.addTags(MainActivity.this, i , set);
							Log.d("onBindViewHolder","getStrDeviceID: "+tempCameraBeans.get(i).getStrDeviceID());
							SharedPreferencesUtils.setCameraJpush(getMyContext(),tempCameraBeans.get(i).getStrDeviceID(),true);
						}
						tempCameraBeans.clear();
						presenter.frushCameraState();
						presenter.stopSearch();
						isShowDialog = false;
					}
				});
				builds.setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						tempCameraBeans.clear();
						presenter.stopSearch();
						isShowDialog = false;
					}
				});
				dialog = builds.show();

				dialog.setCanceledOnTouchOutside(false);
			}else {
				isShowDialog = true;
				dialog.setMessage(msg);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onItemSelected(int position) {
		switch (position) {
			case POS_ADD_DEVICE:
				// Same add screen and marker as the toolbar add buttons.
				Intent intent = new Intent(this, CameraAddMenuActivity.class);
				intent.putExtra("from","MainActivity_add");
				startActivity(intent);
				slidingRootNavLayout.closeMenu();
				break;

			case POS_LOCAL_FILE:
				startActivity(new Intent(this, LocalFileActivity.class));
				slidingRootNavLayout.closeMenu();
				break;

			case POS_SET:
				startActivity(new Intent(this, AppSetActivity.class));
				slidingRootNavLayout.closeMenu();
				break;

			case POS_LOGOUT:
				// The app has no account: logging out leaves the app (onDestroy stops the service).
				slidingRootNavLayout.closeMenu();
				finish();
				break;
		}
	}
	
	/**
	 * The Wi-Fi IP int stores the first octet in its low byte. Example: 0x0101A8C0 gives
	 * 192.168.1.1. Zero means no Wi-Fi address and falls back to scanning the interfaces.
	 */
	public String intToIp(int i) {
	    if(i!=0) {

	    	return  (i & 0xFF)+ "." +
					((i >> 8) & 0xFF) + "." +
					((i >> 16) & 0xFF) + "." +
					( i >> 24 & 0xFF) ;
		}else{
	        return getLocalIpAddress();
	    }
		
		
	}
	/**
	 * Returns the first address, over all interfaces in enumeration order, that is neither
	 * loopback nor link-local, IPv4 or IPv6; null if none or if the enumeration fails.
	 */
	public static String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& !inetAddress.isLinkLocalAddress()) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			ex.printStackTrace();
		}
		return null;
	}

	//for jpush
	private MessageReceiver mMessageReceiver;

	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";

	/**
	 * The receiver is registered with LocalBroadcastManager, so it only sees broadcasts sent
	 * in-process through that manager for MESSAGE_RECEIVED_ACTION.
	 */
	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
	}

	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// The text has a message line, plus an extras line only when extras is non-empty;
				// any exception is swallowed.
				if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
					String messge = intent.getStringExtra(KEY_MESSAGE);
					String extras = intent.getStringExtra(KEY_EXTRAS);
					StringBuilder showMsg = new StringBuilder();
					showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
					if (!ExampleUtil.isEmpty(extras)) {
						showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
					}
					setCostomMsg(showMsg.toString());
				}
			} catch (Exception e) {
			}
		}
	}

	private void setCostomMsg(String msg) {

	}

	/**
	 * Cancelable: dismissing the dialog without a button opens neither screen. Skip plays the
	 * camera exactly as the preview button would.
	 */
	private void openWeakPasswordsDialog(final CameraBean bean){
		final AlertDialog.Builder weakPasswordBuilder = new AlertDialog.Builder(this);
		weakPasswordBuilder.setTitle(R.string.long_title);
		weakPasswordBuilder.setMessage(R.string.weak_password);
		weakPasswordBuilder.setCancelable(true);
		weakPasswordBuilder.setPositiveButton(R.string.set,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
										int which) {
						Intent intent = new Intent(MainActivity.this,UserSetActivity.class);
						intent.putExtra("CameraBean",bean);
						startActivity(intent);
						dialog.dismiss();

					}
				});
		weakPasswordBuilder.setNegativeButton(R.string.skip,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
										int which) {
						presenter.onStop();
						Intent playIntent = new Intent(getMyContext(), CameraPlayActivity.class);
						playIntent.putExtra("CameraBean", bean);
						if(presenter!=null && presenter.getBeans()!=null )
							playIntent.putExtra("CameraBeans",presenter.getBeans());
						if(bean.getApabilityBean()!=null){
							Log.d("test","audioFormat =" + bean.getApabilityBean().getAudioFormat());
						}
						startActivity(playIntent);
						dialog.dismiss();

					}
				});

		final AlertDialog weakPasswordDialog = weakPasswordBuilder.create();
		weakPasswordDialog.show();
	}

	/**
	 * Custom layout for the notification permission prompt; not allowing just dismisses it, and
	 * allowing dismisses it before the system request.
	 */
	private void getNotificationPermission() {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		View mView = LayoutInflater.from(this).inflate(R.layout.dialog_notification_permission_tips_layout, null);
		TextView tv_notification_title = mView.findViewById(R.id.tv_notification_title);
		TextView tv_notification_message = mView.findViewById(R.id.tv_notification_message);
		Button btn_notification_not_allow = mView.findViewById(R.id.btn_notification_not_allow);
		Button btn_notification_allow = mView.findViewById(R.id.btn_notification_allow);

		btn_notification_not_allow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		btn_notification_allow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				PermissionManager.requestApplyPermission(MainActivity.this, Manifest.permission.POST_NOTIFICATIONS);
			}
		});
		dialog.show();
		// Content and background are set after show(), so they replace the alert's default layout.
		dialog.getWindow().setContentView(mView);
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_privacy_bg);
		dialog.setCanceledOnTouchOutside(false);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int mScreenWidth = dm.widthPixels;
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// Width is 86% of the screen width. Example: 1080 px gives 928.8, cast down to 928.
		params.width = (int) ((double) mScreenWidth * 0.86);
		dialog.getWindow().setAttributes(params);
	}

	/**
	 * Gives the presenter and the listeners here the activity as their context.
	 */
	@Override
	public Context getMyContext() {
		return this;
	}
}
