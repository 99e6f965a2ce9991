/*
 * RecyclerView adapter that shows recommended scenes as one RecommendCardView per item. The same
 * click listener is handed to every card when it is bound.
 */
package com.tuya.smart.list.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.iotfusion.api.scene.bean.RecommendSceneResp;
import com.tuya.smart.scene.widget.RecommendCardView;

import java.util.ArrayList;
import java.util.List;

public class SceneRecommendListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<RecommendSceneResp> mData;
    public Context mContext;
    public LayoutInflater mLayoutInflater;
    public RecommendCardView.ManualAndSmartClickListener mListener;

    public SceneRecommendListAdapter(Context context, RecommendCardView.ManualAndSmartClickListener listener) {
        mContext = context;
        mListener = listener;
        mData = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(mContext);
        }
        return new RecommendListViewHolder(new RecommendCardView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final RecommendSceneResp bean = mData.get(position);
        RecommendListViewHolder holder1 = (RecommendListViewHolder) holder;
        RecommendCardView manualAndSmartCardView = (RecommendCardView) holder1.itemView;
        // The listener is set again on each bind, because cards are recycled between items.
        manualAndSmartCardView.setOnSmartClickListener(mListener);
        manualAndSmartCardView.setData(bean);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setData(List<RecommendSceneResp> list) {
        // A null or empty list is ignored and the previous items stay shown, so this method can't
        // clear the list.
        if (list == null || list.size() == 0) {
            return;
        }
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    public static class RecommendListViewHolder extends RecyclerView.ViewHolder {
        public RecommendListViewHolder(View itemView) {
            super(itemView);
        }
    }
}
