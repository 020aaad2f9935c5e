/*
 * Connects LocalFileActivity's view fields to views found by resource id and sends clicks on the
 * back, select-all, delete and close controls to target.onClick, which tells them apart by id.
 * bind must run before the activity uses those fields. Each findRequiredView fails with the given
 * description if the layout lacks that id. unbind sets every field back to null.
 */
package com.rt.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.oblanor.R;

public class LocalFileActivity$$ViewBinder<T extends com.rt.ui.activity.LocalFileActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // The debouncing listener drops a click that comes before the previous one has been handled,
    // so a double tap on back calls finish only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_select, "field 'layoutSelect' and method 'onClick'");
    target.layoutSelect = finder.castView(view, R.id.layout_select, "field 'layoutSelect'");
    // Each tap here flips the select-all state in onClick, so a dropped duplicate click keeps the
    // toggle from flipping twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_delete, "field 'layoutDelete' and method 'onClick'");
    target.layoutDelete = finder.castView(view, R.id.layout_delete, "field 'layoutDelete'");
    // The delete area opens the confirmation dialog from onClick, and debouncing keeps a double
    // tap from opening two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    // The control bar is bound without a listener; onClick and the long-press handler only show or
    // hide it.
    view = finder.findRequiredView(source, R.id.layout_control, "field 'layoutControl'");
    target.layoutControl = finder.castView(view, R.id.layout_control, "field 'layoutControl'");
    view = finder.findRequiredView(source, R.id.recycleView, "field 'recycleView'");
    target.recycleView = finder.castView(view, R.id.recycleView, "field 'recycleView'");
    view = finder.findRequiredView(source, R.id.btn_select, "field 'btnSelect'");
    target.btnSelect = finder.castView(view, R.id.btn_select, "field 'btnSelect'");
    view = finder.findRequiredView(source, R.id.tv_select, "field 'tvSelect'");
    target.tvSelect = finder.castView(view, R.id.tv_select, "field 'tvSelect'");
    view = finder.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onClick'");
    target.btnClose = finder.castView(view, R.id.btn_close, "field 'btnClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_path, "field 'tvPath'");
    target.tvPath = finder.castView(view, R.id.tv_path, "field 'tvPath'");
  }

  /**
   * Clears every bound field so the activity keeps no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.layoutSelect = null;
    target.layoutDelete = null;
    target.layoutControl = null;
    target.recycleView = null;
    target.btnSelect = null;
    target.tvSelect = null;
    target.btnClose = null;
    target.tvPath = null;
  }
}
