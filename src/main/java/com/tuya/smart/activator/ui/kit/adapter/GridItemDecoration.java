/*
 * Builder reads span dimension resources through its context as whole pixels, and build copies its
 * values into a decoration that does not change afterwards; getItemOffsets then adds the same
 * space to every item.
 */
package com.tuya.smart.activator.ui.kit.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Space between the items of a grid or flowing list: a horizontal and a vertical span (dimension resources). */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontal;
    private final int vertical;
    private final int color;

    private GridItemDecoration(Builder builder) {
        horizontal = builder.horizontal;
        vertical = builder.vertical;
        color = builder.color;
    }

    public int getColor() {
        return color;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Space goes only to the right of and below each item, so none sits before the first
        // column or above the first row; with spans of 8 and 12 px, every item gets 8 px on its
        // right and 12 px under it.
        outRect.set(0, 0, horizontal, vertical);
    }

    public static class Builder {
        private final Context context;
        private int horizontal;
        private int vertical;
        private int color;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * A span never set stays 0, giving no gap on that side.
         */
        public Builder setHorizontalSpan(int dimenRes) {
            horizontal = context.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        public Builder setVerticalSpan(int dimenRes) {
            vertical = context.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public GridItemDecoration build() {
            return new GridItemDecoration(this);
        }
    }
}
