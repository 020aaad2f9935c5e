/*
 * Runs the camera discovery screen. startSearch starts a native Wi-Fi provisioning broadcast with
 * the stored ssid and pwd, starts a LAN search, and runs a 50-second countdown that restarts the
 * search every 10 ticks. Search results arrive as EventBus Bundles. They are filtered by device-ID
 * prefix and de-duplicated, then filled in from the local database and passed to the view. Two add
 * methods store a camera in the database, capped at 8 rows. The EventBus registration made in the
 * constructor is removed in dettach, so each instance must be detached once.
 */
package com.rt.presenter;

import android.content.Context;
import android.database.Cursor;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;

import com.rt.P2PApp;
import com.rt.model.DataBaseHelper;
import com.rt.model.RTNativeCaller;
import com.rt.other.bean.CameraBean;
import com.rt.presenter.view.CamearSearchView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：设备搜索
 */
public class CamearSearchPresenter extends BasePresenter<CamearSearchView> {

    /**
     * Recreated on each startSearch; onStop and the tick task cancel it.
     */
    Timer timer;
    TimerTask timerTask;

    /**
     * Auth-mode codes passed to SmartStartConnection; getAuthMode picks one from the current
     * network's scan capabilities.
     */
    private byte AuthModeOpen = 0x00;
    private byte AuthModeShared = 0x01;
    private byte AuthModeAutoSwitch = 0x02;
    private byte AuthModeWPA = 0x03;//WPA-Enterprise
    private byte AuthModeWPAPSK = 0x04;//WPA-Personal
    private byte AuthModeWPANone = 0x05;
    private byte AuthModeWPA2 = 0x06;//WPA2-Enterprise
    private byte AuthModeWPA2PSK = 0x07;//WPA2-Personal
    private byte AuthModeWPA1WPA2 = 0x08;//WPA/WPA2-Enterprise
    private byte AuthModeWPA1PSKWPA2PSK = 0x09;
    boolean isStop = false;

    DataBaseHelper dataBaseHelper;

    /**
     * Wi-Fi credentials set by the caller before startSearch; if either is null the provisioning
     * broadcast is skipped, and only the LAN search runs.
     */
    String ssid;
    String pwd;
    /**
     * Camera the screen is working on, set through setBean; a search result with the same device
     * ID is flagged for update.
     */
    CameraBean bean;

    /**
     * Device IDs already reported during this search; its size is the running count passed to the
     * view, and onStop clears it.
     */
    ArrayList<String> camradsArrayList;

    public CamearSearchPresenter(CamearSearchView mView) {
        super(mView);

        EventBus.getDefault().register(this);
        dataBaseHelper = DataBaseHelper.getInstance(P2PApp.getP2PApp());
        camradsArrayList = new ArrayList<>(15);
    }

    @Override
    public void onStart() {
        startSearch();
    }

    /**
     * 开始搜索设备
     */
    public void startSearch() {
        // Provisioning is initialised before the auth mode is read and the broadcast started; the
        // LAN search starts regardless of whether credentials were set.
        RTNativeCaller.SmartInitConnection(null, 1, 1);
        byte authMode = getAuthMode();
        if (ssid != null && pwd != null)
            RTNativeCaller.SmartStartConnection(ssid, pwd, "", authMode);
        else
            Log.e("test", "ssid==null or pwd==null");
        RTNativeCaller.RTStartSearch();

        // A repeated startSearch cancels the previous countdown first, so only one timer ticks at
        // a time.
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        // A one-element array so the anonymous task can decrement it. Each second it counts down
        // from 50: ticks report 49, 48 … 0. At 0 the timer is cancelled and provisioning stops.
        // The LAN search is restarted whenever the count is a multiple of 10, which happens at 40,
        // 30, 20, 10 and 0.
        final int[] tickCount = {50};
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Reads the isStop field declared in this class; the task exits and cancels its
                // timer once that flag is set.
                if (isStop) {
                    timer.cancel();
                    return;
                }
                if ((--tickCount[0]) < 1) {
                    timer.cancel();
                    RTNativeCaller.SmartStopConnection();
                }
                Log.d("presenter", "run: tickCount 111111111 = " + tickCount[0]);
                // Runs on the Timer's background thread, not the main thread.
                mView.tickingCallBack(tickCount[0]);
                if (tickCount[0] % 10 == 0) {
                    RTNativeCaller.RTStopSearch();
                    RTNativeCaller.RTStartSearch();
                }
            }
        };
        // First tick after 1 s, then every 1 s.
        timer.schedule(timerTask, 1000, 1000);

    }

    /**
     * 搜索结果回调
     *
     * @param bundle
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void searchCallBack(Bundle bundle) {
        String CallBackType = bundle.getString("CallBackType");

        // Other callback types on the bus are ignored here.
        if (CallBackType.equals("call_back_type_camera_search")) {
            String strMac = bundle.getString("mac");
            String strName = bundle.getString("devName");
            String strDeviceID = bundle.getString("devDid");
            String strIpAddr = bundle.getString("ipAddr");
            int port = bundle.getInt("port");
            Log.d("zsr", "searchCallBack: strMac = " + strMac + ", strName = " + strName
                    + ", strDeviceID = " + strDeviceID + ", strIpAddr = " + strIpAddr + ", port = " + port);

            // The first three characters of the device ID plus ";" must occur in
            // P2PApp.EffectiveUID; for example, an ID beginning "ABC" passes only if "ABC;" is
            // listed. Otherwise the result is dropped.
            String deviceID = strDeviceID.substring(0, 3) + ";";
            Log.d("zsr", "searchCallBack: deviceID = " + deviceID);
            if (P2PApp.EffectiveUID.indexOf(deviceID) == -1) {
                Log.d("zsr", "searchCallBack: deviceID 11111111111111= " + deviceID);
                return;
            }
            Log.d("zsr", "searchCallBack: strDeviceID 22222222222222= " + strDeviceID + ", camradsArrayList = " + camradsArrayList);
            // A device answering several searches is reported once per search session.
            if (!camradsArrayList.contains(strDeviceID)) {
                camradsArrayList.add(strDeviceID);
                final CameraBean bean = new CameraBean(strMac, strName, strDeviceID, strIpAddr);

                // A stored row replaces the broadcast name with the saved name and adds the saved
                // user, password and location, read from columns 1, 3, 4 and 5, and marks the
                // camera as already added.
                Cursor mCursor = dataBaseHelper.fetchCamera(strDeviceID);
                if (mCursor != null && mCursor.getCount() > 0) {
                    bean.setHavedAdd(true);

                    String cameraName = mCursor.getString(1);
                    String txtCameraUser = mCursor.getString(3);
                    String txtCameraPwd = mCursor.getString(4);
                    String txtCameraWhere = mCursor.getString(5);
                    bean.setStrName(cameraName);
                    bean.setUser(txtCameraUser);
                    bean.setPwd(txtCameraPwd);
                    bean.setHavedAdd(true);
                    bean.setStrWhere(txtCameraWhere);
                    bean.setPreViewing(false);

                    Log.d("zsr", "cameraName: " + cameraName);
                    if (this.bean != null && bean.getStrDeviceID().equals(this.bean.getStrDeviceID())) {
                        bean.setUpdate(true);
                    }
                } else bean.setHavedAdd(false);

                if (mCursor != null) {
                    mCursor.close();
                }
                // The count passed is the number of distinct devices seen so far, including this
                // one.
                mView.searchCameraCallBack(camradsArrayList.size(), bean);

            }
        }
    }

    /**
     * 把摄像机添加到数据库
     *
     * @param bean
     * @return
     */
    public boolean addCameraToDB(CameraBean bean) {
        // At 8 or more stored cameras the view is told the list is full, and nothing is written.
        Cursor mCursor = dataBaseHelper.fetchAllCameras();
        if (mCursor != null) {
            int count = mCursor.getCount();
            if (count >= 8) {
                mView.addCameraIsFullCallBack(true);
                mCursor.close();
                return false;
            }
            mCursor.close();
        }
        // An existing row for this device ID marks the bean as added and returns false; otherwise
        // a row is created and true is returned. A null cursor also leads straight to creation.
        mCursor = dataBaseHelper.fetchCamera(bean.getStrDeviceID());
        if (mCursor != null) {

            int count = mCursor.getCount();
            if (count >= 1) {
                bean.setHavedAdd(true);
                mCursor.close();
                Log.d("test", "is haved add " + bean.toString());
                return false;
            } else {
                mCursor.close();
                dataBaseHelper.createCamera(bean.getStrName(), bean.getStrDeviceID(), bean.getUser(),
                        bean.getPwd(), bean.getStrWhere(), bean.getStrMac(), bean.getStrIpAddr());

                Log.d("test", "haved success " + bean.toString());
                return true;
            }

        } else {
            // 直接添加
            dataBaseHelper.createCamera(bean.getStrName(), bean.getStrDeviceID(), bean.getUser(),
                    bean.getPwd(), bean.getStrWhere(), bean.getStrMac(), bean.getStrIpAddr());

            Log.d("test", "haved success " + bean.toString());
            return true;
        }
    }

    /**
     * Same checks as addCameraToDB but with a three-way result: -1 when the list is full, 0 when
     * the device is already stored, 1 when a row was created. The refresh flag is set only on the
     * path where the lookup cursor was non-null.
     */
    public int addCameraToDBWithResult(CameraBean bean) {
        Cursor mCursor = dataBaseHelper.fetchAllCameras();
        if (mCursor != null) {
            int count = mCursor.getCount();
            if (count >= 8) {
                mView.addCameraIsFullCallBack(true);
                mCursor.close();
                return -1;
            }
            mCursor.close();
        }
        mCursor = dataBaseHelper.fetchCamera(bean.getStrDeviceID());
        if (mCursor != null) {

            int count = mCursor.getCount();
            if (count >= 1) {
                bean.setHavedAdd(true);
                mCursor.close();
                Log.d("test", "is haved add " + bean.toString());
                return 0;
            } else {
                mCursor.close();
                dataBaseHelper.setFrushCameraState(true);
                dataBaseHelper.createCamera(bean.getStrName(), bean.getStrDeviceID(), bean.getUser(),
                        bean.getPwd(), bean.getStrWhere(), bean.getStrMac(), bean.getStrIpAddr());

                Log.d("test", "haved success " + bean.toString());
                return 1;
            }

        } else {
            // 直接添加
            dataBaseHelper.createCamera(bean.getStrName(), bean.getStrDeviceID(), bean.getUser(),
                    bean.getPwd(), bean.getStrWhere(), bean.getStrMac(), bean.getStrIpAddr());

            Log.d("test", "haved success " + bean.toString());
            return 1;
        }
    }

    /**
     * Finds the connected network in the latest scan results and maps its capability string to an
     * auth-mode byte. It returns 0x00 when Wi-Fi is off, the SSID is empty, or no scan entry
     * matches.
     */
    private byte getAuthMode() {

        byte result = 0x00;
        WifiManager wm = (WifiManager) mView.getMyContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wm.isWifiEnabled()) {
            WifiInfo info = wm.getConnectionInfo();
            String ssid = info.getSSID();
            int length = ssid.length();
            if (0 == length) {
                return 0;
            }

            // getSSID wraps names in double quotes, while ScanResult.SSID does not, so the quotes
            // are stripped before comparing.
            if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, length - 1);
            }

            List<ScanResult> list = wm.getScanResults();
            int count = list.size();
            for (int i = 0; i < count; i++) {
                ScanResult sr = list.get(i);

                if (sr.SSID.equals(ssid)) {
                    boolean wpaPSK = sr.capabilities.contains("WPA-PSK");
                    boolean wpa2PSK = sr.capabilities.contains("WPA2-PSK");
                    boolean wpaEAP = sr.capabilities.contains("WPA-EAP");
                    boolean wpa2EAP = sr.capabilities.contains("WPA2-EAP");

                    // Combined modes are tested before single ones so that a capability string
                    // such as "[WPA-PSK-CCMP][WPA2-PSK-CCMP]" yields 0x09 rather than 0x07. WEP
                    // and unrecognised capabilities both map to 0x00.
                    if (sr.capabilities.contains("WEP")) {
                        // WEP
                        result = AuthModeOpen;
                    } else if (wpaPSK && wpa2PSK) {
                        // WPA/WPA2-Personal
                        result = AuthModeWPA1PSKWPA2PSK;
                    } else if (wpa2PSK) {
                        // WPA2-Personal
                        result = AuthModeWPA2PSK;
                    } else if (wpaPSK) {
                        // WPA-Personal
                        result = AuthModeWPAPSK;
                    } else if (wpaEAP && wpa2EAP) {
                        // WPA/WPA2-Enterprise
                        result = AuthModeWPA1WPA2;
                    } else if (wpa2EAP) {
                        // WPA2-Enterprise
                        result = AuthModeWPA2;
                    } else if (wpaEAP) {
                        // WPA-Enterprise
                        result = AuthModeWPA;
                    } else {
                        result = AuthModeOpen;
                    }
                    // Only the first scan entry with a matching SSID is used.
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public void onStop() {
        if (timer != null) {
            timer.cancel();
        }

        if (timerTask != null) {
            timerTask.cancel();
        }
        // Clearing the seen list means a later startSearch reports every device again from a count
        // of 1.
        if (camradsArrayList != null)
            camradsArrayList.clear();

        RTNativeCaller.RTStopSearch();
        RTNativeCaller.SmartStopConnection();
    }

    @Override
    public void dettach() {
        super.dettach();
        RTNativeCaller.RTStopSearch();
        RTNativeCaller.SmartStopConnection();
        // Undoes the constructor's registration so the bus no longer holds this presenter.
        EventBus.getDefault().unregister(this);
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public CameraBean getBean() {
        return bean;
    }

    public void setBean(CameraBean bean) {
        this.bean = bean;
    }

    /**
     * Sets the database's refresh flag without adding anything.
     */
    public void updateFrushCameraState() {

        dataBaseHelper.setFrushCameraState(true);
    }
}
