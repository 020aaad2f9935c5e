package com.rt.presenter.view;

import com.rt.other.bean.SDRecordParamBean;

/**
 * The SD-card record mode screen as TFCardRecSetPresenter sees it.
 */
public interface TFCardRecSetView extends BaseView {

    void getTFCardParamsCallBack(SDRecordParamBean bean);

    void getTFCardRecModeCallback(String did, int motionRecEnable, int timeRecEnable);
}
