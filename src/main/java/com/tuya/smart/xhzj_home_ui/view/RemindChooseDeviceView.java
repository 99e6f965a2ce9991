/*
 * Builds a vertical list of reminder devices inside an inflated dialog layout and reports the
 * tapped device's id through a callback. The constructor inflates the layout and wires its
 * RecyclerView to a RemindDeviceAdapter that keeps the caller's list and listener. The root view
 * is exposed as mContentView for the caller to place in a dialog. Each row's click handler reads
 * the list at click time, using the holder's current adapter position rather than the position it
 * was bound at.
 */
package com.tuya.smart.xhzj_home_ui.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.xhzj_home_ui.R;
import com.tuya.smart.xhzj_home_ui.bean.ReminderDevListBean;

import java.util.List;

import unnamed.ClickTracker;

public class RemindChooseDeviceView {


    /**
     * Root of the inflated dialog layout; it has no parent until the caller attaches it.
     */
    public View mContentView;

    public RemindChooseDeviceView(Context context, List<ReminderDevListBean.ReminderDevBean> list,  OnDeviceChooseListener chooseListener) {
        // The layout is inflated with the application context and a null root, so the XML root's
        // layout params are not applied until the caller attaches the view. The layout manager
        // below uses the passed context instead.
        mContentView = View.inflate(TuyaSdk.getApplication(), R.layout.dialog_home_choosedevice_list, null);
        RecyclerView recyclerView = (RecyclerView) mContentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        RemindDeviceAdapter adapter = new RemindDeviceAdapter(list,chooseListener);
        recyclerView.setAdapter(adapter);
    }

    public interface OnDeviceChooseListener {
        void choose(String devId);
    }


    public static class RemindDeviceAdapter extends RecyclerView.Adapter<RemindDeviceHolder> {

        public final List<ReminderDevListBean.ReminderDevBean> mDataList;
        public final LayoutInflater mLayoutInflater;
        public final OnDeviceChooseListener mDeviceChooseListener;

        public RemindDeviceAdapter(List<ReminderDevListBean.ReminderDevBean> list,OnDeviceChooseListener chooseListener) {
            mDataList = list;
            mLayoutInflater = LayoutInflater.from(TuyaSdk.getApplication());
            mDeviceChooseListener = chooseListener;
        }

        @Override
        public int getItemCount() {
            // A null list shows as empty instead of throwing.
            return mDataList == null ? 0 : mDataList.size();
        }

        @Override
        public void onBindViewHolder(RemindDeviceHolder holder, int position) {
            holder.bindData(mDataList.get(position));
        }

        @Override
        public RemindDeviceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The click listener is attached once per created holder, not on every bind, so the
            // position must be looked up when the click happens.
            RemindDeviceHolder holder = new RemindDeviceHolder(mLayoutInflater.inflate(R.layout.item_remind_device, parent, false));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mDeviceChooseListener!=null){
                        ReminderDevListBean.ReminderDevBean bean = mDataList.get(holder.getAdapterPosition());
                        RemindDeviceAdapter.this.mDeviceChooseListener.choose(bean.getDevId());
                    }
                    // The click is recorded even when no listener is set.
                    ClickTracker.track(v);
                }
            });
            return holder;
        }
    }

    public static class RemindDeviceHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView iv_icon;
        public TextView tv_name;

        public RemindDeviceHolder(View itemView) {
            super(itemView);
            iv_icon = (SimpleDraweeView) itemView.findViewById(R.id.iv_icon);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }

        /**
         * Row text prefers the custom name and falls back to the plain name. A room name, when
         * present, is prefixed with a dash; for example room "Kitchen", empty custom name and name
         * "Lamp" give "Kitchen-Lamp", while an empty room gives just "Lamp".
         */
        public void bindData(ReminderDevListBean.ReminderDevBean bean) {
            // Uri.parse throws on a null string, so every bean needs a non-null icon.
            iv_icon.setImageURI(Uri.parse(bean.getIcon()));
            String name = bean.getCustomName();
            if (TextUtils.isEmpty(name)) {
                name = bean.getName();
            }
            if (TextUtils.isEmpty(bean.getRoomName())) {
                tv_name.setText(name);
            } else {
                tv_name.setText(bean.getRoomName() + "-" + name);
            }

        }
    }
}
