/*
 * Lists IMenuBean entries as title and subtitle rows in a RecyclerView. setData replaces the
 * adapter's own list and redraws all rows. Each bind fills the holder and attaches a click handler
 * to the row's inner fl_item view. That handler passes the entry and its position to the listener,
 * if one is set, and then records the click with ClickTracker.
 */
package com.tuya.smart.panel.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.usecase.panelmore.bean.IMenuBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ClickTracker;

public class ModeChangeAdapter extends RecyclerView.Adapter<ModeChangeAdapter.ViewHolder> {

    public List<IMenuBean> mMenuBeanList;
    public final Context mContext;
    public OnItemClickListener onItemClickListener;

    @Override
    public int getItemCount() {
        return mMenuBeanList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView mTitleView;
        public final TextView mSubTitle;
        public final View view;

        public ViewHolder(View itemView) {
            super(itemView);
            // Clicks are taken on this inner view, so taps on parts of the row outside it are not
            // delivered.
            View v =  itemView.findViewById(R.id.fl_item);
            this.view = v;
            mTitleView = (TextView) itemView.findViewById(R.id.menu_list_title);
            mSubTitle = (TextView) itemView.findViewById(R.id.menu_list_sub_title);
            mSubTitle.setVisibility(View.VISIBLE);
        }

        public void update(IMenuBean data, int pos) {
            if (data == null) {
                return;
            }
            // The U+200E left-to-right mark keeps the title laid out left to right even in
            // right-to-left locales; a null title becomes the text "null" after it.
            mTitleView.setText("\u200e" + data.getTitle());
            mSubTitle.setText(data.getSubTitle());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(IMenuBean data, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public ModeChangeAdapter(Context context) {
        this.mContext = context;
        mMenuBeanList = new ArrayList<>();
    }

    public void setData(List<IMenuBean> menuBeen) {
        // Copies the entries in; a null list throws from addAll.
        mMenuBeanList.clear();
        mMenuBeanList.addAll(menuBeen);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int pos) {
        final IMenuBean data = mMenuBeanList.get(pos);
        holder.update(data, pos);
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onItemClickListener) {
                    // pos is the position at bind time; setData's notifyDataSetChanged rebinds
                    // every row, so pos matches the list after each full refresh.
                    onItemClickListener.onItemClick(data, pos);
                }
                ClickTracker.trackClick(v);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.panel_recycle_item_subtitle_clickable2, parent, false);
        return new ViewHolder(view);
    }
}
