/*
 * Shows a list of MenuBean rows in a RecyclerView, each with a title and either a subtitle with an
 * optional arrow or a switch whose look and clickability depend on the bean's switch mode. setData
 * copies the beans into the adapter's own list. onCreateViewHolder inflates a row and attaches the
 * one shared checked listener. onBindViewHolder lets ViewHolder.update redraw the row and sets the
 * row click handler. The switch carries its bean as a tag, which is how the shared checked
 * listener tells rows apart, and padding and the default subtitle color are static, so each new
 * adapter overwrites them for all holders.
 */
package com.tuya.smart.message.base.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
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
import com.tuya.smart.message.R;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.uispecs.component.SwitchButton;
import com.tuya.smart.utils.ResourceUtils;
import com.tuya.smart.utils.ViewUtils;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ClickTracker;

public class MenuList2Adapter extends RecyclerView.Adapter<MenuList2Adapter.ViewHolder> {
    public static final String TAG = "MenuList2Adapter";

    public OnItemClickListener mOnItemClickListener;
    public OnSwitchButtonCheckedListener mOnSwitchCheckedListener;
    public OnItem2ClickListener onItem2ClickListener;


    public Context mContext;
    public List<MenuBean> mMenuBeans;

    /**
     * Shared by every holder. The bean comes from the switch's tag, which update sets on switch
     * rows and sets to null on mode 0 rows; ClickTracker.onClick is called after the callback.
     */
    public CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (mOnSwitchCheckedListener != null) {
                mOnSwitchCheckedListener.onChecked((MenuBean) buttonView.getTag(), isChecked);
            }

            ClickTracker.onClick(buttonView);

        }
    };

    public interface OnItemClickListener {
        void onItemClick(IMenuBean iMenuBean);
    }

    public interface OnItem2ClickListener {
        void onItemClick(MenuBean menuBean);
    }

    public interface OnSwitchButtonCheckedListener {
        void onChecked(MenuBean iMenuBean, boolean isChecked);
    }

    public MenuList2Adapter(Context context) {
        mContext = context;
        // 6 dp in pixels, used as the gap between subtitle text and its arrow, so about 12 px at
        // density 2.
        padding = TyCommonUtil.dip2px(TuyaSdk.getApplication(), 6.0f);
        mSubTitleColor = ResourceUtils.getColor(context, R.color.list_sub_color);
        mMenuBeans = new ArrayList<>();
    }

    /**
     * Shows the subtitle only when it has text, and hides the view only when the text is empty and
     * the item is not clickable. A clickable item always shows the arrow, with no drawable padding
     * when there is no text.
     */
    private void bindSubTitleView(IMenuBean iMenuBean, ViewHolder holder) {
        TextView subTitleTextView = holder.subTitleView;

        String subTitle = iMenuBean.getSubTitle();
        if (!TextUtils.isEmpty(subTitle)) {
            ViewUtils.setViewVisible(subTitleTextView);
            subTitleTextView.setText(subTitle);
        } else if (!iMenuBean.isClick()) {
            ViewUtils.setViewGone(subTitleTextView);
        }

        if (iMenuBean.isClick()) {
            ViewUtils.setViewVisible(subTitleTextView);
            if (TextUtils.isEmpty(subTitle)) {
                subTitleTextView.setCompoundDrawablePadding(0);
            } else {
                subTitleTextView.setCompoundDrawablePadding(padding);
            }

            ViewUtils.setTextViewDrawableRight(subTitleTextView, R.drawable.arrow_more);
        } else {
            ViewUtils.setTextViewDrawableGone(subTitleTextView);
        }
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final View mView;
        public final TextView titleView;
        public final TextView subTitleView;
        public final TextView mSbText;
        public final SwitchButton sSb;
        private final Drawable mDefaultBackDrawable;
        private final ColorStateList mDefaultThumbColor;


        public ViewHolder(View view) {
            super(view);
            mView = view.findViewById(R.id.fl_item);
            titleView = (TextView) view.findViewById(R.id.menu_list_title);
            subTitleView = (TextView) view.findViewById(R.id.menu_list_sub_title);
            sSb = (SwitchButton) view.findViewById(R.id.sb_subtitle);
            mSbText = (TextView) view.findViewById(R.id.sb_subtitle_text);
            // Read before any binding changes the switch, so the default branch of update can
            // restore the track and thumb that mode 17 replaces.
            mDefaultBackDrawable = sSb.getTrackDrawable();
            mDefaultThumbColor = sSb.getThumbTintList();
        }


        /**
         * Non-empty text is shown in the bean's color, or in the static default when that color is
         * -1, and empty text hides and clears the view. A clickable item is then forced visible
         * with a right arrow: empty text gets padding 0 so the arrow sits alone, while text gets
         * the 6 dp gap.
         */
        private void bindSubTitleView(IMenuBean iMenuBean, ViewHolder holder) {
            TextView subTitleTextView = holder.subTitleView;

            String subTitle = iMenuBean.getSubTitle();
            if (!TextUtils.isEmpty(subTitle)) {
                ViewUtils.setViewVisible(subTitleTextView);
                subTitleTextView.setText(subTitle);
                if (iMenuBean.getSubTitleColor() != -1) {
                    subTitleTextView.setTextColor(iMenuBean.getSubTitleColor());
                } else {
                    subTitleTextView.setTextColor(mSubTitleColor);
                }
            } else {
                ViewUtils.setViewGone(subTitleTextView);
                subTitleTextView.setText("");
            }

            if (iMenuBean.isClick()) {
                ViewUtils.setViewVisible(subTitleTextView);
                if (TextUtils.isEmpty(subTitle)) {
                    subTitleTextView.setCompoundDrawablePadding(0);
                } else {
                    subTitleTextView.setCompoundDrawablePadding(padding);
                }

                ViewUtils.setTextViewDrawableRight(subTitleTextView, R.drawable.arrow_more);
            } else {
                ViewUtils.setTextViewDrawableGone(subTitleTextView);
            }

        }


        public void setOnSwitchCheckedListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
            sSb.setOnCheckedChangeListener(onCheckedChangeListener);
        }

        /**
         * Views are rewritten on each call because RecyclerView reuses holders. A title size or
         * color of 0 means use ts_16 or theme color b6_n1. The switch mode picks subtitle only
         * (0), locked on (17), locked off (18) or an interactive switch (any other value).
         */
        public void update(final MenuBean menuBean) {
            IMenuBean iMenuBean = menuBean.getData();

            titleView.setText(iMenuBean.getTitle());
            // The size is applied as pixels, so getTitleSize must be in px; getDimension on the
            // fallback also returns px.
            if (menuBean.getTitleSize() != 0) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, menuBean.getTitleSize());
            } else {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MicroContext.getApplication().getResources().getDimension(R.dimen.ts_16));
            }

            if (menuBean.getTitleColor() != 0) {
                titleView.setTextColor(TyTheme.INSTANCE.getColor(mView.getContext(), menuBean.getTitleColor()));
            } else {
                titleView.setTextColor(TyTheme.INSTANCE.getColor(mView.getContext(), R.color.ty_theme_color_b6_n1));
            }

            // Set before any checked-state change, so the shared listener reads this bean rather
            // than one from an earlier binding; mode 0 then clears it to null.
            sSb.setTag(menuBean);
            // The subtitle is made visible here, and bindSubTitleView hides it again when it has
            // no text and the item is not clickable.
            if (menuBean.getSwitchMode() == 0) {
                subTitleView.setVisibility(View.VISIBLE);
                sSb.setVisibility(View.GONE);
                mSbText.setVisibility(View.GONE);
                sSb.setTag(null);
                bindSubTitleView(iMenuBean, this);
            } else {
                // Locked on: gray track, the theme's N6 thumb color, and not clickable.
                if (menuBean.getSwitchMode() == 17) {
                    subTitleView.setVisibility(View.GONE);
                    sSb.setVisibility(View.VISIBLE);
                    sSb.setTag(menuBean);
                    // The checked state is changed only when it differs from the target, here and
                    // in the other switch branches.
                    if (!sSb.isChecked()) {
                        sSb.setCheckedImmediately(true);
                    }
                    sSb.setBackDrawableRes(R.drawable.personal_switch_checked_gray_true);
                    sSb.setThumbColor(ColorStateList.valueOf(TyTheme.INSTANCE.M3().getN6()));
                    // Alpha drops to 0.2 only when theme color B6 is dark.
                    if (!TyTheme.INSTANCE.isLightColor(TyTheme.INSTANCE.getB6())) {
                        sSb.setAlpha(0.2f);
                    }
                    sSb.setClickable(false);
                    if (!TextUtils.isEmpty(menuBean.getSwitchSubTitle())) {
                        mSbText.setVisibility(View.VISIBLE);
                        mSbText.setText(menuBean.getSwitchSubTitle());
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
                    }
                } else {
                    subTitleView.setVisibility(View.GONE);
                    sSb.setVisibility(View.VISIBLE);
                    sSb.setTag(menuBean);
                    if (sSb.isChecked() != (menuBean.getSwitchMode() == 1)) {
                        sSb.setCheckedImmediately(menuBean.getSwitchMode() == 1);
                    }
                    sSb.setTrackDrawable(mDefaultBackDrawable);
                    sSb.setThumbColor(mDefaultThumbColor);
                    // The restored track still holds the state it had when mode 17 replaced it.
                    sSb.refreshDrawableState();
                    sSb.setAlpha(1.0f);
                    sSb.setClickable(true);
                    if (!TextUtils.isEmpty(menuBean.getSwitchSubTitle())) {
                        mSbText.setVisibility(View.VISIBLE);
                        mSbText.setText(menuBean.getSwitchSubTitle());
                    } else {
                        mSbText.setVisibility(View.GONE);
                    }
                }
            }

            // Set on every path, so a null description from the bean replaces the previous row's.
            mView.setContentDescription(menuBean.getItemContentDesc());
            subTitleView.setContentDescription(menuBean.getSubTitleContentDesc());
            sSb.setContentDescription(menuBean.getSwitchBtnContentDesc());
        }
    }

    public MenuBean getItem(int pos) {
        return mMenuBeans.get(pos);
    }

    @Override
    public int getItemCount() {
        return mMenuBeans.size();
    }


    /**
     * The beans are copied into the adapter's own list, so later changes to the caller's list
     * don't show until setData is called again; a null list just empties it.
     */
    public void setData(List<MenuBean> menuBeans) {

        mMenuBeans.clear();
        if (menuBeans != null) {
            mMenuBeans.addAll(menuBeans);
        }
        notifyDataSetChanged();

    }

    public void setOnItem2ClickListener(OnItem2ClickListener onItem2ClickListener) {
        this.onItem2ClickListener = onItem2ClickListener;
    }

    public void setOnSwitchCheckedListener(OnSwitchButtonCheckedListener onSwitchCheckedListener) {
        this.mOnSwitchCheckedListener = onSwitchCheckedListener;
    }

    public void setmOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    public static int padding ;
    public static int mSubTitleColor ;

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The click listener is replaced on each bind, so a recycled row reports the bean it
        // currently shows.
        final MenuBean stencilItemBean = mMenuBeans.get(position);
        final IMenuBean iMenuBean = stencilItemBean.getData();
        holder.update(stencilItemBean);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first listener gets the inner IMenuBean and wins when set. The second, given
                // the whole MenuBean, runs only when the first is null.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(iMenuBean);
                } else if (onItem2ClickListener != null) {
                    onItem2ClickListener.onItemClick(stencilItemBean);
                }
                LogUtil.i(TAG, "AutoTest\uff1a" + holder.itemView.getContentDescription());

                ClickTracker.onClick(v);

            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.personal_item_message_setting_menu, parent, false);
        ViewHolder holder = new ViewHolder(layout);
        // Attached once per holder, not per bind; the switch tag tells the listener which bean the
        // row holds.
        holder.setOnSwitchCheckedListener(onCheckedChangeListener);
        return holder;
    }
}
