/*
 * Dialog content that lists icon-and-title rows from a ContentTypeItemClickBean and reports the
 * index of a tapped row. Each row reads the icon array and the title array at the same position,
 * and the icon array alone sets the row count. The click goes to the listener as an index, not as
 * a value, so the caller maps it back to its own data.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeItemClickBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import unnamed.ClickTracker;

public class ContentItemClickManger extends IContentManager {

    public RecyclerView mRv;
    public ContentTypeItemClickBean bean;
    public ItemClickAdapter adapter;
    public IDialogListener listener;


    public ContentItemClickManger(Context context, ContentTypeItemClickBean bean, IDialogListener listener) {
        super(context, R.layout.uipsecs_layout_family_dialog_content_list, null);
        this.bean = bean;
        this.listener = listener;
        initView();
    }

    private void initView() {
        mRv = mContentView.findViewById(R.id.rv_text);
        mRv.setLayoutManager(new LinearLayoutManager(activityWeakReference.get()));
        adapter = new ItemClickAdapter();
        mRv.setAdapter(adapter);
    }

    public class ItemClickAdapter extends RecyclerView.Adapter<ItemClickViewHolder> {
        @Override
        public ItemClickViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(activityWeakReference.get(), R.layout.uipsecs_item_family_dialog_content_item_click, null);
            return new ItemClickViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ItemClickViewHolder holder, int position) {
            // The titles array is indexed with the same position, so it needs at least as many
            // entries as the icon array that sets getItemCount.
            holder.sdvIcon.setImageURI(bean.getImageUri()[position]);
            holder.tvTitle.setText(bean.getTitles()[position]);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Null and any IDialogListener that is not a
                    // FamilyDialogUtils.ItemClickListener fail this check, so those clicks are
                    // only tracked. The position passed is the one captured when the row was
                    // bound.
                    if (listener instanceof FamilyDialogUtils.ItemClickListener) {
                        ((FamilyDialogUtils.ItemClickListener) listener).onItemClick(position);
                    }
                    ClickTracker.trackClick(v);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Only the icon array sets the count; for example, three URIs and three titles give
            // three rows.
            return bean.getImageUri().length;
        }
    }

    public class ItemClickViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView sdvIcon;
        public TextView tvTitle;
        public ItemClickViewHolder(View itemView) {
            super(itemView);
            sdvIcon = itemView.findViewById(R.id.sdv_icon);
            tvTitle = itemView.findViewById(R.id.tv_title);

        }
    }
}
