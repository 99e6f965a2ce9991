/*
 * Draws a thin horizontal bar in a theme colour under each child that the RecyclerView currently
 * has attached, spanning the parent's width inside its padding. getItemOffsets reserves room for
 * that bar only under the item at adapter position 0. onDraw paints the bar under every child,
 * placing it from the child's bottom, its bottom margin and its current translationY so that the
 * bar follows moving items.
 */
package com.tuya.smart.homepage.device.list.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.utils.DensityUtil;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Half a density-independent pixel converted to pixels with the application context, computed
     * once when the class loads.
     */
    public static final int HEIGHT = DensityUtil.dip2px(MicroContext.getApplication(), 0.5f);
    public Paint mPaint;

    public DividerItemDecoration() {
        mPaint = new Paint();
        mPaint.setColor(TyTheme.INSTANCE.B3().getN7());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // 只有第一个ItemView在下方留出分割线的高度
        if (parent.getChildAdapterPosition(view) == 0) {
            // Every other item keeps the zero offsets set by super, so their bars are drawn over
            // whatever lies below them.
            outRect.set(0, 0, 0, HEIGHT);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Adding the rounded translationY keeps the bar attached to a child that is being
            // animated vertically.
            int top = child.getBottom() + params.bottomMargin +
                    Math.round(ViewCompat.getTranslationY(child));
            int bottom = top + HEIGHT;
            c.drawRect(left, top, right, bottom, mPaint);
        }

    }
}
