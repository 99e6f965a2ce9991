/*
 * Shows device names as check rows built in code, one per ShareDeviceUIBean passed to setData,
 * each ticked from the bean's checked flag. A tap hands the bean to the click listener and then
 * rebinds that row, so whatever the listener did to the flag shows at once. The adapter never
 * changes the flag itself. After onDestroy drops the listener, taps only rebind the row.
 */
package com.tuya.smart.sharedevice.adapter;

import android.app.Activity;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.sharedevice.bean.ShareDeviceUIBean;

import java.util.ArrayList;
import java.util.List;

/** The devices of one room on the "choose devices to share" page; a tap ticks or unticks one. */
public class ShareDevListAdapter extends RecyclerView.Adapter<ShareDevListAdapter.SharedDeviceViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, ShareDeviceUIBean shareDeviceUIBean);
    }

    private final Activity mContext;
    private final long mRoomId;
    /**
     * The adapter's own copy of the rows; setData replaces its contents, so later changes to the
     * caller's list are not seen here.
     */
    private final List<ShareDeviceUIBean> mData = new ArrayList<>();
    private OnItemClickListener mListener;

    public ShareDevListAdapter(Activity context, long roomId) {
        mContext = context;
        mRoomId = roomId;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * data must not be null, because addAll would throw after the old rows were already cleared.
     */
    public void setData(List<ShareDeviceUIBean> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SharedDeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CheckedTextView view = new CheckedTextView(mContext);
        // Order matters: StateListDrawable uses the first entry whose states match, and the empty
        // state set added next matches every state, so the checked entry must come first.
        StateListDrawable checkMark = new StateListDrawable();
        checkMark.addState(new int[]{android.R.attr.state_checked}, ContextCompat.getDrawable(mContext, android.R.drawable.checkbox_on_background));
        checkMark.addState(new int[0], ContextCompat.getDrawable(mContext, android.R.drawable.checkbox_off_background));
        view.setCheckMarkDrawable(checkMark);
        // Padding is in pixels, not dp.
        view.setPadding(32, 32, 32, 32);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new SharedDeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SharedDeviceViewHolder holder, int position) {
        final ShareDeviceUIBean bean = mData.get(position);
        holder.name.setText(bean.getName());
        holder.name.setChecked(bean.isChecked());
        holder.name.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemClick(v, bean);
            }
            // Rebinds the row after the listener has run, so setChecked picks up the bean's new
            // flag.
            notifyItemChanged(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void onDestroy() {
        mListener = null;
    }

    public static class SharedDeviceViewHolder extends RecyclerView.ViewHolder {
        public final CheckedTextView name;

        public SharedDeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            // The cast holds only for views made in onCreateViewHolder.
            name = (CheckedTextView) itemView;
        }
    }
}
