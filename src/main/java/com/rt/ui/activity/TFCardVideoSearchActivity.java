/*
 * Lists a camera's recorded files for one day in a three-column grid, pages in more on scroll, and
 * lets the user play, download or delete them. The activity hands each query to a
 * TFCardVideoPresenter that is given the activity as its TFCardView, and results come back through
 * the callback methods below. getRecordFilesCallBack fills the adapter one file at a time,
 * getRecordFilesCount updates the loaded/total counter, and the download callbacks drive a
 * progress dialog. The shared state is the selected date in mYear, mMonth and mDay, reused by
 * every reload. The isSelectModel and isSelectAll flags switch item taps between opening the
 * play/download dialog and toggling selection for deletion.
 */
package com.rt.ui.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.rt.other.adapter.TFCardAdapter;
import com.rt.other.bean.CameraBean;
import com.rt.other.bean.RecordFileBean;
import com.rt.other.utils.SystemUtils;
import com.rt.presenter.TFCardVideoPresenter;
import com.rt.presenter.view.EndLessOnScrollListener;
import com.rt.presenter.view.TFCardView;
import com.oblanor.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * <p>Description:  按照日期查询文件记录，分页显示，点击可以播放或者下载 </p>
 */
public class TFCardVideoSearchActivity extends BaseActivity implements TFCardView {
    ImageButton btnBack;
    TextView tvCameraPlace;
    RelativeLayout titleLayout;
    RelativeLayout activityTfcard;
    RecyclerView recycleView;
    ImageButton btnDate;
    TextView tvDate;
    TextView tvVideo;
    RadioButton rbAllFile;
    RadioButton rbNormalFile;
    RadioButton rbAlterFile;
    RadioButton rbScaleFile;
    RadioGroup radioGrop;
    LinearLayout layoutControl;
    ImageButton btnClose;
    ImageView btnSelect;
    TextView tvSelect;
    TFCardVideoPresenter presenter;
    /**
     * Date of the current query; mMonth keeps Calendar's zero-based month, is passed to the
     * presenter as is and is shifted by one only for display.
     */
    int mYear;
    int mMonth;
    int mDay;
    int mWeekNum;
    int mHour;
    int mMinute;
    int mSecond;
    /**
     * Counter shown in tvVideo as loaded/total; it is reset to zero in onCreate and kept up to
     * date by getRecordFilesCount.
     */
    int currentCount;
    int currentTotalCount;
    boolean isChange = false;
    /**
     * True while long-press selection mode is active; item taps then go to the adapter's selection
     * instead of opening the option dialog.
     */
    boolean isSelectModel = false;
    boolean isSelectAll = false;
    DatePickerDialog mDatePicker;
    CameraBean cameraBean;
    TFCardAdapter adapter;
    /**
     * Download progress dialog, created anew for each started download and kept so
     * downLoadPercentCallBack can update it; it is null until the first download starts.
     */
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tfcard);
        // Views must be bound before any listener or text setup below, since every view field is
        // null until then.
        ButterKnife.bind(this);
        currentCount = 0;
        currentTotalCount = 0;
        presenter = new TFCardVideoPresenter(this);
        cameraBean = getIntent().getParcelableExtra("CameraBean");
        // The camera passed in by the caller reaches the presenter before any query, and is kept
        // here for the online check and for the play screen.
        presenter.setBean(cameraBean);

        adapter = new TFCardAdapter(this);
        // Three columns with vertical scrolling, items laid out top to bottom.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, OrientationHelper.VERTICAL, false);
        recycleView.setLayoutManager(gridLayoutManager);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recycleView.setAdapter(adapter);
        adapter.setOnItemClickListener(new TFCardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecordFileBean bean) {
                // In selection mode a tap passes the item's stored position to the adapter's
                // selection and skips the online check.
                if (isSelectModel) {
                    adapter.selectItem(bean.getPosition());
                } else {
                    // 10 means the camera is online
                    if (cameraBean.getOnLineState() != 10) {
                        Toast.makeText(getMyContext(), R.string.camera_off_line, Toast.LENGTH_SHORT).show();

                    } else {
                        openOptionDialog(bean);
                    }
                }
            }
        });
        adapter.setmOnItemLongClickListener(new TFCardAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, RecordFileBean bean) {
                // A long press enters selection mode and selects the pressed item. It swaps the
                // back button for the close button and shows the select-all/delete bar with
                // select-all drawn as unticked.
                isSelectModel = true;
                adapter.selectItem(bean.getPosition());
                layoutControl.setVisibility(View.VISIBLE);
                btnBack.setVisibility(View.GONE);
                btnClose.setVisibility(View.VISIBLE);
                btnSelect.setImageResource(R.mipmap.selected_wireframe);
                tvSelect.setText(R.string.select_all);
            }
        });
        // This loading dialog is closed by cloaseLoadDialog in getRecordFilesCallBack or in
        // onTimeOut.
        showLoadDialog("");
        //获取今天的日期
        final Calendar calendar = Calendar.getInstance();
        // 设置时间为当前时间
        calendar.setTimeInMillis(System.currentTimeMillis());
        mYear =  calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay =  calendar.get(Calendar.DATE);
        mWeekNum =  calendar.get(Calendar.DAY_OF_WEEK);
        mHour =  calendar.get(Calendar.HOUR_OF_DAY);
        mMinute =  calendar.get(Calendar.MINUTE);
        mSecond =  calendar.get(Calendar.SECOND);
        presenter.getRecordFilesByDate(mYear, mMonth, mDay);
        presenter.getRecCalendar(mMonth);
        // Calendar months start at 0, so mMonth + 1 is printed: month index 0 with day 7 shows as
        // 01-07 after the four-digit year.
        tvDate.setText(String.format("GMT %04d-%02d-%02d", mYear, mMonth + 1, mDay));
        recycleView.addOnScrollListener(new EndLessOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                // More pages are requested only while the adapter holds fewer items than the
                // presenter's total; with 57 files loaded out of 57, scrolling asks for nothing
                // more.
                if (adapter.getItemCount() < presenter.getFileTotalCount()) {
                    Log.d("test", "load More");
                    presenter.getMoreRecordFiles(mYear, mMonth, mDay);
                }
            }
        });
        radioGrop.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any filter change leaves selection mode and reruns the query for the same date
                // with the new type.
                showLoadDialog("");
                hideSelectDeleteFileView();
                // file types: 3 all, 2 alarm, 1 normal, 8 scale
                if (checkedId == R.id.rb_allFile) {
                    presenter.setFileType(3);
                    presenter.getRecordFilesByDate(mYear, mMonth, mDay);
                } else if (checkedId == R.id.rb_alterFile) {
                    presenter.setFileType(2);
                    presenter.getRecordFilesByDate(mYear, mMonth, mDay);
                } else if (checkedId == R.id.rb_normalFile) {
                    presenter.setFileType(1);
                    presenter.getRecordFilesByDate(mYear, mMonth, mDay);
                } else if (checkedId == R.id.rb_scaleFile) {
                    presenter.setFileType(8);
                    presenter.getRecordFilesByDate(mYear, mMonth, mDay);
                }

            }
        });
    }


    private void openOptionDialog(RecordFileBean bean) {
        String fileName = bean.getFileName();
        // Shows only the part after the last slash: a/b/c.mp4 becomes c.mp4, and a name with no
        // slash stays whole because lastIndexOf returns -1.
        final String message = fileName.substring(fileName.lastIndexOf("/") + 1);
        // show() returns the live dialog, so outside taps are disabled on it and only a button
        // closes it.
        new AlertDialog.Builder(this)
                .setTitle(R.string.select_mode_title)
                .setMessage(message)
                .setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton(R.string.play, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Play passes the file and the camera to TFCardVideoPlayActivity, with the
                        // camera under the same CameraBean key this screen reads.
                        Intent intent = new Intent(getMyContext(), TFCardVideoPlayActivity.class);
                        intent.putExtra("RecordFileBean", bean);
                        intent.putExtra("CameraBean", cameraBean);
                        startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.download, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Download only asks the presenter to start; the progress dialog opens
                        // later, from startDownLoadFileStateCallBack.
                        presenter.startDownLoadFile(bean);
                    }
                })
                .show().setCanceledOnTouchOutside(false);
    }
    private void showDateDialog() {

        //获取今天的日期
        final Calendar calendar = Calendar.getInstance();
        // 设置时间为当前时间
        calendar.setTimeInMillis(System.currentTimeMillis());
        int currentYear =  calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentDay =  calendar.get(Calendar.DATE);

        mDatePicker = new DatePickerDialog(TFCardVideoSearchActivity.this,

                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {

                        // Only a date that differs from the current one triggers a reload; picking
                        // the same day again does nothing.
                        if (mYear != year || mMonth != month || mDay != dayOfMonth) {
                            mYear = year;
                            mMonth = month;
                            mDay = dayOfMonth;
                            isChange = true;
                            tvDate.setText(String.format("GMT %04d-%02d-%02d", mYear, mMonth + 1, mDay));
                            // Selection mode is left before reloading so that selections from the
                            // old day are cleared.
                            hideSelectDeleteFileView();
                            presenter.getRecordFilesByDate(mYear, mMonth, mDay);
                        }
                    }
                }, currentYear, currentMonth, currentDay);
        mDatePicker.show();
    }


    private void openDownloadProgressDialog(String title, String message) {
        pDialog = new ProgressDialog(TFCardVideoSearchActivity.this);
        pDialog.setTitle(title + " " + getString(R.string.downloading));
        pDialog.setIndeterminate(false);
        pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pDialog.setMessage(message);
        // The range 0 to 100 matches the percent that downLoadPercentCallBack passes in.
        pDialog.setMax(100);
        pDialog.setCancelable(false);
        // A null format hides the numeric current/max text, leaving the bar and the percentage.
        pDialog.setProgressNumberFormat(null);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Cancel dismisses the dialog first, then tells the presenter to stop the
                // transfer.
                presenter.stopDownLoadFile();

            }
        });

        pDialog.show();

    }
    private void openOptionDeleteDialog() {
        new AlertDialog.Builder(TFCardVideoSearchActivity.this)
                .setTitle(R.string.delete_file)
                .setMessage("")
                .setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ArrayList<RecordFileBean> selectItem = adapter.getSelectItem();
                        // With nothing selected, the dialog closes without showing the loading
                        // dialog or calling the presenter.
                        if(selectItem.size() == 0){
                            return;
                        }
                        showLoadDialog("");
                        presenter.deleteFiles(selectItem);
                    }
                })
                .show().setCanceledOnTouchOutside(false);
    }

    /**
     * Click handler for the five views wired in the view binder, dispatched by view id.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_date:
                showDateDialog();
                break;
            case R.id.layout_select:
                // Select-all is a toggle: the flag flips, the icon and label follow it, and the
                // adapter applies the flag to all items.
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
                openOptionDeleteDialog();
                break;
            case  R.id.btn_close:
                hideSelectDeleteFileView();
                break;
            default:
                break;
        }
    }

    @Override
    public void onTimeOut() {
        cloaseLoadDialog();
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onStop();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.dettach();
    }

    @Override
    public Context getMyContext() {
        return TFCardVideoSearchActivity.this;
    }

    /**
     * isNewQuery marks the first result of a query: the list is cleared once, and a null bean then
     * means an empty result with no toast.
     */
    @Override
    public void getRecordFilesCallBack(Boolean isNewQuery, RecordFileBean bean) {
        // The loading dialog is closed on every callback, including each bean of a multi-file
        // result.
        cloaseLoadDialog();
        if (isNewQuery) {
            adapter.cleanItems();
            if (bean == null) {
                return;
            }
        }
        // Files arrive one per call and are appended; a null bean on a call that is not a new
        // query shows the file_empty toast.
        if (bean != null) {
            Log.d("test", bean.toString());
            adapter.addItem(bean);
        } else {
            Toast.makeText(this, R.string.file_empty, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void getRecordFilesCount(int pageCount, int fileCount, boolean isFirst, boolean isLoadmore) {
        // isFirst resets both numbers, while a load-more adds the page size and only raises the
        // total. Example: a first call with (20, 57) shows 20/57, then a load-more with (20, 57)
        // shows 40/57.
        if (isFirst) {
            currentCount = pageCount;
            currentTotalCount = fileCount;
            Log.d("test", "---isFirstCallBack---" + currentCount);
        } else if (isLoadmore) {
            currentCount += pageCount;
            if (currentTotalCount < fileCount) {
                currentTotalCount = fileCount;
            }
            Log.d("test", "---isLoadMore---" + pageCount);
        }
        Log.d("test", "fileCoun=" + currentCount);
        tvVideo.setText(getResources().getString(R.string.file_count) + " " + currentCount + "/" + currentTotalCount);
    }

    @Override
    public void getRecordCalendarCallBack(int[] recDay) {

    }

    @Override
    public void startDownLoadFileStateCallBack(String url, String message, boolean isSuccess, int fileSize) {
        // On success the progress dialog is titled with the message and shows the file size
        // formatted by SystemUtils.getLengthBySize.
        if (isSuccess) {
            try {
                openDownloadProgressDialog(message, getResources().getString(R.string.file_length) + SystemUtils.getLengthBySize(fileSize));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, R.string.download_faile, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void downLoadPercentCallBack(double percent, boolean isDownLoadAll) {
        if (pDialog != null) {
            // The cast truncates the percent toward zero, so 99.7 shows as 99.
            pDialog.setProgress((int) percent);
            if (isDownLoadAll) {
                // Dismiss and the success toast are posted with runOnUiThread, so they run on the
                // main thread whichever thread reports completion.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pDialog.dismiss();
                        Toast.makeText(getApplication(), R.string.download_success, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else {
            Log.d("test", "downLoadPercentCallBack pDialog = null");
        }

    }

    @Override
    public void cameraOffLineCallBack(int state) {
        try {
            if (pDialog != null) {
                pDialog.dismiss();
            }
            // Storing the new state makes later item taps show the offline toast, since
            // onItemClick opens the option dialog only for state 10.
            cameraBean.setOnLineState(state);
            Toast.makeText(this, R.string.camera_off_line, Toast.LENGTH_SHORT).show();
            cloaseLoadDialog();
            Intent intent = new Intent();
            intent.putExtra("state", state);
            // The new state is returned to the caller as the result, and the activity stays open.
            setResult(RESULT_OK, intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateAdapterDeleteFileCallBack() {
        // Leaves selection mode and resets the flags, then clears the list and queries the same
        // date and calendar month again to show what remains after deletion.
        layoutControl.setVisibility(View.GONE);
        isSelectAll = false;
        isSelectModel = false;
        btnBack.setVisibility(View.VISIBLE);
        btnClose.setVisibility(View.GONE);

        adapter.cleanItems();
        presenter.getRecordFilesByDate(mYear, mMonth, mDay);
        presenter.getRecCalendar(mMonth);
    }
    private void hideSelectDeleteFileView() {
        layoutControl.setVisibility(View.GONE);
        isSelectAll = false;
        isSelectModel = false;
        // Unlike updateAdapterDeleteFileCallBack, this keeps the list and only clears the
        // adapter's selections; it runs on filter change, date change and the close button.
        adapter.selectItemAll(false);
        btnBack.setVisibility(View.VISIBLE);
        btnClose.setVisibility(View.GONE);
    }
}
