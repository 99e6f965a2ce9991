/*
 * Draws a thin themed divider under every visible row of a RecyclerView. Its height, 0.5dp
 * converted to pixels, is fixed once when the class loads. getItemOffsets reserves that space only
 * below adapter position 0, while onDraw paints a bar under each laid-out child, whether or not
 * space was reserved.
 */
package com.tuya.smart.scene.logs.drawable;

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
     * Computed from the application context when the class is first loaded, so it needs the
     * application to be set up by then, and a later density change does not update it.
     */
    public static final int HEIGHT = DensityUtil.dip2px(MicroContext.getApplication(), 0.5f);

    public Paint mPaint;

    public DividerItemDecoration() {
        mPaint = new Paint();
        // The colour is read once at construction; a theme change needs a new decoration instance.
        mPaint.setColor(TyTheme.INSTANCE.B3().getN7());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // Only the first row gets extra bottom space; other dividers are painted over the top of
        // the next row's area.
        if (position == 0) {
            outRect.set(0, 0, 0, HEIGHT);
        }
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // The cast holds because RecyclerView gives its children RecyclerView.LayoutParams.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            final int left = parent.getPaddingLeft();
            // Adding translationY keeps the line attached to a row while it animates; for example
            // bottom 100, margin 0 and translationY 2.4 give top 102.
            final int top = child.getBottom() + params.bottomMargin + Math.round(ViewCompat.getTranslationY(child));
            // The line spans the parent's inner width, ignoring the child's horizontal margins.
            final int right = parent.getWidth() - parent.getPaddingRight();
            final int bottom = top + HEIGHT;

            c.drawRect(left, top, right, bottom, mPaint);
        }
    }
}
