package com.rt.presenter.view;

import com.rt.other.bean.RecordFileBean;

/**
 * The card recordings screen as TFCardVideoPresenter sees it.
 */
public interface TFCardView extends BaseView {

    /** One file of a page; isFirst marks the first answer of a new query, bean null = no file. */
    void getRecordFilesCallBack(Boolean isFirst, RecordFileBean bean);

    void getRecordFilesCount(int pageCount, int fileCount, boolean isFirst, boolean isLoadMore);

    /** calendars[i] is i + 1 when day i + 1 has recordings, else 0. */
    void getRecordCalendarCallBack(int[] calendars);

    void startDownLoadFileStateCallBack(String did, String fileName, boolean isSuccess, int fileSize);

    void downLoadPercentCallBack(double percent, boolean isFinish);

    void cameraOffLineCallBack(int state);

    void updateAdapterDeleteFileCallBack();
}
