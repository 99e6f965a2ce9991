/*
 * Shows a menu list of MenuBean rows in a RecyclerView. A row tagged "empty" is a blank gap. Every
 * other row shows a title plus either a subtitle with an optional arrow, or a switch. setData
 * replaces the rows, onCreateViewHolder inflates one layout for both row types, and
 * onBindViewHolder fills a row and wires its click to one of two listeners. Switch toggles pass
 * through the shared onCheckedChangeListener to the registered OnSwitchButtonCheckedListener. The
 * static padding and subtitle colour are rewritten by every constructor call and read by the
 * static ViewHolder, so the most recently created adapter decides them for all holders.
 */
package com.tuya.smart.safety.base.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.personal.R;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.SwitchButton;
import com.tuya.smart.utils.ResourceUtils;
import com.tuya.smart.utils.ViewUtils;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ClickTracker;
import unnamed.ContextColorResolver;

public class AccountAdapter extends RecyclerView.Adapter<AccountAdapter.ViewHolder> {
    public static final String TAG = "AccountAdapter";
    public Context mContext;
    public List<MenuBean> mMenuBeans;
    /**
     * Static so the static ViewHolder can read it; each new adapter overwrites it.
     */
    public static int mSubTitleColor;
    public static int padding;

    public OnSwitchButtonCheckedListener mOnSwitchCheckedListener;

    public OnItemClickListener mOnItemClickListener;
    public OnItem2ClickListener onItem2ClickListener;

    public AccountAdapter(Context context) {
        this.mContext = context;
        // 6dp converted to pixels; used as the gap between subtitle text and the arrow icon.
        this.padding = TyCommonUtil.dip2px(TuyaSdk.getApplication(),6.0f);
        this.mSubTitleColor = ResourceUtils.getColor(mContext, R.color.list_sub_color);
        mMenuBeans = new ArrayList<>();
    }

    /**
     * Rows are copied into the adapter's own list, so later changes to the caller's list do not
     * show until the next setData; null just clears the list.
     */
    public void setData(List<MenuBean> data) {
        mMenuBeans.clear();
        if (data != null) {
            mMenuBeans.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setOnSwitchCheckedListener(OnSwitchButtonCheckedListener onSwitchCheckedListener) {
        this.mOnSwitchCheckedListener = onSwitchCheckedListener;
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItem1ClickListener) {
        this.mOnItemClickListener = mOnItem1ClickListener;
    }

    public void setOnItem2ClickListener(OnItem2ClickListener onItem2ClickListener) {
        this.onItem2ClickListener = onItem2ClickListener;
    }

    public MenuBean getItem(int position) {
        return mMenuBeans.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // "empty" rows (spacers and section dividers) are a blank gap between sections.
        return "empty".equals(mMenuBeans.get(position).getTag()) ? 1 : 0;
    }

    @Override
    public AccountAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_menu_item_view,
                parent, false);
        if (viewType == 1) {
            // A gap row keeps the row's empty views at a short fixed height and is never bound.
            view.getLayoutParams().height = TyCommonUtil.dip2px(mContext, 8);
        }
        ViewHolder itemViewHolder = new ViewHolder(view);
        // Attached at creation as well, so a holder reacts to toggles even before its first bind.
        itemViewHolder.setOnSwitchCheckedListener(onCheckedChangeListener);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(final AccountAdapter.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            return;
        }
        final MenuBean menuBean = mMenuBeans.get(position);
        final IMenuBean data = menuBean.getData();
        // The listener is detached while update sets the switch state in code and then reattached.
        // This keeps onCheckedChanged firing only for the user's own toggles, not for reused rows
        // being rebound.
        holder.setOnSwitchCheckedListener(null);
        holder.update(menuBean);
        holder.setOnSwitchCheckedListener(onCheckedChangeListener);


        // A new click listener per bind captures this row's bean and data. If both listeners are
        // set, only mOnItemClickListener fires.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(data);
                } else if (onItem2ClickListener != null){
                    onItem2ClickListener.onItemClick(menuBean);
                }

                LogUtil.i(TAG, "AutoTest：" + holder.itemView.getContentDescription());
                ClickTracker.trackClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mMenuBeans.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView titleView;
        public final TextView subTitleView;
        public final SwitchButton sSb;
        public final TextView mSbText;

        public ViewHolder(View view) {
            super(view);
            mView = view.findViewById(R.id.fl_item);
            titleView = (TextView) view.findViewById(R.id.menu_list_title);
            subTitleView = (TextView) view.findViewById(R.id.menu_list_sub_title);

            sSb = (SwitchButton) view.findViewById(R.id.sb_subtitle);
            mSbText = (TextView) view.findViewById(R.id.sb_subtitle_text);
        }

        public void setOnSwitchCheckedListener(CompoundButton.OnCheckedChangeListener onSwitchCheckedListener) {
            sSb.setOnCheckedChangeListener(onSwitchCheckedListener);
        }

        /**
         * A title size of 0 means the ts_16 dimension, and a title colour of 0 means the theme's
         * list_primary_color (black if unresolved). Every property is set on both branches because
         * holders are reused across rows.
         */
        public void update(MenuBean menuBean) {
            IMenuBean data = menuBean.getData();
            titleView.setText(data.getTitle());


            if(menuBean.getTitleSize() != 0){
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, menuBean.getTitleSize());
            } else {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MicroContext.getApplication().getResources().getDimension(R.dimen.ts_16));
            }

            if(menuBean.getTitleColor() != 0){
                titleView.setTextColor(ContextColorResolver.resolveColor(MicroContext.getApplication(), menuBean.getTitleColor()));
            } else {
                // The typed array is recycled right after the one colour is read, as TypedArray
                // requires.
                TypedArray localTypedArray = MicroContext.getApplication().obtainStyledAttributes(new int[]{
                        R.attr.list_primary_color});
                int color = localTypedArray.getColor(0, Color.BLACK);
                localTypedArray.recycle();

                titleView.setTextColor(color);
            }

            // The switch carries its MenuBean as a tag so a checked-change listener can recover
            // the row from buttonView. Rows without a switch (mode 0) clear the tag.
            sSb.setTag(menuBean);
            // switch modes: 0 = none, 17 = fixed on, 18 = fixed off, 1 = on, others = off
            if (menuBean.getSwitchMode() == 0) {
                subTitleView.setVisibility(View.VISIBLE);
                sSb.setVisibility(View.GONE);
                mSbText.setVisibility(View.GONE);
                sSb.setTag(null);
                bindSubTitleView(data, this);
            } else if (menuBean.getSwitchMode() == 17) {
                subTitleView.setVisibility(View.GONE);
                sSb.setVisibility(View.VISIBLE);
                sSb.setTag(menuBean);
                // Fixed modes force the switch state only when it differs from the current state.
                // The dimmed, unclickable look marks it as read-only.
                if (!sSb.isChecked()) {
                    sSb.setCheckedImmediately(true);
                }
                sSb.setAlpha(0.5f);
                sSb.setClickable(false);
                if (!TextUtils.isEmpty(menuBean.getSwitchSubTitle())) {
                    mSbText.setVisibility(View.VISIBLE);
                    mSbText.setText(menuBean.getSwitchSubTitle());
                } else {
                    mSbText.setVisibility(View.GONE);
                }
            } else if (menuBean.getSwitchMode() == 18) {
                subTitleView.setVisibility(View.GONE);
                sSb.setVisibility(View.VISIBLE);
                sSb.setTag(menuBean);
                if (sSb.isChecked()) {
                    sSb.setCheckedImmediately(false);
                }
                sSb.setAlpha(0.5f);
                sSb.setClickable(false);
                if (!TextUtils.isEmpty(menuBean.getSwitchSubTitle())) {
                    mSbText.setVisibility(View.VISIBLE);
                    mSbText.setText(menuBean.getSwitchSubTitle());
                } else {
                    mSbText.setVisibility(View.GONE);
                }
            } else {
                subTitleView.setVisibility(View.GONE);
                sSb.setVisibility(View.VISIBLE);
                sSb.setTag(menuBean);
                // For example, mode 1 on an unchecked switch checks it, while mode 5 on a checked
                // switch unchecks it. A matching state is left alone.
                if (sSb.isChecked() != (menuBean.getSwitchMode() == 1)) {
                    sSb.setCheckedImmediately(menuBean.getSwitchMode() == 1);
                }
                // Full opacity and clickability must be restored here because this holder may last
                // have shown a fixed-mode row.
                sSb.setAlpha(1f);
                sSb.setClickable(true);
                if (!TextUtils.isEmpty(menuBean.getSwitchSubTitle())) {
                    mSbText.setVisibility(View.VISIBLE);
                    mSbText.setText(menuBean.getSwitchSubTitle());
                } else {
                    mSbText.setVisibility(View.GONE);
                }
            }


            mView.setContentDescription(menuBean.getItemContentDesc());
            subTitleView.setContentDescription(menuBean.getSubTitleContentDesc());
            sSb.setContentDescription(menuBean.getSwitchBtnContentDesc());

        }

        /**
         * An empty subtitle hides the view and clears its text. A subtitle colour of -1 falls back
         * to mSubTitleColor. A clickable row shows the view even with no text so the arrow
         * appears, with 0 padding when there is no text and the 6dp padding otherwise.
         */
        private void bindSubTitleView(IMenuBean data, ViewHolder holder) {
            TextView tv = holder.subTitleView;
            String subTitle = data.getSubTitle();
            if (!TextUtils.isEmpty(subTitle)) {
                ViewUtils.setViewVisible(tv);
                tv.setText(subTitle);

                if (data.getSubTitleColor() != -1) {
                    tv.setTextColor(data.getSubTitleColor());
                } else {
                    tv.setTextColor(mSubTitleColor);
                }

            } else {
                ViewUtils.setViewGone(tv);
                tv.setText("");
            }

            if (data.isClick()) {
                ViewUtils.setViewVisible(tv);
                if (TextUtils.isEmpty(subTitle)) {
                    tv.setCompoundDrawablePadding(0);
                } else {
                    tv.setCompoundDrawablePadding(padding);
                }
                ViewUtils.setTextViewDrawableRight(tv, R.drawable.arrow_more);
            } else {
                ViewUtils.setTextViewDrawableGone(tv);
            }
        }
    }

    private void bindSubTitleView(IMenuBean data, ViewHolder holder) {
        TextView tv = holder.subTitleView;
        String subTitle = data.getSubTitle();
        if (!TextUtils.isEmpty(subTitle)) {
            ViewUtils.setViewVisible(tv);
            tv.setText(subTitle);
        } else {
            if (!data.isClick()) {
                ViewUtils.setViewGone(tv);
            }

        }

        if (data.isClick()) {
            ViewUtils.setViewVisible(tv);
            if (TextUtils.isEmpty(subTitle)) {
                tv.setCompoundDrawablePadding(0);
            } else {
                tv.setCompoundDrawablePadding(padding);
            }
            ViewUtils.setTextViewDrawableRight(tv, R.drawable.arrow_more);
        } else {
            ViewUtils.setTextViewDrawableGone(tv);
        }
    }

    /**
     * Shared by all holders. The view is passed to ClickTracker.trackClick even when no switch
     * listener is registered.
     */
    public CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton
            .OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (mOnSwitchCheckedListener != null) {
                mOnSwitchCheckedListener.onChecked(buttonView, isChecked);
            }
            ClickTracker.trackClick(buttonView);
        }
    };

    public interface OnSwitchButtonCheckedListener {
        void onChecked(CompoundButton buttonView, boolean isChecked);
    }

    /**
     * Receives only the row's IMenuBean data, while OnItem2ClickListener receives the whole
     * MenuBean.
     */
    public interface OnItemClickListener {
        void onItemClick(IMenuBean item);
    }

    public interface OnItem2ClickListener {
        void onItemClick(MenuBean menuBean);
    }


}
