/*
 * Sets the spacing around each cell of a grid of mSpanCount columns so that every column ends up
 * the same width. With mIncludeEdge the outer edges get full spacing too. Without it, only inner
 * gaps and rows after the first get spacing, and the last item also gets footer spacing below it.
 * The column comes from the adapter position modulo the span count, so items must fill columns
 * left to right.
 */
package com.tuya.smart.gallery.fragment.decoration;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GalleryItemDecoration extends RecyclerView.ItemDecoration {
    public int mSpacing;
    public int mSpanCount;
    public boolean mIncludeEdge;
    public Paint mPaint;
    public int mFooterSpacing;

    public GalleryItemDecoration(int column, int spacing, int footerSpacing, boolean includeEdge) {

        this.mSpanCount = column;
        this.mSpacing = spacing;
        this.mIncludeEdge = includeEdge;
        this.mFooterSpacing = footerSpacing;

        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setAntiAlias(true);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        int itemCount = parent.getAdapter().getItemCount();
        // For example, with 3 columns, position 7 falls in column 1.
        int column = position % mSpanCount; // item column

        if (mIncludeEdge) {
            // Multiplying before dividing keeps the integer rounding small. With spacing 12 and 3
            // columns, the columns get left/right of 12/4, 8/8 and 4/12, so each column loses 16
            // and every gap between columns is 4+8=12.
            outRect.left = mSpacing - column * mSpacing / mSpanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * mSpacing / mSpanCount; // (column + 1) * ((1f / spanCount) * spacing)

            if (position < mSpanCount) { // top edge
                outRect.top = mSpacing;
            }
            outRect.bottom = mSpacing; // item bottom
        } else {
            // With spacing 12 and 3 columns, the columns get left/right of 0/8, 4/4 and 8/0, so
            // each column loses 8 and inner gaps are 12.
            outRect.left = column * mSpacing / mSpanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = mSpacing - (column + 1) * mSpacing / mSpanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
            if (position >= mSpanCount) {
                outRect.top = mSpacing; // item top
            }
            // Only the single final item gets the footer spacing, not the whole last row; every
            // other item gets no bottom offset.
            if (position == itemCount - 1) {
                outRect.bottom = mSpacing + mFooterSpacing;
            } else {
                outRect.bottom = 0;
            }
        }
    }

}
