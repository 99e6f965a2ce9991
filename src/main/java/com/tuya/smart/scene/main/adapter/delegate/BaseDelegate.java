/*
 * Shared base for the scene-list delegates. It keeps the context and inflater that subclasses use
 * to inflate and fill rows. On every bind it stores the bound list item as the row's tag, before
 * the subclass does its own binding.
 */
package com.tuya.smart.scene.main.adapter.delegate;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.scene.base.bean.ISceneUIItem;

import java.util.List;

import unnamed.AdapterDelegate;

public abstract class BaseDelegate extends AdapterDelegate<List<ISceneUIItem>> {
    public LayoutInflater mLayoutInflater;
    public Context mContext;

    public BaseDelegate(Context context, LayoutInflater mLayoutInflater) {
        this.mLayoutInflater = mLayoutInflater;
        this.mContext = context;
    }

    @Override
    public void onBindViewHolder(@NonNull List<ISceneUIItem> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        holder.itemView.setTag(items.get(position));
    }
}
