/*
 * Binds MenuBean rows to a RecyclerView, each row being either a sub-title row or a switch row
 * depending on its switch mode. setData copies the given list into the adapter's own list and
 * refreshes everything. Row taps and switch toggles go to two optional listeners. The switch
 * listener is attached once per holder and finds its row through the view tag that update sets, so
 * a recycled holder reports the bean it shows now.
 */
package com.syteno.stencil.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;
import com.tuya.smart.personal.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu list: each row shows its title and either its sub title (with an arrow when clickable)
 * or a switch (switch mode 1 = on, 2 = off; 0 = no switch).
 */
public class MenuList2Adapter extends RecyclerView.Adapter<MenuList2Adapter.MenuViewHolder> {

    public interface OnItem2ClickListener {
        void onItemClick(MenuBean menuBean);
    }

    public interface OnSwitchButtonCheckedListener {
        void onChecked(MenuBean menuBean, boolean isChecked);
    }

    public final Context mContext;
    public final List<MenuBean> mMenuBeans = new ArrayList<>();
    public OnItem2ClickListener onItem2ClickListener;
    public OnSwitchButtonCheckedListener mOnSwitchCheckedListener;

    public MenuList2Adapter(Context context) {
        mContext = context;
    }

    /** The row's view holder. */
    public static class MenuViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView subTitleView;
        public final CompoundButton switchButton;
        public final View arrowView;

        public MenuViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.menu_list_title);
            subTitleView = view.findViewById(R.id.menu_list_sub_title);
            switchButton = view.findViewById(R.id.sb_subtitle);
            arrowView = view.findViewById(R.id.personal_tv_arrow);
        }

        public void update(MenuBean menuBean) {
            IMenuBean data = menuBean.getData();
            titleView.setText(data.getTitle());
            if (menuBean.getSwitchMode() == 0) {
                switchButton.setVisibility(View.GONE);
                subTitleView.setVisibility(View.VISIBLE);
                // The bean's own sub title wins when it is non-empty, then the data's sub title,
                // otherwise empty text. For example, bean "" and data "On" shows "On".
                CharSequence sub = !TextUtils.isEmpty(menuBean.getSubTitle()) ? menuBean.getSubTitle()
                        : TextUtils.isEmpty(data.getSubTitle()) ? "" : data.getSubTitle();
                subTitleView.setText(sub);
                arrowView.setVisibility(data.isClick() ? View.VISIBLE : View.GONE);
            } else {
                subTitleView.setVisibility(View.GONE);
                arrowView.setVisibility(View.GONE);
                switchButton.setVisibility(View.VISIBLE);
                // The tag is cleared before setChecked so the change listener, which needs a
                // MenuBean tag, ignores this change made by the code. The tag is set again
                // afterwards so that user toggles are reported.
                switchButton.setTag(null);
                // Any non-zero mode other than 1, such as 2, shows the switch off.
                switchButton.setChecked(menuBean.getSwitchMode() == 1);
                switchButton.setTag(menuBean);
            }
            itemView.setContentDescription(menuBean.getItemContentDesc());
        }
    }

    public MenuBean getItem(int position) {
        return mMenuBeans.get(position);
    }

    public void setData(List<MenuBean> menuBeans) {
        mMenuBeans.clear();
        // A null list leaves the adapter empty rather than failing.
        if (menuBeans != null) {
            mMenuBeans.addAll(menuBeans);
        }
        // A full refresh, because the whole list is replaced.
        notifyDataSetChanged();
    }

    public void setOnItem2ClickListener(OnItem2ClickListener listener) {
        onItem2ClickListener = listener;
    }

    public void setOnSwitchCheckedListener(OnSwitchButtonCheckedListener listener) {
        mOnSwitchCheckedListener = listener;
    }

    @Override
    public int getItemCount() {
        return mMenuBeans.size();
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.personal_item_setting_menu, parent, false);
        final MenuViewHolder holder = new MenuViewHolder(view);
        // Reads the row from the tag at toggle time rather than capturing a bean, because this
        // listener outlives the binds of its holder.
        holder.switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Object tag = buttonView.getTag();
                if (tag instanceof MenuBean && mOnSwitchCheckedListener != null) {
                    mOnSwitchCheckedListener.onChecked((MenuBean) tag, isChecked);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        final MenuBean menuBean = mMenuBeans.get(position);
        holder.update(menuBean);
        // The listener is replaced on each bind so the click reports this position's bean. A tap
        // on a switch row's body outside the switch also reports it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so a listener set after binding still receives
                // taps.
                if (onItem2ClickListener != null) {
                    onItem2ClickListener.onItemClick(menuBean);
                }
            }
        });
    }
}
