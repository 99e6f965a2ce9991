/*
 * Dialog content that shows a six-column grid of image URIs from a ContentTypeChooseImageBean and
 * lets the user pick one of them. The bean is the shared state: it holds both the URI array and
 * the current selection. Tapping a cell writes its URI into the bean and rebinds every cell, and
 * getData hands back whatever the bean holds as the selection.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeChooseImageBean;

import unnamed.ClickTracker;

public class ContentChooseIconManager extends IContentManager {

    public RecyclerView rv;
    public ChooseIconAdapter adapter;
    public ContentTypeChooseImageBean bean;


    public ContentChooseIconManager(Context context, ContentTypeChooseImageBean bean) {
        // initView reads mContentView and activityWeakReference, which come from IContentManager,
        // so it can run only after this super call.
        super(context, R.layout.uipsecs_layout_family_dialog_content_rv,null);
        this.bean = bean;
        initView();
    }

    private void initView() {
        rv = mContentView.findViewById(R.id.rl_rv);
        rv.setLayoutManager(new GridLayoutManager(activityWeakReference.get(), 6));
        adapter = new ChooseIconAdapter();
        rv.setAdapter(adapter);

    }

    @Override
    public Object getData() {
        // Returns the last tapped URI, or whatever the bean held before any tap.
        return bean.getCurrentObject();
    }

    public class ChooseIconAdapter extends RecyclerView.Adapter<ChooseIconViewHolder> {
        @Override
        public ChooseIconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(activityWeakReference.get(), R.layout.uipsecs_item_family_dialog_content_choose_icon, null);
            return new ChooseIconViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ChooseIconViewHolder holder, int position) {
            // The entry at this position is both the image to load and the key compared against
            // the current selection below.
            String url = bean.getImageUris()[position];
            holder.sdvDevice.setImageURI(url);

            if (bean.isNeedColorFilter()) {
                // SRC_IN keeps the icon's alpha shape and paints it in the theme color. The else
                // branch clears the filter so a recycled holder does not keep an earlier tint.
                holder.sdvDevice.setColorFilter(activityWeakReference.get().getResources().getColor(R.color.ty_theme_color_b4_n3), PorterDuff.Mode.SRC_IN);
            } else {
                holder.sdvDevice.setColorFilter(0);
            }

            // The selection goes through String.valueOf, so a null selection becomes "null" and
            // matches no ordinary URI. The cover view marks the selected cell.
            if (TextUtils.equals(url, String.valueOf(bean.getCurrentObject()))) {
                holder.viewCover.setVisibility(View.VISIBLE);
            } else {
                holder.viewCover.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The full rebind removes the cover from the old cell and adds it to the new
                    // one. Tapping the cell that is already selected keeps it selected.
                    bean.setCurrentObject(url);
                    notifyDataSetChanged();
                    ClickTracker.trackClick(v);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count comes from the same array that onBindViewHolder indexes, so an empty array
            // gives an empty grid.
            return bean.getImageUris().length;
        }
    }

    public static class ChooseIconViewHolder extends RecyclerView.ViewHolder {
        public View viewCover;
        public SimpleDraweeView sdvDevice;

        public ChooseIconViewHolder(View itemView) {
            super(itemView);
            viewCover = itemView.findViewById(R.id.view_cover);
            sdvDevice = itemView.findViewById(R.id.sdv_device);
        }
    }
}
