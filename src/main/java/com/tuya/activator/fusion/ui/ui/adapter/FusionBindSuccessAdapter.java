/*
 * Shows one row per device after a bind, with its icon, an editable name, a success status, a
 * common-device switch and a wrapping row of room chips. The host registers listeners through the
 * setters, and each row forwards its own events to them. A tap on the device info reports a rename
 * request. A switch change updates mCommonDevIds and then reports the new state. A room chip tap
 * reports a DeviceBaseBean that pairs this device with the tapped room. Room chips come from
 * roomBeanList, and the nested list in each row keeps its adapter across rebinds.
 */
package com.tuya.activator.fusion.ui.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.tuya.activator.fusion.ui.R;
import com.tuya.activator.fusion.ui.ui.bean.DeviceBaseBean;
import com.tuya.activator.fusion.ui.ui.bean.RoomBaseBean;
import com.tuya.iotfusion.sdk.api.fusion.FusionDevRespBean;
import com.tuya.smart.activator.ui.kit.adapter.GridItemDecoration;
import com.tuya.smart.activator.ui.kit.viewutil.ChooseFamilyView;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.uispecs.component.SwitchButton;
import com.tuya.smart.uispecs.component.util.DrawableUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.ClickTracker;
import unnamed.ContextColorResolver;

/**
 * Every holder this adapter receives is created by onCreateViewHolder, so onBindViewHolder can
 * cast each one to DevConfigSuccessViewHolder.
 */
public class FusionBindSuccessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context mContext;
    /**
     * This is the same list object the caller passed in, so setData clears and refills the
     * caller's list in place.
     */
    public List<FusionDevRespBean> mFacadeBeans;
    /**
     * This is shared with the caller in the same way, and updateRoomData refills it. Rows bind
     * room chips only while it holds at least one room.
     */
    public ArrayList<RoomBaseBean> roomBeanList;
    public OnCommonDeviceListener mCommonDeviceListener;
    public GotoFeedBackListener mGotoFeedBackListener;
    public OnItemRenameOnClickLisenter mOnItemClickListener;
    public OnConfigRoomOnClickLisenter mOnConfigRoomClickListener;
    /**
     * Ids of the devices whose common-device switch is on, so a recycled row shows its own
     * device's state.
     */
    public final Set<String> mCommonDevIds = new HashSet<>();

    public FusionBindSuccessAdapter(Context context, List<FusionDevRespBean> facadeBeans, ArrayList<RoomBaseBean> mRoomBeanList) {
        mContext = context;
        mFacadeBeans = facadeBeans;
        this.roomBeanList = mRoomBeanList;
    }

    @Override
    public int getItemCount() {
        return mFacadeBeans.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        final FusionDevRespBean devRespBean = mFacadeBeans.get(pos);
        // A null entry returns before any view is touched, so the holder keeps whatever the
        // previous bind left in it.
        if (null == devRespBean) {
            return;
        }
        final DevConfigSuccessViewHolder viewHolder = (DevConfigSuccessViewHolder) holder;


        viewHolder.txFail.setVisibility(View.GONE);
        // The icon is set for a non-empty URL and cleared otherwise, so a recycled holder does not
        // keep its earlier image.
        if (!TextUtils.isEmpty(devRespBean.getIconUrl())) {
            Uri uri = Uri.parse(devRespBean.getIconUrl());
            viewHolder.imageView.setImageURI(uri);
        } else {
            viewHolder.imageView.setImageURI((Uri) null);
        }
        // The edit icon is tinted with the theme colour and shown to the right of the name. The
        // bounds must be set first, because setCompoundDrawables draws with the drawable's own
        // bounds.
        Drawable drawable = DrawableUtils.tintDrawable(mContext.getResources().getDrawable(R.drawable.config_bind_edit_device_name), TyTheme.INSTANCE.B6().getN3());
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        viewHolder.deviceName.setCompoundDrawables(null, null, drawable, null);

        viewHolder.deviceName.setText(devRespBean.getName());

        viewHolder.rlCommonDevice.setVisibility(View.VISIBLE);
        // The listener gets the name TextView as well as the bean, so the rename flow can update
        // the shown name directly.
        viewHolder.rlDevInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onItemClick(viewHolder.deviceName, devRespBean);
                }
                ClickTracker.trackClick(v);
            }
        });

        viewHolder.tvDevStatus.setText(mContext.getString(R.string.config_device_success));


        // Shows this row's device state, then reports the switch's new state together with this
        // row's device id.
        viewHolder.switchButton.setCheckedImmediatelyNoEvent(mCommonDevIds.contains(devRespBean.getDevId()));
        viewHolder.switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The set is updated before the listener runs, so the row's state survives
                // recycling even when no listener is registered.
                if (isChecked) {
                    mCommonDevIds.add(devRespBean.getDevId());
                } else {
                    mCommonDevIds.remove(devRespBean.getDevId());
                }
                if (null != mCommonDeviceListener) {
                    mCommonDeviceListener.setCommonDevice(isChecked, devRespBean.getDevId());
                }
                ClickTracker.trackClick(buttonView);
            }
        });

        viewHolder.statusIcon.setImageDrawable(DrawableUtils.tintDrawable(ContextColorResolver.getDrawable(mContext, R.drawable.config_bind_success), TyTheme.INSTANCE.getM3()));

        // For example, with rooms A and B, each row shows two chips, and a chip is marked chosen
        // when that room lists this device's id.
        if (roomBeanList.size() > 0) {
            viewHolder.cfv.setVisibility(View.VISIBLE);
            updateRoomListLayout(viewHolder.cfv, devRespBean);
        }
    }

    /**
     * Builds two parallel lists in room order, one chip entry and one DeviceBaseBean per room, so
     * a click at position i belongs to room i. For device d1, room A with ids [d1] and room B with
     * a null id list give entries (A, true) and (B, false), and beans (A, d1, checked) and (B, d1,
     * unchecked).
     */
    private void updateRoomListLayout(RecyclerView list, FusionDevRespBean devRespBean) {
        List<ChooseFamilyView.Entry> entryList = new ArrayList<>();
        List<DeviceBaseBean> devices = new ArrayList<>();
        for (RoomBaseBean roomBeanListbean : roomBeanList) {
            DeviceBaseBean devicesBean = new DeviceBaseBean();
            devicesBean.setRoomId(roomBeanListbean.getRoomId());
            devicesBean.setDevId(devRespBean.getDevId());
            devicesBean.setChecked(false);
            List<String> strings = roomBeanListbean.getDeviceIdList();
            ChooseFamilyView.Entry entry;
            // A room with no device id list is treated as not holding the device.
            if (strings != null && strings.contains(devRespBean.getDevId())) {
                entry = new ChooseFamilyView.Entry(roomBeanListbean.getRoomName(), true);
                devicesBean.setChecked(true);

            } else {
                entry = new ChooseFamilyView.Entry(roomBeanListbean.getRoomName(), false);
                devicesBean.setChecked(false);
            }
            devices.add(devicesBean);
            entryList.add(entry);
        }

        BindRoomItemAdapter bindRoomItemAdapter;
        // The layout manager, decoration and adapter are set only the first time this holder's
        // nested list is bound. Later binds reuse the adapter and swap only its entries, so
        // decorations do not pile up on each rebind.
        if (list.getAdapter() == null) {
            bindRoomItemAdapter = new BindRoomItemAdapter(mContext, entryList);
            list.setLayoutManager(new FlexboxLayoutManager(mContext));
            list.addItemDecoration(new GridItemDecoration.Builder(mContext)
                    .setHorizontalSpan(R.dimen.dp_10)
                    .setVerticalSpan(R.dimen.dp_5)
                    .setColor(TyTheme.INSTANCE.getB6())
                    .build());
            list.setAdapter(bindRoomItemAdapter);
        } else {
            bindRoomItemAdapter = (BindRoomItemAdapter) list.getAdapter();
            bindRoomItemAdapter.setData(entryList);
        }
        // The listener is replaced on every bind so that it uses this row's devices list and not
        // one left over from an earlier device.
        bindRoomItemAdapter.setOnItemClickListener(new BindRoomItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The tapped room's bean is marked checked before it is handed over. It carries
                // that room's id and this row's device id.
                devices.get(position).setChecked(true);
                if (mOnConfigRoomClickListener != null) {
                    mOnConfigRoomClickListener.onItemConfigRoomClick(devices.get(position));
                }
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activator_fusion_item_config_add_success, parent, false);
        return new DevConfigSuccessViewHolder(view);
    }

    /**
     * Looks up every view of a row once, so binds do not search the layout again.
     */
    public static class DevConfigSuccessViewHolder extends RecyclerView.ViewHolder {
        public final SimpleDraweeView imageView;

        public final TextView deviceName;


        public final ImageView statusIcon;
        public final TextView tvDevStatus;
        public final TextView txFail;
        public final RelativeLayout rlDevInfo;
        public final SwitchButton switchButton;
        public final RelativeLayout rlCommonDevice;
        /**
         * Nested list that holds the room chips of this row.
         */
        public final RecyclerView cfv;


        public DevConfigSuccessViewHolder(View itemView) {
            super(itemView);
            rlDevInfo = (RelativeLayout) itemView.findViewById(R.id.rl_devs_info);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.iv_devs_icon);
            deviceName = (TextView) itemView.findViewById(R.id.tv_dev_name);
            statusIcon = (ImageView) itemView.findViewById(R.id.iv_devs_status);
            tvDevStatus = (TextView) itemView.findViewById(R.id.tv_dev_status);
            txFail = (TextView) itemView.findViewById(R.id.txFail);
            switchButton = (SwitchButton) itemView.findViewById(R.id.sb_check);
            rlCommonDevice = (RelativeLayout) itemView.findViewById(R.id.rl_common_device);
            cfv = (RecyclerView) itemView.findViewById(R.id.recyclerview);
        }
    }

    public interface OnCommonDeviceListener {
        /**
         * isCommonDevice is the switch's new state, and devId is the device of the row that
         * changed.
         */
        void setCommonDevice(boolean isCommonDevice, String devId);
    }

    public void setCommonDeviceListener(OnCommonDeviceListener commonDeviceListener) {
        this.mCommonDeviceListener = commonDeviceListener;
    }

    /**
     * A null argument leaves the list empty. This method does not notify the adapter, so the rows
     * are refreshed only when the caller does so.
     */
    public void setData(List<FusionDevRespBean> facadeBeans) {
        mFacadeBeans.clear();
        if (facadeBeans != null) {
            mFacadeBeans.addAll(facadeBeans);
        }
    }

    /**
     * This refills the shared room list in place. A null argument clears all rooms, so later binds
     * skip the room chips.
     */
    public void updateRoomData(List<RoomBaseBean> data) {
        roomBeanList.clear();
        if (data != null) {
            roomBeanList.addAll(data);
        }
    }

    public void setGotoFeedBackListener(GotoFeedBackListener listener) {
        this.mGotoFeedBackListener = listener;
    }

    public interface GotoFeedBackListener {
        void gotoFeedBack(String pid, String deviceName);
    }

    public void setmOnItemClickListener(OnItemRenameOnClickLisenter mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setmOnConfigRoomClickListener(OnConfigRoomOnClickLisenter mOnConfigRoomClickListener) {
        this.mOnConfigRoomClickListener = mOnConfigRoomClickListener;
    }

    public interface OnItemRenameOnClickLisenter {
        /**
         * textView is the row's name view, passed so the caller can change the shown name.
         */
        void onItemClick(TextView textView, FusionDevRespBean devRespBean);
    }

    public interface OnConfigRoomOnClickLisenter {
        /**
         * The bean holds the chosen room's id and the device's id, with checked set to true.
         */
        void onItemConfigRoomClick(DeviceBaseBean devRespBean);
    }

}
