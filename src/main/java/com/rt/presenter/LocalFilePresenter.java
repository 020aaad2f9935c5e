/*
 * Lists recorded videos and snapshots from two phone directories on background threads and hands
 * them to the view. loadMediaData builds one flat list, with records as type 0 and snapshots as
 * type 1, newest first. loadAndGroupMediaData runs from onStart and again after deleteFiles. It
 * groups files by the name part before the first underscore and sorts each group newest first. It
 * then emits a type -1 header bean before each group's files, with the header labelled from the
 * camera table when the prefix matches a stored camera. loadData is always called from a worker
 * thread, and loadDataThread holds only the most recently started loader.
 */
package com.rt.presenter;

import android.database.Cursor;
import android.util.Log;

import com.rt.model.DataBaseHelper;
import com.rt.other.bean.MediaBean;
import com.rt.other.utils.UtilCommon;
import com.rt.presenter.view.LocalFileView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class LocalFilePresenter extends BasePresenter<LocalFileView> {
    DataBaseHelper dataBaseHelper;
    public LocalFilePresenter(LocalFileView view) {
        super(view);
        dataBaseHelper=DataBaseHelper.getInstance(view.getMyContext());
    }

    Thread loadDataThread;
    @Override
    public void onStart() {
        loadAndGroupMediaData();
    }



    public void loadMediaData() {
        loadDataThread = new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<MediaBean> mediaBeans = new ArrayList<>(100);
                File recordFile = new File(UtilCommon.PHONE_RECORD_PATH);
                // listFiles returns null when the directory is missing or cannot be read, so a
                // missing folder just adds no entries.
                File[] record = recordFile.listFiles();
                if (record != null) {
                    for (int i = 0; i < record.length; i++) {
                        File recordSingle = record[i];
                        // The bean is built for every entry, but the isFile check below drops it
                        // for subfolders.
                        MediaBean mediaBean = new MediaBean(0, "", recordSingle.getAbsolutePath(), recordSingle.getName(), recordSingle.lastModified());
                        //过滤文件夹
                        if (recordSingle.isFile()) {
                            mediaBeans.add(mediaBean);
                        }
                    }
                }
                File snapshotFile = new File(UtilCommon.PHONE_SNAPSHOT_PATH);
                File[] snapshot = snapshotFile.listFiles();
                if (snapshot != null) {
                    for (int i = 0; i < snapshot.length; i++) {
                        File recordSingle = snapshot[i];
                        MediaBean mediaBean = new MediaBean(1, "", recordSingle.getAbsolutePath(), recordSingle.getName(), recordSingle.lastModified());
                        //过滤文件夹
                        if (recordSingle.isFile()) {
                            mediaBeans.add(mediaBean);
                        }
                    }
                }

                Collections.sort(mediaBeans,new Comparator<MediaBean>() {
                    @Override
                    public int compare(MediaBean o1, MediaBean o2) {
                        // Arguments are reversed for descending time: a file modified at 2000
                        // sorts before one at 1000.
                        return Long.compare(o2.getLastModified(), o1.getLastModified());
                    }
                });
                // Runs on the loader thread, not the main thread.
                mView.loadData(mediaBeans);
            }
        });

        loadDataThread.start();
    }

    public void loadAndGroupMediaData() {
        loadDataThread = new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, ArrayList<MediaBean>> maps = new HashMap<>();
                File recordFile = new File(UtilCommon.PHONE_RECORD_PATH);
                File[] record = recordFile.listFiles();
                if (record != null) {
                    for (int i = 0; i < record.length; i++) {
                        File recordSingle = record[i];
                        String fileName = recordSingle.getName();
                        // Names without an underscore are skipped: "clip.mp4" splits into one
                        // part. So is "cam01_", because split drops trailing empty strings.
                        if(fileName.split("_").length==1){
                            continue;
                        }
                        String key = fileName.split("_")[0];
                        // For "cam01_a.mp4" the key is "cam01", and substring after key length + 1
                        // gives the display name "a.mp4".
                        MediaBean mediaBean = new MediaBean(0, "", recordSingle.getAbsolutePath(), fileName.substring(key.length() + 1), recordSingle.lastModified());
                        //过滤文件夹
                        if (recordSingle.isFile()) {
                            if (!maps.containsKey(key)) {
                                ArrayList<MediaBean> mediaBeans = new ArrayList<>(100);
                                maps.put(key, mediaBeans);
                            }
                            // Cannot return null here, because the list was put just above when
                            // the key was new.
                            maps.get(key).add(mediaBean);
                            Log.d("test","fileName="+fileName);
                        }
                    }
                }
                File snapshotFile = new File(UtilCommon.PHONE_SNAPSHOT_PATH);
                File[] snapshot = snapshotFile.listFiles();
                if (snapshot != null) {
                    for (int i = 0; i < snapshot.length; i++) {
                        File recordSingle = snapshot[i];
                        String fileName = recordSingle.getName();
                        if(fileName.split("_").length==1){
                            continue;
                        }
                        // Snapshots and records with the same prefix land in one group list, so a
                        // group mixes types 0 and 1 before sorting.
                        String key = fileName.split("_")[0];

                        //按文件名前缀分组
                        MediaBean mediaBean = new MediaBean(1, "", recordSingle.getAbsolutePath(), fileName.substring(key.length() + 1), recordSingle.lastModified());
                        //过滤文件夹
                        if (recordSingle.isFile()&&fileName.contains("_")) {
                            if (!maps.containsKey(key)) {
                                ArrayList<MediaBean> mediaBeans = new ArrayList<>(100);
                                maps.put(key, mediaBeans);
                            }
                            maps.get(key).add(mediaBean);
                        }
                    }
                }

                // Only the files inside each group are sorted. HashMap iteration gives the groups
                // themselves no defined order.
                for (Map.Entry<String, ArrayList<MediaBean>> e : maps.entrySet()) {
                    ArrayList<MediaBean> mediaBeans = e.getValue();
                    Collections.sort(mediaBeans,new Comparator<MediaBean>() {
                        @Override
                        public int compare(MediaBean o1, MediaBean o2) {
                            return Long.compare(o2.getLastModified(), o1.getLastModified());
                        }
                    });
                }

                ArrayList<MediaBean> listsFinal = new ArrayList<>(200);
                for (Map.Entry<String, ArrayList<MediaBean>> e : maps.entrySet()) {
                    String txt = e.getKey();
                    Cursor cursor = dataBaseHelper.fetchCamera(txt);
                    if (cursor != null) {
                        if (cursor.getCount() > 0) {
                            // When the prefix is a stored camera id, the header becomes for
                            // example "cam01-(X)", where X is column 5 of that row.
                            txt = txt + "-(" + cursor.getString(5) + ")";
                        }
                        cursor.close();
                    }

                    // Header entry with type -1 and empty path, placed directly before its group's
                    // files.
                    MediaBean mediaBean = new MediaBean(-1, "", "", txt);
                    listsFinal.add(mediaBean);
                    listsFinal.addAll(e.getValue());
                }

                mView.loadData(listsFinal);
            }
        });

        loadDataThread.start();
    }

    public void deleteFiles(ArrayList<MediaBean> selectItem) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The file's existence is checked first, so entries whose files are already
                    // gone are skipped.
                    for (MediaBean mediaBean : selectItem) {
                        File file = new File(mediaBean.getFilePath());
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    // Reloads on yet another thread, which replaces loadDataThread, so the view
                    // receives the list without the deleted files.
                    loadAndGroupMediaData();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onStop() {

    }
}
