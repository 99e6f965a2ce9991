/*
 * Holds its own list of scene wrappers and binds each one to one of two views. An entry with a
 * scene gets a HomeSceneCardView (view type 1). An entry without one gets an inflated tip row
 * (view type 0). Card callbacks are forwarded to a single ManualAndSmartClickListener. Each
 * forward checks for null, so clicks before setListener are dropped. getSpanSizeLookup reads the
 * same list, so span sizes stay in step with view types.
 */
package com.tuya.smart.list.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.bean.SmartSceneBeanWrapper;
import com.tuya.smart.scene.widget.HomeSceneCardView;
import com.tuya.smart.scene.widget.interfaces.OnSmartClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Scenes as cards (HomeSceneCardView), two a row: a tap runs or opens the scene, "more" edits it, the
 * switch enables or disables it; each tells the listener the entry's item type (1 tap-to-run, 16
 * automation, 2/17 recommended ...). An entry without a scene (the list's empty tip) spans the row and
 * offers to create one.
 */
public class SceneListAdapter extends RecyclerView.Adapter<SceneListAdapter.ViewHolder> {

    /**
     * The int arguments the adapter passes are the card's reported item type and the adapter's
     * entry count, not adapter positions.
     */
    public interface ManualAndSmartClickListener {
        void onEditClick(SmartSceneBean smartSceneBean, int position);

        void onCreateSceneClick(int sceneBeanSize);

        void onAddEditClick(SmartSceneBean smartSceneBean, int position);

        void onItemClick(SmartSceneBean smartSceneBean, int position, int sceneBeanSize);

        void onSmartSwitchClick(SmartSceneBean smartSceneBean, int position);
    }

    public final Context mContext;
    /**
     * Owned by the adapter. setData copies the caller's entries into it, so later changes to the
     * caller's list are not seen here.
     */
    public final List<SmartSceneBeanWrapper> mData = new ArrayList<>();
    public ManualAndSmartClickListener mListener;

    public SceneListAdapter(Context context) {
        mContext = context;
    }

    public void setListener(ManualAndSmartClickListener listener) {
        mListener = listener;
    }

    /**
     * A null list simply empties the adapter. notifyDataSetChanged redraws every row, because no
     * diff is computed.
     */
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

    @Override
    public int getItemViewType(int position) {
        // Type 0 means a tip and type 1 means a scene. onCreateViewHolder and onBindViewHolder
        // both rely on this split, and the cast to HomeSceneCardView is reached only for type 1.
        return mData.get(position).smartSceneBean == null ? 0 : 1;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new ViewHolder(new HomeSceneCardView(parent.getContext()));
        }
        // The tip row carries the panel_scene_list_name TextView that ViewHolder finds. For a
        // card, that lookup's result is not used when binding a scene.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.panel_scene_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final SmartSceneBeanWrapper wrapper = mData.get(position);
        final SmartSceneBean scene = wrapper.smartSceneBean;
        if (scene == null) {
            holder.name.setText(wrapper.emptyTip);
            // The listener field is read at click time, so a listener set after binding still gets
            // the click. The tip passes its wrapper's itemType as the argument.
            holder.itemView.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onCreateSceneClick(wrapper.itemType);
                }
            });
            // Returning here keeps tip rows away from the HomeSceneCardView cast below.
            return;
        }
        ((HomeSceneCardView) holder.itemView).setData(wrapper, wrapper.itemType);
        ((HomeSceneCardView) holder.itemView).setOnSmartClickListener(new OnSmartClickListener() {
            @Override
            public void onItemClick(SmartSceneBean bean, int itemType) {
                if (mListener != null) {
                    // The count covers all entries, tip rows included. For example, five scenes
                    // plus one tip gives 6.
                    mListener.onItemClick(bean, itemType, mData.size());
                }
            }

            @Override
            public void onSmartSwitchClick(SmartSceneBean bean, int itemType) {
                if (mListener != null) {
                    mListener.onSmartSwitchClick(bean, itemType);
                }
            }

            @Override
            public void onEditClick(SmartSceneBean bean, int itemType) {
                if (mListener != null) {
                    mListener.onEditClick(bean, itemType);
                }
            }

            @Override
            public void onAddEditClick(SmartSceneBean bean, int itemType) {
                if (mListener != null) {
                    mListener.onAddEditClick(bean, itemType);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.panel_scene_list_name);
        }
    }
}
