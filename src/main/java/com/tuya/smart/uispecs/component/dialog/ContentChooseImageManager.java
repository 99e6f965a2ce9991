/*
 * Dialog content that shows a four-column grid of image URIs from a ContentTypeChooseImageBean,
 * where the user can select one image or deselect it. As in the icon variant, the bean holds the
 * URI array and the selection. Here a second tap on the selected cell clears the selection to an
 * empty string. The class also returns its own inflated view from getContentView and drops its
 * activity reference in onDestroy.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeChooseImageBean;
import com.tuya.smart.uispecs.component.util.Utils;

import unnamed.ClickTracker;

public class ContentChooseImageManager extends IContentManager {

    public RecyclerView rv;
    public ChooseImageAdapter adapter;
    public ContentTypeChooseImageBean bean;
    public ContentChooseImageManager(Context context, ContentTypeChooseImageBean bean) {
        super(context, R.layout.uipsecs_layout_family_dialog_content_rv, null);
        this.bean = bean;
        initView();
    }

    private void initView() {
        rv = mContentView.findViewById(R.id.rl_rv);
        rv.setLayoutManager(new GridLayoutManager(activityWeakReference.get(), 4));
        // 13 dp is converted to pixels for the current display, and the ItemDecoration below
        // applies it as top spacing on each cell.
        rv.addItemDecoration(new ItemDecoration(Utils.convertDpToPixel(activityWeakReference.get(), 13.0F)));
        adapter = new ChooseImageAdapter();
        rv.setAdapter(adapter);
    }

    @Override
    public View getContentView(Dialog dialog) {
        return mContentView;
    }

    @Override
    public Object getData() {
        return bean.getCurrentObject();
    }

    public class ChooseImageAdapter extends RecyclerView.Adapter<ChooseImageViewHolder> {
        @Override
        public ChooseImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(activityWeakReference.get(), R.layout.uipsecs_item_family_dialog_content_choose_image, null);
            return new ChooseImageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ChooseImageViewHolder holder, int position) {
            String url = bean.getImageUris()[position];
            holder.sdvDevice.setImageURI(url);
            // Selected cell: viewCover is shown and viewCoverBack is hidden. Unselected cell:
            // viewCover goes INVISIBLE, keeping its layout space, and viewCoverBack is shown. Both
            // branches set both views because holders are recycled.
            if (TextUtils.equals(url, String.valueOf(bean.getCurrentObject()))) {
                holder.viewCover.setVisibility(View.VISIBLE);
                holder.viewCoverBack.setVisibility(View.GONE);
            } else {
                holder.viewCover.setVisibility(View.INVISIBLE);
                holder.viewCoverBack.setVisibility(View.VISIBLE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the selected cell stores an empty string, so getData then returns ""
                    // and no cell matches. Tapping any other cell selects it, and
                    // notifyDataSetChanged redraws every overlay.
                    if(TextUtils.equals(url, String.valueOf(bean.getCurrentObject()))) {
                        //反选
                        bean.setCurrentObject("");
                    } else {
                        bean.setCurrentObject(url);
                    }

                    notifyDataSetChanged();
                    ClickTracker.trackClick(v);
                }
            });

        }

        @Override
        public int getItemCount() {
            return bean.getImageUris().length;
        }
    }

    public static class ChooseImageViewHolder extends RecyclerView.ViewHolder {
        public View viewCover;
        public SimpleDraweeView sdvDevice;
        public View viewCoverBack;

        public ChooseImageViewHolder(View itemView) {
            super(itemView);
            viewCover = itemView.findViewById(R.id.view_cover);
            sdvDevice = itemView.findViewById(R.id.sdv_device);
            viewCoverBack = itemView.findViewById(R.id.view_cover_back);
        }
    }

    /**
     * Sets only the top offset. Left, right and bottom stay at the zero the default getItemOffsets
     * gives, so the first row is also pushed down by the spacing.
     */
    public static class ItemDecoration extends RecyclerView.ItemDecoration {
        public int spacing;
        public ItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.top = spacing;
        }
    }

    @Override
    public void onDestroy() {
        // After this, the adapter's calls to activityWeakReference.get() have no reference to use,
        // so this belongs at the end of the dialog's life. The null check lets a second call pass
        // without effect.
        if (activityWeakReference != null) {
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }

}
