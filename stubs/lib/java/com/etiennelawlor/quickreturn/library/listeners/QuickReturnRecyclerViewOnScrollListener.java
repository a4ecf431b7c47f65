/*
 * Stand-in for the quick-return library com.etiennelawlor.quickreturn, which no package registry
 * serves. Written from the app's calls only: the header moves up as the list scrolls down and
 * comes back as it scrolls up, between minHeaderTranslation and 0; when snappable it settles on
 * the nearer end once the scroll stops.
 */
package com.etiennelawlor.quickreturn.library.listeners;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.etiennelawlor.quickreturn.library.enums.QuickReturnViewType;

public class QuickReturnRecyclerViewOnScrollListener extends RecyclerView.OnScrollListener {
    private final View header;
    private final int minHeaderTranslation;
    private final boolean isSnappable;

    private QuickReturnRecyclerViewOnScrollListener(Builder builder) {
        header = builder.header;
        minHeaderTranslation = builder.minHeaderTranslation;
        isSnappable = builder.isSnappable;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        float translation = header.getTranslationY() - dy;
        if (translation < minHeaderTranslation) {
            translation = minHeaderTranslation;
        } else if (translation > 0) {
            translation = 0;
        }
        header.setTranslationY(translation);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (!isSnappable || newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        float translation = header.getTranslationY();
        header.setTranslationY(translation > minHeaderTranslation / 2f ? 0 : minHeaderTranslation);
    }

    /**
     * Only the header is moved, whatever the view type.
     */
    public static class Builder {
        private View header;
        private int minHeaderTranslation;
        private boolean isSnappable;

        /**
         * The view type is ignored here, unlike the library, whose builder keeps it and moves the
         * header, the footer or both by it.
         */
        public Builder(QuickReturnViewType quickReturnViewType) {
        }

        public Builder header(View header) {
            this.header = header;
            return this;
        }

        public Builder minHeaderTranslation(int minHeaderTranslation) {
            this.minHeaderTranslation = minHeaderTranslation;
            return this;
        }

        public Builder isSnappable(boolean isSnappable) {
            this.isSnappable = isSnappable;
            return this;
        }

        public QuickReturnRecyclerViewOnScrollListener build() {
            return new QuickReturnRecyclerViewOnScrollListener(this);
        }
    }
}
