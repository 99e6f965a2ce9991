/*
 * Adapter shared by both feedback screens. setRows copies the given rows in and redraws.
 * onBindViewHolder fills one two-line item from a Row, and a tap goes to the listener set by
 * setOnItemClickListener, if there is one.
 */
package com.tuya.smart.feedback.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.feedback.R;

import java.util.ArrayList;
import java.util.List;

/** Rows of the feedback screens: a title line and a second line, a tap reports the position. */
public class FeedbackTextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public static class Row {
        public final CharSequence title;
        public final CharSequence subTitle;
        /**
         * Header rows draw their title at 60% alpha; both screens pass false.
         */
        public final boolean header;

        public Row(CharSequence title, CharSequence subTitle, boolean header) {
            this.title = title;
            this.subTitle = subTitle;
            this.header = header;
        }
    }

    private final Context mContext;
    private final List<Row> mRows = new ArrayList<>();
    private OnItemClickListener mListener;

    public FeedbackTextAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setRows(List<Row> rows) {
        mRows.clear();
        // Rows are copied into this adapter's own list, so later changes to the caller's list do
        // not show until setRows is called again.
        mRows.addAll(rows);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The subclass is empty because RecyclerView.ViewHolder is abstract; the views are looked
        // up again on each bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.feedback_item_text, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Row row = mRows.get(position);
        TextView title = holder.itemView.findViewById(R.id.feedback_item_title);
        TextView sub = holder.itemView.findViewById(R.id.feedback_item_sub_title);
        title.setText(row.title);
        title.setAlpha(row.header ? 0.6f : 1f);
        // A null subtitle leaves an empty, gone second line, so only the title shows.
        sub.setText(row.subTitle == null ? "" : row.subTitle);
        sub.setVisibility(row.subTitle == null ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position is read at tap time, so a row that moved since binding reports
                    // where it is now. It is RecyclerView.NO_POSITION (-1) when the row is no
                    // longer in the adapter.
                    mListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mRows.size();
    }
}
