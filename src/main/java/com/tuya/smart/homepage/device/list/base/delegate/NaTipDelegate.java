/*
 * Base for fixed tip rows: each subclass supplies a layout and a type test, and this class
 * inflates that layout into a plain holder and binds nothing, since these rows show no item data.
 */
package com.tuya.smart.homepage.device.list.base.delegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.homepage.view.bean.IHomeUIItem;

import java.util.List;

public abstract class NaTipDelegate extends BaseDelegate {
    public NaTipDelegate(LayoutInflater inflater, Context context) {
        super(inflater, context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = mLayoutInflater.inflate(getLayoutResId(), parent, false);
        // Inflates without attaching to the parent, as RecyclerView adds the view itself.
        return new ViewHolder(view);
    }

    public abstract int getLayoutResId();

    @Override
    public void onBindViewHolder(List<IHomeUIItem> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

    }
}
