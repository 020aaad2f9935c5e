/*
 * Supplies a blank, full-width drawer row whose pixel height is worked out from the dp value when
 * its view holder is created; binding does nothing, and the row reports itself unselectable.
 */
package com.rt.ui.wedget.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * An empty gap of the given height in dp between drawer entries; it cannot be selected.
 */
public class SpaceItem extends DrawerItem<SpaceItem.ViewHolder> {

    private int spaceDp;

    public SpaceItem(int spaceDp) {
        this.spaceDp = spaceDp;
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        Context c = parent.getContext();
        View view = new View(c);
        // The cast truncates. At density 2.0 an 8 dp gap is 16 px. At density 1.5 a 5 dp gap is
        // 7.5, stored as 7.
        int height = (int) (c.getResources().getDisplayMetrics().density * spaceDp);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height));
        return new ViewHolder(view);
    }

    /**
     * There is nothing to bind: the view has no content, and its height was fixed when it was
     * created.
     */
    @Override
    public void bindViewHolder(ViewHolder holder) {

    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    static class ViewHolder extends DrawerAdapter.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
