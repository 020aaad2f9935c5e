/*
 * Generated binder that connects CameraAddSearchNetWorkActivity's view fields to the views in its
 * layout. bind looks up each id in the source, casts the view into the matching field and gives
 * the back button a click listener; unbind later clears the same fields.
 */
package com.rt.ui.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.oblanor.R;

public class CameraAddSearchNetWorkActivity$$ViewBinder<T extends CameraAddSearchNetWorkActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required: if the layout has no view with that id, ButterKnife raises an error
   * whose text names the field, so a renamed id fails at bind time rather than later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // The debouncing listener drops further clicks until the main thread runs its posted reset, so
    // a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick();
      }
    });
    target.titleLayout = finder.castView(finder.findRequiredView(source, R.id.titleLayout, "field 'titleLayout'"), R.id.titleLayout, "field 'titleLayout'");
    target.tvTickCount = finder.castView(finder.findRequiredView(source, R.id.tv_tickCount, "field 'tvTickCount'"), R.id.tv_tickCount, "field 'tvTickCount'");
    target.proLayout = finder.castView(finder.findRequiredView(source, R.id.proLayout, "field 'proLayout'"), R.id.proLayout, "field 'proLayout'");
    target.tvSearchResult = finder.castView(finder.findRequiredView(source, R.id.tv_searchResult, "field 'tvSearchResult'"), R.id.tv_searchResult, "field 'tvSearchResult'");
    target.recycleView = finder.castView(finder.findRequiredView(source, R.id.recycleView, "field 'recycleView'"), R.id.recycleView, "field 'recycleView'");
  }

  /**
   * Only the fields are nulled; the listener stays set on the back button.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.titleLayout = null;
    target.tvTickCount = null;
    target.proLayout = null;
    target.tvSearchResult = null;
    target.recycleView = null;
  }
}
