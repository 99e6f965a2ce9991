/*
 * Shows a list of house-hierarchy entries. Rows of item type 1 are section titles, which
 * updateTitleHouse can hide. Other rows show the entry's value, a suffix word chosen by space
 * type, and a forward arrow unless the space type is 7. Every row click, title rows included, goes
 * to the listener given in the constructor, and every click is tracked.
 */
package com.tuya.smart.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.family.bean.HouseProjectUiBean;
import com.tuya.smart.family.host.R;

import java.util.ArrayList;

import unnamed.ClickTracker;

public class SelectHouseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static String TAG = "SelectHouseAdapter";
    public ArrayList<HouseProjectUiBean> mData;
    public LayoutInflater mInflater;
    public OnItemClickListener mListener;
    /**
     * True until updateTitleHouse changes it. It is read on each bind, not stored in the holders.
     */
    public boolean isShowHouseTitle = true;

    public SelectHouseAdapter(Context context, OnItemClickListener listener) {
        mInflater = LayoutInflater.from(context);
        mData = new ArrayList<>();
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public interface OnItemClickListener {
        void onItemClick(HouseProjectUiBean bean);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final HouseProjectUiBean bean = mData.get(position);
        ViewHolder viewHolder = ((ViewHolder) holder);
        // The title flag is passed in on each bind, so a change takes effect on the full rebind
        // that updateTitleHouse triggers.
        viewHolder.update(bean, isShowHouseTitle);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike SelectCommunityAdapter, clicks on title rows are forwarded too.
                if (null != mListener) {
                    mListener.onItemClick(bean);
                }
                ClickTracker.onViewClicked(v);
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.activity_select_community_item, parent, false);
        return new ViewHolder(view);
    }

    public void setData(ArrayList<HouseProjectUiBean> data) {
        if (null == mData) {
            return;
        }
        // Any exception while replacing the data is caught and ignored. For example, a null list
        // clears the rows, then throws in addAll, so the list stays empty and notifyDataSetChanged
        // is skipped.
        try {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    /**
     * Stores the flag and rebinds every row so title rows appear or disappear at once.
     */
    public void updateTitleHouse(boolean isShow) {
        isShowHouseTitle = isShow;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View vvHeader;
        public TextView mTvTitle;
        public RelativeLayout mRlCommuntity;
        public TextView mtvCommunityName;
        public ImageView ivArrow;

        public ViewHolder(View itemView) {
            super(itemView);
            vvHeader = itemView.findViewById(R.id.vv_header);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mRlCommuntity = (RelativeLayout) itemView.findViewById(R.id.rl_communtity);
            mtvCommunityName = (TextView) itemView.findViewById(R.id.tv_community_name);
            ivArrow = (ImageView) itemView.findViewById(R.id.iv_arrow);
        }

        public void update(HouseProjectUiBean bean, boolean isShowHouseTitle) {
            // item type 1 is a section title
            if (bean.getItemType() == 1) {
                if (isShowHouseTitle) {
                    mTvTitle.setVisibility(View.VISIBLE);
                    mRlCommuntity.setVisibility(View.GONE);
                    mTvTitle.setText(bean.getValue());
                } else {
                    // A hidden title hides both the title and the entry block, and the header is
                    // hidden below, so the row keeps its place but shows nothing.
                    mRlCommuntity.setVisibility(View.GONE);
                    mTvTitle.setVisibility(View.GONE);
                }
            } else {
                String unitValue = "";
                mTvTitle.setVisibility(View.GONE);
                mRlCommuntity.setVisibility(View.VISIBLE);
                // Space types 4, 5 and 6 append a fixed suffix word after the value. Types 1–3, 8
                // and any other value append nothing. For example, value "3" with type 6 shows "3"
                // followed by the type-6 word, while value "3" with type 8 shows "3".
                switch (bean.getSpaceType()) {
                    case 1:
                    case 2:
                    case 3:
                        unitValue = "";
                        break;
                    case 4:
                        unitValue = "楼栋";
                        break;
                    case 5:
                        unitValue = "单元";
                        break;
                    case 6:
                        unitValue = "楼层";
                        break;
                    case 8:
                        break;
                }
                mtvCommunityName.setText(bean.getValue() + unitValue);
                // space type 7 is the last level, so no arrow
                if (bean.getSpaceType() == 7) {
                    ivArrow.setVisibility(View.GONE);
                } else {
                    ivArrow.setVisibility(View.VISIBLE);
                }
            }
            // The header divider is hidden for every row here, titles included, even though the
            // layout is shared with the community list, where titles show it.
            vvHeader.setVisibility(View.GONE);
        }
    }
}
