/*
 * Connects MainActivity's view fields and click handling to its inflated layout. bind looks up
 * each view by resource id in source, casts it to the field's type, stores it on the target, and
 * gives a click listener to the two add-camera buttons and the menu overlay. unbind clears the
 * same twelve fields. bind must run after the layout has been inflated; until then every one of
 * these fields on the activity is null.
 */
package com.rt.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.oblanor.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each listener below is attached to the view found
    // just before it.
    View view;
    // findRequiredView throws, naming the field in its message, when the id is absent from source,
    // so every id here must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    // castView casts to the declared type of the field, so a layout view of a different class
    // fails here during bind rather than at first use.
    target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.btn_addCamera, "field 'btnAddCamera' and method 'onClick'");
    target.btnAddCamera = finder.castView(view, R.id.btn_addCamera, "field 'btnAddCamera'");
    // All three clickable views go to the one target.onClick, which tells them apart by view id.
    // The debouncing listener drops any further click, on any debounced view, until its posted
    // re-enable runs on the next main-loop pass.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_addCameraHome, "field 'btnAddCamera1' and method 'onClick'");
    target.btnAddCamera1 = finder.castView(view, R.id.btn_addCameraHome, "field 'btnAddCamera1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.toolLayout, "field 'toolLayout'");
    target.toolLayout = finder.castView(view, R.id.toolLayout, "field 'toolLayout'");
    view = finder.findRequiredView(source, R.id.recycleView, "field 'recycleView'");
    target.recycleView = finder.castView(view, R.id.recycleView, "field 'recycleView'");
    view = finder.findRequiredView(source, R.id.activity_main, "field 'activityMain'");
    target.activityMain = finder.castView(view, R.id.activity_main, "field 'activityMain'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.sdlContentLayout, "field 'sdlContentLayout'");
    target.sdlContentLayout = finder.castView(view, R.id.sdlContentLayout, "field 'sdlContentLayout'");
    view = finder.findRequiredView(source, R.id.layout_addCamera, "field 'layoutAddCamera'");
    target.layoutAddCamera = finder.castView(view, R.id.layout_addCamera, "field 'layoutAddCamera'");
    view = finder.findRequiredView(source, R.id.layout_temp, "field 'layoutTemp' and method 'onClick'");
    target.layoutTemp = finder.castView(view, R.id.layout_temp, "field 'layoutTemp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_four_grid, "field 'toolbarFourGrid'");
    target.toolbarFourGrid = finder.castView(view, R.id.toolbar_four_grid, "field 'toolbarFourGrid'");
  }

  /**
   * Nulls exactly the fields bind set so the activity stops holding the views; the click listeners
   * stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.toolbarTitle = null;
    target.btnAddCamera = null;
    target.btnAddCamera1 = null;
    target.toolLayout = null;
    target.recycleView = null;
    target.activityMain = null;
    target.refreshLayout = null;
    target.toolbar = null;
    target.sdlContentLayout = null;
    target.layoutAddCamera = null;
    target.layoutTemp = null;
    target.toolbarFourGrid = null;
  }
}
