package com.tuya.smart.list.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.bean.SmartSceneBeanWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Scenes as cards, two a row: a tap runs or opens the scene, a long press edits it, the switch of an
 * automation enables or disables it. An entry without a scene (the list's empty tip) spans the row
 * and offers to create one.
 */
public class SceneListAdapter extends RecyclerView.Adapter<SceneListAdapter.ViewHolder> {

    public interface ManualAndSmartClickListener {
        void onEditClick(SmartSceneBean smartSceneBean, int position);

        void onCreateSceneClick(int sceneBeanSize);

        void onAddEditClick(SmartSceneBean smartSceneBean, int position);

        void onItemClick(SmartSceneBean smartSceneBean, int position, int sceneBeanSize);

        void onSmartSwitchClick(SmartSceneBean smartSceneBean, int position);
    }

    public final Context mContext;
    public final List<SmartSceneBeanWrapper> mData = new ArrayList<>();
    public ManualAndSmartClickListener mListener;

    public SceneListAdapter(Context context) {
        mContext = context;
    }

    public void setListener(ManualAndSmartClickListener listener) {
        mListener = listener;
    }

    public void setData(List<SmartSceneBeanWrapper> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /** A scene takes one of the two columns, the empty tip both. */
    public GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mData.get(position).smartSceneBean == null ? 2 : 1;
            }
        };
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.panel_scene_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final SmartSceneBeanWrapper wrapper = mData.get(position);
        final SmartSceneBean scene = wrapper.smartSceneBean;
        final int pos = holder.getAdapterPosition();
        if (scene == null) {
            holder.name.setText(wrapper.emptyTip);
            holder.enable.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onCreateSceneClick(wrapper.itemType);
                }
            });
            holder.itemView.setOnLongClickListener(null);
            return;
        }
        holder.name.setText(scene.getName());
        boolean automation = scene.getConditions() != null && !scene.getConditions().isEmpty();
        holder.enable.setOnCheckedChangeListener(null);
        holder.enable.setVisibility(automation ? View.VISIBLE : View.GONE);
        holder.enable.setChecked(scene.isEnabled());
        holder.enable.setOnCheckedChangeListener((CompoundButton button, boolean checked) -> {
            if (mListener != null) {
                mListener.onSmartSwitchClick(scene, pos);
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemClick(scene, pos, mData.size());
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (mListener != null) {
                mListener.onEditClick(scene, pos);
            }
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final SwitchCompat enable;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.panel_scene_list_name);
            enable = itemView.findViewById(R.id.panel_scene_list_enable);
        }
    }
}
