/*
 * Binds the device sections of the restore screen, one RecoveryDeviceViewBean per section. Each
 * section has a header whose title and count text are chosen by the bean's type (1, 2 or 3). A
 * body holds a nested RestoreDeviceItemAdapter that receives the same type and the section's
 * recovery list. Tapping the header expands or collapses the body and flips its arrow, with that
 * state kept only in the holder's views.
 */
package com.tuya.smart.backup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.backup.R;
import com.tuya.smart.backup.bean.RecoveryDeviceViewBean;
import com.tuya.smart.backup.view.IRestoreDeviceView;

import java.util.ArrayList;

import unnamed.ClickTracker;

public class RestoreDeviceAdapter extends RecyclerView.Adapter<RestoreDeviceAdapter.ViewHolder> {

    public Context mContext;
    /**
     * Null until setData; getItemCount returns 0 meanwhile.
     */
    public ArrayList<RecoveryDeviceViewBean> mData = null;
    public IRestoreDeviceView mView;

    public RestoreDeviceAdapter(Context context, IRestoreDeviceView view) {
        mContext = context;
        mView = view;
    }


    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();

    }

    public void setData(ArrayList<RecoveryDeviceViewBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RecoveryDeviceViewBean devBean = mData.get(position);
        // The count is 0 for a null or empty list; a list of 5 entries formats "5" into the chosen
        // count string.
        int size = 0;
        if (devBean.getRecoveryList() != null && !devBean.getRecoveryList().isEmpty()) {
            size = devBean.getRecoveryList().size();
        }

        // A type other than 1, 2 or 3 leaves the title and count text as last bound on this
        // holder.
        if (devBean.getType() == 1) {
            holder.tvTitle.setText(mContext.getString(R.string.xhzj_restore_device_lost_device_title));
            holder.tvBottomContext.setText(String.format(mContext.getString(R.string.xhzj_restore_device_list_item_lost_device_number_title), String.valueOf(size)));
        } else if (devBean.getType() == 2) {
            holder.tvTitle.setText(mContext.getString(R.string.xhzj_restore_device_need_device_title));
            holder.tvBottomContext.setText(String.format(mContext.getString(R.string.xhzj_restore_device_list_item_need_device_number_title), String.valueOf(size)));
        } else if (devBean.getType() == 3) {
            holder.tvTitle.setText(mContext.getString(R.string.xhzj_restore_device_has_device_title));
            holder.tvBottomContext.setText(String.format(mContext.getString(R.string.xhzj_restore_device_list_item_device_number_title), String.valueOf(size)));
        }
        // The nested adapter gets the section type before its list, which may be null.
        holder.itemAdapter.setType(devBean.getType());
        holder.itemAdapter.setData(devBean.getRecoveryList());
        // Replaced on every bind; it reads the holder's visibility at click time, so expansion
        // follows the holder's views, not the bean.
        holder.itemTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.itemBottom.getVisibility() == View.GONE) {
                    holder.itemBottom.setVisibility(View.VISIBLE);
                    // 180 degrees flips the arrow while expanded; 360 is a full turn, which
                    // returns it to its starting orientation.
                    holder.imArrow.setRotation(180);
                } else {
                    holder.itemBottom.setVisibility(View.GONE);
                    holder.imArrow.setRotation(360);

                }
                ClickTracker.trackClick(view);
            }
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // One layout for all sections; the view-type argument is unused.
        View v = LayoutInflater.from(mContext).inflate(R.layout.xhzj_restore_device_list_item, viewGroup, false);
        return new ViewHolder(v, mContext, mView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView rvDeviceList;
        public RelativeLayout itemTop;
        public RelativeLayout itemBottom;
        public RestoreDeviceItemAdapter itemAdapter;
        public TextView tvTitle;
        public TextView tvBottomContext;
        public ImageView imArrow;

        public ViewHolder(View itemView, Context context, IRestoreDeviceView view) {
            super(itemView);
            itemTop = itemView.findViewById(R.id.item_top);
            itemBottom = itemView.findViewById(R.id.item_bottom);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvBottomContext = itemView.findViewById(R.id.tv_bottom_context);
            imArrow = itemView.findViewById(R.id.im_arrow);
            rvDeviceList = itemView.findViewById(R.id.rv_device_list);
            // Created once per holder with the outer Context and IRestoreDeviceView; each bind
            // only resets its type and data.
            itemAdapter = new RestoreDeviceItemAdapter(context, view);
            rvDeviceList.setAdapter(itemAdapter);
            rvDeviceList.setLayoutManager(new LinearLayoutManager(context));

        }
    }
}
