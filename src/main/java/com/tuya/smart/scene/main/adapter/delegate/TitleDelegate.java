/*
 * Renders section headings in the scene list. isForViewType claims SceneTitleItemBean items, rows
 * are inflated from the title layout, and binding writes the bean's title into the row after the
 * base class tags it.
 */
package com.tuya.smart.scene.main.adapter.delegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.scene.base.bean.ISceneUIItem;
import com.tuya.smart.scene.base.bean.SceneTitleItemBean;
import com.tuya.smart.scene.biz.api.R;

import java.util.List;

public class TitleDelegate extends BaseDelegate {

    public TitleDelegate( Context context, LayoutInflater mLayoutInflater ) {
        super(context, mLayoutInflater);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.scene_item_title, parent, false));
    }

    @Override
    public boolean isForViewType(@NonNull List<ISceneUIItem> items, int position) {
        // Matches by type only; a title bean needs no further check.
        return items.get(position) instanceof SceneTitleItemBean;
    }

    @Override
    public void onBindViewHolder(@NonNull List<ISceneUIItem> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        super.onBindViewHolder(items, position, holder, payloads);
        ((ViewHolder) holder).update((SceneTitleItemBean) items.get(position));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The inflated root view itself is cast to TextView, so the title layout's root must be a
         * TextView or binding throws ClassCastException.
         */
        public void update( SceneTitleItemBean item ) {
            ((TextView) itemView).setText(item.getTitle());
        }
    }
}
