package com.rt.presenter.view;

import com.rt.other.bean.MediaBean;

import java.util.ArrayList;

/**
 * The local files screen as LocalFilePresenter sees it.
 */
public interface LocalFileView extends BaseView {

    /** The grouped files; called on a worker thread. */
    void loadData(ArrayList<MediaBean> list);
}
