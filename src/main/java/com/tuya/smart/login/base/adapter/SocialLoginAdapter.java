/*
 * Shows social sign-in channels, each with an icon, a caption and an accessibility description
 * taken from a SocialItemBean. The list comes in through the constructor and the click callback
 * through setOnItemClickListener. A tap on the icon goes to that callback with the bean and the
 * bound position, then to ClickTracker.
 */
package com.tuya.smart.login.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.login.R;
import com.tuya.smart.login.base.bean.SocialItemBean;

import java.util.ArrayList;

import unnamed.ClickTracker;

public class SocialLoginAdapter extends RecyclerView.Adapter<SocialLoginAdapter.SocialLoginViewHolder> {

    public ArrayList<SocialItemBean> beans = new ArrayList<>();
    public OnItemClickListener mListener;
    public Context context;

    public interface OnItemClickListener {
        void onItemClick(SocialItemBean item, int position);

    }

    public SocialLoginAdapter(Context context, ArrayList<SocialItemBean> beans) {
        // Keeps a reference to the caller's list, so changes the caller makes to it show here once
        // the adapter is notified.
        this.beans = beans;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onBindViewHolder(SocialLoginViewHolder viewHolder, final int i) {
        viewHolder.tvSocialChannelName.setText(beans.get(i).getInfo());
        viewHolder.ivSocialChannelIcon.setImageResource(beans.get(i).getIcon());
        viewHolder.ivSocialChannelIcon.setContentDescription(beans.get(i).getContentDes());
        // Only the icon receives the click listener, not the whole row; each rebind of a holder
        // replaces the listener set before.
        viewHolder.ivSocialChannelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional and read at click time, so one registered after binding
                // still receives taps.
                if (mListener != null) {
                    mListener.onItemClick(beans.get(i), i);
                }
                ClickTracker.trackClick(v);
            }
        });
    }

    @Override
    public SocialLoginViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new SocialLoginViewHolder(View.inflate(context, R.layout.login_item_social_items, null));
    }


    public class SocialLoginViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivSocialChannelIcon;

        public TextView tvSocialChannelName;


        public SocialLoginViewHolder(View itemView) {
            super(itemView);
            tvSocialChannelName = itemView.findViewById(R.id.tv_social_channel_name);
            ivSocialChannelIcon = itemView.findViewById(R.id.iv_social_channel_icon);
        }
    }
}
