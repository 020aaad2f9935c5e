/*
 * Connects CameraAlarmLogActivity's view fields and click handling to its inflated layout. bind
 * looks up each view by id in source through the finder and casts it into the matching field of
 * target. For the back, close, select-all and delete views it also installs a listener that
 * forwards the click to target.onClick, which tells them apart by view id. unbind clears the nine
 * fields again.
 */
package com.rt.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.oblanor.R;

public class CameraAlarmLogActivity$$ViewBinder<T extends CameraAlarmLogActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from the layout, and the quoted description
        // naming the field and method goes into that error. The view it returns is reused below
        // for the listener.
        view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
        target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
        // DebouncingOnClickListener ignores further clicks until the current one has been
        // dispatched and the main thread has run again, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvCameraPlace = finder.castView(finder.findRequiredView(source, R.id.tv_cameraPlace, "field 'tvCameraPlace'"), R.id.tv_cameraPlace, "field 'tvCameraPlace'");
        target.titleLayout = finder.castView(finder.findRequiredView(source, R.id.titleLayout, "field 'titleLayout'"), R.id.titleLayout, "field 'titleLayout'");
        target.activityCameraNotic = finder.castView(finder.findRequiredView(source, R.id.activity_camera_notic, "field 'activityCameraNotic'"), R.id.activity_camera_notic, "field 'activityCameraNotic'");
        target.recycleView = finder.castView(finder.findRequiredView(source, R.id.recycleView, "field 'recycleView'"), R.id.recycleView, "field 'recycleView'");
        target.layoutControl = finder.castView(finder.findRequiredView(source, R.id.layout_control, "field 'layoutControl'"), R.id.layout_control, "field 'layoutControl'");
        view = finder.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onClick'");
        target.btnClose = finder.castView(view, R.id.btn_close, "field 'btnClose'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.btnSelect = finder.castView(finder.findRequiredView(source, R.id.btn_select, "field 'btnSelect'"), R.id.btn_select, "field 'btnSelect'");
        target.tvSelect = finder.castView(finder.findRequiredView(source, R.id.tv_select, "field 'tvSelect'"), R.id.tv_select, "field 'tvSelect'");
        // layout_select and layout_delete get only a listener and no field, so unbind has nothing
        // to clear for them.
        view = finder.findRequiredView(source, R.id.layout_select, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_delete, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Only the fields are nulled; the click listeners set in bind stay attached to their views.
     */
    @Override public void unbind(T target) {
        target.btnBack = null;
        target.tvCameraPlace = null;
        target.titleLayout = null;
        target.activityCameraNotic = null;
        target.recycleView = null;
        target.layoutControl = null;
        target.btnClose = null;
        target.btnSelect = null;
        target.tvSelect = null;
    }
}
