/*
 * Shows the alarm log of one camera as a list and lets the user open, play, download or delete its
 * entries. The camera comes either from the intent or, when opened from a notification, from the
 * app's camera list by device id. A presenter loads the entries and calls back into the view
 * methods here, which fill the adapter, refresh rows and close the loading dialog. A long press
 * enters a selection mode shared by the adapter, the bottom control bar and the title buttons;
 * close, delete completion and the select-all toggle all read and reset the same flags.
 */
package com.rt.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.rt.P2PApp;
import com.rt.model.RTNativeCaller;
import com.rt.other.adapter.CameraAlarmLogAdapter;
import com.rt.other.bean.AlarmLogBean;
import com.rt.other.bean.CameraBean;
import com.rt.other.bean.MediaBean;
import com.rt.other.bean.RecordFileBean;
import com.rt.other.utils.SystemUtils;
import com.rt.presenter.CameraAlarmLogPresenter;
import com.rt.presenter.view.CameraAlarmLogView;
import com.oblanor.R;

import java.util.ArrayList;

public class CameraAlarmLogActivity extends BaseActivity implements CameraAlarmLogView {

    CameraAlarmLogPresenter presenter;
    CameraBean bean;
    CameraAlarmLogAdapter adapter;

    ImageButton btnBack;
    TextView tvCameraPlace;
    RelativeLayout titleLayout;
    RelativeLayout activityCameraNotic;
    RecyclerView recycleView;
    LinearLayout layoutControl;
    ImageButton btnClose;
    ImageView btnSelect;
    TextView tvSelect;
    ProgressDialog pDialog;
    /**
     * Set only when the camera was found through the notification bundle; makes the back button
     * open MainActivity before finishing.
     */
    boolean isFromNotice = false;
    /**
     * While true, a tap toggles an item's selection instead of opening it; set by a long press and
     * cleared by close or after a delete.
     */
    boolean isSelectModel = false;
    /**
     * Mirrors the select-all control: false shows the empty frame and "select all", true shows the
     * tick and the cancel text.
     */
    boolean isSelectAll = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_alarm_log);
        ButterKnife.bind(this);
        presenter = new CameraAlarmLogPresenter(this);

        bean = getIntent().getParcelableExtra("CameraBean");
        // Without a CameraBean extra the intent must carry a "data" bundle with "did". If no
        // camera in the app list matches, bean stays null and the title below is not set.
        if (bean == null) {
            // Opened from a notification: look up the camera by its device id
            Bundle bundle = getIntent().getBundleExtra("data");
            String did = bundle.getString("did");
            ArrayList<CameraBean> list = P2PApp.getP2PApp().getList();
            if (list != null) {
                for (CameraBean cameraBean : list) {
                    if (cameraBean.getStrDeviceID().equals(did)) {
                        presenter.setBean(cameraBean);
                        bean = cameraBean;
                        isFromNotice = true;
                        break;
                    }
                }
            }
        } else {
            isFromNotice = false;
            presenter.setBean(bean);
            Log.d("test", "-----------did =" + bean.getStrDeviceID());
        }

        if (bean != null) {
            String report = getResources().getString(R.string.report);
            tvCameraPlace.setText(report + "(" + bean.getStrWhere() + ")");
        }

        // Runs on every path, so the presenter ends up holding whatever bean was resolved above,
        // including null when nothing matched.
        presenter.setBean(bean);
        // The loading dialog stays up until cloaseLoadDialog runs in loadAlarmLogDatasCallBack or
        // onTimeOut.
        showLoadDialog("");
        presenter.loadAlarmLogDatas();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycleView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recycleView.setAdapter(adapter);
        recycleView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        adapter = new CameraAlarmLogAdapter(this);
        recycleView.setAdapter(adapter);

        adapter.setOnItemClickListener(new CameraAlarmLogAdapter.OnItemClickListener() {
            @Override
            public boolean onItemClick(AlarmLogBean bean) {
                if (isSelectModel) {
                    adapter.selectItem(bean.getPosition());
                    // Returns false for a select-mode toggle and an offline tap on a picture, so
                    // the adapter starts no spinner. Every other path returns true.
                    return false;
                } else {
                    // Media type 1 takes the picture path; every other type is handled as a video.
                    if (bean.getMediaType() == 1) {
                        // A picture already on the phone, or one being fetched, opens in
                        // MediaShowActivity as a one-item list, so position is 0 and the same
                        // local path serves as file and cache path.
                        if (bean.isDownLoaded() || bean.isGettingPic()) {
                            Intent intent = new Intent(getApplication(), MediaShowActivity.class);
                            intent.putExtra("position", 0);
                            ArrayList list = new ArrayList(10);

                            String filePath = bean.getPicfileLocalPath();
                            String cachePath = bean.getPicfileLocalPath();
                            Log.d("pic_file", "getPicName:" + bean.getPicName() + " filePath:" + filePath);
                            list.add(new MediaBean(MediaBean.TYPE_IMAGE, "", filePath, cachePath));
                            intent.putExtra("list", list);
                            startActivity(intent);
                        } else {
                            // Any online state other than 10 counts as offline here, and the
                            // picture is not requested.
                            if (CameraAlarmLogActivity.this.bean.getOnLineState() != 10) {
                                Toast.makeText(getMyContext(), R.string.camera_off_line, Toast.LENGTH_SHORT).show();
                                return false;
                            }
                            presenter.startDownLoadPic(bean);
                        }

                    } else {
                        // A video already on the phone opens without the camera; only playing it
                        // from the card needs the camera online.
                        if (CameraAlarmLogActivity.this.bean.getOnLineState() != 10 && bean.getVideoFileLoaclPath().equals("")) {
                            Toast.makeText(getMyContext(), R.string.camera_off_line, Toast.LENGTH_SHORT).show();
                            return true;
                        }

                        // An empty local path means the video exists only on the camera's card, so
                        // it is played remotely from a RecordFileBean built here.
                        if (bean.getVideoFileLoaclPath().equals("")) {
                            Intent intent = new Intent(getMyContext(), TFCardVideoPlayActivity.class);
                            RecordFileBean fileBean = new RecordFileBean();
                            fileBean.setDid(CameraAlarmLogActivity.this.bean.getStrDeviceID());
                            fileBean.setFileName(bean.getPicName());
                            // With no start time stored, start and length are derived from the
                            // file name by RecordFileBean; otherwise length is stop minus start in
                            // the bean's own unit, e.g. start 1000 and stop 1060 give 60.
                            if (bean.getFileStartTime() == 0) {
                                fileBean.setFileDayStartTime(bean.getPicName());
                                fileBean.setFileTotalTime(fileBean.getFileTime(bean.getPicName()));
                            } else {
                                fileBean.setFileDayStartTime(bean.getFileStartTime());
                                fileBean.setFileTotalTime((int) (bean.getFileStopTime() - bean.getFileStartTime()));
                            }
                            fileBean.setFileType(fileBean.getFileType(bean.getPicName()));
                            intent.putExtra("RecordFileBean", fileBean);
                            intent.putExtra("CameraBean", CameraAlarmLogActivity.this.bean);
                            intent.putExtra("isFromeAlarmLog", true);
                            startActivity(intent);

                        } else {
                            Intent intent = new Intent(getApplication(), MediaShowActivity.class);
                            intent.putExtra("position", 0);

                            ArrayList list = new ArrayList(10);
                            String filePath = bean.getVideoFileLoaclPath();
                            String cachePath = bean.getVideoFileLoaclPath();
                            list.add(new MediaBean(MediaBean.TYPE_VIDEO, "", filePath, cachePath));
                            intent.putExtra("list", list);
                            startActivity(intent);

                            Log.d("test", "---TYPE_VIDEO---filePath-------" + filePath);
                        }


                    }
                }
                return true;
            }

            @Override
            public void onDownLoadClick(AlarmLogBean bean) {
                // The offline check runs before the type test, so a card download is never offered
                // for an offline camera; only media type 2 opens the download dialog and other
                // types do nothing.
                if (CameraAlarmLogActivity.this.bean.getOnLineState() != 10) {
                    Toast.makeText(getMyContext(), R.string.camera_off_line, Toast.LENGTH_SHORT).show();
                    return;
                }

                if (bean.getMediaType() == 2) {
                    openOptionDialog(bean);
                }
            }
        });

        adapter.setOnItemLongClickListener(new CameraAlarmLogAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(AlarmLogBean bean) {
                isSelectModel = true;
                isSelectAll = false;
                adapter.selectItem(bean.getPosition());
                layoutControl.setVisibility(View.VISIBLE);
                btnBack.setVisibility(View.GONE);
                btnClose.setVisibility(View.VISIBLE);
                btnSelect.setImageResource(R.mipmap.selected_wireframe);
                tvSelect.setText(R.string.select_all);
            }
        });
    }


    /**
     * Asks whether to download the file named in the bean; cancel does nothing, and download
     * passes the bean to the presenter, whose progress is reported through
     * startDownLoadFileStateCallBack and downLoadPercentCallBack.
     */
    private void openOptionDialog(final AlarmLogBean bean) {
        new AlertDialog.Builder(this).setTitle(R.string.select_mode_title)
                .setMessage(bean.getPicName())
                .setNeutralButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                .setNegativeButton(R.string.download,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                presenter.startDownLoadFile(bean);
                            }
                        }).show().setCanceledOnTouchOutside(false);
    }

    /**
     * Confirms deleting every item selected in the adapter. On OK it shows the loading dialog and
     * hands the selection to the presenter; updateAdapterDeleteFileCallBack then leaves selection
     * mode and reloads the list.
     */
    private void openOptionDialog() {
        new AlertDialog.Builder(this).setTitle(R.string.delete_file)
                .setMessage("")
                .setNeutralButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                showLoadDialog("");
                                ArrayList<AlarmLogBean> beans = adapter.getSelectItem();
                                presenter.deleteFiles(beans);
                            }
                        }).show().setCanceledOnTouchOutside(false);
    }

    /**
     * One handler for all four bound views, told apart by id.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                if (isFromNotice) {
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                }
                finish();
                break;
            // Leaving selection mode clears every item through selectItemAll(false) and restores
            // the back button.
            case R.id.btn_close:
                layoutControl.setVisibility(View.GONE);
                isSelectAll = false;
                isSelectModel = false;
                adapter.selectItemAll(isSelectAll);
                btnBack.setVisibility(View.VISIBLE);
                btnClose.setVisibility(View.GONE);
                break;
            case R.id.layout_select:
                // Flips the flag first, so the icon, text and adapter call all use the new value.
                isSelectAll = !isSelectAll;
                if (isSelectAll) {
                    btnSelect.setImageResource(R.mipmap.selected);
                    tvSelect.setText(R.string.select_all_cancel);
                } else {
                    btnSelect.setImageResource(R.mipmap.selected_wireframe);
                    tvSelect.setText(R.string.select_all);
                }
                adapter.selectItemAll(isSelectAll);
                Log.d("test", "selectItemAll =" + isSelectAll);
                break;
            case R.id.layout_delete:
                openOptionDialog();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onStart();
        // Redraws the rows each time the activity becomes visible again, for example after
        // returning from a viewer or player.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the presenter so its later callbacks no longer reach this destroyed activity.
        presenter.dettach();
    }

    @Override
    public Context getMyContext() {
        return this;
    }

    @Override
    public void loadAlarmLogDatasCallBack(ArrayList<AlarmLogBean> alarmLogBeans) {
        cloaseLoadDialog();
        adapter.setList(alarmLogBeans);
        RTNativeCaller.RTSetCacheSnap(bean.getStrDeviceID());
    }

    @Override
    public void alarmCallBack(AlarmLogBean alarmLogBean) {
        // Adds one entry to the list already shown, without a full reload.
        adapter.addItem(alarmLogBean);
    }

    @Override
    public void cameraOffLineCallBack(int code) {
        // Stores the reported state in the camera bean, so later taps and download clicks, which
        // test for 10, treat the camera as offline.
        bean.setOnLineState(code);
        Toast.makeText(this, R.string.camera_off_line, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void downLoadImageFinshCallBack(final String fileName) {
        // runOnUiThread moves the adapter update onto the main thread, or runs it at once when
        // already there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.uploadDownLoadStatus(fileName);
            }
        });
    }

    @Override
    public void onTimeOut() {
        cloaseLoadDialog();
    }

    @Override
    public void startDownLoadFileStateCallBack(String alarmId, String fileName, boolean isSuccess, int fileSize) {
        // A successful start opens the progress dialog only for names ending in avi or mp4; other
        // successful names get no dialog.
        if (isSuccess) {
            try {
                // The file size is shown in readable form next to the localized file-length label;
                // any exception while building the dialog is logged and skipped.
                if (fileName.endsWith("avi") || fileName.endsWith("mp4")) {
                    openDownloadProgressDialog(fileName, getResources().getString(R.string.file_length) + SystemUtils.getLengthBySize(fileSize));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.d("CameraAlarmLogAT", "startDownLoadFileStateCallBack:     下载告警图片失败");
            Toast.makeText(CameraAlarmLogActivity.this, R.string.download_faile, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void downLoadPercentCallBack(double percent, boolean isFinsh) {
        if (pDialog != null) {
            // The dialog's max is 100, so percent is used as is and truncated, e.g. 99.7 shows as
            // 99.
            pDialog.setProgress((int) percent);
            if (isFinsh) {
                // On finish, the dialog is dismissed, the rows are refreshed and success is shown,
                // all on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pDialog.dismiss();
                        adapter.notifyDataSetChanged();
                        Toast.makeText(getApplication(), R.string.download_success, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else {
            Log.d("test", "downLoadPercentCallBack pDialog = null");
        }

    }

    @Override
    public void updateAdapterDeleteFileCallBack() {
        layoutControl.setVisibility(View.GONE);
        isSelectAll = false;
        isSelectModel = false;
        adapter.selectItemAll(isSelectAll);
        btnBack.setVisibility(View.VISIBLE);
        btnClose.setVisibility(View.GONE);
        presenter.loadAlarmLogDatas();
    }

    /**
     * Builds a fresh dialog for each download and stores it in pDialog for
     * downLoadPercentCallBack.
     */
    private void openDownloadProgressDialog(String fileName, String msg) {
        pDialog = new ProgressDialog(CameraAlarmLogActivity.this);
        pDialog.setTitle(fileName + " " + getString(R.string.downloading));
        pDialog.setIndeterminate(false);
        pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pDialog.setMessage(msg);
        pDialog.setMax(100);
        pDialog.setCancelable(false);
        // A null number format hides the current/max counter, leaving only the bar and percentage.
        pDialog.setProgressNumberFormat(null);
        pDialog.setCanceledOnTouchOutside(false);
        // Cancelling dismisses the dialog and tells the presenter to stop the download; back and
        // outside touches are disabled above, so this button is the only way out.
        pDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                presenter.stopDownLoadFile();
            }
        });
        pDialog.show();
    }
}
