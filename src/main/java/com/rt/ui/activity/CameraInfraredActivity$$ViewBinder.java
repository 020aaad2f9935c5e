/*
 * Wires the views of CameraInfraredActivity to its fields for ButterKnife. bind() looks up each
 * required view in the source by resource id and casts it into the matching target field. Four of
 * those views (back, OK, and the start and close time labels) also get a debouncing click listener
 * that forwards to target.onClick, which tells them apart by view id. unbind() clears every field
 * bind() set, so the activity keeps no view references afterwards.
 */
package com.rt.ui.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rt.presenter.wheelview.WheelView;
import com.oblanor.R;

/**
 * Generic over T so a subclass of the activity can be bound with the same code. It writes the
 * activity's package-private fields directly, so it must stay in the activity's package.
 */
public class CameraInfraredActivity$$ViewBinder<T extends CameraInfraredActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each view that needs both a field and a listener, so the listener goes on the
    // same view that was stored in the field.
    View view;
    // findRequiredView raises an error naming this description if the layout has no btn_back, so
    // renaming an id in the layout needs the same change here.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // DebouncingOnClickListener drops further taps until the main thread has handled the current
    // one, so a quick double tap on back or OK runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onClick'");
    target.btnOk = finder.castView(view, R.id.btn_ok, "field 'btnOk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on, views that need only a field are bound in a single line. Clicks on the picker
    // OK and cancel buttons are set up by the activity itself in startTime() and closeTime().
    target.recycleView = finder.castView(finder.findRequiredView(source, R.id.recycleView, "field 'recycleView'"), R.id.recycleView, "field 'recycleView'");
    target.layoutInfraredTiming = finder.castView(finder.findRequiredView(source, R.id.layout_infrared_timing, "field 'layoutInfraredTiming'"), R.id.layout_infrared_timing, "field 'layoutInfraredTiming'");
    target.layoutStartTime = finder.castView(finder.findRequiredView(source, R.id.layout_start_time, "field 'layoutStartTime'"), R.id.layout_start_time, "field 'layoutStartTime'");
    target.layoutCloseTime = finder.castView(finder.findRequiredView(source, R.id.layout_close_time, "field 'layoutCloseTime'"), R.id.layout_close_time, "field 'layoutCloseTime'");
    // The two time labels open the start and close pickers through onClick, so they get a listener
    // like the buttons above.
    view = finder.findRequiredView(source, R.id.infrared_start_time, "field 'infraredStartTime' and method 'onClick'");
    target.infraredStartTime = finder.castView(view, R.id.infrared_start_time, "field 'infraredStartTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.infrared_close_time, "field 'infraredCloseTime' and method 'onClick'");
    target.infraredCloseTime = finder.castView(view, R.id.infrared_close_time, "field 'infraredCloseTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.infraredWheelViewStartHour = finder.castView(finder.findRequiredView(source, R.id.infrared_wheelView_start_hour, "field 'infraredWheelViewStartHour'"), R.id.infrared_wheelView_start_hour, "field 'infraredWheelViewStartHour'");
    target.infraredWheelViewStartMinutes = finder.castView(finder.findRequiredView(source, R.id.infrared_wheelView_start_minutes, "field 'infraredWheelViewStartMinutes'"), R.id.infrared_wheelView_start_minutes, "field 'infraredWheelViewStartMinutes'");
    target.startTimeOk = finder.castView(finder.findRequiredView(source, R.id.start_time_ok, "field 'startTimeOk'"), R.id.start_time_ok, "field 'startTimeOk'");
    target.startTimeCancel = finder.castView(finder.findRequiredView(source, R.id.start_time_cancel, "field 'startTimeCancel'"), R.id.start_time_cancel, "field 'startTimeCancel'");
    target.infraredWheelViewCloseHour = finder.castView(finder.findRequiredView(source, R.id.infrared_wheelView_close_hour, "field 'infraredWheelViewCloseHour'"), R.id.infrared_wheelView_close_hour, "field 'infraredWheelViewCloseHour'");
    target.infraredWheelViewCloseMinutes = finder.castView(finder.findRequiredView(source, R.id.infrared_wheelView_close_minutes, "field 'infraredWheelViewCloseMinutes'"), R.id.infrared_wheelView_close_minutes, "field 'infraredWheelViewCloseMinutes'");
    target.closeTimeOk = finder.castView(finder.findRequiredView(source, R.id.close_time_ok, "field 'closeTimeOk'"), R.id.close_time_ok, "field 'closeTimeOk'");
    target.closeTimeCancel = finder.castView(finder.findRequiredView(source, R.id.close_time_cancel, "field 'closeTimeCancel'"), R.id.close_time_cancel, "field 'closeTimeCancel'");
  }

  /**
   * Must null every field assigned in bind(); a field added there and missed here would keep its
   * old view after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.btnBack = null;
    target.btnOk = null;
    target.recycleView = null;
    target.layoutInfraredTiming = null;
    target.layoutStartTime = null;
    target.layoutCloseTime = null;
    target.infraredStartTime = null;
    target.infraredCloseTime = null;
    target.infraredWheelViewStartHour = null;
    target.infraredWheelViewStartMinutes = null;
    target.startTimeOk = null;
    target.startTimeCancel = null;
    target.infraredWheelViewCloseHour = null;
    target.infraredWheelViewCloseMinutes = null;
    target.closeTimeOk = null;
    target.closeTimeCancel = null;
  }
}
