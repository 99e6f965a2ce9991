/*
 * Shows a list of MenuBean rows in a RecyclerView, each row with a title, an optional subtitle and
 * a more-arrow. setData copies the given rows into the adapter's own list and redraws every row.
 * onCreateViewHolder inflates one row layout, and onBindViewHolder fills it through
 * ViewHolder.update. The bind also installs a click handler that passes the row's IMenuBean to the
 * listener set with setmOnItemClickListener and then records the click with ClickTracker. The
 * listener may stay null, in which case clicks are only tracked.
 */
package com.tuya.smart.panel.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.panel.R;
import com.tuya.smart.uispecs.component.util.ViewUtil;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ClickTracker;

public class DevBaseInfoAdapter extends RecyclerView.Adapter<DevBaseInfoAdapter.ViewHolder> {

    public final Context mContext;
    /**
     * Owned by the adapter and created empty in the constructor, so getItemCount works before any
     * setData; getData returns this same list, not a copy.
     */
    public List<MenuBean> mMenuBeanList;
    public DevMenuListAdapter.OnItemClickListener mOnItemClickListener;

    public List<MenuBean> getData() {
        return mMenuBeanList;
    }

    @Override
    public int getItemCount() {
        return mMenuBeanList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public Context mContext;
        public final TextView mTitleView;
        public final TextView mSubTitleTv;
        public final ImageView mMoreImg;

        public ViewHolder(View itemView) {
            super(itemView);
            mContext = itemView.getContext();
            mTitleView = (TextView) itemView.findViewById(R.id.tv_panel_dev_base_info_title_tv);
            mSubTitleTv = (TextView) itemView.findViewById(R.id.tv_panel_dev_base_info_subtitle_tv);
            mMoreImg = (ImageView) itemView.findViewById(R.id.iv_panel_dev_base_info_more_img);
        }

        /**
         * A null bean or null data returns early and leaves the recycled views showing whatever
         * the previous row set.
         */
        public void update(MenuBean menuBean, int position) {
            if (menuBean == null) {
                return;
            }
            final IMenuBean data = menuBean.getData();
            if (data == null) {
                return;
            }
            //click
            if ("0".equals(data.getClick())) {
                // Only "0" and "1" are handled; any other click value keeps the arrow's current
                // visibility. INVISIBLE still reserves the arrow's space in the layout.
                mMoreImg.setVisibility(View.INVISIBLE);
            } else if ("1".equals(data.getClick())) {
                mMoreImg.setVisibility(View.VISIBLE);
            }
            //title
            mTitleView.setText(data.getTitle());
            //subtitle
            if (String.valueOf(R.id.action_show_dev_img).equals(data.getTarget())              //设备图片ID
                    || String.valueOf(R.id.action_show_group_img).equals(data.getTarget())) {  //群组图片ID
                // The target is compared with the decimal text of the two image action ids; those
                // rows hide the subtitle with GONE, and all other rows show it and set its text.
                mSubTitleTv.setVisibility(View.GONE);
            } else {
                mSubTitleTv.setVisibility(View.VISIBLE);
                mSubTitleTv.setText(data.getSubTitle());
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(IMenuBean data);
    }

    public void setmOnItemClickListener(DevMenuListAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public DevBaseInfoAdapter(Context context) {
        mContext = context;
        mMenuBeanList = new ArrayList<>();
    }

    public void setData(List<MenuBean> data) {
        // Adds a copy of the caller's rows, so later changes to that list are not seen; a null
        // list throws from addAll.
        mMenuBeanList.clear();
        mMenuBeanList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MenuBean menuBean = mMenuBeanList.get(position);
        final IMenuBean data = menuBean.getData();
        holder.update(menuBean, position);
        // The handler is set again on every bind, so it refers to the data of the row now shown
        // rather than the row the view was recycled from.
        ViewUtil.preventRepeatedClick(holder.itemView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(data);
                }
                ClickTracker.trackClick(view);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.panel_recycler_item_dev_base_info, parent, false);
        return new ViewHolder(view);
    }

}
