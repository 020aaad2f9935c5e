/*
 * Connects CameraSearchActivity's view fields to views found by resource id and sends clicks on
 * the back button, help text and QR button to target.onClick. bind must run before the activity
 * reads any of those fields, and unbind sets them back to null. Each lookup uses findRequiredView,
 * which fails with the given description when the layout lacks that id, so the layout and these
 * ids must stay in step.
 */
package com.rt.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.oblanor.R;

public class CameraSearchActivity$$ViewBinder<T extends com.rt.ui.activity.CameraSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and method for the error message if btn_back is
    // missing from the layout.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // ButterKnife's debouncing listener drops a click that arrives before the previous one has
    // been handled, so rapid taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.titleLayout, "field 'titleLayout'");
    target.titleLayout = finder.castView(view, R.id.titleLayout, "field 'titleLayout'");
    view = finder.findRequiredView(source, R.id.proLayout, "field 'proLayout'");
    target.proLayout = finder.castView(view, R.id.proLayout, "field 'proLayout'");
    view = finder.findRequiredView(source, R.id.tv_searchResult, "field 'tvSearchResult'");
    target.tvSearchResult = finder.castView(view, R.id.tv_searchResult, "field 'tvSearchResult'");
    view = finder.findRequiredView(source, R.id.activity_search_camera, "field 'activitySearchCamera'");
    target.activitySearchCamera = finder.castView(view, R.id.activity_search_camera, "field 'activitySearchCamera'");
    view = finder.findRequiredView(source, R.id.recycleView, "field 'recycleView'");
    target.recycleView = finder.castView(view, R.id.recycleView, "field 'recycleView'");
    view = finder.findRequiredView(source, R.id.tv_searchHelp, "field 'tvSearchHelp' and method 'onClick'");
    target.tvSearchHelp = finder.castView(view, R.id.tv_searchHelp, "field 'tvSearchHelp'");
    // Taps on the help text go to the same onClick as the buttons, which decides what to do by
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_tickCount, "field 'tvTickCount'");
    target.tvTickCount = finder.castView(view, R.id.tv_tickCount, "field 'tvTickCount'");
    // The QR button shares onClick; its case there checks the ssid and pwd extras before opening
    // the QR configuration screen.
    view = finder.findRequiredView(source, R.id.btn_qrCode, "field 'btnQrCode' and method 'onClick'");
    target.btnQrCode = finder.castView(view, R.id.btn_qrCode, "field 'btnQrCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears every bound field so the activity holds no view references once unbound.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.titleLayout = null;
    target.proLayout = null;
    target.tvSearchResult = null;
    target.activitySearchCamera = null;
    target.recycleView = null;
    target.tvSearchHelp = null;
    target.tvTickCount = null;
    target.btnQrCode = null;
  }
}
