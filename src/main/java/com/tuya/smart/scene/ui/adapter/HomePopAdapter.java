/*
 * Adapter for a small popup menu. Its rows come from two parallel static arrays, one of title
 * strings and one of icons, which hold one entry each. Every row shares a single click listener.
 * Each holder stores its row position as the item view's tag, so the clicked row can be found from
 * the View alone. The nested decoration adds space under the sort row and draws 0.5dp light-grey
 * lines between visible rows.
 */
package com.tuya.smart.scene.ui.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.scene.biz.ui.R;
import com.tuya.smart.utils.DensityUtil;

public class HomePopAdapter extends RecyclerView.Adapter<HomePopAdapter.ViewHolder> {

    public View.OnClickListener mOnClickListener;

    public LayoutInflater mInflater;

    /**
     * The name and icon arrays must stay the same length and order. getItemCount reads only this
     * array, so an extra name without a matching icon makes update throw
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] RES_FUNC_NAME_STYLE_MULTI = {R.string.scene_ui_sort
    };


    public static final int[] RES_FUNC_ICON_STYLE_MULTI = {R.drawable.scene_ui_sort
    };

    /**
     * Adapter position of the sort row. The divider decoration checks it to add bottom space under
     * that row.
     */
    public static final int INDEX_SORT = 0;

    public HomePopAdapter(Context context, View.OnClickListener onClickListener) {
        mInflater = LayoutInflater.from(context);
        mOnClickListener = onClickListener;
    }

    @Override
    public int getItemCount() {
        return RES_FUNC_NAME_STYLE_MULTI.length;
    }

    @Override
    public void onBindViewHolder(HomePopAdapter.ViewHolder holder, int i) {
        holder.update(i);
    }

    @Override
    public HomePopAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HomePopAdapter.ViewHolder viewHolder = new HomePopAdapter.ViewHolder(
                mInflater.inflate(R.layout.scene_list_item_home_popupwindow, parent, false));
        // Every row gets the same listener. With null, rows get no click handler at all.
        if (mOnClickListener != null) {
            viewHolder.itemView.setOnClickListener(mOnClickListener);
        }
        return viewHolder;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTvTitle;
        public ImageView mIvIcon;

        public ViewHolder(View view) {
            super(view);
            mTvTitle = (TextView) view.findViewById(R.id.tv_func_title);
            mIvIcon = (ImageView) view.findViewById(R.id.iv_func_icon);
        }

        public void update(int i) {
            // The position is kept as the view's tag because the shared listener receives only the
            // clicked View.
            itemView.setTag(i);
            mTvTitle.setText(RES_FUNC_NAME_STYLE_MULTI[i]);
            mIvIcon.setImageResource(RES_FUNC_ICON_STYLE_MULTI[i]);
        }

    }

    public static class DividerItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Converts 0.5dp to pixels once, when the class loads, through the application from
         * MicroContext, so that application must exist before the decoration is first used.
         */
        public final static int HEIGHT = DensityUtil.dip2px(MicroContext.getApplication(), 0.5f);

        public Paint mPaint;

        public DividerItemDecoration() {
            mPaint = new Paint();
            mPaint.setColor(0xfff2f2f2);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Only the sort row gets a bottom offset of HEIGHT. Other rows keep the zero offsets
            // set by super.
            if (parent.getChildAdapterPosition(view) == INDEX_SORT) {
                outRect.set(0, 0, 0, HEIGHT);
            }
        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(canvas, parent, state);
            final int childCount = parent.getChildCount();
            // Stops one short of childCount so no line is drawn under the last visible child. With
            // 3 children, lines go under children 0 and 1.
            for (int i = 0; i < childCount - 1; i++) {
                final View child = parent.getChildAt(i);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int left = parent.getPaddingLeft();
                // Adding the bottom margin and rounded translationY keeps each line attached to a
                // row that is moving or animating.
                final int top = child.getBottom() + layoutParams.bottomMargin +
                        Math.round(ViewCompat.getTranslationY(child));
                final int right = parent.getWidth() - parent.getPaddingRight();
                final int bottom = top + HEIGHT;

                canvas.drawRect(left, top, right, bottom, mPaint);
            }

        }


    }
}
