/*
 * Lists scene groups as expandable rows, each with a title and a nested RecyclerView of scenes.
 * The nested list is driven by a RestoreSceneItemAdapter that each view holder creates once and
 * every bind refills. Tapping a row toggles its bottom section and turns the arrow.
 */
package com.tuya.smart.backup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.backup.R;
import com.tuya.smart.backup.bean.RecoverySceneViewBean;
import com.tuya.smart.backup.view.IRestoreSceneView;

import java.util.ArrayList;

import unnamed.ClickTracker;

public class RestoreSceneAdapter extends RecyclerView.Adapter<RestoreSceneAdapter.ViewHolder> {

    /**
     * Null until setData is called, and getItemCount reports 0 until then.
     */
    public ArrayList<RecoverySceneViewBean> mData = null;
    public Context mContext;
    public IRestoreSceneView mView;

    public RestoreSceneAdapter(Context mContext, IRestoreSceneView mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void setData(ArrayList<RecoverySceneViewBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RecoverySceneViewBean viewBean = mData.get(position);

        holder.tvTitle.setText(viewBean.getTitle());

        // The nested adapter belongs to the recycled holder, so each bind must replace its scene
        // list.
        holder.mAdapter.setData(viewBean.getSceneList());

        // Expanded state lives only in the view's visibility, not in the data, so a recycled row
        // keeps the open or closed state of the row it showed before. A rotation of 180 marks
        // expanded, while 360 looks the same as an unrotated arrow.
        holder.itemView.setOnClickListener(v -> {
            if (holder.itemBottom.getVisibility() == View.GONE) {
                holder.itemBottom.setVisibility(View.VISIBLE);
                holder.imArrow.setRotation(180);
            } else {
                holder.itemBottom.setVisibility(View.GONE);
                holder.imArrow.setRotation(360);
            }
            ClickTracker.trackClick(v);
        });

    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.xhzj_restore_scene_list_item, parent, false);
        return new ViewHolder(view, mContext, mView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public ImageView imArrow;
        public RecyclerView rvSceneList;
        public RelativeLayout itemBottom;
        public RestoreSceneItemAdapter mAdapter;

        public ViewHolder(@NonNull View itemView, Context context, IRestoreSceneView mView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            imArrow = itemView.findViewById(R.id.im_arrow);
            rvSceneList = itemView.findViewById(R.id.rv_scene_list);
            // The layout manager and nested adapter are set up here, so they are created once per
            // holder rather than on every bind.
            rvSceneList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            itemBottom = (RelativeLayout) itemView.findViewById(R.id.item_bottom);

            mAdapter = new RestoreSceneItemAdapter(context, mView);
            rvSceneList.setAdapter(mAdapter);

        }
    }


}
