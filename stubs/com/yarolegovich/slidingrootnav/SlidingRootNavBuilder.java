/*
 * Stand-in for the sliding-root-nav library's SlidingRootNavBuilder (com.yarolegovich.slidingrootnav),
 * which is not available here. It builds the SlidingRootNavLayout of this stand-in: the menu
 * layout goes behind the activity's content, and the toolbar's navigation button opens and closes
 * it.
 */
package com.yarolegovich.slidingrootnav;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;

/**
 * Collects menu and transformation settings through chained setters, then inject() moves the
 * activity's content into a SlidingRootNavLayout above the inflated menu and makes the toolbar
 * button toggle it. Unlike the library, where the content can also be dragged open by touch and
 * the menu animates, nothing in this stub handles dragging or animation.
 */
public class SlidingRootNavBuilder {

    private static final String EXTRA_IS_OPENED = "extra_is_opened";

    private final Activity activity;
    private Toolbar toolbar;
    private boolean isMenuOpened;
    private Bundle savedState;
    private int dragDistanceDp = 180;
    private float rootViewScale = 0.65f;
    private int rootViewElevationDp = 8;
    private int rootViewYTranslationDp = 0;
    private int menuLayoutRes;

    public SlidingRootNavBuilder(Activity activity) {
        this.activity = activity;
    }

    public SlidingRootNavBuilder withToolbarMenuToggle(Toolbar toolbar) {
        this.toolbar = toolbar;
        return this;
    }

    public SlidingRootNavBuilder withMenuOpened(boolean opened) {
        this.isMenuOpened = opened;
        return this;
    }

    public SlidingRootNavBuilder withSavedState(Bundle savedState) {
        this.savedState = savedState;
        return this;
    }

    public SlidingRootNavBuilder withDragDistance(int dp) {
        this.dragDistanceDp = dp;
        return this;
    }

    public SlidingRootNavBuilder withRootViewScale(float scale) {
        this.rootViewScale = scale;
        return this;
    }

    public SlidingRootNavBuilder withRootViewElevation(int dp) {
        this.rootViewElevationDp = dp;
        return this;
    }

    public SlidingRootNavBuilder withRootViewYTranslation(int dp) {
        this.rootViewYTranslationDp = dp;
        return this;
    }

    public SlidingRootNavBuilder withMenuLayout(int layoutRes) {
        this.menuLayoutRes = layoutRes;
        return this;
    }

    /**
     * Moves the activity's content view into a new SlidingRootNavLayout, above the inflated menu,
     * and returns that layout.
     */
    public SlidingRootNavLayout inject() {
        ViewGroup contentParent = activity.findViewById(android.R.id.content);
        View rootView = contentParent.getChildAt(0);
        contentParent.removeView(rootView);

        SlidingRootNavLayout layout = new SlidingRootNavLayout(activity);
        layout.setId(android.R.id.custom);
        View menuView = LayoutInflater.from(activity).inflate(menuLayoutRes, layout, false);
        layout.setViews(menuView, rootView);
        layout.setTransformation(dpToPx(dragDistanceDp), rootViewScale, dpToPx(rootViewElevationDp), dpToPx(rootViewYTranslationDp));
        contentParent.addView(layout);

        if (toolbar != null) {
            DrawerArrowDrawable toggle = new DrawerArrowDrawable(toolbar.getContext());
            layout.setToggleDrawable(toggle);
            toolbar.setNavigationIcon(toggle);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layout.toggleMenu();
                }
            });
        }

        boolean opened = savedState == null ? isMenuOpened : savedState.getBoolean(EXTRA_IS_OPENED, isMenuOpened);
        layout.applyState(opened);
        return layout;
    }

    private int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.getResources().getDisplayMetrics()));
    }
}
