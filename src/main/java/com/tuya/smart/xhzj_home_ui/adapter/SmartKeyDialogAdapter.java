/*
 * One class serves both the frequently used grid and the all-keys grid, chosen by isCommonly at
 * construction. Key identity is the device id throughout: contains, addItem and deleteItem compare
 * ids with TextUtils.equals, not object identity. A tap on the mark reaches the listener as
 * onEditClick. A tap on the tile reaches it as onItemClick, together with the current edit flag.
 */
package com.tuya.smart.xhzj_home_ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.xhzj_home_ui.R;
import com.tuya.smart.xhzj_home_ui.bean.SmartKeyListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of door keys in the key dialog. isCommonly marks the frequently used list: in edit mode its
 * keys show a remove mark, while the all-keys list marks the keys already chosen and offers to add
 * the others.
 */
public class SmartKeyDialogAdapter extends RecyclerView.Adapter<SmartKeyDialogAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(boolean isEdit, SmartKeyListBean.SmartKeyBean bean);

        void onEditClick(SmartKeyListBean.SmartKeyBean bean);
    }

    public Context mContext;
    public boolean isCommonly;
    public boolean isEdit;
    /**
     * setData swaps in a new list, so a list taken earlier from getData stops reflecting the grid
     * after that call.
     */
    public ArrayList<SmartKeyListBean.SmartKeyBean> mData = new ArrayList<>();
    /**
     * Read only when isCommonly is false. setChooseData stores the caller's list without copying
     * it, so changes to that list show on the next bind.
     */
    public List<SmartKeyListBean.SmartKeyBean> mChooseData = new ArrayList<>();
    public OnItemClickListener mListener;

    public SmartKeyDialogAdapter(Context context, boolean isCommonly) {
        mContext = context;
        this.isCommonly = isCommonly;
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setEditModel(boolean edit) {
        isEdit = edit;
        notifyDataSetChanged();
    }

    public void setData(List<SmartKeyListBean.SmartKeyBean> data) {
        // A fresh ArrayList on each call; null input leaves the grid empty.
        mData = new ArrayList<>();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so edits to it change the grid once the adapter is
     * notified.
     */
    public ArrayList<SmartKeyListBean.SmartKeyBean> getData() {
        return mData;
    }

    public void setChooseData(List<SmartKeyListBean.SmartKeyBean> chooseData) {
        mChooseData = chooseData == null ? new ArrayList<SmartKeyListBean.SmartKeyBean>() : chooseData;
        notifyDataSetChanged();
    }

    public void deleteItem(SmartKeyListBean.SmartKeyBean bean) {
        // Removes only the first key with a matching device id. If none matches, nothing is
        // removed, but the grid still refreshes.
        for (int i = 0; i < mData.size(); i++) {
            if (TextUtils.equals(mData.get(i).getDeviceId(), bean.getDeviceId())) {
                mData.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void addItem(SmartKeyListBean.SmartKeyBean bean) {
        // Adds only when no key with the same device id exists. Adding a key twice keeps one tile
        // and skips the refresh.
        if (!contains(mData, bean)) {
            mData.add(bean);
            notifyDataSetChanged();
        }
    }

    /**
     * Two null device ids count as a match, because TextUtils.equals treats two nulls as equal.
     */
    private static boolean contains(List<SmartKeyListBean.SmartKeyBean> list, SmartKeyListBean.SmartKeyBean bean) {
        for (SmartKeyListBean.SmartKeyBean item : list) {
            if (TextUtils.equals(item.getDeviceId(), bean.getDeviceId())) {
                return true;
            }
        }
        return false;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_smart_key_dialog, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final SmartKeyListBean.SmartKeyBean bean = mData.get(position);
        holder.tvName.setText(bean.getDeviceName());
        // Only the all-keys grid marks chosen keys; in the frequently used grid, chosen is always
        // false.
        boolean chosen = !isCommonly && contains(mChooseData, bean);
        // The mark shows only in edit mode, and never on a chosen key. For example, in edit mode a
        // key already in the chosen list shows no add mark, while every frequently used key shows
        // its remove mark.
        holder.ivEdit.setVisibility(isEdit && !chosen ? View.VISIBLE : View.GONE);
        // Uses the remove icon for the frequently used grid and the add icon for the all-keys
        // grid.
        holder.ivEdit.setImageResource(isCommonly ? R.drawable.home_key_remove : R.drawable.home_key_add);
        holder.ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onEditClick(bean);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // isEdit is read when the tap happens, not at bind time, so the listener
                    // always gets the current mode.
                    mListener.onItemClick(isEdit, bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public ImageView ivEdit;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_key_name);
            ivEdit = itemView.findViewById(R.id.iv_key_edit);
        }
    }
}
