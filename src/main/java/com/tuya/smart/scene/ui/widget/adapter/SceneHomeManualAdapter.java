/*
 * The adapter keeps its own copy of the scenes. setManualBeans replaces the copy and redraws every
 * row. Each row shows a scene's name. A tap passes the bound scene and the row's current position
 * to the listener, if one is set.
 */
package com.tuya.smart.scene.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.biz.ui.R;

import java.util.ArrayList;
import java.util.List;

/** The home page's scene strip: a card per scene shown on top; a tap runs (or edits) it. */
public class SceneHomeManualAdapter extends RecyclerView.Adapter<SceneHomeManualAdapter.Holder> {

    public interface HomeManualClickListener {
        void onItemClick(SmartSceneBean sceneBean, int position);
    }

    public final Context mContext;
    /**
     * Owned by the adapter. Later changes to the caller's list do not show until setManualBeans is
     * called again.
     */
    public final List<SmartSceneBean> mBeans = new ArrayList<>();
    public HomeManualClickListener mListener;

    public SceneHomeManualAdapter(Context context) {
        mContext = context;
    }

    public void setListener(HomeManualClickListener listener) {
        mListener = listener;
    }

    /**
     * beans must not be null, because addAll needs a collection. An empty list clears the strip.
     */
    public void setManualBeans(List<SmartSceneBean> beans) {
        mBeans.clear();
        mBeans.addAll(beans);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.scene_item_home_strip, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final SmartSceneBean bean = mBeans.get(position);
        holder.mName.setText(bean.getName());
        // The bean is captured at bind time. The position is read at click time instead, so it
        // matches the row's current place.
        holder.itemView.setOnClickListener(v -> {
            // With no listener set, a tap does nothing.
            if (mListener != null) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) for a row that is being
                // removed.
                mListener.onItemClick(bean, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mBeans.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView mName;

        public Holder(@NonNull View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.tv_scene_name);
        }
    }
}
