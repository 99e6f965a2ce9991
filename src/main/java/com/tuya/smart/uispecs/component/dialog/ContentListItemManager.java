/*
 * Dialog content that shows a vertical list of ContentTypeListItem.ListItemBean rows, each with an
 * icon and a title and drawn as enabled or disabled. The root of the inflated layout is itself the
 * RecyclerView, so the constructor casts mContentView instead of looking up a child. A tapped row
 * passes its whole bean to the listener, while getData returns the content item's current object,
 * which nothing in this class changes.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.IconView;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeListItem;

import unnamed.ClickTracker;

public class ContentListItemManager extends IContentManager {

    public ContentTypeListItem mContentTypeListItem;
    public ListItemAdapter mAdapter;
    public IDialogListener mListener;

    public ContentListItemManager(Context context, ContentTypeListItem contentTypeListItem, IDialogListener listener) {
        super(context, R.layout.uispecs_layout_family_dialog_content_list_item, null);
        this.mContentTypeListItem = contentTypeListItem;
        this.mListener = listener;
        // The cast works only because the root of this layout is a RecyclerView; the adapter and
        // layout manager are set directly on it.
        mAdapter = new ListItemAdapter();
        ((RecyclerView) mContentView).setAdapter(mAdapter);
        ((RecyclerView) mContentView).setLayoutManager(new LinearLayoutManager(activityWeakReference.get()));
    }

    @Override
    public Object getData() {
        return mContentTypeListItem.getCurrentObject();
    }

    public class ListItemAdapter extends RecyclerView.Adapter<ListItemViewHolder> {


        @Override
        public ListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ListItemViewHolder(View.inflate(activityWeakReference.get(), R.layout.uispecs_item_family_dailog_content_list_item, null));
        }

        @Override
        public void onBindViewHolder(ListItemViewHolder holder, int position) {
            ContentTypeListItem.ListItemBean listItemBean = mContentTypeListItem.getListItemBeans().get(position);
            Uri image = listItemBean.getImage();
            String title = listItemBean.getTitle();

            // CENTER_INSIDE shrinks an icon to fit the view without cropping and never enlarges a
            // smaller one.
            holder.simpleDraweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
            holder.simpleDraweeView.setImageURI(image);
            holder.tv_title.setText(title);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only a null listener is skipped. A non-null listener is cast to
                    // OnListItemClickListener, so it has to implement that interface or the click
                    // throws ClassCastException.
                    if(mListener != null) {
                        ((OnListItemClickListener)mListener).onItemClick(listItemBean);
                    }
                    ClickTracker.trackClick(view);
                }
            });

            // Both branches set alpha and both icons because holders are recycled. A disabled row
            // is drawn at 60% opacity with the grey icon shown in place of the arrow. It still
            // reacts to taps, because the click listener above is attached whatever the state.
            if(listItemBean.isDisabled()){
                holder.itemView.setAlpha(.6f);
                holder.iv_grey_icon.setVisibility(View.VISIBLE);
                holder.iv_arrow.setVisibility(View.GONE);
            }else {
                holder.itemView.setAlpha(1f);
                holder.iv_grey_icon.setVisibility(View.GONE);
                holder.iv_arrow.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            // The row count is the size of the bean list, so an empty list shows no rows.
            return mContentTypeListItem.getListItemBeans().size();
        }
    }

    public class ListItemViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView simpleDraweeView;
        public TextView tv_title;
        public ImageView iv_arrow;
        public IconView iv_grey_icon;

        public ListItemViewHolder(View itemView) {
            super(itemView);
            simpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_icon);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            iv_arrow = itemView.findViewById(R.id.iv_arrow);
            iv_grey_icon = itemView.findViewById(R.id.iv_grey_icon);
        }
    }
}
