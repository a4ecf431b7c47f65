package net.selderix.mc.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls {@link #onBottom()} whenever a scroll leaves the last item visible. RecyclerView also
 * reports a scroll of 0 after a layout that changes the visible items, so a list too short to
 * scroll reaches its bottom too. Works with LinearLayoutManager and GridLayoutManager.
 */
public abstract class OnRcvScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so this covers both. Other layout
        // managers never fire onBottom.
        if (layoutManager instanceof LinearLayoutManager) {
            int itemCount = layoutManager.getItemCount();
            int last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            // An empty list has itemCount 0 and last -1, which would match itemCount - 1 without
            // the first test.
            if (itemCount > 0 && last == itemCount - 1) {
                // Fires on every such scroll, not once, so onBottom must cope with repeats.
                onBottom();
            }
        }
    }

    public abstract void onBottom();
}
