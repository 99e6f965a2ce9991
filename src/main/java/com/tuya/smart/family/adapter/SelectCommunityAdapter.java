/*
 * Shows one flat list that mixes city title rows (item type 1) with community rows, all using the
 * same item layout. Binding shows only the parts that fit the row's type. setData copies the given
 * list into the adapter's own list and redraws. A click reaches the OnItemListener only for rows
 * of item type 2, and every click is tracked.
 */
package com.tuya.smart.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.family.bean.CommunityProjectUiBean;
import com.tuya.smart.family.host.R;

import java.util.ArrayList;

import unnamed.ClickTracker;

public class SelectCommunityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static String TAG = "SelectCommunityAdapter";
    public ArrayList<CommunityProjectUiBean> mData;
    public LayoutInflater mInflater;
    public OnItemListener mListener;
    public Context mContext;

    public SelectCommunityAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mData = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Returns the internal list itself, not a copy, so changes made through it change the
     * adapter's rows without any notify call.
     */
    public ArrayList<CommunityProjectUiBean> getmData() {
        return mData;
    }

    public interface OnItemListener {
        void onItemClick(CommunityProjectUiBean object);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CommunityProjectUiBean bean = mData.get(position);
        // The cast holds because onCreateViewHolder only ever creates this ViewHolder type.
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.update(bean);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // item type 2 is a community entry, 1 is a city title
                if (bean.getmItemType() == 2) {
                    // With no listener the click is tracked and the method returns early. Either
                    // path makes exactly one tracking call.
                    if (null == mListener) {
                        ClickTracker.onViewClicked(v);
                        return;
                    }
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

    /**
     * Clears and then copies. A null list throws from addAll after the rows have already been
     * cleared.
     */
    public void setData(ArrayList<CommunityProjectUiBean> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void setListener(OnItemListener listener) {
        mListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View vvHeader;
        public TextView mTvTitle;
        public RelativeLayout mRlCommuntity;
        public TextView mtvCommunityName;

        public ViewHolder(View itemView) {
            super(itemView);
            vvHeader = itemView.findViewById(R.id.vv_header);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mRlCommuntity = (RelativeLayout) itemView.findViewById(R.id.rl_communtity);
            mtvCommunityName = (TextView) itemView.findViewById(R.id.tv_community_name);
        }

        /**
         * Any item type other than 1 is drawn as a community row and reads getProjectBean. A row
         * of type 3, for example, shows a community name, but its click is not forwarded, because
         * the click check requires type 2.
         */
        public void update(CommunityProjectUiBean bean) {
            if (bean.getmItemType() == 1) {
                vvHeader.setVisibility(View.VISIBLE);
                mTvTitle.setVisibility(View.VISIBLE);
                mRlCommuntity.setVisibility(View.GONE);
                mTvTitle.setText(bean.getCityName());
            } else {
                vvHeader.setVisibility(View.GONE);
                mTvTitle.setVisibility(View.GONE);
                mRlCommuntity.setVisibility(View.VISIBLE);
                mtvCommunityName.setText(bean.getProjectBean().getProjectName());
            }
        }
    }
}
