/*
 * Shows a list of MenuBean rows, each with a title and an optional subtitle with an arrow, styled
 * from the bean's IMenuBean data. setData copies the list and redraws it. onBindViewHolder passes
 * each non-null bean to ViewHolder.update, which sets the title size and colour with fallbacks,
 * hides the switch widgets and calls bindSubTitleView for the subtitle text, colour and arrow. The
 * padding and subtitle colour are static fields set by the constructor and read by the static
 * nested holder, so an adapter must exist before any holder binds.
 */
package com.tuya.smart.multilingual.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.multilingual.R;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.uispecs.component.SwitchButton;
import com.tuya.smart.utils.ResourceUtils;
import com.tuya.smart.utils.ViewUtils;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

public class SpecificLangAdapter extends RecyclerView.Adapter<SpecificLangAdapter.ViewHolder> {

    public Context mContext;
    /**
     * Static so the static ViewHolder can read it; each new adapter overwrites it for every
     * holder.
     */
    public static int mSubTitleColor;
    public static int padding;
    public ArrayList<MenuBean> menuBeans;

    public SpecificLangAdapter(Context context) {
        this.mContext = context;

        // 6 dp converted to pixels using the application context; used as the gap between the
        // subtitle text and its arrow.
        padding = TyCommonUtil.dip2px(TuyaSdk.getApplication(), 6.0F);

        mSubTitleColor = ResourceUtils.getColor(context, R.color.list_sub_color);
        menuBeans = new ArrayList<MenuBean>();
    }

    @Override
    public int getItemCount() {
        return menuBeans.size();
    }

    public void setData(List<MenuBean> menuBeans){
        this.menuBeans.clear();

        if(menuBeans != null)
            this.menuBeans.addAll(menuBeans);

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Skips positions beyond the list; a null bean leaves the holder showing whatever it was
        // last bound to.
        if(menuBeans.size()>position) {
            MenuBean menuBean = menuBeans.get(position);

            if(menuBean != null){
                holder.update(menuBean);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_menu_item_view, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView subTitleView;
        public final SwitchButton sSb;
        public final TextView mSbText;
        public final View mView;

        public ViewHolder(View view) {
            super(view);

            mView = view.findViewById(R.id.fl_item);

            titleView = view.findViewById(R.id.menu_list_title);
            subTitleView = view.findViewById(R.id.menu_list_sub_title);
            sSb = view.findViewById(R.id.sb_subtitle);
            mSbText = view.findViewById(R.id.sb_subtitle_text);
        }

        private void bindSubTitleView(final IMenuBean bean, ViewHolder viewHolder) {
            TextView menuSubTitleView = viewHolder.subTitleView;
            String subTitle = bean.getSubTitle();

            if (!TextUtils.isEmpty(subTitle)) {
                ViewUtils.setViewVisible(menuSubTitleView);
                menuSubTitleView.setText(subTitle);

                // A colour of -1 means "no custom colour" and falls back to the adapter-wide
                // default.
                if (bean.getSubTitleColor() != -1) {
                    menuSubTitleView.setTextColor(bean.getSubTitleColor());
                } else {
                    menuSubTitleView.setTextColor(mSubTitleColor);
                }
            } else {
                // The text is cleared so a recycled view does not keep an earlier row's subtitle.
                ViewUtils.setViewGone(menuSubTitleView);
                menuSubTitleView.setText("");
            }

            // A clickable row shows the view even with no subtitle so the arrow is visible.
            // Padding is 0 in that case so the arrow is not offset by an empty gap.
            if (bean.isClick()) {
                ViewUtils.setViewVisible(menuSubTitleView);

                if(TextUtils.isEmpty(subTitle)){
                    menuSubTitleView.setCompoundDrawablePadding(0);
                }else {
                    menuSubTitleView.setCompoundDrawablePadding(padding);
                }

                ViewUtils.setTextViewDrawableRight(menuSubTitleView, R.drawable.arrow_more);
            } else {
                ViewUtils.setTextViewDrawableGone(menuSubTitleView);
            }
        }

        public void update(MenuBean menu){
            final IMenuBean bean = menu.getData();

            titleView.setText(bean.getTitle());

            // A size of 0 means unset and falls back to the ts_16 dimension. Both values are
            // applied in raw pixels because COMPLEX_UNIT_PX is used.
            if (menu.getTitleSize() != 0) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, menu.getTitleSize());
            } else {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MicroContext.getApplication().getResources().getDimension(R.dimen.ts_16));
            }

            // A value of 0 means no colour; otherwise the value is treated as a colour resource id
            // and resolved through TyTheme.
            if (menu.getTitleColor() != 0) {
                titleView.setTextColor(TyTheme.INSTANCE.getColor(mView.getContext(), menu.getTitleColor()));
            } else {
                titleView.setTextColor(TyTheme.INSTANCE.getColor(mView.getContext(), R.color.ty_theme_color_b6_n1));
            }

            // Reset on every bind because holders are recycled. This adapter always hides the
            // switch and its text and clears the switch's tag.
            subTitleView.setVisibility(View.VISIBLE);
            sSb.setVisibility(View.GONE);
            mSbText.setVisibility(View.GONE);
            sSb.setTag(null);
            bindSubTitleView(bean, this);

            // Accessibility descriptions come from the MenuBean for each row.
            mView.setContentDescription(menu.getItemContentDesc());
            mView.setBackgroundColor(TyTheme.INSTANCE.getColor(MicroContext.getApplication(), R.color.ty_theme_color_b6));
            subTitleView.setContentDescription(menu.getSubTitleContentDesc());
            sSb.setContentDescription(menu.getSwitchBtnContentDesc());
        }
    }
}
