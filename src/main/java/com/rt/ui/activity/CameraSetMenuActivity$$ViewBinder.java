/*
 * Binds CameraSetMenuActivity's view fields to their layout IDs and wires their click listeners as
 * ButterKnife's binder for that class. bind looks up each required view in the source and casts it
 * into the matching target field. For clickable rows, it also attaches a DebouncingOnClickListener
 * that forwards to the activity's single onClick, which dispatches on the view ID. unbind sets
 * every field back to null so no view is kept after the activity lets go of its layout. The fields
 * listed in bind and unbind must stay in step with activity_camera_set and with the activity's
 * field declarations.
 */
package com.rt.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.oblanor.R;

/**
 * T may be the activity or a subclass of it. Fields are written directly on target, so none of
 * them can be private.
 */
public class CameraSetMenuActivity$$ViewBinder<T extends CameraSetMenuActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Reused for each row that needs both a field assignment and a click listener.
        View view;
        // findRequiredView fails with the given description when the ID is missing from the
        // layout, so every ID bound here must exist in activity_camera_set.
        view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
        target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
        // The debouncing listener ignores further clicks until its re-enable post has run on the
        // main looper, so a quick double tap does not open a screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // Views without click handling are only looked up and cast; no listener is attached.
        target.titleLayout = finder.castView(finder.findRequiredView(source, R.id.titleLayout, "field 'titleLayout'"), R.id.titleLayout, "field 'titleLayout'");
        target.layoutCameraInfo = finder.castView(finder.findRequiredView(source, R.id.layout_cameraInfo, "field 'layoutCameraInfo'"), R.id.layout_cameraInfo, "field 'layoutCameraInfo'");
        // No listener is set on the switch here. onCreate attaches its OnCheckedChangeListener
        // only after restoring the checked state.
        target.switchCamreaAlter = finder.castView(finder.findRequiredView(source, R.id.switch_camreaAlter, "field 'switchCamreaAlter'"), R.id.switch_camreaAlter, "field 'switchCamreaAlter'");
        // The alert row forwards to onClick even though that case does nothing, so tapping the row
        // itself has no effect.
        view = finder.findRequiredView(source, R.id.layout_cameraAlter, "field 'layoutCameraAlter' and method 'onClick'");
        target.layoutCameraAlter = finder.castView(view, R.id.layout_cameraAlter, "field 'layoutCameraAlter'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The delete button forwards to onClick, which opens the confirmation dialog before
        // anything is removed.
        view = finder.findRequiredView(source, R.id.btn_deleteCamera, "field 'btnDeleteCamera' and method 'onClick'");
        target.btnDeleteCamera = finder.castView(view, R.id.btn_deleteCamera, "field 'btnDeleteCamera'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.tvCameraId = finder.castView(finder.findRequiredView(source, R.id.tv_cameraId, "field 'tvCameraId'"), R.id.tv_cameraId, "field 'tvCameraId'");
        target.tvCamreaWhere = finder.castView(finder.findRequiredView(source, R.id.tv_camreaWhere, "field 'tvCamreaWhere'"), R.id.tv_camreaWhere, "field 'tvCamreaWhere'");
        view = finder.findRequiredView(source, R.id.layout_cameraWhereSet, "field 'layoutCameraWhereSet' and method 'onClick'");
        target.layoutCameraWhereSet = finder.castView(view, R.id.layout_cameraWhereSet, "field 'layoutCameraWhereSet'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_cameraPwdSet, "field 'layoutCameraPwdSet' and method 'onClick'");
        target.layoutCameraPwdSet = finder.castView(view, R.id.layout_cameraPwdSet, "field 'layoutCameraPwdSet'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_cameraShare, "field 'layoutCameraShare' and method 'onClick'");
        target.layoutCameraShare = finder.castView(view, R.id.layout_cameraShare, "field 'layoutCameraShare'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The six device rows from here on get listeners even when setItemState has disabled them.
        // A disabled view does not deliver taps, and onClick checks the online state again.
        view = finder.findRequiredView(source, R.id.layout_cameraNetWorkSet, "field 'layoutCameraNetWorkSet' and method 'onClick'");
        target.layoutCameraNetWorkSet = finder.castView(view, R.id.layout_cameraNetWorkSet, "field 'layoutCameraNetWorkSet'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_cameraMotionSet, "field 'layoutCameraMotionSet' and method 'onClick'");
        target.layoutCameraMotionSet = finder.castView(view, R.id.layout_cameraMotionSet, "field 'layoutCameraMotionSet'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_cameraIOSet, "field 'layoutCameraIOSet' and method 'onClick'");
        target.layoutCameraIOSet = finder.castView(view, R.id.layout_cameraIOSet, "field 'layoutCameraIOSet'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_cameraTFSet, "field 'layoutCameraTFSet' and method 'onClick'");
        target.layoutCameraTFSet = finder.castView(view, R.id.layout_cameraTFSet, "field 'layoutCameraTFSet'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_cameraConfig, "field 'layoutCameraConfig' and method 'onClick'");
        target.layoutCameraConfig = finder.castView(view, R.id.layout_cameraConfig, "field 'layoutCameraConfig'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The infrared row is the last view bound. checkAbility may hide it, but it must still
        // exist in the layout, because the lookup is required.
        view = finder.findRequiredView(source, R.id.layout_cameraInfraredSet, "field 'layoutCameraInfraredSet' and method 'onClick'");
        target.layoutCameraInfraredSet = finder.castView(view, R.id.layout_cameraInfraredSet, "field 'layoutCameraInfraredSet'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Each field set to null here matches an assignment in bind, so any field added there must
        // also be cleared here.
        target.btnBack = null;
        target.titleLayout = null;
        target.layoutCameraInfo = null;
        target.switchCamreaAlter = null;
        target.layoutCameraAlter = null;
        target.btnDeleteCamera = null;
        target.tvCameraId = null;
        target.tvCamreaWhere = null;
        target.layoutCameraWhereSet = null;
        target.layoutCameraPwdSet = null;
        target.layoutCameraShare = null;
        target.layoutCameraNetWorkSet = null;
        target.layoutCameraMotionSet = null;
        target.layoutCameraIOSet = null;
        target.layoutCameraTFSet = null;
        target.layoutCameraConfig = null;
        target.layoutCameraInfraredSet = null;
    }
}
