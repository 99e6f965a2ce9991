/*
 * Draws divider drawables under RecyclerView rows based on each adapter item's BorderBean.
 * getItemOffsets reserves a bottom gap as tall as the chosen divider's intrinsic height, and
 * onDraw paints that divider into the gap, so both must pick the same drawable for a row. A middle
 * border spans the child's full width, while a thin middle border is inset by mMarginStart and
 * mMarginEnd. Both methods look items up in the shared adapter by position.
 */
package com.tuya.smart.safety.base.adapter;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.personal.R;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.utils.ResourceUtils;
import com.syteno.stencil.bean.BorderBean;

public class AccountDecoration extends RecyclerView.ItemDecoration {
    /**
     * Left inset of the thin divider in pixels, converted from 15dp; it is public and mutable,
     * like mMarginEnd, so a change shows on the next draw.
     */
    public int mMarginStart;
    public int mMarginEnd;
    public final RecyclerView mRecyclerView;
    public final LinearLayoutManager layoutManager;
    public final int layoutDirection;
    public final AccountAdapter mAdapter;
    public final Drawable mThinMiddleDivider;
    public final Drawable mMiddleDivider;

    public AccountDecoration(RecyclerView recyclerView, LinearLayoutManager manager, AccountAdapter adapter) {
        mMarginStart = TyCommonUtil.dip2px(TuyaSdk.getApplication(), 15);
        mMarginEnd = 0;
        mRecyclerView = recyclerView;
        layoutManager = manager;
        layoutDirection = recyclerView.getLayoutManager().getLayoutDirection();
        mAdapter = adapter;
        mThinMiddleDivider = ResourceUtils.getDrawable(TuyaSdk.getApplication(), R.drawable.menu_list_thin_middle);
        mMiddleDivider = ResourceUtils.getDrawable(TuyaSdk.getApplication(), R.drawable.personal_recycler_menu_decoration);
    }
    /**
     * Same setup as the other constructor, but both divider drawables come from the caller's
     * resource ids instead of the default ones.
     */
    public AccountDecoration(RecyclerView recyclerView, LinearLayoutManager manager, AccountAdapter adapter
                      ,int thinMiddleResId, int middleResId) {
        mMarginStart = TyCommonUtil.dip2px(TuyaSdk.getApplication(), 15);
        mMarginEnd = 0;
        mRecyclerView = recyclerView;
        layoutManager = manager;
        layoutDirection = recyclerView.getLayoutManager().getLayoutDirection();
        mAdapter = adapter;
        mThinMiddleDivider = ResourceUtils.getDrawable(TuyaSdk.getApplication(), thinMiddleResId);
        mMiddleDivider = ResourceUtils.getDrawable(TuyaSdk.getApplication(), middleResId);
    }

    private void drawDrawable(Canvas c, Drawable drawable) {
        drawable.draw(c);
    }

    private void drawDrawableMiddle(Canvas c, View child) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        // The divider starts just below the child's bottom margin and is as tall as the drawable's
        // intrinsic height, matching the gap reserved in getItemOffsets.
        mMiddleDivider.setBounds(child.getLeft(), child.getBottom() + params.bottomMargin, child.getRight(), child.getBottom() + params.bottomMargin + mMiddleDivider.getIntrinsicHeight());
        this.drawDrawable(c, mMiddleDivider);
    }

    private void drawDrawableThinMiddle(Canvas c, View child) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        // Example: child left 0, right 1080, bottom 200, bottom margin 0, drawable height 2 and a
        // 45px start margin (15dp at density 3) give bounds 45,200,1080,202.
        mThinMiddleDivider.setBounds(child.getLeft() + mMarginStart, child.getBottom() + params.bottomMargin, child.getRight() - mMarginEnd, child.getBottom() + params.bottomMargin + mThinMiddleDivider.getIntrinsicHeight());
        this.drawDrawable(c, mThinMiddleDivider);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = mRecyclerView.getChildAdapterPosition(view);
        BorderBean borderBean = mAdapter.getItem(pos).getBorderBean();
        // Rows without a BorderBean get no gap; when the bean is neither middle nor thin middle,
        // outRect is left as it was passed in.
        if(borderBean == null){
            outRect.set(0,0,0,0);
        }else {
            if(borderBean.isMiddle()) {
                outRect.set(0, 0, 0, mMiddleDivider.getIntrinsicHeight());
            }else if (borderBean.isThinMiddle()){
                outRect.set(0, 0, 0, mThinMiddleDivider.getIntrinsicHeight());
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int firstVisiblePosition = this.layoutManager.findFirstVisibleItemPosition();
        // Walks only the laid-out children, mapping child index i to adapter position
        // firstVisiblePosition + i; with no children the loop does not run.
        int childCount = this.layoutManager.getChildCount();

        for (int i = 0; i < childCount; ++i) {
            int dataPosition = firstVisiblePosition + i;
            View childView = mRecyclerView.getLayoutManager().findViewByPosition(dataPosition);
            // findViewByPosition returns null for a position with no attached view, and such rows
            // are skipped.
            if (childView != null) {
                // 0 is the left-to-right layout direction, read once in the constructor; in a
                // right-to-left layout no dividers are painted, though getItemOffsets still
                // reserves their space.
                if (this.layoutDirection == 0) {
                    BorderBean borderBean = mAdapter.getItem(dataPosition).getBorderBean();
                    if (borderBean != null) {
                        if (borderBean.isThinMiddle()) {
                            this.drawDrawableThinMiddle(c, childView);
                        } else if (borderBean.isMiddle()) {
                            this.drawDrawableMiddle(c, childView);
                        }
                    }
                }
            }
        }
    }
}
