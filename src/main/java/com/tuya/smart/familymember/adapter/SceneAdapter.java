/*
 * Shows a list of SceneAuthBean as check boxes, each labelled with the scene name and checked
 * according to its auth flag. setData keeps the list it is given rather than a copy, so a toggle
 * writes straight into the caller's beans before telling the optional listener.
 */
package com.tuya.smart.familymember.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.home.sdk.bean.scene.SceneAuthBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The scenes or automations of a home, each with a check box for whether the member may use it.
 */
public class SceneAdapter extends RecyclerView.Adapter<SceneAdapter.Holder> {

    public interface OnSelectionChangeListener {
        void onSelectionChange(SceneAuthBean scene, boolean selected);
    }

    public final Context context;
    public List<SceneAuthBean> data = new ArrayList<>();
    public OnSelectionChangeListener listener;

    public SceneAdapter(Context context, OnSelectionChangeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setData(List<SceneAuthBean> scenes) {
        // A null list becomes an empty one. Any other list is kept as given, so the owner's beans
        // are the ones that change.
        data = scenes == null ? new ArrayList<SceneAuthBean>() : scenes;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        CheckBox box = new CheckBox(context);
        box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(box);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final SceneAuthBean scene = data.get(position);
        // The old listener is removed before setChecked; otherwise a recycled box would fire for
        // its previous row and change the wrong bean.
        holder.box.setOnCheckedChangeListener(null);
        holder.box.setText(scene.getName());
        holder.box.setChecked(scene.isAuth());
        holder.box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The bean is updated before the listener is called, so the listener already sees
                // the new flag.
                scene.setAuth(isChecked);
                if (listener != null) {
                    listener.onSelectionChange(scene, isChecked);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final CheckBox box;

        public Holder(CheckBox itemView) {
            super(itemView);
            box = itemView;
        }
    }
}
