/*
 * Stand-in for the sliding-root-nav library's SlidingRootNavLayout (com.yarolegovich.slidingrootnav),
 * which is not available here. A small working replacement: it holds the menu view behind the
 * screen's own content view and opens the menu by moving, scaling and raising the content, and
 * closes it again. No dragging by touch and no animation.
 */
package com.yarolegovich.slidingrootnav;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;

import com.yarolegovich.slidingrootnav.callback.DragStateListener;

import java.util.ArrayList;
import java.util.List;

public class SlidingRootNavLayout extends FrameLayout {

    private static final String EXTRA_IS_OPENED = "extra_is_opened";
    private static final String EXTRA_SUPER = "extra_super";

    private final List<DragStateListener> dragStateListeners = new ArrayList<>();

    private View menuView;
    private View rootView;
    private DrawerArrowDrawable toggleDrawable;

    private int dragDistance;
    private float rootViewScale = 1f;
    private float rootViewElevation;
    private float rootViewYTranslation;

    private boolean isMenuOpened;

    public SlidingRootNavLayout(Context context) {
        super(context);
    }

    void setViews(View menuView, View rootView) {
        this.menuView = menuView;
        this.rootView = rootView;
        addView(menuView);
        addView(rootView);
    }

    void setTransformation(int dragDistance, float scale, float elevation, float yTranslation) {
        this.dragDistance = dragDistance;
        this.rootViewScale = scale;
        this.rootViewElevation = elevation;
        this.rootViewYTranslation = yTranslation;
    }

    void setToggleDrawable(DrawerArrowDrawable toggleDrawable) {
        this.toggleDrawable = toggleDrawable;
    }

    public void addDragStateListener(DragStateListener listener) {
        dragStateListeners.add(listener);
    }

    public void closeMenu() {
        changeMenuVisibility(false);
    }

    void toggleMenu() {
        changeMenuVisibility(!isMenuOpened);
    }

    private void changeMenuVisibility(boolean opened) {
        for (DragStateListener listener : dragStateListeners) {
            listener.onDragStart();
        }
        applyState(opened);
        for (DragStateListener listener : dragStateListeners) {
            listener.onDragEnd(opened);
        }
    }

    /**
     * Opened: the menu shows and the content moves right, shrinks towards its left edge and is
     * raised above the menu. Closed: the content covers everything and the menu is hidden, so it
     * takes no touches.
     */
    void applyState(boolean opened) {
        isMenuOpened = opened;
        menuView.setVisibility(opened ? VISIBLE : INVISIBLE);
        rootView.setPivotX(0);
        rootView.setPivotY(rootView.getHeight() / 2f);
        rootView.setTranslationX(opened ? dragDistance : 0);
        rootView.setScaleX(opened ? rootViewScale : 1f);
        rootView.setScaleY(opened ? rootViewScale : 1f);
        rootView.setTranslationY(opened ? rootViewYTranslation : 0);
        rootView.setElevation(opened ? rootViewElevation : 0);
        if (toggleDrawable != null) {
            toggleDrawable.setProgress(opened ? 1f : 0f);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable(EXTRA_SUPER, super.onSaveInstanceState());
        state.putBoolean(EXTRA_IS_OPENED, isMenuOpened);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable(EXTRA_SUPER));
        applyState(bundle.getBoolean(EXTRA_IS_OPENED, false));
    }
}
