/*
 * Draws a horizontal divider under each visible RecyclerView row, except the row bound to the
 * adapter's last position. The drawable comes either from the theme's listDivider attribute or
 * from a resource id resolved by ContextColorResolver. onDraw stretches it across the parent's
 * width minus its left and right padding.
 */
package com.tuya.smart.gallery.fragment.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.ContextColorResolver;

/**
 * 相册列表分割线
 *
 */
public class AlbumItemDecoration extends RecyclerView.ItemDecoration {

    public static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    public Drawable mDivider;

    public AlbumItemDecoration(Context context) {
        // ATTRS holds only listDivider, so index 0 of the returned array is that attribute, and
        // recycle hands the TypedArray back once the drawable is read.
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    public AlbumItemDecoration(Context context, int colorRes) {
        mDivider = ContextColorResolver.resolveDrawable(context, colorRes);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        //画出每个Item下面的分割线
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts below the child's bottom margin and is as tall as the drawable's
            // intrinsic height.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            // Bounds are set for every child, but drawing is skipped for the adapter's last item,
            // so the list ends without a trailing line.
            if (position != parent.getAdapter().getItemCount() - 1) {
                mDivider.draw(c);
            }
        }
    }

}
