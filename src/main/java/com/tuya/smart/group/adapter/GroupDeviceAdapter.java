/*
 * Lists devices for group selection through BaseListArrayAdapter, which creates an InnerViewHolder
 * for each row view and hands each item to bindView, which passes it to initData. initData fetches
 * the device's current record from FusionSdk by device id for the icon and the name, and takes the
 * room and the checked and online flags from the GroupDeviceDetailBean. Zigbee sub-devices that
 * are offline hide the selection mark and show an offline label. Other devices always show the
 * mark: a tinted check on a circle when checked, and an empty circle when not.
 */
package com.tuya.smart.group.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.smart.group.R;
import com.tuya.smart.group.bean.GroupDeviceDetailBean;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.uispecs.component.util.DrawableUtils;

import java.util.List;

public class GroupDeviceAdapter extends BaseListArrayAdapter<GroupDeviceDetailBean> {

    public static final String TAG = "GroupDeviceAdapter";

    public GroupDeviceAdapter(Context context, int layoutId, List<GroupDeviceDetailBean> bean) {
        super(context, layoutId, bean);
    }

    @Override
    public ViewHolder view2Holder(View view) {
        // The adapter's context goes into the holder because initData needs it to load strings and
        // drawables.
        return new InnerViewHolder(view, mContext);
    }

    @Override
    public void bindView(ViewHolder holder, GroupDeviceDetailBean data) {
        holder.initData(data);
    }


    public static class InnerViewHolder extends ViewHolder<GroupDeviceDetailBean> {
        public Context context;
        public ImageView selected;
        public SimpleDraweeView deviceIcon;
        public final TextView mNameView;
        public final TextView mRoomView;
        public final TextView mNameBakView;
        public final TextView mOfflineView;

        public InnerViewHolder(View contentView, Context context) {
            super(contentView);
            this.context = context;
            selected = (ImageView) contentView.findViewById(R.id.iv_device_list_dot);
            deviceIcon = (SimpleDraweeView) contentView.findViewById(R.id.iv_device_icon);
            mNameView = (TextView) contentView.findViewById(R.id.tv_devs_name);
            mRoomView = (TextView) contentView.findViewById(R.id.tv_devs_room);
            mNameBakView = (TextView) contentView.findViewById(R.id.tv_devs_name_bak);
            mOfflineView = (TextView) contentView.findViewById(R.id.tv_offline);
        }


        @Override
        public void initData(GroupDeviceDetailBean data) {
            // The icon and the name come from this SDK lookup, while the check on the next line
            // reads the icon URL from the group bean's own device record.
            FusionDeviceBean deviceBean = FusionSdk.getDataInstance().getDeviceBean(data.getDeviceBean().getDevId());
            if (data.getDeviceBean().getIconUrl() != null && !data.getDeviceBean().getIconUrl().isEmpty()) {
                Uri uri = Uri.parse(deviceBean.getIconUrl());
                deviceIcon.setImageURI(uri);
            } else {
                // A device with no icon URL gets the default panel icon.
                deviceIcon.setImageResource(R.drawable.panel_device_icon);
            }
            // Name and room are made visible again on every bind, since a holder may be reused for
            // another device.
            mNameView.setVisibility(View.VISIBLE);
            mRoomView.setVisibility(View.VISIBLE);
            mNameView.setText(deviceBean.getName());
            if (!TextUtils.isEmpty(data.getBelongRoomName())) {
                mRoomView.setText(data.getBelongRoomName());
            } else {
                // A device with no room shows a placeholder string in place of a room name.
                mRoomView.setText(context.getResources().getString(R.string.xhzj_group_no_connect_room));
            }
            // Online state matters only for Zigbee sub-devices; other devices stay selectable
            // whether or not they are online.
            if (data.getDeviceBean().isZigBeeSubDev()) {
                if (data.isOnline()) {
                    selected.setVisibility(View.VISIBLE);
                    if (data.isChecked()) {
                        Drawable drawable = context.getResources().getDrawable(R.drawable.panel_selected);
                        // The check mark is tinted with the N1 color of the theme's M1 palette, so
                        // it follows the current theme.
                        Drawable tintDrawable = DrawableUtils.tintDrawable(drawable, TyTheme.INSTANCE.M1().getN1());
                        selected.setImageDrawable(tintDrawable);
                        selected.setBackgroundResource(R.drawable.panel_circle_shape);
                    } else {
                        // Clearing the background removes the filled circle that a reused row may
                        // still show from a checked device.
                        selected.setImageResource(R.drawable.group_unselect_circle_shape);
                        selected.setBackground(null);
                    }
                    mOfflineView.setVisibility(View.GONE);
                } else {
                    // An offline Zigbee device cannot be shown as selected: the mark is hidden and
                    // the offline label is shown.
                    selected.setVisibility(View.GONE);
                    mOfflineView.setVisibility(View.VISIBLE);
                }
            } else {
                selected.setVisibility(View.VISIBLE);
                mOfflineView.setVisibility(View.GONE);
                if (data.isChecked()) {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.panel_selected);
                    Drawable tintDrawable = DrawableUtils.tintDrawable(drawable, TyTheme.INSTANCE.M1().getN1());
                    selected.setImageDrawable(tintDrawable);
                    selected.setBackgroundResource(R.drawable.panel_circle_shape);
                } else {
                    selected.setImageResource(R.drawable.group_unselect_circle_shape);
                    selected.setBackground(null);
                }
            }
        }
    }

}
