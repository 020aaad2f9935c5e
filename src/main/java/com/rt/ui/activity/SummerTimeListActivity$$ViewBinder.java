/*
 * Wires SummerTimeListActivity's views to its fields once its layout is set. bind looks up each
 * view by id, casts it into btnBack, titleLayout or recyclerView, and routes back-button taps to
 * target.onClick() through a debouncing listener; unbind clears the same three fields.
 */
package com.rt.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.oblanor.R;

public class SummerTimeListActivity$$ViewBinder<T extends SummerTimeListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the layout, so the layout must contain all
    // three ids.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    target.titleLayout = finder.castView(finder.findRequiredView(source, R.id.titleLayout, "field 'titleLayout'"), R.id.titleLayout, "field 'titleLayout'");
    target.recyclerView = finder.castView(finder.findRequiredView(source, R.id.recycleView, "field 'recyclerView'"), R.id.recycleView, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.btnBack = null;
    target.titleLayout = null;
    target.recyclerView = null;
  }
}
