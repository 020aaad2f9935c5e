/*
 * Lists the recordings on a camera's SD card for one chosen day and pages through them, fetches a
 * month's recording calendar, downloads a recording to the phone and deletes selected files on the
 * device. Requests go out through RTNativeCaller. Replies come back as EventBus Bundles handled on
 * the main thread in onMsgCallBack and sorted by their "CallBackType" string, while downloaded
 * bytes arrive through the video stream listener set in the constructor. Shared fields carry state
 * from each request to its replies: isFirstCallBack, isLoadMore and currentPage for the listing,
 * and isStopDownLoad, isHaveDownLoadFileHead, outputStream and the two size counters for the
 * download. setBean must come before any request, since each request reads the device ID from
 * bean, and dettach undoes both registrations.
 */
package com.rt.presenter;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.rt.model.RTNativeCallBack;
import com.rt.model.RTNativeCaller;
import com.rt.other.bean.CameraBean;
import com.rt.other.bean.RecordFileBean;
import com.rt.other.utils.SystemUtils;
import com.rt.other.utils.UtilCommon;
import com.rt.presenter.view.TFCardView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TFCardVideoPresenter extends BasePresenter<TFCardView> {

    /**
     * View that receives every result; it also supplies the Context used to reach the native
     * callback singleton.
     */
    TFCardView mView;
    /**
     * Camera whose device ID every native call uses; it has to be set through setBean before the
     * first request.
     */
    CameraBean bean;
    // 当前页数
    int page = 3;
    // 录像文件类型
    int fileType = 3;
    // 标识是否是第一次直接查寻录像文件
    boolean isFirstCallBack = true;
    // 是否是当天的录像查寻
    boolean isToday = true;
    // 当前录像文件的总个数
    int fileTotalCount = 0;
    // 每页获取的个数
    static final int pageSize = 100;
    // 当前是第几页
    int currentPage = 1;
    // 当前是否是刷新页数
    boolean isLoadMore = false;
    // 是否停止下载
    boolean isStopDownLoad = true;
    // 缓存文件名
    String saveFileName;
    // 当前下载的文件总大小
    int currentDownLoadTotalFileSize = 0;
    // 当前已下载文件大小
    int currentDownLoadFileSize = 0;
    // 是否已找到下载文件的头文件
    boolean isHaveDownLoadFileHead = false;

    // 当前下载文件的路径
    String currentDownLoadFile;
    // 当前下载文件的输出流
    FileOutputStream outputStream;
    /************************录制日历使用 begin**************************/
    // 开始时间和结束时间
    long startTime, endTime;
    /**
     * Index i holds i+1 when bit i of the last calendar reply was set, and 0 otherwise; the same
     * array is rewritten in place and passed to the view on each reply.
     */
    int[] calendars = new int[32];
    /************************录制日历使用 end**************************/

    public TFCardVideoPresenter(TFCardView view) {
        // Both registrations start here, so the presenter gets Bundles and stream chunks from
        // construction until dettach.
        super(view);
        mView = view;
        // 注册EventBus
        EventBus.getDefault().register(this);

        // 注册监听视频流
        registerVideoStream();
    }

    private void registerVideoStream() {
        // 注册下载流回调
        RTNativeCallBack.getInstance(mView.getMyContext()).setOnVideoStream(new RTNativeCallBack.OnVideoStream() {
            @Override
            public void VideoStreamBack(String did, String fileName, byte[] buffer, int len, int endFlag) {
                // Chunks that arrive while no download is active are dropped, including those that
                // come after stopDownLoadFile or after a final chunk.
                if (isStopDownLoad) {
                    Log.d("test", "isStopDownLoad len=" + len + "   endFlag=" + endFlag);
                    return;
                }

                // endFlag 2 marks the chunk that carries the file head; it turns on writing and is
                // then treated like a middle chunk (1), so it doesn't end the download.
                if (endFlag == 2) {
                    isHaveDownLoadFileHead = true;
                    endFlag = 1;
                }

                // Until the head chunk has been seen, any chunk is skipped, so the saved file
                // starts at the head.
                if (!isHaveDownLoadFileHead) {
                    Log.d("test", "isHaveDownLoadFileHead =" + isHaveDownLoadFileHead);
                    return;
                }

                try {
                    // The counter grows before the write; outputStream is the one opened by
                    // startDownLoadFile.
                    currentDownLoadFileSize += len;
                    outputStream.write(buffer, 0, len);
                    // 如果是下载结束
                    if (endFlag == 0) {
                        outputStream.flush();
                        outputStream.close();
                        isStopDownLoad = true;
                        // The count is set to the total so the final progress reads exactly 100.
                        currentDownLoadFileSize = currentDownLoadTotalFileSize;
                    }

                    // When the state callback gave no size, no progress is reported at all, so the
                    // ratio is never taken over zero.
                    if (currentDownLoadTotalFileSize != 0) {
                        // Only endFlag 0 can still be here as a non-1 value, so isStop is true
                        // just for the last chunk. Example: total 2,000,000 and 500,000 received
                        // gives 25.0 with isStop false.
                        boolean isStop = endFlag != 1;
                        mView.downLoadPercentCallBack(100.0 * (currentDownLoadFileSize * 1.0 / currentDownLoadTotalFileSize), isStop);

                        // 停止下载且文件认为有效，则放入相册中
                        if (isStop && saveFileName != null) {
                            SystemUtils.mediaFrush(mView.getMyContext(), saveFileName);
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * 根据时间请求录像文件信息
     */
    private void getRecordFilesByDataAndPage(int year, int month, int day, int pageNum) {
        // Calendar months run 0 to 11 and the device expects 1 to 12. The two strings use the
        // yyyyMMddHHmmss layout and cover 00:00:00 to 23:59:59 of the one day.
        month += 1;
        String strStartTime = String.format("%04d%02d%02d%02d%02d%02d", year, month, day, 0, 0, 0);
        String strStopTime = String.format("%04d%02d%02d%02d%02d%02d", year, month, day, 23, 59, 59);


        Log.d("test", "startTimeStr" + strStartTime + "   endTimeStr=" + strStopTime);
        setTimeOut();
        // Asks for page pageNum of at most pageSize (100) files of the current fileType; each file
        // then comes back as its own file-list Bundle.
        RTNativeCaller.RTGetSDCardRecordFileList(bean.getStrDeviceID(), strStartTime, strStopTime, pageNum, fileType, pageSize);
    }

    /**
     * 根据时间请求录像文件信息
     */
    private void getRecordFilesByDataAndPageNew(int year, int mon, int day, int pageNum, int queryTimeMod) {

        String strStartTime = "";
        String strStopTime = "";
        // Same day range and month shift as the method above; queryTimeMod is passed through, and
        // the callers here always pass 0.
        mon += 1;
        strStartTime = String.format("%04d%02d%02d%02d%02d%02d", year, mon, day, 0, 0, 0);
        strStopTime = String.format("%04d%02d%02d%02d%02d%02d", year, mon, day, 23, 59, 59);

        Log.d("test", "startTimeStr" + strStartTime + "   endTimeStr=" + strStopTime);
        setTimeOut();
        RTNativeCaller.RTGetSDCardRecordFileListNew(bean.getStrDeviceID(), strStartTime, strStopTime, pageNum, fileType, pageSize, queryTimeMod);
    }

    /**
     * 获取录像日历
     *
     * @param month (0--11月)
     */
    public void getRecCalendar(int month) {
        Log.d("test", "month = " + month);
        // 设备端月份从1开始
        month += 1;
        // Only the month is sent, with no year; the bitmask reply is unpacked in onMsgCallBack.
        RTNativeCaller.RTGetSDRecordCalendar(bean.getStrDeviceID(), month);
    }

    /**
     * 获取点击的文件，通过日期查询录像
     */
    public void getRecordFilesByDate(int year, int mon, int day) {
        // A new date restarts paging at page 1 and clears the largest total kept in the field.
        currentPage = 1;
        fileTotalCount = 0;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMon = calendar.get(Calendar.MONTH);
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        // isToday compares with the phone's current date; it changes how the first reply is
        // reported when its start time is below one day in seconds.
        if (year == currentYear && mon == currentMon && day == currentDay) {
            isToday = true;
        } else {
            isToday = false;
        }

        // Makes the next file-list reply be treated as the first one for this date.
        isFirstCallBack = true;

        getRecordFilesByDataAndPageNew(year, mon, day, currentPage, 0);
    }

    /**
     * 加载更多文件
     */
    public void getMoreRecordFiles(int year, int mon, int day) {
        // Asks for the next page; its first reply goes through the load-more count update, and
        // later replies only deliver files.
        currentPage += 1;

        isFirstCallBack = false;
        isLoadMore = true;

        getRecordFilesByDataAndPageNew(year, mon, day,currentPage, 0);
    }

    /**
     * Every Bundle posted on EventBus reaches this method on the main thread; Bundles without a
     * CallBackType are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    public void onMsgCallBack(Bundle bundle) {
        String type = bundle.getString("CallBackType");
        if(type==null)
        {
            Log.d("test","MainPreenter msgCallBack");
            return;
        }

        if (type.equals("call_back_type_file_list")) {
            // Each reply describes one file plus the page and total counts, and it clears the
            // timeout started with the request.
            cancelTimeout();
            String did = bundle.getString("did");
            String filenname = bundle.getString("filename");
            int nFileSize = bundle.getInt("nFileSize");
            int fileDayStartTime = bundle.getInt("fileDayStartTime");
            int fileDayEndTime = bundle.getInt("fileDayEndTime");
            int fileTotalTime = bundle.getInt("fileTotalTime");
            int fileCount = bundle.getInt("fileCount");
            // This local shadows the field; the field changes only in the count block below, and
            // only upward.
            int fileTotalCount = bundle.getInt("fileTotalCount");

            Log.d("zsr", "onMsgCallBack: "
                    + "filename = " + filenname + ", "
                    + "fileTotalTime = " + fileTotalTime + ", "
                    + "当前页数fileCount = " + fileCount + ", "
                    + "视频总个数fileTotalCount = " + fileTotalCount + ", "
                    + "isFirstCallBack = " + isFirstCallBack);

            // After the first reply, a file is passed on whenever the reported total isn't zero;
            // otherwise null is passed.
            if (!isFirstCallBack) {
                if (fileTotalCount != 0) {
                    mView.getRecordFilesCallBack(isFirstCallBack,
                            new RecordFileBean(did, filenname, nFileSize, fileDayStartTime, fileDayEndTime, fileTotalTime, fileCount, fileTotalCount));
                }
                else
                    mView.getRecordFilesCallBack(isFirstCallBack, null);

            } else {
                // On a first reply with a total of 0 the view is given null here, and the
                // start-time check below may report once more.
                if (fileTotalCount == 0)
                    mView.getRecordFilesCallBack(isFirstCallBack, null);

                if (isFirstCallBack) {
                    // 24 * 3600 is one day in seconds. Below it, a query for today reports null
                    // and another day reports the file when the total is nonzero; at or above it,
                    // the file is always passed on.
                    if (fileDayStartTime < 24 * 3600) {
                        if (isToday) {
                            mView.getRecordFilesCallBack(isFirstCallBack, null);
                        } else {
                            if (fileTotalCount != 0)
                                mView.getRecordFilesCallBack(isFirstCallBack,
                                    new RecordFileBean(did, filenname, nFileSize, fileDayStartTime, fileDayEndTime, fileTotalTime, fileCount, fileTotalCount));
                            else
                                mView.getRecordFilesCallBack(isFirstCallBack, null);
                        }
                    } else {
                        mView.getRecordFilesCallBack(isFirstCallBack,
                                new RecordFileBean(did, filenname, nFileSize, fileDayStartTime, fileDayEndTime, fileTotalTime, fileCount, fileTotalCount));
                    }
                }
            }

            // Counts are sent only for the first reply or a load-more reply; clearing both flags
            // afterward means later replies of the same page only add files.
            if (isFirstCallBack || isLoadMore) {
                Log.d("test", "fileCount=" + fileCount + "  fileTotalCount=" + fileTotalCount);

                // Example: a first reply with fileCount 5 and total 40 sends 4 and 39; a load-more
                // reply with the same numbers sends 5 and 39; a fileCount of 0 stays 0.
                if (fileCount - 1 < 0) {
                    fileCount = 0;
                } else {
                    // 第一次需要-1，加载更多时fileCount不需要-1
                    if (isFirstCallBack) {
                        fileCount -= 1;
                    }
                }

                fileTotalCount -= 1;
                if (fileTotalCount < 0) {
                    fileTotalCount = 0;
                }

                // The field keeps the largest total seen for the current date and filter.
                if (this.fileTotalCount < fileTotalCount) {
                    this.fileTotalCount = fileTotalCount;
                }
                mView.getRecordFilesCount(fileCount, fileTotalCount, isFirstCallBack, isLoadMore);


                isFirstCallBack = false;
                isLoadMore = false;
            }
        } else if (type.contains("call_back_type_camera_state")) {
            // The value read here is discarded.
            bundle.getInt("type");
            String did = bundle.getString("did");
            int nState = bundle.getInt("state");

            // State changes of other devices are ignored, and a repeated state for this device is
            // not passed on.
            if (!bean.getStrDeviceID().equals(did))
                return;

            if (bean.getOnLineState() != nState )
            {
                bean.setOnLineState(nState);

                // A download still running is stopped and its partial file deleted.
                if (!isStopDownLoad) {
                    stopDownLoadFile();
                }

                mView.cameraOffLineCallBack(nState);
            }
        } else if (type.equals("call_back_type_download_file_state")) {
            String did = bundle.getString("did");
            String fileName = bundle.getString("filename");
            int state = bundle.getInt("state");
            bundle.getInt("type");
            int file_size = bundle.getInt("fileSize");
            // Each download-state reply restarts the byte count; its size becomes the progress
            // denominator used by the stream listener.
            currentDownLoadTotalFileSize = file_size;
            currentDownLoadFileSize = 0;

            Log.d("test", "fileSize=" + file_size);
            // State 1 closes the open output stream and is reported as not started; any other
            // state is reported as started.
            if (state == 1) {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            boolean isStart = state != 1;

            // The view gets the bare file name, without the device directory.
            fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
            mView.startDownLoadFileStateCallBack(did, fileName, isStart, file_size);
        }
        // 日历
        else if (type.equals("call_back_type_record_calendar")) {
            int calendar = bundle.getInt("calendar");

            // 每一位代表一天，共32位
            for (int i = 0; i < 32; i++) {
                calendars[i] = 0;
                // Shift binds tighter than &, so this tests bit i. Example: a calendar of 0b101
                // gives calendars[0]=1, calendars[2]=3 and 0 elsewhere.
                if ((1 << i & calendar) > 0) {
                    calendars[i] = i + 1;
                }
            }

            mView.getRecordCalendarCallBack(calendars);
        }
    }

    /**
     * 开始下载文件
     */
    public void startDownLoadFile(RecordFileBean bean) {
        try {
            // A download still running is stopped first, as its cancel button does.
            if (!isStopDownLoad) {
                stopDownLoadFile();
            }
            // Resetting the head flag makes the listener skip chunks until the next head chunk
            // arrives.
            currentDownLoadFileSize = 0;
            isHaveDownLoadFileHead = false;

            File file = new File(UtilCommon.PHONE_RECORD_PATH);
            if (!file.exists()) {
                // If the folder can't be created the method returns with isStopDownLoad unchanged,
                // so no chunks are written.
                if (!file.mkdirs()) {
                    Log.d("test", "文件夹创建失败");
                    return;
                }
            }

            String fullName = bean.getFileName();
            fullName = fullName.substring(fullName.lastIndexOf("/") + 1);
            // The local name is the record folder, the device ID, an underscore and the remote
            // base name; type is the text after its last dot.
            saveFileName = UtilCommon.PHONE_RECORD_PATH + this.bean.getStrDeviceID() + "_" + fullName;

            String type = saveFileName.substring(saveFileName.lastIndexOf(".") + 1);
            saveFileName = getFileSaveName(saveFileName, type);

            Log.d("test", "downLoad file =" + saveFileName);
            // The stream is opened before the native request so that the first accepted chunk has
            // somewhere to go.
            outputStream = new FileOutputStream(new File(saveFileName));

            // Names without the device's record-folder prefix get it added, so the device always
            // receives a full path.
            if (!bean.getFileName().startsWith("/bin/vs/sd/rec/")) {
                currentDownLoadFile = "/bin/vs/sd/rec/" + bean.getFileName();
            } else {
                currentDownLoadFile = bean.getFileName();
            }
            // Set just before the request so the listener starts accepting chunks for this file.
            isStopDownLoad = false;
            RTNativeCaller.RTStartDownLoadVideo(this.bean.getStrDeviceID(), currentDownLoadFile);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only makes sure the snapshot folder exists and sends the request; unlike startDownLoadFile,
     * it opens no output stream and leaves isStopDownLoad as it is.
     */
    public void startDownLoadPic(RecordFileBean bean) {
        {
            currentDownLoadFileSize = 0;
            isHaveDownLoadFileHead = false;

            File file = new File(UtilCommon.PHONE_SNAPSHOT_PATH);
            if (!file.exists()) {
                if (!file.mkdirs()) {
                    Log.d("test", "文件夹创建失败");
                    return;
                }
            }

            currentDownLoadFile = bean.getFileName();
            RTNativeCaller.RTStartDownLoadPicture(this.bean.getStrDeviceID(), currentDownLoadFile);
        }

    }

    /**
     * Example: if "a.mp4" exists, it tries "a(1).mp4" through "a(4).mp4" and returns the first
     * free one, or "a(4).mp4" when all four exist. replace acts on every occurrence of the
     * extension in the path.
     */
    private String getFileSaveName(String saveName, String type) {
        if (new File(saveName).exists()) {
            String candidate = saveName;
            for (int i = 1; i < 5; i++) {
                candidate = saveName.replace("." + type, "(" + i + ")." + type);
                if (!new File(candidate).exists())
                    break;
            }
            return candidate;
        }
        return saveName;
    }

    /**
     * 停止下载文件
     */
    public void stopDownLoadFile() {
        // Both flags are set before anything else, so chunks still arriving are dropped by the
        // listener.
        isStopDownLoad = true;
        isHaveDownLoadFileHead = true;

        Log.d("test", "stopDownLoadFile");

        // currentDownLoadFile is the device path of the last download request.
        RTNativeCaller.RTStopDownLoadVideo(bean.getStrDeviceID(), currentDownLoadFile);

        if (outputStream != null) {
            try {
                outputStream.flush();
                outputStream.close();
                // Clearing the stream makes a second stop skip the close and the delete.
                outputStream = null;

                // Stopping always discards the partial file from disk.
                File file = new File(saveFileName);
                if (file.exists()) {
                    file.delete();
                    Log.d("test", "delete File =" + file.getAbsolutePath());
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void dettach() {
        // The stream listener set in the constructor goes too, so the callback no longer holds
        // this presenter and its view.
        RTNativeCallBack.getInstance(mView.getMyContext()).setOnVideoStream(null);
        super.dettach();
        // 反注册该类EventBus
        EventBus.getDefault().unregister(this);
    }

    public CameraBean getBean() {
        return bean;
    }

    /**
     * Largest total, after the minus one, seen since the last getRecordFilesByDate.
     */
    public int getFileTotalCount() {
        return fileTotalCount;
    }

    public void setBean(CameraBean bean) {
        this.bean = bean;
    }

    public int getFileType() {
        return fileType;
    }

    /**
     * Takes effect from the next listing request.
     */
    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    /**
     * 删除设备上选中的录像文件
     */
    public void deleteFiles(ArrayList<RecordFileBean> selectItem) {
        // An empty selection sends nothing, and the view gets no update callback.
        if (selectItem.size() == 0)
            return;

        String device_id = bean.getStrDeviceID();
        // The device calls run on a background thread; the view is told when they finish.
        new deleteFilesAsyncTask(device_id, selectItem).execute();
    }
    
    private class deleteFilesAsyncTask extends AsyncTask<Void, Void, Void>
    {
        String did;
        ArrayList<RecordFileBean> selectItem;

        /**
         * This constructor leaves did and selectItem null.
         */
        public deleteFilesAsyncTask()
        {

        }
        public deleteFilesAsyncTask(String device_id, ArrayList<RecordFileBean> selectItem)
        {
            did = device_id;
            this.selectItem = selectItem;
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            try
            {
                //根据文件开始时间的小时进行分类，同一小时的文件放在同一个分类中，用分号";"隔开
                StringBuilder[] fileNames = new StringBuilder[24];
                for (int i = 0; i < 24; i++)
                {
                    fileNames[i] = new StringBuilder("");
                }
                
                for (RecordFileBean recordFileBean : selectItem)
                {
                    // Start times are in seconds; "HH" formats the hour in the phone's default
                    // time zone, so nHour is 0 to 23.
                    Date date = new Date(recordFileBean.getFileDayStartTime() * 1000L);
                    int nHour = Integer.parseInt(new SimpleDateFormat("HH").format(date.getTime()));
                    if (nHour > 24)
                        continue;
                    
                    fileNames[nHour].append(recordFileBean.getFileName() + ";");
                }
                
                for (int i = 0; i < 24; i++)
                {
                    if (fileNames[i].length() > 0)
                    {
                        String strFileName = fileNames[i].toString();
                        // split drops the trailing empty piece, so the number of entries equals
                        // the number of files in this hour.
                        String[] filenames = strFileName.split(";");
                        // 文件路径前缀，取第一个文件的目录
                        String filePathPrefix = "";
                        // 不带路径的文件名集合，用分号";"隔开
                        StringBuilder files = new StringBuilder("");
                        int fileCount = 0;
                        
                        // The whole group is sent under the directory of its first file. A first
                        // name without '/' makes substring throw, and the catch below then ends
                        // the remaining hours.
                        filePathPrefix = filenames[0].substring(0, filenames[0].lastIndexOf('/'));
                        for (int j = 0; j < filenames.length; j++)
                        {
                            String fileName = filenames[j];
                            files.append(fileName.substring(fileName.lastIndexOf('/') + 1) + ";");
                            fileCount++;
                        }
                        
                        Log.d("deleteFiles", "fileCount:" + fileCount);
                        Log.d("deleteFiles", "fileList:" + files);
                        Log.d("deleteFiles", "filePathPrefix:" + filePathPrefix);
                        // One native delete per non-empty hour. Example: three files starting at
                        // 10 and one at 14 give two calls, with counts 3 and 1.
                        RTNativeCaller.RTDelectCameraFile(did, 0, 0, fileCount, filePathPrefix, files.toString());
                    }
                }
            } catch (Exception ex)
            {
                // Any exception stops the remaining groups, but onPostExecute still runs.
                ex.printStackTrace();
            }
            return null;
        }
        
        @Override
        protected void onPostExecute(Void aVoid)
        {
            // The view is asked to refresh after every run, however many deletes were sent.
            mView.updateAdapterDeleteFileCallBack();
        }
    }

    /**
     * Both lifecycle hooks do nothing; registration and unregistration happen in the constructor
     * and dettach.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }
}
