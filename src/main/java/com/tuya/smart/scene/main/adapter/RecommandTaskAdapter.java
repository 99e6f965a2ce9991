/*
 * Binds each wrapped recommended action to a row with an icon, title and subtitle, plus a tip
 * shown only when both hasEmptyDevice and isDpType are set on the wrapper. The activity decides
 * when data changes: setData replaces the whole list and redraws every row.
 */
package com.tuya.smart.scene.main.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.iotfusion.api.scene.bean.RecommendSceneAction;
import com.tuya.smart.scene.base.bean.RecommendSceneActionWrapper;
import com.tuya.smart.scene.biz.api.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The actions of a recommended scene: what each does, and a tip where the home has no device for it.
 */
public class RecommandTaskAdapter extends RecyclerView.Adapter<RecommandTaskAdapter.RecommandViewHolder> {
    public Context mContext;
    /**
     * The adapter's own row list: setData copies into it, so later changes to the caller's list
     * show only after another setData.
     */
    public List<RecommendSceneActionWrapper> mData = new ArrayList<>();

    public RecommandTaskAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<RecommendSceneActionWrapper> data) {
        mData.clear();
        // A null list clears the rows instead of failing.
        if (data != null) {
            mData.addAll(data);
        }
        // Whole-list refresh, since rows may be added, removed or reordered.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public RecommandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecommandViewHolder(LayoutInflater.from(mContext).inflate(R.layout.scene_item_recommand, parent, false));
    }

    @Override
    public void onBindViewHolder(RecommandViewHolder holder, int position) {
        RecommendSceneActionWrapper wrapper = mData.get(position);
        RecommendSceneAction action = wrapper.recommendSceneAction;
        // A null or empty icon falls back to the bundled drawable. Both branches set an image, so
        // a recycled row never keeps an old icon.
        if (TextUtils.isEmpty(action.getIcon())) {
            holder.sdvDevice.setImageResource(R.drawable.scene_control_device_big);
        } else {
            holder.sdvDevice.setImageURI(Uri.parse(action.getIcon()));
        }
        holder.tvTitle.setText(action.getEntityName());
        holder.tvSubtitle.setText(action.getActionDisplay());
        // Set both ways on every bind, so a recycled row never keeps a stale tip.
        holder.tvNoDeviceTip.setVisibility(wrapper.hasEmptyDevice && wrapper.isDpType ? View.VISIBLE : View.GONE);
    }

    /**
     * Looks up its four views once per row view, so binding needs no further lookups.
     */
    public static class RecommandViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView sdvDevice;
        public TextView tvTitle;
        public TextView tvSubtitle;
        public TextView tvNoDeviceTip;

        public RecommandViewHolder(View itemView) {
            super(itemView);
            sdvDevice = itemView.findViewById(R.id.sdv_device);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSubtitle = itemView.findViewById(R.id.tv_subtitle);
            tvNoDeviceTip = itemView.findViewById(R.id.tv_no_device_tip);
        }
    }
}
