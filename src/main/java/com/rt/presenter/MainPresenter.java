/*
 * Keeps the main screen's device list in step with the camera database and the native P2P layer.
 * queryData merges database rows into the in-memory beans list, refreshes unread alarm counts,
 * sorts the list and hands it to MainView, then uses a background thread to log in, keep or
 * restart each device's session. Native results arrive as Bundles on the EventBus and are handled
 * on the main thread by onMsgCallBack, which updates bean states and forwards them to the view.
 * The constructor registers on the EventBus, so dettach has to run to unregister. onStart reloads
 * only when the database flag is set, onStop tears down preview and search, and onDestroy ends
 * every device session.
 */
package com.rt.presenter;

import android.app.Activity;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;

import com.rt.P2PApp;
import com.rt.model.DataBaseHelper;
import com.rt.model.RTNativeCallBack;
import com.rt.model.RTNativeCaller;
import com.rt.model.RTVideoLive;
import com.rt.other.bean.ApabilityBean;
import com.rt.other.bean.CameraBean;
import com.rt.other.utils.PermissionManager;
import com.rt.other.utils.SharedPreferencesUtils;
import com.rt.other.utils.Utils;
import com.rt.presenter.view.MainView;
import com.oblanor.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainPresenter extends BasePresenter<MainView> {
    private final String TAG = "MainPresenter";
    /**
     * Set by onStop and cleared by onStart. While it is set, LAN search results are dropped, and a
     * second onStop skips the teardown.
     */
    private boolean isOnStop = false;
    /**
     * Makes RTVideoLive init and startPlay run only once until onStop clears the flag. It also
     * gates forwarding of start_showlive bundles.
     */
    private boolean isPreView = false;/*是否已经在预览*/

    private DataBaseHelper dataBaseHelper;
    /**
     * Holds the devices, matched by device ID. It is changed by main-thread handlers and read by
     * background threads, and it is re-sorted after each queryData merge.
     */
    private ArrayList<CameraBean> beans;//设备列表
    private Surface mSurface;

    /**
     * Passed to RTVideoLive.addIPcam together with videoFormat and liveType. Nothing in this class
     * changes the three values, so every camera is added with these initial settings.
     */
    private int audioFormat = 0;/*音频格式*/
    private int videoFormat = 0;/*视频格式*/
    private int liveType = 1;/*视频取流质量*/

    /**
     * Makes startSearch and stopSearch idempotent, so native search start and stop calls always
     * come in pairs.
     */
    private boolean mIsSearchCamera = false;

    /**
     * 构造方法
     *
     * @param view MainView
     */
    public MainPresenter(MainView view) {
        super(view);
        // Registering here means dettach must be called, or the bus keeps a reference to this
        // presenter.
        EventBus.getDefault().register(this);
        dataBaseHelper = DataBaseHelper.getInstance(P2PApp.getP2PApp());
        beans = new ArrayList<>(10);
        // The permission set depends on the API level: pers11 is used from Android 11 (R) on, pers
        // below it. getMyContext must return an Activity, or the cast throws ClassCastException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            PermissionManager.requestApplyPermission((Activity) view.getMyContext(), PermissionManager.pers11);
        } else {
            PermissionManager.requestApplyPermission((Activity) view.getMyContext(), PermissionManager.pers);
        }
    }

    /**
     * 查询设备列表
     *
     * @return 是否更新
     */
    private boolean queryData() {
        // Columns are read by position 0 to 7, so fetchAllCameras must return them in this order.
        // A row whose ID is already in beans updates that bean in place, keeping its online state
        // and capability data. A new ID is appended with its unread alarm count. Returns true only
        // when the cursor is non-null and the merged list is non-empty, which is also when the
        // status thread starts. An empty table returns false.
        Cursor cursor = dataBaseHelper.fetchAllCameras();
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    int rowId = cursor.getInt(0);
                    String strName = cursor.getString(1);
                    String strDeviceID = cursor.getString(2);
                    String user = cursor.getString(3);
                    String pwd = cursor.getString(4);
                    String strWhere = cursor.getString(5);
                    String strMac = cursor.getString(6);
                    String strIpAddr = cursor.getString(7);
                    Log.d("MainPresenter", "id=" + rowId + ", name=" + strName);
                    CameraBean bean = new CameraBean();
                    bean.setId(rowId);
                    bean.setStrName(strName);
                    bean.setStrDeviceID(strDeviceID);
                    bean.setUser(user);
                    bean.setPwd(pwd);
                    bean.setHavedAdd(true);
                    bean.setStrWhere(strWhere);
                    bean.setPreViewing(false);
                    bean.setStrMac(strMac);
                    bean.setStrIpAddr(strIpAddr);

                    /****** 判断设备是否存在 ******/
                    boolean isHave = false;
                    CameraBean tempBean = null;
                    for (int i = 0; i < beans.size(); i++) {
                        tempBean = beans.get(i);
                        if (tempBean.getStrDeviceID().equals(bean.getStrDeviceID())) {
                            isHave = true; //存在
                            //判断设备其它信息是否改变
                            if (!tempBean.toString().equals(bean.toString())) {
                                tempBean.setStrWhere(bean.getStrWhere());
                                tempBean.setPwd(bean.getPwd());
                                tempBean.setUser(bean.getUser());
                                tempBean.setStrName(bean.getStrName());
                                tempBean.setStrMac(bean.getStrMac());
                                tempBean.setStrIpAddr(bean.getStrIpAddr());
                            }
                            break;
                        }
                    }

                    if (!isHave) {
                        // The unread count is refreshed on every pass, both for new beans and for
                        // ones already listed.
                        Cursor tempCursor = dataBaseHelper.queryAlarmLogNotRead(bean.getStrDeviceID());
                        if (tempCursor != null) {
                            Log.d(TAG, "tempCursor.getCount A= " + tempCursor.getCount());
                            bean.setNotReadAlarmCount(tempCursor.getCount());
                            tempCursor.close();
                        }
                        beans.add(bean);  //新添加的设备
                    } else {
                        if (tempBean != null) {
                            Cursor tempCursor = dataBaseHelper.queryAlarmLogNotRead(tempBean.getStrDeviceID());
                            if (tempCursor != null) {
                                Log.d(TAG, "tempCursor.getCount B= " + tempCursor.getCount());
                                tempBean.setNotReadAlarmCount(tempCursor.getCount());
                                tempCursor.close();
                            }
                        }
                    }

                }
            } else {
                // An empty table stops the native session of every listed device before the list
                // is cleared. Otherwise beans whose rows are gone stay in the list; deletion is
                // handled by the call_back_delete_camera bundle.
                for (CameraBean bean : beans) {
                    Log.i(TAG, "queryData: bean" + bean.toString());
                    RTNativeCaller.RTStopPPPP(bean.getStrDeviceID());
                }
                beans.clear();
                Log.d(TAG, "cursor.getCount() <= 0");
            }
            cursor.close();
            // Uses CameraBean's natural ordering, so the view always receives a sorted list.
            Collections.sort(beans);
            mView.getDataListCallBack(beans);
            Log.d("queryData", "=====================================并发刷新设备==================================================\n");
            // 取新设备和未连接的设备的在线状态
            if (beans.size() > 0) {//独立线程
                // The thread walks a copy, as main-thread handlers may add to beans or remove from
                // it meanwhile.
                final ArrayList<CameraBean> listed = new ArrayList<>(beans);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<CameraBean> cameraBeans = new ArrayList<>(10);
                        for (int i = 0; i < listed.size(); i++) {
                            CameraBean cameraBean = listed.get(i);
                            Log.d("test", "-----getCameraState---getOnLineState = " + cameraBean.getOnLineState());
                            // State 2, or state 10 with no password change, only needs
                            // RTLoginPPPP. In every other case, a device that RTCheckIsLogin
                            // reports as 0 is queued as it is. Otherwise its stream and session
                            // are torn down and then queued. For example, a state-10 bean whose
                            // password changed gets state 0 sent to the view, is disconnected, and
                            // is restarted with the new credentials.
                            if (cameraBean.getOnLineState() == 2 || (cameraBean.getOnLineState() == 10 && !cameraBean.getPwdChange())) {
                                Log.d("Permissions", "RTLoginPPPP 1111111111111111111");
                                RTNativeCaller.RTLoginPPPP(cameraBean.getStrDeviceID());
                            } else {
                                if (0 == RTNativeCaller.RTCheckIsLogin(cameraBean.getStrDeviceID())) {
                                    cameraBeans.add(cameraBean);
                                    continue;
                                }
                                Log.d("Permissions", "RTStopPPPP 222222222222222222222");
                                if (cameraBean.getPwdChange()) {/*密码改变后，断开连接*/
                                    // Runs on the worker thread, so this view callback is not on
                                    // the main thread.
                                    mView.getCameraStateCallBack(cameraBean.getStrDeviceID(), 0);
                                }
                                RTNativeCaller.RTStopLivestream(cameraBean.getStrDeviceID());/*进行视频僵尸连接*/
                                RTNativeCaller.RTBreakPPPP(cameraBean.getStrDeviceID());//断开已有连接设备
                                RTNativeCaller.RTStopPPPP(cameraBean.getStrDeviceID());
                                cameraBeans.add(cameraBean);
                            }
                        }
                        // Restarts run only after the whole loop, so every teardown finishes
                        // before any RTStartPPPP call.
                        for (int i = 0; i < cameraBeans.size(); i++) {
                            CameraBean cameraBean = cameraBeans.get(i);
                            getCameraState(cameraBean);
                        }
                    }
                }).start();
                return true;
            }
        } else {
            Log.d(TAG, "cursor = null");
        }
        return false;
    }

    public void onPreView(CameraBean bean) {
        Log.d(TAG, "----onPreView---");
        // The first call starts the video engine. Later calls only add cameras, until onStop
        // resets isPreView.
        if (!isPreView) {
            isPreView = true;
            RTVideoLive.init();
            RTVideoLive.startPlay();
        }
        bean.setPreViewing(true);
        // Every call adds the camera to the live view, even if it is already previewing.
        RTVideoLive.addIPcam(bean.getStrDeviceID(), liveType, videoFormat, audioFormat, 0);
    }

    @Override
    public void onStart() {
        isOnStop = false;
        // A reload happens only when the database flag is set. The flag is cleared right after, so
        // each flag change causes one merge.
        if (dataBaseHelper.getFrushCameraState()) {
            queryData();
            dataBaseHelper.setFrushCameraState(false);
            Log.d(TAG, "onStart: queryData");
        }
    }

    /**
     * 刷新设备状态
     */
    public boolean frushCameraState() {
        return queryData();
    }

    /**
     * 获取单个设备
     *
     * @param bean 通过数据库设备列表判定
     */
    public void getCameraState(CameraBean bean) {
        // Resetting to 0 before RTStartPPPP makes getStatesIsEnd report false until a state
        // callback for this device arrives.
        bean.setOnLineState(0);
        Log.d("RTStartPPPP", "ID: " + bean.getStrDeviceID());
        RTNativeCaller.RTStartPPPP(bean.getStrDeviceID(), bean.getUser(), bean.getPwd());/*启动设备监控状态*/
    }

    /**
     * 获取单个设备
     *
     * @param bean 手动刷新
     */
    public void getSingleRefreshCameraState(CameraBean bean) {
        // RTStopLivestream and RTStopPPPP run off the main thread. The session is then restarted
        // with the bean's current user and password.
        new Thread(new Runnable() {
            @Override
            public void run() {
                RTNativeCaller.RTStopLivestream(bean.getStrDeviceID());/*进行僵尸连接*/
                RTNativeCaller.RTStopPPPP(bean.getStrDeviceID());/*进行僵尸连接*/
                getCameraState(bean);/*启动指定设备监控状态*/
            }
        }).start();

    }

    /**
     * 开始搜索
     */
    public void startSearch() {
        // A second start while a search is running does nothing.
        if (!mIsSearchCamera) {
            mIsSearchCamera = true;
            RTNativeCaller.RTStartSearch();/*搜索局域网内设备*/
            Log.d(TAG, "----------startSearch-------");
        }

    }

    /**
     * 停止搜索
     */
    public void stopSearch() {
        if (mIsSearchCamera) {
            mIsSearchCamera = false;
            RTNativeCaller.RTStopSearch();/*停止搜索局域网内设备*/
            Log.d(TAG, "----------stopSearch-------");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgCallBack(Bundle bundle) {
        String buntype = bundle.getString("CallBackType");
        if (buntype == null) {
            Log.d(TAG, "MainPreenter msgCallBack");
            return;
        }
        if (buntype.contains("call_back_type_camera_state")) {
            synchronized (this) {
                /** 更改相对应设备在线状态*/
                int itype = bundle.getInt("type");
                String rtDid = bundle.getString("did");
                int state = bundle.getInt("state");
                Log.d("rtDid", "type = " + itype + ", id = " + rtDid + ", state: " + state);
                // Only the first bean with a matching device ID is updated. An ID that is not
                // listed changes nothing but is still logged below.
                for (int i = 0; i < beans.size(); i++) {
                    CameraBean bean = beans.get(i);
                    if (bean.getStrDeviceID().equals(rtDid)) {
                        bean.setOnLineState(state);
                        mView.getCameraStateCallBack(rtDid, state);
                        // For state 2, a login is requested and a watcher thread is started.
                        if (state == 2) {
                            Log.d(TAG, "onMsgCallBack: RTLoginPPPP");
                            RTNativeCaller.RTLoginPPPP(rtDid);/*监听新登录设备*/
                            class checkLoginPPPPThread extends Thread {
                                int timeout_ms;
                                CameraBean bean;

                                checkLoginPPPPThread(CameraBean bean, int timeout_ms) {
                                    this.timeout_ms = timeout_ms;
                                    this.bean = bean;
                                }

                                @Override
                                public void run() {
                                    super.run();
                                    // Polls every 100 ms for timeout_ms/100 rounds. With 15000
                                    // that is 150 checks, about 15 seconds. It returns as soon as
                                    // the bean's state leaves 2.
                                    for (int m = 0; m < (timeout_ms / 100); m++) {
                                        try {
                                            sleep(100);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        if (bean.getOnLineState() != 2) {
                                            Log.d(TAG, "UID:" + bean.getStrDeviceID() + " check login ok!!!");
                                            return;
                                        }
                                    }
                                    // On timeout the stream and session are stopped, and a state-3
                                    // bundle for the same ID is posted. That bundle comes back
                                    // through this handler on the main thread and is applied like
                                    // any native report.
                                    Log.d(TAG, "UID:" + bean.getStrDeviceID() + " check login error!!!");
                                    RTNativeCaller.RTStopLivestream(bean.getStrDeviceID());/*监听失败，进行僵尸连接*/
                                    RTNativeCaller.RTStopPPPP(bean.getStrDeviceID());
                                    EventBus bus = EventBus.getDefault();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("CallBackType", "call_back_type_camera_state");
                                    bundle.putInt("type", 0);
                                    bundle.putString("did", bean.getStrDeviceID());
                                    bundle.putInt("state", 3);
                                    bus.post(bundle);
                                }
                            }
                            new checkLoginPPPPThread(bean, 15000).start();//监听设备在线状态15秒，


                        } else if (state == 10) {
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(System.currentTimeMillis());
                            int year = calendar.get(Calendar.YEAR);
                            int month = calendar.get(Calendar.MONTH) + 1;
                            int day = calendar.get(Calendar.DAY_OF_MONTH);
                            int hour = calendar.get(Calendar.HOUR_OF_DAY);
                            int min = calendar.get(Calendar.MINUTE);
                            int second = calendar.get(Calendar.SECOND);
                            String snycTimeZone = Utils.getSyncTimeZone();
                            Log.d(TAG, "snycTimeZone = " + snycTimeZone);
                            RTNativeCaller.RTSynchMobileTime(bean.getStrDeviceID(), year, month, day, hour, min, second, snycTimeZone);
                        }
                        break;
                    }
                }


                // state is used as an index into strDeviceState, so a value past that array's end
                // throws ArrayIndexOutOfBoundsException.
                Log.d(TAG, "A  camert state callback did =" + rtDid + " state=" + state + "[" + mView.getMyContext().getResources().getStringArray(R.array.strDeviceState)[state] + "]");

            }
        } else if (buntype.equals("start_showlive")) {
            // Showlive notices are forwarded only while the preview is running.
            if (isPreView) {
                String rtDid = bundle.getString("did");
                mView.loadVideoEnd(rtDid, true);
            }
        } else if (buntype.equals("call_back_delete_camera")) {/*删除设备*/
            Log.d(TAG, "delete camera");
            String rtdid = bundle.getString("did");
            // The break right after remove ends the for-each before its iterator is used again;
            // continuing would throw ConcurrentModificationException. The view receives the list
            // even when no ID matched.
            for (CameraBean bean : beans) {
                if (bean.getStrDeviceID().equals(rtdid)) {
                    if (bean.getOnLineState() == 2) {
                        RTNativeCaller.RTStartLivestream(rtdid, 0);
                    }
                    RTNativeCaller.RTStopPPPP(rtdid);
                    beans.remove(bean);
                    break;
                }
            }
            mView.getDataListCallBack(beans);
        } else if (buntype.equals("call_back_type_video_alert")) {/*查询未读报警*/
            String rtdid = bundle.getString("did");
            String content = bundle.getString("picName");
            Log.d(TAG, "did=" + rtdid + " AAA" + " content=" + content);

            // Recounts unread alarms for the device named in the bundle and reports the total to
            // the view.
            if (dataBaseHelper != null) {
                Cursor tempCursor = dataBaseHelper.queryAlarmLogNotRead(rtdid);
                if (tempCursor != null) {
                    mView.alarmLogCallBack(rtdid, tempCursor.getCount());
                    tempCursor.close();
                }
            }

        } else if (buntype.equals("call_back_type_param_apability")) {
            String did = bundle.getString("did");
            String apabilityJson = bundle.getString("apability");
            Log.d(TAG, "apabilityJson=" + apabilityJson);
            CameraBean cameraBean = null;
            for (CameraBean bean : beans) {
                if (bean.getStrDeviceID().equals(did)) {
                    // The capability JSON is parsed and stored on the matching bean.
                    ApabilityBean apabilityBean = new ApabilityBean(apabilityJson);
                    bean.setApabilityBean(apabilityBean);
                    // If no resolution is saved yet (-1), the device's default is saved instead,
                    // and a default of -1 is stored as 0.
                    if (SharedPreferencesUtils.getCameraResoluton(mView.getMyContext(), bean.getStrDeviceID()) == -1) {
                        int defShowRes = bean.getApabilityBean().getDefShowRes();
                        if (defShowRes == -1) {
                            defShowRes = 0;
                        }
                        SharedPreferencesUtils.setCameraResoluton(mView.getMyContext(), bean.getStrDeviceID(), defShowRes);
                        Log.d("defShowRes", "set defShowRes: " + defShowRes);
                    }
                    cameraBean = bean;
                    break;
                }
            }
            // The view receives null when no listed bean has this ID.
            mView.getApalityCallBack(cameraBean);
        } else if (buntype.equals("call_back_type_camera_search")) {
            //局域网搜索设备
            if (isOnStop) {
                return;
            }
            String strMac = bundle.getString("mac");
            String strName = bundle.getString("devName");
            String strDeviceID = bundle.getString("devDid");
            String strIpAddr = bundle.getString("ipAddr");
            int port = bundle.getInt("port");
            boolean havedAdd = false;
            // A device that is already listed is not offered again.
            for (CameraBean bean : beans) {
                if (bean.getStrDeviceID().equals(strDeviceID)) {
                    havedAdd = true;
                    break;
                }
            }
            if (havedAdd) {
                return;
            }
            Log.d("zsr", "openSearchCameraDialog: strDeviceID =  " + strDeviceID);
            // For example, ID "ABC12345" gives "ABC;", which must occur in P2PApp.EffectiveUID or
            // the result is dropped. An ID shorter than three characters makes substring throw.
            String deviceID = strDeviceID.substring(0, 3) + ";";
            Log.d("zsr", "openSearchCameraDialog: deviceID = " + deviceID);
            if (P2PApp.EffectiveUID.indexOf(deviceID) == -1) {
                return;
            }
            CameraBean camera = new CameraBean(strMac, strName, strDeviceID, strIpAddr);
            mView.searchCameraCallBack(camera);
        } else if (buntype.equals("camera_start_live_stream_faile")) {
            // A failed stream start sets the matching bean to state 6 and reports that state to
            // the view.
            String did = bundle.getString("did");
            if (beans != null) {
                for (int i = 0; i < beans.size(); i++) {
                    if (beans.get(i).getStrDeviceID().equals(did)) {
                        beans.get(i).setOnLineState(6);
                        mView.getCameraStateCallBack(did, 6);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 添加设备
     *
     * @param camera 需要添加的设备
     * @return 添加状态
     */
    public boolean addCameraToDB(CameraBean camera) {

        // Refuses once the table holds 8 or more rows and tells the view it is full. A duplicate
        // ID marks the camera as already added and returns false. beans is not changed here; the
        // new row is merged on the next queryData.
        Cursor cursor = dataBaseHelper.fetchAllCameras();
        if (cursor != null) {
            if (cursor.getCount() >= 8) {
                mView.addCameraIsFullCallBack(true);
                cursor.close();
                return false;
            }
            cursor.close();
        }
        Cursor cameraCursor = dataBaseHelper.fetchCamera(camera.getStrDeviceID());
        if (cameraCursor != null) {
            if (cameraCursor.getCount() >= 1) {//如果已经有相同id的设备
                camera.setHavedAdd(true);
                cameraCursor.close();
                Log.d(TAG, "is haved add " + camera.toString());
                return false;
            } else {
                cameraCursor.close();
                dataBaseHelper.createCamera(camera.getStrName(), camera.getStrDeviceID(), camera.getUser(), camera.getPwd(), camera.getStrWhere(), camera.getStrMac(), camera.getStrIpAddr());
                Log.d(TAG, "haved success " + camera.toString());
                return true;
            }
        } else {
            // When fetchCamera returns null, the camera is inserted without a duplicate check.
            dataBaseHelper.createCamera(camera.getStrName(), camera.getStrDeviceID(), camera.getUser(), camera.getPwd(), camera.getStrWhere(), camera.getStrMac(), camera.getStrIpAddr());
            Log.d(TAG, "haved success " + camera.toString());
            return true;
        }

    }

    @Override
    public void onStop() {
        // Teardown runs only on the first stop after a start. isOnStop is set either way.
        if (!isOnStop) {
            isPreView = false;
            RTVideoLive.stopPlay();
            RTVideoLive.exit();
            stopSearch();
            for (CameraBean bean : beans) {
                // Clears the previewing mark on every bean, so onPreView has to add each camera
                // again after a restart.
                if (bean.getPreViewing()) {
                    bean.setPreViewing(false);
                }
            }
        }
        Log.d(TAG, "---onStop---");
        isOnStop = true;
    }

    public void onDestroy() {
        // Stops every native session and resets each state to 0, but keeps the list. The native
        // callback is destroyed only after all sessions are stopped.
        for (CameraBean bean : beans) { /*断开所有设备连接*/
            RTNativeCaller.RTStopPPPP(bean.getStrDeviceID());
            bean.setOnLineState(0);
            Log.d(TAG, "onMsgCallBack: rtDid = MainPresenter");
        }

        RTNativeCallBack.destoryCallBack();
        Log.i(TAG, "onDestroy: RTNativeCallBack.destoryCallBack()");
    }

    @Override
    public void dettach() {
        // Closes the database and unregisters from the EventBus, so no more bundles reach
        // onMsgCallBack.
        super.dettach();
        if (dataBaseHelper != null) {
            dataBaseHelper.close();
            EventBus.getDefault().unregister(this);
        }
        EventBus.getDefault().unregister(this);
        Log.d(TAG, "MainPresenter dettach");
    }

    /**
     * Returns true when no bean is still at state 0, which includes an empty list. A null list
     * gives false.
     */
    public boolean getStatesIsEnd() {
        if (beans != null) {
            for (CameraBean bean : beans) {
                if (bean.getOnLineState() == 0) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller change the presenter's
     * list.
     */
    public ArrayList<CameraBean> getBeans() {
        return beans;
    }

    /**
     * Appends to the current list rather than replacing it, without filtering duplicate IDs. A
     * null argument is ignored.
     */
    public void setBeans(ArrayList<CameraBean> beans) {
        if (beans != null) {

            this.beans.addAll(beans);
        }
    }
}
