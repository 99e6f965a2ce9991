/*
 * Adds a gap of mDividerSize pixels after each RecyclerView item and paints that gap with mPaint.
 * getItemOffsets reads the orientation from the list's LinearLayoutManager, while onDraw goes by
 * mOrientation, which is set at construction. All constructors start the paint fully transparent
 * except the four-argument one, which uses a color resource. So by default the decoration only
 * adds spacing.
 */
package com.tuya.smart.family.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.utils.DensityUtil;

public class DividerListItemDecoration extends RecyclerView.ItemDecoration {

    public static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };


    public static final int HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL;

    public static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL;

    public Drawable mDivider;

    /**
     * Measured in pixels. The one-argument constructor sets 1px, the two- and three-argument ones
     * convert a dp value, and the four-argument one uses the value as given.
     */
    public int mDividerSize = 0;

    /**
     * Read only by onDraw. getItemOffsets works out orientation again from the layout manager.
     */
    public int mOrientation;

    public Paint mPaint;

    public DividerListItemDecoration(Context context) {
        setOrientation(VERTICAL_LIST);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Alpha is zero, so the gaps show whatever lies behind the list.
        mPaint.setColor(0x00000000);
        mPaint. setStyle(Paint.Style.FILL);
        mDividerSize = 1;
    }

    public DividerListItemDecoration(Context context, int dividerSize) {
        setOrientation(VERTICAL_LIST);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(0x00000000);
        mPaint. setStyle(Paint.Style.FILL);
        mDividerSize = DensityUtil.dip2px(context,dividerSize);
    }

    public DividerListItemDecoration(Context context, int orientation, int dividerSize) {
        setOrientation(orientation);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(0x00000000);
        mPaint. setStyle(Paint.Style.FILL);
        mDividerSize = DensityUtil.dip2px(context,dividerSize);
    }

    public DividerListItemDecoration(Context context, int orientation, int dividerSize, int colorId) {
        setOrientation(orientation);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // colorId must be a color resource id. It is resolved without a theme.
        mPaint.setColor(context.getResources().getColor(colorId));
        mPaint. setStyle(Paint.Style.FILL);
        // Not converted from dp, unlike the two- and three-argument constructors. For example,
        // passing 2 gives a 2px gap on any screen density.
        mDividerSize = dividerSize;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {

        // Used only in the horizontal branch. A view with no adapter position yields -1 and is
        // treated as a non-first item.
        int position = parent.getChildAdapterPosition(view);
        // Vertical is the fallback when the layout manager is not a LinearLayoutManager.
        // GridLayoutManager extends LinearLayoutManager, so grids report their real orientation.
        int orientation = RecyclerView.VERTICAL;
        if (parent.getLayoutManager() instanceof LinearLayoutManager){
            orientation = ((LinearLayoutManager) parent.getLayoutManager()).getOrientation();
        }
        // A vertical list reserves space below every item, including the last. A horizontal list
        // gives position 0 a gap on both sides and every later item a trailing gap only. With size
        // 10, the row therefore starts 10px in and each item is followed by 10px.
        if (orientation == VERTICAL_LIST) {
            outRect.set(0, 0, 0, mDividerSize);
        } else {
            if (position == 0) {
                outRect.set(mDividerSize, 0, mDividerSize, 0);
            } else {
                outRect.set(0, 0, mDividerSize, 0);
            }
        }

    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // If mOrientation disagrees with the layout manager, the painted rectangles will not line
        // up with the space reserved in getItemOffsets.
        if (mOrientation == VERTICAL_LIST) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    /**
     * Compares a zero-based index with a count, so only index itemCount-1 qualifies.
     */
    private boolean isLastColum(int pos, int itemCount) {
        if ((pos + 1) == itemCount) {
            return true;

        }
        return false;
    }


    public void setOrientation(int orientation) {
        // LinearLayoutManager defines HORIZONTAL as 0 and VERTICAL as 1. Any other value is
        // rejected here, so onDraw only ever sees one of these two.
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        // i indexes the attached children, not adapter positions. "Last" is therefore the last
        // child currently laid out. With five visible rows, only index 4 is left undrawn, even
        // when more items lie below.
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            int bottom;
            // no divider below the last child
            if (isLastColum(i, childCount)) {
                bottom = top;

            } else {
                bottom = top + mDividerSize;
            }

            c.drawRect(left, top, right, bottom,
                    mPaint);
        }
    }

    /**
     * Paints a full-height strip after every child, the last one included. The leading gap
     * reserved before position 0 is never painted.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDividerSize;
            c.drawRect(left, top, right, bottom,
                    mPaint);
        }
    }
}
