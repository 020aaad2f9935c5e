/*
 * Presents one camera's alarm log and handles its alarm media. Alarm records are read from the
 * local database on a background task, and rows past the first 100 are purged. EventBus bundles
 * from the native layer add new alerts and cached snapshots, track online state, save alarm
 * pictures and report download results. A recorded video is fetched chunk by chunk through the
 * native stream listener into a local file, with progress sent to the view. startDownLoadFile, the
 * stream listener, stopDownLoadFile and the download-state event share the download fields, so
 * only one video download runs at a time, and setBean must come before any event that reads the
 * camera.
 */
package com.rt.presenter;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.rt.model.DataBaseHelper;
import com.rt.model.RTNativeCallBack;
import com.rt.model.RTNativeCaller;
import com.rt.other.bean.AlarmLogBean;
import com.rt.other.bean.CameraBean;
import com.rt.other.utils.BitmapUtils;
import com.rt.other.utils.SystemUtils;
import com.rt.other.utils.UtilCommon;
import com.rt.other.utils.Utils;
import com.rt.presenter.view.CameraAlarmLogView;
import com.oblanor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CameraAlarmLogPresenter extends BasePresenter<CameraAlarmLogView> {
    /**
     * Camera whose log is shown, set by setBean; the event handlers, download methods and
     * videoAlertProc dereference it without a null check, so only loadAlarmLogDatas tolerates it
     * being unset.
     */
    CameraBean bean;
    DataBaseHelper dataBaseHelper;
    FileOutputStream outputStream;
    String saveFileName;
    /**
     * Starts true so stream chunks arriving before any download are dropped; only
     * startDownLoadFile clears it, and an endFlag 0 chunk or stopDownLoadFile sets it again.
     */
    boolean isStopDownLoad = true;
    /**
     * Total comes from the download-state event and the current count is bytes written so far;
     * their ratio is the percentage passed to the view.
     */
    int currentDownLoadTotalFileSize = 0, currentDownLoadFileSize = 0;
    /**
     * Stream chunks are discarded until one with endFlag 2 has been seen, so a file never begins
     * mid-stream.
     */
    boolean isHaveDownLoadFileHead = false;
    /**
     * Remote path of the download in progress, needed again by stopDownLoadFile to cancel it on
     * the device.
     */
    String currentDownLoadFile;

    /**
     * Stays null until the first database load finishes; the cached-snapshot handler uses it to
     * skip files already listed.
     */
    ArrayList <AlarmLogBean> alarmLogs;

    public CameraAlarmLogPresenter(CameraAlarmLogView view){
        super(view);
        // The EventBus registration and the stream listener set here are both undone in dettach.
        dataBaseHelper = DataBaseHelper.getInstance(view.getMyContext());
        EventBus.getDefault().register(this);
        registerVideoStream();
    }

    public void setBean(CameraBean bean){
        this.bean = bean;
    }

    private void registerVideoStream() {
        RTNativeCallBack.getInstance(mView.getMyContext()).setOnVideoStream(new RTNativeCallBack.OnVideoStream() {
            @Override
            public void VideoStreamBack(String did, String szFileName, byte[] stream, int len, int endFlag) {
                // No download is active, so the chunk is ignored and nothing is written.
                if (isStopDownLoad) {
                    Log.d("test", "isStopDownLoad len=" + len + "   endFlag=" + endFlag);
                    return;
                }

                boolean isOver = true;
                // endFlag 2 marks the head chunk; it is then handled as a middle chunk (1), so it
                // is written and progress is reported as unfinished.
                if (endFlag == 2) {
                    isHaveDownLoadFileHead = true;
                    endFlag = 1;
                }
                if (!isHaveDownLoadFileHead) {
                    Log.d("test", "isHaveDownLoadFileHead =" + isHaveDownLoadFileHead);
                    return;
                }
                try {
                    // The count is raised before the write, so the reported percentage includes
                    // this chunk.
                    currentDownLoadFileSize += len;
                    outputStream.write(stream, 0, len);
                    // endFlag 0 is the last chunk: the file is closed, the download marked stopped
                    // and the count forced to the total so the view receives exactly 100.
                    if (endFlag == 0) {
                        outputStream.flush();
                        outputStream.close();
                        isStopDownLoad = true;
                        currentDownLoadFileSize = currentDownLoadTotalFileSize;
                    }

                    // Progress is only reported once the total size is known, which also avoids
                    // dividing by zero; for example 512000 of 2048000 bytes reports 25.0 with
                    // isOver false.
                    if (currentDownLoadTotalFileSize != 0) {
                        if (endFlag == 1)
                            isOver = false;

                        mView.downLoadPercentCallBack((currentDownLoadFileSize * 1.0 / currentDownLoadTotalFileSize) * 100, isOver);
                        // Only the final chunk leaves isOver true, so this runs once per completed
                        // file.
                        if (isOver && saveFileName != null) {
                            SystemUtils.mediaFrush(mView.getMyContext(), saveFileName);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Resets the counters, ensures the record folder exists, opens the local file and only then
     * enables the stream listener and asks the device to send the video, so no chunk is written
     * before the stream exists.
     */
    public void startDownLoadFile(AlarmLogBean bean) {
        try {
            currentDownLoadFileSize = 0;
            isHaveDownLoadFileHead = false;
            File fileFolder = new File(UtilCommon.PHONE_RECORD_PATH);
            if (!fileFolder.exists()) {
                if (!fileFolder.mkdirs()) {
                    Log.d("test", "文件夹创建失败");
                    return;
                }
            }
            String filename = bean.getPicName();
            // Keeps the part after the last slash, e.g. "/bin/vs/sd/rec/x/clip.mp4" becomes
            // "clip.mp4", saved locally as the device id, "_" and that name.
            filename = filename.substring(filename.lastIndexOf("/") + 1);
            String filePath = UtilCommon.PHONE_RECORD_PATH + this.bean.getStrDeviceID() + "_" + filename;
            // Text after the last dot, e.g. "mp4"; getFileSaveName uses it to insert a counter
            // before the extension.
            String postfix = filePath.substring(filePath.lastIndexOf(".") + 1);
            saveFileName = getFileSaveName(filePath, postfix);
            Log.d("test", "saveFileName file =" + saveFileName);
            outputStream = new FileOutputStream(new File(saveFileName));

            // The device expects a full record path, so the prefix is added when the log entry
            // holds only a relative name.
            if (!bean.getPicName().startsWith("/bin/vs/sd/rec/"))
                currentDownLoadFile = "/bin/vs/sd/rec/" + bean.getPicName();
            else
                currentDownLoadFile = bean.getPicName();

            isStopDownLoad = false;
            Log.d("test", "currentDown file =" + currentDownLoadFile);
            RTNativeCaller.RTStartDownLoadVideo(this.bean.getStrDeviceID(), currentDownLoadFile);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No local file is opened here: picture bytes arrive later as a "call_back_type_alarm_picture"
     * event and are written in onMsgCallBack.
     */
    public void startDownLoadPic(AlarmLogBean bean) {
        currentDownLoadFileSize = 0;
        isHaveDownLoadFileHead = false;
        File fileFolder = new File(UtilCommon.PHONE_SNAPSHOT_PATH);
        if (!fileFolder.exists()) {
            if (!fileFolder.mkdirs()) {
                Log.d("test", "文件夹创建失败");
                return;
            }
        }

        currentDownLoadFile = bean.getPicName();
        Log.d("test", "downLoad file =" + currentDownLoadFile);
        RTNativeCaller.RTStartDownLoadPicture(this.bean.getStrDeviceID(), currentDownLoadFile);
    }

    /**
     * Tries "(1)" to "(4)" before the extension, e.g. "CAM1_clip.mp4" becomes "CAM1_clip(1).mp4"
     * if the plain name exists; if all four exist the "(4)" name is returned. replace changes
     * every ".ext" occurrence in the path, not only the last.
     */
    private String getFileSaveName(String filePath, String postfix) {
        File original = new File(filePath);
        String newFilePath = filePath;
        if (original.exists()) {
            for (int i = 1; i < 5; i++) {
                newFilePath = filePath.replace("." + postfix, "(" + i + ")" + "." + postfix);
                File file = new File(newFilePath);
                if (!file.exists()) {
                    break;
                }
            }
        }
        return newFilePath;
    }

    /**
     * The stop flag is set before the device is told to stop, so chunks still in flight are
     * dropped; the partial file is then closed and deleted.
     */
    public void stopDownLoadFile() {
        isStopDownLoad = true;
        isHaveDownLoadFileHead = true;
        Log.d("test", "stopDownLoadFile=" + currentDownLoadFile);
        RTNativeCaller.RTStopDownLoadVideo(bean.getStrDeviceID(), currentDownLoadFile);
        if (outputStream != null) {
            try {
                outputStream.flush();
                outputStream.close();
                // Cleared so later stop or failure handling does not close the same stream again.
                outputStream = null;
                File file = new File(saveFileName);
                if (file.exists()) {
                    file.delete();
                    Log.d("test", "delete File =" + file.getAbsolutePath());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    public void loadAlarmLogDatas() {
        if (bean == null) {
            Log.d("test", "loadDBData but bean is NULL");
            return;
        }
        asyncTask = new AsyncTask<Void, Void, ArrayList<AlarmLogBean>>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected ArrayList<AlarmLogBean> doInBackground(Void... voids) {
                // Counts rows in cursor order: the first 100 become list entries, and every later
                // row is deleted from the database along with its snapshot file, capping the
                // stored log at 100 rows per device.
                int count = 0;
                ArrayList<AlarmLogBean> lst = new ArrayList<>(100);
                Cursor cursor = null;
                try {
                    // One transaction covers the reads, deletions and read-state update;
                    // setTransactionSuccessful is reached only without an exception, and
                    // endTransaction in finally commits or rolls back.
                    dataBaseHelper.getWritableDatabase().beginTransaction();
                    cursor = dataBaseHelper.queryAllAlarmLog(bean.getStrDeviceID());
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            count++;
                            if (count <= 100) {
                                String createtime = cursor.getString(cursor.getColumnIndex("createtime"));
                                String content = cursor.getString(cursor.getColumnIndex("content"));
                                String filepath = cursor.getString(cursor.getColumnIndex("filepath"));
                                long filestartTime = cursor.getLong(cursor.getColumnIndex("filestarttime"));
                                long filestopTime = cursor.getLong(cursor.getColumnIndex("filestoptime"));
                                int isRead = cursor.getInt(cursor.getColumnIndex("isRead"));
                                AlarmLogBean alarmLogBean = new AlarmLogBean();
                                alarmLogBean.setContent(content);
                                alarmLogBean.setFileStartTime(filestartTime);
                                alarmLogBean.setFileStopTime(filestopTime);
                                alarmLogBean.setCreatetime(createtime);
                                alarmLogBean.setCamName(bean.getStrName());
                                alarmLogBean.setPicName(filepath);
                                alarmLogBean.setDid(bean.getStrDeviceID());
                                alarmLogBean.setOldVersion(false);
                                alarmLogBean.setRead(isRead == 1);
                                Log.d("doInBackground", "setCamName: " + bean.getStrName() + ", setPicName = " + filepath + ", createTime = " + createtime);
                                // Media type 0 means no file, 1 an image and 2 a video; any other
                                // suffix leaves the bean's default.
                                if (filepath.equals("NULL")) {
                                    alarmLogBean.setMediaType(0);
                                } else if (filepath.endsWith("jpg") || filepath.endsWith("png")) {
                                    alarmLogBean.setMediaType(1);
                                } else if (filepath.endsWith("avi") || filepath.endsWith("mp4")) {
                                    alarmLogBean.setMediaType(2);
                                }
                                lst.add(alarmLogBean);
                            } else {
                                String createtime = cursor.getString(cursor.getColumnIndex("createtime"));
                                String content = cursor.getString(cursor.getColumnIndex("content"));
                                dataBaseHelper.delAlarmLog(bean.getStrDeviceID(), createtime);
                                String filePath = cursor.getString(cursor.getColumnIndex("filepath"));
                                File checkTemp = new File(UtilCommon.PHONE_SNAPSHOT_PATH + Utils.formatUrl(filePath));
                                // The snapshot is deleted only when its resolved path lies inside
                                // the snapshot folder.
                                if (isInsideFolder(UtilCommon.PHONE_SNAPSHOT_PATH, checkTemp.getPath()) && checkTemp.exists()) {
                                    Log.d("test", "delete picname=" + checkTemp.getAbsolutePath());
                                    checkTemp.delete();
                                }
                            }
                        }

                        cursor.close();
                        // Once loaded, every alarm of this device is marked read in the database.
                        dataBaseHelper.updateAllAlarmToReadState(bean.getStrDeviceID());
                    }
                    dataBaseHelper.getWritableDatabase().setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    try {
                        if (dataBaseHelper != null) {
                            dataBaseHelper.getWritableDatabase().endTransaction();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return lst;
            }

            @Override
            protected void onPostExecute(ArrayList<AlarmLogBean> beens) {
                super.onPostExecute(beens);
                // Runs on the main thread; storing the list in alarmLogs is what lets
                // cached-snapshot events be handled from now on.
                if (beens != null) {
                    if (mView != null) {
                        mView.loadAlarmLogDatasCallBack(beens);
                        Log.d("CameraAlarmLogPre", "onPostExecute:       告警数据 beens = " + beens);
                        alarmLogs = beens;
                    }
                }
            }
        };

        asyncTask.execute();
    }

    /**
     * Holds the latest load task; each loadAlarmLogDatas call replaces it with a new one.
     */
    AsyncTask<Void, Void, ArrayList<AlarmLogBean>> asyncTask;

    /**
     * Main-thread EventBus handler dispatching on the "CallBackType" string; some branches match
     * it exactly and others with contains.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onMsgCallBack(Bundle cbParam) {
        String value = cbParam.getString("CallBackType");
        if (value == null)
            Log.d("test", "MainPreenter msgCallBack");
        else {
            if (value.equals("call_back_type_video_alert")) {
                String did = cbParam.getString("did");
                String picName = cbParam.getString("picName");
                // The creation time is the phone's time on receipt, not a time from the device.
                Date date = new Date();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String time = simpleDateFormat.format(date);
                int alarmType = cbParam.getInt("alarmType");
                long fileStartTime = cbParam.getLong("fileStartTime");
                long fileStopTime = cbParam.getLong("fileStopTime");

                // Alerts for other cameras are dropped after their fields are read.
                if (!did.equals(bean.getStrDeviceID())) {
                    return;
                }
                videoAlertProc(picName, time, alarmType, false, fileStartTime, fileStopTime);

            } else if (value.contains("call_back_type_cache_snap_file")) {
                String fileName = cbParam.getString("szFileName");
                // alarmLogs stays null until loadAlarmLogDatas has finished; a snap file before
                // that is dropped, as the view asks the camera for them again once the list is
                // in. A snap file already in the list is skipped, so it is not inserted twice.
                if (alarmLogs == null)
                    return;
                for (AlarmLogBean entity : alarmLogs){
                    if (entity.getPicName().equals(fileName))
                        return;
                }



                String did = cbParam.getString("did");
                int nFileSize = cbParam.getInt("nFileSize");
                // Read as an int and widened; used as seconds below.
                long fileStartTime = cbParam.getInt("fileStartTime");
                int fileTotalCount = cbParam.getInt("fileTotalCount");
                String alarmType = mView.getMyContext().getResources().getString(R.string.alarm_motion);
                Log.d("CACHE_SNAP_FILE","did: " + did + ", szFileName = " + fileName + ", nFileSize = " + nFileSize + ", fileStartTime = " + fileStartTime + ", fileTotalCount = " + fileTotalCount + ", alarmType = " + alarmType);
                String startTime = null;
                if(fileName != null){
                    // Values under 86400, one day in seconds, are not taken as a real time, so the
                    // start time is the fourth "_" field of the seventh "/" segment of the file
                    // name; otherwise the seconds are converted to milliseconds and formatted as
                    // yyyyMMddHHmmss in local time.
                    if (fileStartTime < 86400){
                        startTime = fileName.split("/")[6].split("_")[3];
                    }else {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                        long millisecond = fileStartTime * 1000;
                        Date date = new Date(millisecond);
                        long time = date.getTime();
                        startTime = simpleDateFormat.format(time);
                    }
                    Log.d("startTime", "startTime: " + startTime);
                }
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");//设置日期格式
                SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String createTime = null;
                try {
                    // Turns yyyyMMddHHmmss into yyyy-MM-dd HH:mm:ss, the form used by the database
                    // rows; if parsing fails createTime stays null and is stored that way.
                    createTime =  sdf.format(df.parseObject(startTime));
                    Log.d("startTime0000000", "time: " + createTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // A cached snapshot has no duration, so its start time serves as both start and
                // stop, and its alarm type is fixed to motion (code 1).
                dataBaseHelper.insertAlarmLogToDB(did, alarmType, createTime, fileName, fileStartTime, fileStartTime);
                videoAlertProc(fileName, createTime, 1, true, fileStartTime, fileStartTime);


            }else if (value.contains("call_back_type_camera_state")) {
                int type = cbParam.getInt("type");
                String did = cbParam.getString("did");
                int state = cbParam.getInt("state");
                if (!bean.getStrDeviceID().equals(did))
                    return;
                // Reacts only to a real change: an active download is cancelled and its partial
                // file deleted before the view learns the new state.
                if (bean.getOnLineState() != state) {
                    bean.setOnLineState(state);
                    if (!isStopDownLoad) {
                        stopDownLoadFile();
                    }
                    mView.cameraOffLineCallBack(state);
                }
            }  else if (value.equals("call_back_type_alarm_picture")) {
                String did = cbParam.getString("did");
                String filename = cbParam.getString("filename");
                byte[] picStream = cbParam.getByteArray("picStream");
                int len = cbParam.getInt("len");
                int endFlag = cbParam.getInt("endFlag");

                // Local name is the device id, "_" and the formatted remote name; isInsideFolder
                // rejects any name whose path would leave the snapshot folder.
                String picPath = UtilCommon.PHONE_SNAPSHOT_PATH + did + "_" + Utils.formatUrl(filename);
                if (!isInsideFolder(UtilCommon.PHONE_SNAPSHOT_PATH, picPath)) {
                    Log.d("test", "alarm picture path outside snapshot folder: " + picPath);
                    return;
                }

                BitmapUtils.IOBitmap(picPath, picStream, len, new BitmapUtils.IoListener() {
                    @Override
                    public void ioFinsh(String error) {
                        Log.e("CameraAlarmLogAdapter", "onMsgCallBack: " + error );
                        // The view is told with the remote name whatever error string the writer
                        // reports.
                        mView.downLoadImageFinshCallBack(filename);
                    }
                });

            } else if (value.equals("call_back_type_download_file_state")) {
                String did = cbParam.getString("did");
                // This local shadows the field, so the field tracking the active download is not
                // changed here.
                String currentDownLoadFile = cbParam.getString("filename");

                int state = cbParam.getInt("state");
                int type = cbParam.getInt("type");
                int fileSize = cbParam.getInt("fileSize");
                // Gives the stream listener its total for percentages and restarts the byte count.
                currentDownLoadTotalFileSize = fileSize;
                currentDownLoadFileSize = 0;
                Log.d("test", "fileSize=" + fileSize);
                // State 1 means the download failed: the stream is closed and the partial file
                // deleted below.
                if (state == 1 && outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                String filename = currentDownLoadFile.substring(currentDownLoadFile.lastIndexOf("/") + 1);

                boolean downLoadState = state != 1; //state为1时下载失败
                if (!downLoadState && saveFileName != null) {
                    File file = new File(saveFileName);
                    if (file.exists()) {
                        file.delete();
                    }
                }

                Log.d(
                        "CameraAlarmLogAT",
                        "startDownLoadFileStateCallBack:     下载告警图片失败" +
                                "  did = " + did +
                                ", fileName = " + filename +
                                ", state = " + state +
                                ", downloadState = " + downLoadState +
                                ", fileSize = " + fileSize);
                mView.startDownLoadFileStateCallBack(did, filename, downLoadState, fileSize);
            }
        }
    }

    /**
     * Canonical paths resolve "..", "." and links before comparing; a separator is appended so
     * "/x/snap" does not match "/x/snap2/a.jpg". Any IOException counts as outside.
     */
    private static boolean isInsideFolder(String folder, String path) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Maps the alarm code to a label (1 and 17 motion, 2 and 18 GPIO, 3 to 8 and 19 the other
     * types); any other code leaves the content empty. It builds an unread entry for the view but
     * does not write it to the database.
     */
    private void videoAlertProc(String picName, String time, int alarmType, boolean isOldVersion, long fileStartTime, long fileStopTime) {

        String content = "";
        Log.d("videoAlertProc", "picName: "+picName + ", alarmType = " + alarmType + " fileStartTime:" + fileStartTime + " fileStopTime:" + fileStopTime);
        switch (alarmType) {
            case 1:
            case 17:
                content = mView.getMyContext().getResources().getString(R.string.alarm_motion);
                break;
            case 2:
            case 18:
                content = mView.getMyContext().getResources().getString(R.string.alarm_gpio);
                break;
            case 3:
                content = mView.getMyContext().getResources().getString(R.string.alarm_schdeule);
                break;
            case 4:
                content = mView.getMyContext().getResources().getString(R.string.alarm_control);
                break;
            case 5:
                content = mView.getMyContext().getResources().getString(R.string.alarm_humi);
                break;
            case 6:
                content = mView.getMyContext().getResources().getString(R.string.alarm_pm25);
                break;
            case 7:
                content = mView.getMyContext().getResources().getString(R.string.alarm_smoke);
                break;
            case 8:
                content = mView.getMyContext().getResources().getString(R.string.alarm_sound);
                break;

            case 19:
                content = mView.getMyContext().getResources().getString(R.string.alarm_voltage);
                break;
        }


        AlarmLogBean bean = new AlarmLogBean();
        bean.setContent(content);
        // setUpDate receives the isOldVersion flag, while setOldVersion is always false.
        bean.setUpDate(isOldVersion);
        bean.setFileStartTime(fileStartTime);
        bean.setFileStopTime(fileStopTime);
        bean.setCreatetime(time);
        bean.setCamName(this.bean.getStrName());
        bean.setDid(this.bean.getStrDeviceID());
        bean.setPicName(picName);
        bean.setOldVersion(false);
        bean.setRead(false);
        if (picName.equals("NULL")) {
            bean.setMediaType(0);
        } else if (picName.endsWith("jpg") || picName.endsWith("png")) {
            bean.setMediaType(1);
        } else if (picName.endsWith("avi") || picName.endsWith("mp4")) {
            bean.setMediaType(2);
        }
        Log.d("onMsgCallBack","picName: "+picName + ", alarmType = " + alarmType + ", content = " + content);

        // Every stored alarm of this camera is marked read before the new entry reaches the view.
        dataBaseHelper.updateAllAlarmToReadState(this.bean.getStrDeviceID());
        mView.alarmCallBack(bean);
    }

    @Override
    public void dettach() {
        // The stream listener set in the constructor goes too, so the callback no longer holds
        // this presenter and its view.
        RTNativeCallBack.getInstance(mView.getMyContext()).setOnVideoStream(null);
        super.dettach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * For each selected entry, removes the database row by device id and creation time, then asks
     * the device to delete the file; entries whose path has no slash are only removed from the
     * database.
     */
    class deleteFilesAsyncTask extends AsyncTask <Void, Void, Void>{

        ArrayList<AlarmLogBean> selectItem;

        public deleteFilesAsyncTask(ArrayList <AlarmLogBean> selectItem){
            this.selectItem = selectItem;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            for (AlarmLogBean item : selectItem){
                dataBaseHelper.delAlarmLog(item.getDid(), item.getCreatetime());
                if (item.getPicName().length() > 0){
                    String filePath = item.getPicName();
                    Log.d("deleteFiles", "filePath:" + filePath);
                    if (filePath.lastIndexOf('/') == -1) continue;
                    String filePathPrefix = filePath.substring(0, filePath.lastIndexOf('/'));
                    String fileList = filePath.substring(filePath.lastIndexOf('/')+1);
                    int pathType, fileType;
                    // Videos (media type 2) use path and file type 0, everything else type 1.
                    if (item.getMediaType() == 2){
                        pathType = 0;
                        fileType = 0;
                    }else {
                        pathType = 1;
                        fileType = 1;
                    }
                    Log.d("deleteFiles", "filePathPrefix:" + filePathPrefix+" fileList:" +fileList+" pathType:"+ pathType);
                    RTNativeCaller.RTDelectCameraFile(item.getDid(), pathType, fileType, 1, filePathPrefix, fileList);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            // Runs on the main thread after every entry has been processed.
            mView.updateAdapterDeleteFileCallBack();
        }
    }

    /**
     * Deletion runs off the main thread; the view hears back through
     * updateAdapterDeleteFileCallBack.
     */
    public void deleteFiles(ArrayList <AlarmLogBean> selectItem ){
        new deleteFilesAsyncTask(selectItem).execute();
    }

    @Override
    public void onStart() {

    }


    @Override
    public void onStop() {
    }
}
