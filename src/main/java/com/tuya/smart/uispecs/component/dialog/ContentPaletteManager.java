/*
 * Shows a grid of color swatches, four per row, built from the palette bean's color strings, and
 * records the tapped color as the bean's current object. The bean is the only shared state. The
 * adapter reads its colors and current selection on every bind, and a tap writes the selection
 * back and rebinds all rows. getData hands that selection to whoever reads the dialog content.
 * initView relies on the superclass constructor having already supplied mContentView.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypePaletteBean;
import com.tuya.smart.uispecs.component.util.Utils;

import unnamed.ClickTracker;

public class ContentPaletteManager extends IContentManager {
    /**
     * Holds both the color strings shown and the current selection; the adapter and getData read
     * it directly.
     */
    public ContentTypePaletteBean bean;

    public RecyclerView rv;
    public PaletteAdapter adapter;

    public ContentPaletteManager(Context context, ContentTypePaletteBean bean) {
        super(context, R.layout.uipsecs_layout_family_dialog_content_rv_center, null);
        this.bean = bean;
        initView();
    }

    private void initView() {
        rv = mContentView.findViewById(R.id.rl_rv);
        // The column count here and the span count given to ItemDecoration must stay equal, or the
        // top gap would land on the wrong cells.
        rv.setLayoutManager(new GridLayoutManager(activityWeakReference.get(), 4));
        rv.addItemDecoration(new ItemDecoration(4, Utils.convertDpToPixel(activityWeakReference.get(), 28.0F)));
        adapter = new PaletteAdapter();
        rv.setAdapter(adapter);
    }

    @Override
    public Object getData() {
        // Returns the color string exactly as last stored by a tap, or the bean's starting value;
        // no "#" is added.
        return bean.getCurrentObject();
    }

    /**
     * Adds a top gap to every cell except the first row. With spanCount 4, adapter positions 0 to
     * 3 get no offset and positions 4 onward get spacing pixels on top. A view with no adapter
     * position reports -1 and also gets no offset.
     */
    public static class ItemDecoration extends RecyclerView.ItemDecoration {
        public int spanCount;
        public int spacing;

        public ItemDecoration(int spanCount, int spacing) {
            this.spanCount = spanCount;
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            if (parent.getChildAdapterPosition(view) >= spanCount) {
                outRect.top = spacing;
            }
        }
    }

    public class PaletteAdapter extends RecyclerView.Adapter<PaletteAdapter.PaletteViewHolder> {

        @Override
        public int getItemCount() {
            return bean.getColors().length;
        }

        @Override
        public void onBindViewHolder(PaletteViewHolder holder, final int position) {
            int colorInt;
            // Colors may be stored with or without the leading "#"; "FF8800" is parsed as
            // "#FF8800". Color.parseColor throws IllegalArgumentException for a string it cannot
            // read, so every entry must be a valid hex color.
            if (!bean.getColors()[position].contains("#")) {
                colorInt = Color.parseColor("#" + bean.getColors()[position]);
            } else {
                colorInt = Color.parseColor(bean.getColors()[position]);
            }
            holder.ivFill.setColorFilter(colorInt);
            // The ring shows only when the stored string equals the current object's string form
            // exactly, so "FF8800" and "#FF8800" do not match. Taps store the array entry itself,
            // so a tapped cell always matches.
            if (TextUtils.equals(bean.getColors()[position], String.valueOf(bean.getCurrentObject()))) {
                GradientDrawable gdDefaultStroke = new GradientDrawable();
                gdDefaultStroke.setShape(GradientDrawable.OVAL);
                // The ring is a 2dp oval outline in the cell's own color. Unselected cells use
                // INVISIBLE rather than GONE, so the stroke view keeps its space.
                gdDefaultStroke.setStroke(Utils.convertDpToPixel(activityWeakReference.get(), 2.0F), colorInt);
                holder.ivStroke.setImageDrawable(gdDefaultStroke);
                holder.ivStroke.setVisibility(View.VISIBLE);
            } else {
                holder.ivStroke.setVisibility(View.INVISIBLE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bean.setCurrentObject(bean.getColors()[position]);
                    // Rebinding every row is what clears the old ring and draws the new one,
                    // because the selection is kept only in the bean.
                    notifyDataSetChanged();
                    ClickTracker.trackClick(v);
                }
            });
        }

        @Override
        public PaletteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PaletteViewHolder(View.inflate(activityWeakReference.get(), R.layout.uipsecs_item_family_dialog_content_palette, null));
        }

        public class PaletteViewHolder extends RecyclerView.ViewHolder {
            public ImageView ivStroke;
            public ImageView ivFill;

            public PaletteViewHolder(View itemView) {
                super(itemView);
                ivStroke = (ImageView) itemView.findViewById(R.id.iv_stroke);
                ivFill = (ImageView) itemView.findViewById(R.id.iv_fill);
            }
        }
    }
}
