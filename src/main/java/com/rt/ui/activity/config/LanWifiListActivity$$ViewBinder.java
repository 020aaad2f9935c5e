/*
 * Binds LanWifiListActivity's view fields to the layout and unbinds them. bind looks up the back
 * button, title layout and list, and casts each into its field. It also routes back-button clicks
 * to the activity's onClick(). unbind sets those fields back to null.
 */
package com.rt.ui.activity.config;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.oblanor.R;

public class LanWifiListActivity$$ViewBinder<T extends LanWifiListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is missing from the layout, naming the field in its
        // message.
        view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
        target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
        // Debounced, so a click that follows another too quickly is dropped before it reaches
        // onClick().
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        target.titleLayout = finder.castView(finder.findRequiredView(source, R.id.titleLayout, "field 'titleLayout'"), R.id.titleLayout, "field 'titleLayout'");
        target.recycleView = finder.castView(finder.findRequiredView(source, R.id.recycleView, "field 'recycleView'"), R.id.recycleView, "field 'recycleView'");
    }

    @Override
    public void unbind(T target) {
        target.btnBack = null;
        target.titleLayout = null;
        target.recycleView = null;
    }
}
