/*
 * Stand-in for the sliding-root-nav library's DragStateListener (com.yarolegovich.slidingrootnav),
 * which is not available here.
 */
package com.yarolegovich.slidingrootnav.callback;

public interface DragStateListener {

    void onDragStart();

    void onDragEnd(boolean isMenuOpened);
}
