/*
 * Lists FusionHomeBean entries, one row per item, each with its name and a status label whose text
 * and colour depend on getHomeStatus. setData copies the given list into the adapter's own list
 * and redraws everything. A row click passes the bound bean to an optional OnItemClickListener and
 * is always recorded by ClickTracker.
 */
package com.tuya.smart.family.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.iotfusion.api.home.FusionHomeBean;
import com.tuya.smart.family.host.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ClickTracker;

public class CheckFamilyApplicationAdapter extends RecyclerView.Adapter<CheckFamilyApplicationAdapter.ViewHolder> {
    /**
     * The adapter's own list. setData copies into it, so later edits to the caller's list do not
     * show until setData is called again.
     */
    public List<FusionHomeBean> mData;
    public Context mContext;
    public LayoutInflater mInflater;
    public OnItemClickListener mListener;

    public CheckFamilyApplicationAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mData = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    /**
     * Clears first and then copies, so each call replaces the rows instead of appending. A null
     * argument makes ArrayList.addAll throw after the list has already been cleared.
     */
    public void setData(List<FusionHomeBean> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(FusionHomeBean object);
    }

    public void setListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The bean is captured as final so the listener reports the item bound at this position.
        // The listener is set again on every bind, so a recycled row never reports its previous
        // item.
        final FusionHomeBean fusionHomeBean = mData.get(position);
        holder.update(mContext, fusionHomeBean);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; when none is set the click is still tracked.
                if (null != mListener) {
                    mListener.onItemClick(fusionHomeBean);
                }
                ClickTracker.onViewClicked(v);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.activity_check_family_application_item, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTvTitle;
        public TextView mtvState;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mtvState = (TextView) itemView.findViewById(R.id.tv_state);
        }

        /**
         * A null bean returns early, which leaves the row's previous title and label in place.
         */
        public void update(Context context, FusionHomeBean fusionHomeBean) {
            if (null == fusionHomeBean) {
                return;
            }
            mTvTitle.setText(fusionHomeBean.getName());
            int homeStatus = fusionHomeBean.getHomeStatus();
            // Only statuses 1, 4, 5 and 6 set the label. Statuses 4 and 6 share the blue colour
            // and differ only in text. Any other value clears the label text.
            if (1 == homeStatus) {
                // For example, status 5 takes the branch at the bottom: red text with the
                // check-fail string. A status of 0 reaches the else branch, which empties the text
                // but keeps the last colour.
                mtvState.setTextColor(Color.parseColor("#80000000"));
                mtvState.setText(context.getString(R.string.xhzj_family_application_state_waiting));
            } else if (6 == homeStatus) {
                mtvState.setTextColor(Color.parseColor("#1989FA"));
                mtvState.setText(context.getString(R.string.xhzj_family_member_status_pending_owner_approval));
            } else if (4 == homeStatus) {
                mtvState.setTextColor(Color.parseColor("#1989FA"));
                mtvState.setText(context.getString(R.string.xhzj_family_member_status_pending_property_approval));
            } else if (5 == homeStatus) {
                mtvState.setTextColor(Color.parseColor("#F85054"));
                mtvState.setText(context.getString(R.string.xhzj_family_check_fail_tips));
            } else {
                mtvState.setText("");
            }

        }
    }
}
