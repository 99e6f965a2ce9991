/*
 * Shows home devices as cards in a RecyclerView, with each card sized to half the usable screen
 * width. setData copies the items in and triggers a full rebind, and each bind goes through
 * ViewHolder.update. update first stores the bean as a tag on the clickable views, then fills the
 * icon, name, room, sensor status and Bluetooth tag, and then picks the online or offline card
 * style. One shared click listener, attached once per holder, reads the bean back from the tag and
 * forwards the action to the presenter. Clicks are ignored until setPresenter has supplied an
 * XhzjHomePagePresenter.
 */
package com.tuya.smart.xhzj_home_ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.homepage.device.list.widget.SensorStatusView;
import com.tuya.smart.homepage.utils.ItemUIUtil;
import com.tuya.smart.homepage.view.bean.BleOnlineStatus;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.uispecs.component.ShadowDrawable;
import com.tuya.smart.uispecs.component.util.TextViewDrawableShader;
import com.tuya.smart.uispecs.component.util.ViewUtil;
import com.tuya.smart.utils.DensityUtil;
import com.tuya.smart.xhzj_home_ui.R;
import com.tuya.smart.xhzj_home_ui.XhzjHomePagePresenter;

import java.util.ArrayList;
import java.util.List;

import unnamed.ClickTracker;
import unnamed.ContextColorResolver;
import unnamed.ImageViewTintHelper;

public class CommonDeviceAdapter extends RecyclerView.Adapter<CommonDeviceAdapter.ViewHolder> {

    /**
     * Card opacities: the full value is for online cards and group cards, and the half value is
     * for non-group devices that are offline or updating.
     */
    public static final float ALPHA_FULL = 1.0F;
    public static final float ALPHA_HALF = 0.5F;

    /**
     * This list is owned by the adapter, and setData copies into it. Changing the caller's list
     * later has no effect until setData is called again.
     */
    public List<HomeItemUIBean> mData = new ArrayList<>();
    public LayoutInflater mLayoutInflater;
    public XhzjHomePagePresenter mPresenter;

    public CommonDeviceAdapter(LayoutInflater layoutInflater) {
        mLayoutInflater = layoutInflater;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * The list is cleared and refilled, and then every row is rebound. A null argument throws from
     * addAll after the old items have already been cleared.
     */
    public void setData(List<HomeItemUIBean> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * The cast throws ClassCastException for any other BasePresenter type. A null argument is
     * stored as null, and the click listener then does nothing but tracking.
     */
    public void setPresenter(BasePresenter presenter) {
        mPresenter = (XhzjHomePagePresenter) presenter;
    }

    /**
     * The bean comes from the tag that tagUpdate writes on every bind, so a recycled holder always
     * reports the item it currently shows. The action is chosen by view id: card tap, shortcut
     * icon, or power switch.
     */
    public View.OnClickListener mOnCLickListener = view -> {
        HomeItemUIBean deviceBean = (HomeItemUIBean) view.getTag();
        if (view.getId() == R.id.cv_multi_item) {
            if (mPresenter != null) {
                mPresenter.onItemClick(deviceBean);
            }
        } else if (view.getId() == R.id.iv_func_icon) {
            if (mPresenter != null) {
                // Any exception from building the shortcut dialog, for example a null bean, is
                // caught, and the tap then has no effect.
                try {
                    mPresenter.onDeviceShortcutsBottomDialog(deviceBean.getDeviceUiBeanList());
                } catch (Exception e) {

                }
            }
        } else if (view.getId() == R.id.iv_dev_switch) {
            if (mPresenter != null) {
                mPresenter.onSwitchClick(deviceBean);
            }
        }
        // Tracking runs after every branch, including when there is no presenter.
        ClickTracker.trackClick(view);
    };

    public View.OnLongClickListener mLongClickListener = view -> {
        HomeItemUIBean deviceBean = (HomeItemUIBean) view.getTag();
        mPresenter.onItemLongPressed(deviceBean);
        // Returning false leaves the long-press event unconsumed.
        return false;
    };

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.update(mData.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so that layout parameters resolve, and attachToRoot is false
        // because RecyclerView attaches the view itself.
        View itemView = mLayoutInflater.inflate(R.layout.homepage_classic_item_dev_mult, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        // Listeners are attached once per holder here rather than on every bind. The current item
        // reaches them only through the view tags.
        ViewUtil.preventRepeatedClick(viewHolder.mIvSwitch, mOnCLickListener);
        ViewUtil.preventRepeatedClick(viewHolder.mIvFuncShow, mOnCLickListener);
        ViewUtil.preventRepeatedClick(viewHolder.mCVItem, mOnCLickListener);
        return viewHolder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mClRootView;
        public TextView mTvDevName;
        public TextView mTvDevRoom;
        public ImageView mIvDevIcon;
        public ImageView mIvBleOnlineStatus;
        public ImageView mIvFuncShow;
        public ImageView mIvSwitch;
        public SensorStatusView mSensorStatus;
        public CardView mCVItem;
        /**
         * Both values are computed once, when the class loads, from the application's resources.
         * They do not follow later changes in screen width.
         */
        public static int itemWidth;
        public static int itemPadding;

        static {
            Resources resources = MicroContext.getApplication().getResources();
            // Two margins are subtracted from the screen width and the rest is split in half,
            // using integer division. For example, a 1080 px screen with margins of 45 and 6 gives
            // (1080 − 51) / 2 = 514.
            itemWidth = (DensityUtil.getScreenDispalyWidth(MicroContext.getApplication())
                    - resources.getDimensionPixelOffset(R.dimen.mg_30) - resources.getDimensionPixelOffset(R.dimen.mg_4)) / 2;
            // This padding is subtracted from itemWidth to cap how wide the device name can grow.
            itemPadding = resources.getDimensionPixelOffset(R.dimen.mg_28);
        }

        public ViewHolder(View itemView) {
            super(itemView);
            mClRootView = itemView.findViewById(R.id.cl_item);
            mTvDevName = itemView.findViewById(R.id.tv_dev_name);
            mTvDevRoom = itemView.findViewById(R.id.tv_dev_room);
            mIvDevIcon = itemView.findViewById(R.id.iv_dev_icon);
            mIvFuncShow = itemView.findViewById(R.id.iv_func_icon);
            // The tint is set once per holder. SRC_IN replaces the icon's colours with the theme
            // colour and keeps the icon's shape alpha.
            ImageViewTintHelper.setImageTintList(mIvFuncShow, ColorStateList.valueOf(TyTheme.INSTANCE.B3().getN6()));
            ImageViewTintHelper.setImageTintMode(mIvFuncShow, PorterDuff.Mode.SRC_IN);
            mIvSwitch = itemView.findViewById(R.id.iv_dev_switch);
            mSensorStatus = itemView.findViewById(R.id.sensor_dev_status);
            mCVItem = itemView.findViewById(R.id.cv_multi_item);
            mIvBleOnlineStatus = itemView.findViewById(R.id.iv_ble_online_status);
        }

        /**
         * With a null bean the method returns early, so a recycled card keeps the previous item's
         * icon and texts.
         */
        private void normalInfoUpdate(HomeItemUIBean bean) {
            Context context = mCVItem.getContext();
            if (bean == null) {
                return;
            }
            // Only a null URL falls back to the default icon. An empty string is still parsed as a
            // URI.
            if (bean.getIconUrl() == null) {
                mIvDevIcon.setImageResource(R.drawable.family_dev_default_icon);
            } else {
                Uri uri = Uri.parse(bean.getIconUrl());
                mIvDevIcon.setImageURI(uri);
            }

            // A null or empty room name shows the localized "no room" text instead.
            if (TextUtils.isEmpty(bean.getRoomBelong())) {
                mTvDevRoom.setText(itemView.getContext().getString(com.tuya.smart.device.ui.R.string.homepage_no_belog_room));
            } else {
                mTvDevRoom.setText(bean.getRoomBelong());
            }

            mTvDevName.setText(bean.getTitle());
            mTvDevName.setMaxWidth(itemWidth - itemPadding);

            Drawable drawable = ContextColorResolver.getDrawable(itemView.getContext(), R.drawable.device_list_item_group_ic);
            if (drawable != null) {
                int color = TyTheme.INSTANCE.B3().getN6();
                // Non-groups get a null right-hand drawable rather than nothing. This clears the
                // group marker that a recycled holder may still show. The array order is left,
                // top, right, bottom.
                TextViewDrawableShader.setDrawable(mTvDevName,
                        new Drawable[]{null, null, (bean.isGroup()) ? drawable : null, null},
                        ColorStateList.valueOf(color));
            }

            // BLE_OFFLINE forces the sensor view to offline whatever isOnline reports. Every other
            // Bluetooth status defers to isOnline.
            boolean isOnline = bean.getBleOnlineStatus() == BleOnlineStatus.BLE_OFFLINE ? false : bean.isOnline();
            mSensorStatus.setSensorData(bean.getMonitorUIBean(), bean.getSensorUIBeanList(), bean.getSwitchStatus(),
                    isOnline, bean.isUpdating());

            // INVISIBLE hides the tag. BLE_ONLINE shows it at alpha 0xFF, and any other status
            // shows it dimmed at 0x33. The alpha is written only when it differs from the current
            // value.
            if (bean.getBleOnlineStatus() == BleOnlineStatus.INVISIBLE) {
                mIvBleOnlineStatus.setVisibility(View.GONE);
            } else {
                mIvBleOnlineStatus.setVisibility(View.VISIBLE);
                mIvBleOnlineStatus.setImageResource(TyTheme.INSTANCE.isRectangularCard() ? R.drawable.device_list_item_dev_tag_bluetooth_rectangle : R.drawable.device_list_item_dev_tag_bluetooth);
                if (bean.getBleOnlineStatus() == BleOnlineStatus.BLE_ONLINE) {    // on line
                    if (mIvBleOnlineStatus.getImageAlpha() != 0xFF) {
                        mIvBleOnlineStatus.setImageAlpha(0xFF);
                    }
                } else if (mIvBleOnlineStatus.getImageAlpha() != 0x33) {
                    mIvBleOnlineStatus.setImageAlpha(0x33);
                }
            }

            // The card background and shadow are rebuilt on every bind from theme colours and
            // dimensions.
            int cardColor = ContextColorResolver.getColor(context, R.color.ty_theme_color_b3);
            int cardKeyShadowRadius = context.getResources().getDimensionPixelOffset(R.dimen.ty_theme_dimen_c3_3);
            int cardAmbientShadowColor = ContextColorResolver.getColor(context, R.color.home_dev_card_shadow);
            int cardShadowRadius = context.getResources().getDimensionPixelOffset(R.dimen.mg_4);
            int cardShadowHorOffset = context.getResources().getDimensionPixelOffset(R.dimen.dp_0);
            int cardShadowVerOffset = context.getResources().getDimensionPixelOffset(R.dimen.mg_1);

            ShadowDrawable.setShadowDrawable(mCVItem,
                    cardColor,
                    cardKeyShadowRadius,
                    cardAmbientShadowColor,
                    cardShadowRadius,
                    cardShadowHorOffset,
                    cardShadowVerOffset);
        }

        /**
         * These tags are what the click listeners read. They must be refreshed on every bind
         * because holders are reused.
         */
        private void tagUpdate(HomeItemUIBean bean) {
            mCVItem.setTag(bean);
            mIvSwitch.setTag(bean);
            mIvFuncShow.setTag(bean);
            mClRootView.setTag(bean);
        }

        /**
         * Hides both action controls. The name padding for this state is adjusted afterwards in
         * update().
         */
        public void offlineUpdate() {
            mCVItem.setAlpha(ALPHA_HALF);
            ViewUtil.setViewGone(mIvSwitch);
            ViewUtil.setViewGone(mIvFuncShow);

        }

        public void onlineUpdate(HomeItemUIBean bean) {
            mCVItem.setAlpha(ALPHA_FULL);
            try {
                // The shortcut icon appears only when the item has sub-items and its Bluetooth
                // status is not BLE_OFFLINE.
                if (bean.hasSubItems() && bean.getBleOnlineStatus() != BleOnlineStatus.BLE_OFFLINE) {
                    ViewUtil.setViewVisible(mIvFuncShow);
                } else {
                    ViewUtil.setViewGone(mIvFuncShow);
                }

                if (ItemUIUtil.isShowSwitch(bean) && bean.getBleOnlineStatus() != BleOnlineStatus.BLE_OFFLINE) {
                    ViewUtil.setViewVisible(mIvSwitch);
                    // Only a switch status of 1 counts as on. Every other value gets the "off"
                    // background.
                    boolean powerStatus = (bean.getSwitchStatus() == 1) ? true : false;
                    mIvSwitch.setBackgroundResource(powerStatus ? R.drawable.device_list_item_dev_switch_bg_on : R.drawable.family_list_item_dev_switch_bg_off);
                    mIvSwitch.setImageResource(R.drawable.device_list_item_dev_switch_gridstyle);
                } else {
                    ViewUtil.setViewGone(mIvSwitch);
                }
            } catch (Exception e) {

            }

        }

        public void setItemBackgroundStyle(HomeItemUIBean bean) {
            boolean isOfflineStyle = false;
            boolean isUpdateStyle = false;
            try {
                // Groups always get the online style. With a null bean the exception leaves both
                // flags false, so onlineUpdate runs. It sets full alpha and then catches its own
                // exception.
                isOfflineStyle = !bean.isOnline() && !bean.isGroup();
                isUpdateStyle = bean.isUpdating() && !bean.isGroup();
            } catch (Exception e) {
            }
            if (isOfflineStyle || isUpdateStyle) {
                offlineUpdate();
            } else {
                onlineUpdate(bean);
            }
        }

        /**
         * The order matters: tags come first, and the padding check runs last because
         * setItemBackgroundStyle decides whether the shortcut icon is visible. When the shortcut
         * icon or the room text is visible, the name gets the smaller top padding.
         */
        public void update(HomeItemUIBean bean) {
            tagUpdate(bean);
            normalInfoUpdate(bean);
            setItemBackgroundStyle(bean);
            if (mIvFuncShow.getVisibility() == View.VISIBLE || mTvDevRoom.getVisibility() == View.VISIBLE) {
                mTvDevName.setPadding(0, mTvDevName.getResources().getDimensionPixelOffset(R.dimen.mg_8), 0, 0);
            } else {
                mTvDevName.setPadding(0, mTvDevName.getResources().getDimensionPixelOffset(R.dimen.mg_18), 0, 0);
            }
        }
    }
}
