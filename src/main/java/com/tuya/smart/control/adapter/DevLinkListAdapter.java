/*
 * Lists linked devices from DevLinkBean entries, resolving each one's name, icon and room from the
 * home SDK data cache by device id. In LINK_LIST mode a row shows a detail arrow; in LINK_CHOOSE
 * mode it shows a checkbox whose toggles add or remove the bean in mCheckedData, which
 * getCheckedData hands out. checkedNum adds already related devices, counted once as their rows
 * are bound, to the user's picks, and new picks stop at a total of 3.
 */
package com.tuya.smart.control.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.control.R;
import com.tuya.smart.control.bean.DevLinkBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.ClickTracker;

public class DevLinkListAdapter extends RecyclerView.Adapter<DevLinkListAdapter.ViewHolder> {
    public static final int LINK_LIST = 1;
    public static final int LINK_CHOOSE = 2;
    public List<DevLinkBean> mData; // 数据

    public Context mContext;
    /**
     * Fixed at construction and passed to every ViewHolder to choose between arrow and checkbox.
     */
    public int mType;//type 显示选择按钮 还是详情箭头

    /**
     * Counts related devices, added once when first bound, plus the rows the user has checked.
     * The limit of 3 is tested against this total.
     */
    public int checkedNum;

    /**
     * Related beans already added to checkedNum, so rebinding a recycled row does not count them
     * twice.
     */
    private final List<DevLinkBean> mCountedRelate = new ArrayList<>();

    public List<DevLinkBean> getCheckedData() {
        return mCheckedData;
    }

    public List<DevLinkBean> mCheckedData;

    public DevLinkListAdapter(Context context, int type) {
        this.mContext = context;
        mType = type;
        mCheckedData = new ArrayList<>();
    }

    /**
     * Replaces only the rows; mCheckedData, mCountedRelate and checkedNum keep their values.
     */
    public void setData(List<DevLinkBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.panel_link_list_item, parent, false);
        return new ViewHolder(view, mType);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final DevLinkBean devLinkBean = mData.get(position);
        DeviceBean deviceBean = getDeviceBean(devLinkBean);
        // A device missing from the SDK cache leaves the row's views unset, with no click listener
        // attached in this bind.
        if (deviceBean == null) {
            return;
        }
        if (!TextUtils.isEmpty(deviceBean.getIconUrl())) {
            AbstractDraweeController build = Fresco.newDraweeControllerBuilder().setUri(deviceBean.getIconUrl()).setAutoPlayAnimations(true).build();
            holder.icon.setController(build);
        }
        holder.name.setText(deviceBean.getName());
        // Empty room text, which covers a null bean or a device with no room, hides the room line.
        if (!TextUtils.isEmpty(getDeviceRoom(devLinkBean))) {
            holder.room.setVisibility(View.VISIBLE);
            holder.room.setText(getDeviceRoom(devLinkBean));
        } else {
            holder.room.setVisibility(View.GONE);
        }
        holder.chooseBtn.setTag(devLinkBean);
        // Check state comes from mCheckedData rather than the holder, so recycled rows show the
        // right box; the lookup uses DevLinkBean equals.
        holder.choose.setChecked(mCheckedData.contains(devLinkBean));
        if (mType == LINK_CHOOSE && devLinkBean != null) {
            // Related devices cannot be toggled but still count toward the limit.
            holder.chooseBtn.setEnabled(!devLinkBean.isRelate());
            holder.choose.setEnabled(!devLinkBean.isRelate());
            if (devLinkBean.isRelate() && !mCountedRelate.contains(devLinkBean)) {
                mCountedRelate.add(devLinkBean);
                checkedNum += 1;
            }
        }
        // Unchecking always succeeds; checking works only while the total is below 3, for example
        // one related device and two picks make 3, so a further pick shows the limit toast.
        holder.chooseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.choose.isChecked()) {
                    holder.choose.setChecked(false);
                    mCheckedData.remove(devLinkBean);
                    checkedNum--;
                } else if (checkedNum < 3) {
                    holder.choose.setChecked(true);
                    mCheckedData.add(devLinkBean);
                    checkedNum++;
                } else if (checkedNum >= 3) {
                    ToastUtil.shortToast(mContext, mContext.getString(R.string.link_limit));
                }
                ClickTracker.trackClick(view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView icon;
        public TextView name;
        public TextView room;
        public CheckBox choose;
        public View chooseBtn;
        public ImageView arrow;

        /**
         * Any type other than the two constants leaves the views as the layout defines them.
         */
        public ViewHolder(View itemView, int type) {
            super(itemView);
            icon = (SimpleDraweeView) itemView.findViewById(R.id.sd_dev_icon);
            name = (TextView) itemView.findViewById(R.id.tv_dev_name);
            room = (TextView) itemView.findViewById(R.id.tv_dev_room);
            arrow = itemView.findViewById(R.id.iv_item_arrow);
            choose = (CheckBox) itemView.findViewById(R.id.cb_choose_dev);
            chooseBtn = itemView.findViewById(R.id.btn_choose_dev);
            if (type == LINK_LIST) {
                arrow.setVisibility(View.VISIBLE);
                choose.setVisibility(View.GONE);
                chooseBtn.setVisibility(View.GONE);
            } else if (type == LINK_CHOOSE) {
                arrow.setVisibility(View.GONE);
                choose.setVisibility(View.VISIBLE);
                chooseBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    private String getDeviceRoom(DevLinkBean item) {
        if (item != null) {
            RoomBean roomBean = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(item.getDevId());
            if (roomBean != null)
                return roomBean.getName();
        }
        // Empty for a null bean or a device with no room.
        return "";
    }

    private DeviceBean getDeviceBean(DevLinkBean item) {
        if (item != null) {
            return TuyaHomeSdk.getDataInstance().getDeviceBean(item.getDevId());
        }
        return null;
    }

    /**
     * Indexes the current mData, so it throws for an out-of-range position or before setData.
     */
    public String getDevId(int pos) {
        return mData.get(pos).getDevId();
    }
}
