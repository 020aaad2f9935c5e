package com.rt.presenter.view;

/**
 * The reboot and reset screen; InitSetPresenter waits for no answer, so it needs nothing more.
 */
public interface InitSetView extends BaseView {
}
