package com.rt.presenter.view;

import com.rt.other.bean.SDRecordParamBean;
import com.rt.other.bean.SDRecordParamExBean;

/**
 * The SD-card settings screen as TFCardSetPresenter sees it.
 */
public interface TFCardSetView extends BaseView {

    /** The card's record schedule, status and capacity. */
    void getTFCardParamsCallBack(SDRecordParamBean bean);

    /** The card's record mode, lengths, timelapse and audio settings. */
    void getTFCardParamsExCallBack(SDRecordParamExBean bean);

    void setRecordStateCallBack(boolean state);

    void setRecordExStateCallBack(boolean state);

    void setUninstallTfCardCallBack(boolean state);

    void formatSDStateCallBack(boolean state);

    /** The camera's state changed (an index into strDeviceState). */
    void cameraOffLineCallBack(int state);
}
