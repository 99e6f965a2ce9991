/*
 * Shows a list of switch menu entries the user can tick, and reports each tick or untick through
 * OnItemClickListener. Each bound row takes one of three looks from its XHZJMenuSwitchBean:
 * sceneUsed shows the scene tip, otherwise selected shows the device tip, otherwise a checkbox
 * mirrors localSelected. Clicks change only localSelected on the beans in mMenuBeans, and ticking
 * an entry clears every other tick. Rows flagged selected or sceneUsed ignore clicks apart from
 * the ClickTracker call.
 */
package com.tuya.smart.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.control.R;
import com.tuya.smart.control.bean.XHZJMenuSwitchBean;
import com.tuya.smart.uispecs.component.CheckBoxWithAnim;

import java.util.ArrayList;
import java.util.List;

import unnamed.ClickTracker;

public class XHZJDevSwitchMenuListAdapter extends RecyclerView.Adapter<XHZJDevSwitchMenuListAdapter.DevViewHolder> {

    public Context mContext;

    public List<XHZJMenuSwitchBean> mMenuBeans = new ArrayList<>();//本地勾选的数据
    public OnItemClickListener listener;

    public int temp = -1;
    public int selPosition = 0;

    public interface OnItemClickListener {
        void onItemClick(int position, boolean isSelected);
    }

    public XHZJDevSwitchMenuListAdapter(Context context) {
        this.mContext = context;

    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list are
     * not seen, and null leaves the list empty. The beans themselves are shared, so ticks made
     * here show up on the caller's objects.
     */
    public void setData(List<XHZJMenuSwitchBean> choseIds) {
        mMenuBeans.clear();
        if (choseIds != null) {

            mMenuBeans.addAll(choseIds);
        }
        notifyDataSetChanged();
    }

    @Override
    public DevViewHolder onCreateViewHolder(ViewGroup parent,
                                            int viewType) {
        View mItemView = LayoutInflater.from(mContext).inflate(R.layout.xhzj_panel_recycler_switch_item_dev_menu, parent, false);
        return new DevViewHolder(mItemView);
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(DevViewHolder holder,
                                 final int position) {
        final XHZJMenuSwitchBean mMenuBean = mMenuBeans.get(position);
        holder.panelMenuListTitle.setText(mMenuBean.getTitle());

        // sceneUsed is checked before selected, so a bean with both flags shows only the scene
        // tip.
        if (mMenuBean.isSceneUsed()) {
            holder.checkBox.setVisibility(View.GONE);
            holder.controlDeviceTip.setVisibility(View.GONE);
            holder.controlSceneTip.setVisibility(View.VISIBLE);
        } else if (mMenuBean.isSelected()) {
            holder.checkBox.setVisibility(View.GONE);
            holder.controlSceneTip.setVisibility(View.GONE);
            holder.controlDeviceTip.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.controlSceneTip.setVisibility(View.GONE);
            holder.controlDeviceTip.setVisibility(View.GONE);
        }
        holder.checkBox.setChecked(mMenuBean.isLocalSelected(), false);
        // The checkbox is not clickable, so every tap goes to the row listener below, which keeps
        // the single-choice rule.
        holder.checkBox.setClickable(false);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mMenuBean.isSelected() && !mMenuBean.isSceneUsed()) {
                    // Tapping the ticked row unticks it and reports false.
                    if (mMenuBean.isLocalSelected()) {
                        mMenuBean.setLocalSelected(!mMenuBean.isLocalSelected());
                        notifyItemChanged(position);
                        if (listener != null) {
                            listener.onItemClick(position, false);
                        }
                    } else {
                        // Ticking clears every row first and refreshes each one. indexOf matches
                        // by identity because the bean keeps Object.equals, so it gives i unless
                        // the same bean appears twice. For example, with row 0 ticked, tapping row
                        // 2 clears rows 0 to 2, ticks row 2 and reports (2, true).
                        for (int i = 0; i < mMenuBeans.size(); i++) {
                            mMenuBeans.get(i).setLocalSelected(false);
                            notifyItemChanged(mMenuBeans.indexOf(mMenuBeans.get(i)));
                        }

                        mMenuBean.setLocalSelected(true);
                        notifyItemChanged(position);
                        if (listener != null) {
                            listener.onItemClick(position, true);
                        }
                    }
                }
                ClickTracker.onViewClick(v);
            }
        });
    }


    @Override
    public int getItemCount() {
        return mMenuBeans.size();
    }

    public static class DevViewHolder extends RecyclerView.ViewHolder {
        public TextView panelMenuListTitle, controlDeviceTip, controlSceneTip;
        public CheckBoxWithAnim checkBox;

        public DevViewHolder(View itemView) {
            super(itemView);
            panelMenuListTitle = itemView.findViewById(R.id.tv_panel_menu_list_title);
            controlDeviceTip = itemView.findViewById(R.id.tv_control_device_tip);
            controlSceneTip = itemView.findViewById(R.id.tv_control_scene_tip);
            checkBox = itemView.findViewById(R.id.tv_control_device_checkimg);
            checkBox.setSupportAnimate(false);
        }
    }
}
