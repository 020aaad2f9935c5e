/*
 * Wires the search screen's views into fields of a TFCardVideoSearchActivity and routes clicks to
 * its onClick. bind looks up each view by resource id, casts it to the field's type and stores it
 * on the target, and attaches a debouncing click listener to five clickable views. unbind clears
 * the same seventeen fields. bind must run before the activity touches any of these fields,
 * because they stay null until then.
 */
package com.rt.ui.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.oblanor.R;

/**
 * ButterKnife finds this binder by the activity's class name plus the $$ViewBinder suffix, and the
 * type bound T lets it serve subclasses too.
 */
public class TFCardVideoSearchActivity$$ViewBinder<T extends TFCardVideoSearchActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView throws if the id is missing from the layout, quoting the description in
   * its message, so a renamed id fails at bind time instead of leaving a null field.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view is kept in a local variable because it needs both a typed field and a click
    // listener, and the description names both uses.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // Every listener here forwards to the single target.onClick, which tells the views apart by
    // id; the debouncing base class drops further clicks until the main thread re-enables it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views that only need a field are found and cast in one expression; castView throws if the
    // view's class does not match the field's type.
    target.tvCameraPlace = finder.castView(finder.findRequiredView(source, R.id.tv_cameraPlace, "field 'tvCameraPlace'"), R.id.tv_cameraPlace, "field 'tvCameraPlace'");
    target.titleLayout = finder.castView(finder.findRequiredView(source, R.id.titleLayout, "field 'titleLayout'"), R.id.titleLayout, "field 'titleLayout'");
    target.activityTfcard = finder.castView(finder.findRequiredView(source, R.id.activity_tfcard, "field 'activityTfcard'"), R.id.activity_tfcard, "field 'activityTfcard'");
    target.recycleView = finder.castView(finder.findRequiredView(source, R.id.recycleView, "field 'recycleView'"), R.id.recycleView, "field 'recycleView'");
    view = finder.findRequiredView(source, R.id.btn_date, "field 'btnDate' and method 'onClick'");
    target.btnDate = finder.castView(view, R.id.btn_date, "field 'btnDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvDate = finder.castView(finder.findRequiredView(source, R.id.tv_Date, "field 'tvDate'"), R.id.tv_Date, "field 'tvDate'");
    target.tvVideo = finder.castView(finder.findRequiredView(source, R.id.tv_Video, "field 'tvVideo'"), R.id.tv_Video, "field 'tvVideo'");
    target.rbAllFile = finder.castView(finder.findRequiredView(source, R.id.rb_allFile, "field 'rbAllFile'"), R.id.rb_allFile, "field 'rbAllFile'");
    target.rbNormalFile = finder.castView(finder.findRequiredView(source, R.id.rb_normalFile, "field 'rbNormalFile'"), R.id.rb_normalFile, "field 'rbNormalFile'");
    target.rbAlterFile = finder.castView(finder.findRequiredView(source, R.id.rb_alterFile, "field 'rbAlterFile'"), R.id.rb_alterFile, "field 'rbAlterFile'");
    target.rbScaleFile = finder.castView(finder.findRequiredView(source, R.id.rb_scaleFile, "field 'rbScaleFile'"), R.id.rb_scaleFile, "field 'rbScaleFile'");
    target.radioGrop = finder.castView(finder.findRequiredView(source, R.id.radioGrop, "field 'radioGrop'"), R.id.radioGrop, "field 'radioGrop'");
    target.layoutControl = finder.castView(finder.findRequiredView(source, R.id.layout_control, "field 'layoutControl'"), R.id.layout_control, "field 'layoutControl'");
    view = finder.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onClick'");
    target.btnClose = finder.castView(view, R.id.btn_close, "field 'btnClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.btnSelect = finder.castView(finder.findRequiredView(source, R.id.btn_select, "field 'btnSelect'"), R.id.btn_select, "field 'btnSelect'");
    target.tvSelect = finder.castView(finder.findRequiredView(source, R.id.tv_select, "field 'tvSelect'"), R.id.tv_select, "field 'tvSelect'");
    // layout_select and layout_delete get a listener but no field, so the activity reaches them
    // only through the ids it handles in onClick.
    view = finder.findRequiredView(source, R.id.layout_select, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_delete, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Nulls exactly the seventeen fields set in bind; the click listeners stay attached to the views
   * themselves.
   */
  @Override
  public void unbind(T target) {
    target.btnBack = null;
    target.tvCameraPlace = null;
    target.titleLayout = null;
    target.activityTfcard = null;
    target.recycleView = null;
    target.btnDate = null;
    target.tvDate = null;
    target.tvVideo = null;
    target.rbAllFile = null;
    target.rbNormalFile = null;
    target.rbAlterFile = null;
    target.rbScaleFile = null;
    target.radioGrop = null;
    target.layoutControl = null;
    target.btnClose = null;
    target.btnSelect = null;
    target.tvSelect = null;
  }
}
