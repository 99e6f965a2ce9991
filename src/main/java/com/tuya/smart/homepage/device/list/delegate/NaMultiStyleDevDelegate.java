/*
 * Binds home-page device cards in a two-column grid and sends card, shortcut-icon and switch taps
 * to the presenter. onCreateViewHolder inflates a card and gives its card, switch and shortcut
 * views one shared click listener. Each bind writes the item bean into the views' tags, which the
 * listener reads back on click. The holder also fills in the icon, room, title, sensor status and
 * Bluetooth badge, and onlineUpdate and offlineUpdate switch the controls and the card alpha.
 */
package com.tuya.smart.homepage.device.list.delegate;

import android.annotation.SuppressLint;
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

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.device.ui.R;
import com.tuya.smart.homepage.device.list.base.delegate.BaseDelegate;
import com.tuya.smart.homepage.device.list.base.delegate.ItemViewHolder;
import com.tuya.smart.homepage.device.list.widget.SensorStatusView;
import com.tuya.smart.homepage.utils.ItemUIUtil;
import com.tuya.smart.homepage.view.bean.BleOnlineStatus;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.IHomeUIItem;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.uispecs.component.ShadowDrawable;
import com.tuya.smart.uispecs.component.util.TextViewDrawableShader;
import com.tuya.smart.uispecs.component.util.ViewUtil;
import com.tuya.smart.utils.DensityUtil;

import java.util.List;

import unnamed.ClickTracker;
import unnamed.ContextColorResolver;
import unnamed.ImageViewTintHelper;

/**
 * Claims every HomeItemUIBean in the list and renders it through the nested ViewHolder.
 */
public class NaMultiStyleDevDelegate extends BaseDelegate {

    /**
     * Card alpha used by offlineUpdate; ALPHA_FULL is restored by onlineUpdate.
     */
    public static final float ALPHA_HALF = 0.5f;
    public static final float ALPHA_FULL = 1.0f;

    public NaMultiStyleDevDelegate(LayoutInflater layoutInflater, Context context) {
        super(layoutInflater, context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View itemView = mLayoutInflater.inflate(R.layout.homepage_classic_item_dev_mult, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        // The three tappable views share one listener, which tells them apart by view id;
        // preventRepeatedClick wraps it so quick repeated taps are not all delivered.
        ViewUtil.preventRepeatedClick(viewHolder.mIvSwitch, mOnCLickListener);
        ViewUtil.preventRepeatedClick(viewHolder.mIvFuncShow, mOnCLickListener);
        ViewUtil.preventRepeatedClick(viewHolder.mCVItem, mOnCLickListener);
        itemView.setOnLongClickListener(mLongClickListener);
        return viewHolder;
    }

    @Override
    public boolean isForViewType(List<IHomeUIItem> items, int position) {
        // Matches by type alone, so every HomeItemUIBean position is handled by this delegate.
        return items.get(position) instanceof HomeItemUIBean;
    }

    @Override
    public void onBindViewHolder(List<IHomeUIItem> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The cast is safe only because isForViewType accepted this position as a HomeItemUIBean.
        viewHolder.update((HomeItemUIBean) items.get(position));
    }

    public final View.OnClickListener mOnCLickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds the bean set by tagUpdate at the last bind, so a recycled view reports
            // the item it currently shows.
            HomeItemUIBean itemBean = (HomeItemUIBean) v.getTag();
            // Each branch runs only when a presenter is attached; otherwise the tap is just
            // tracked.
            if (v.getId() == R.id.cv_multi_item) {
                if (mPresenter != null) {
                    mPresenter.onItemClick(itemBean);
                }
            } else if (v.getId() == R.id.iv_func_icon) {
                if (mPresenter != null) {
                    mPresenter.onDeviceShortcutsBottomDialog(itemBean.getDeviceUiBeanList());
                }
            } else if (v.getId() == R.id.iv_dev_switch) {
                if (mPresenter != null) {
                    mPresenter.onSwitchClick(itemBean);
                }
            }
            // Tracking runs for every click, including ids that match no branch and taps made
            // while no presenter is attached.
            ClickTracker.trackClick(v);
        }
    };

    public static final class ViewHolder extends ItemViewHolder {
        public final TextView mTvDevName;
        public final TextView mTvDevRoom;
        public final ImageView mIvDevIcon;
        public final ImageView mIvFuncShow;
        public final ImageView mIvSwitch;
        public final CardView mCVItem;
        public final SensorStatusView mSensorStatus;
        public final ImageView mIvBleOnlineStatus;
        public final View mClRootView;

        /**
         * Shared by all holders and computed once when the class loads, from the screen width at
         * that moment.
         */
        public static final int itemWidth;
        public static final int itemPadding;

        static {
            Resources resources = MicroContext.getApplication().getResources();
            itemPadding = resources.getDimensionPixelOffset(R.dimen.mg_28);
            // Half the screen width after two margins. For example, a 1080px screen with margins
            // of 90px and 12px gives (1080 - 90 - 12) / 2 = 489px.
            itemWidth = (DensityUtil.getScreenDispalyWidth(MicroContext.getApplication())
                    - resources.getDimensionPixelOffset(R.dimen.mg_30)
                    - resources.getDimensionPixelOffset(R.dimen.mg_4)) / 2;
        }

        @Override
        public void update(HomeItemUIBean itemBean) {
            // Tags go first so the click listener sees the new bean as soon as the rest of the
            // bind runs.
            tagUpdate(itemBean);
            normalInfoUpdate(itemBean);
            setItemBackgroundStyle(itemBean);
            // 设备卡片，有无功能图标，不同的样式；
            // 1。无功能图标，也不显示房间时，设备名称需要下移一段距离
            // 2。有功能图标或者房间名称时，不下移
            if (mIvFuncShow.getVisibility() == View.VISIBLE || mTvDevRoom.getVisibility() == View.VISIBLE) {
                mTvDevName.setPadding(0, mTvDevName.getResources().getDimensionPixelOffset(R.dimen.mg_8), 0, 0);
            } else {
                mTvDevName.setPadding(0, mTvDevName.getResources().getDimensionPixelOffset(R.dimen.mg_18), 0, 0);
            }
        }

        /**
         * 标签属性信息更新
         */
        private void tagUpdate(HomeItemUIBean itemBean) {
            mCVItem.setTag(itemBean);
            mIvSwitch.setTag(itemBean);
            mIvFuncShow.setTag(itemBean);
            mClRootView.setTag(itemBean);
        }

        /**
         * 常规信息更新
         */
        @SuppressLint("JavaChineseString")
        private void normalInfoUpdate(HomeItemUIBean itemBean) {
            // The card's context is used for the shadow colours and dimensions further down.
            Context context = mCVItem.getContext();
            //set Device Icon
            if (itemBean.getIconUrl() == null) {
                mIvDevIcon.setImageResource(R.drawable.homepage_dev_default_icon);
            } else {
                Uri uri = Uri.parse(itemBean.getIconUrl());
                mIvDevIcon.setImageURI(uri);
            }

            //set room name
            if (TextUtils.isEmpty(itemBean.getRoomBelong())) {
                mTvDevRoom.setText(itemView.getContext().getString(R.string.homepage_no_belog_room));
            } else {
                mTvDevRoom.setText(itemBean.getRoomBelong());
            }
            mTvDevName.setText(itemBean.getTitle());
            // Caps the title width at the column width less the padding, so long names do not
            // widen the card.
            mTvDevName.setMaxWidth(itemWidth - itemPadding);
            Drawable drawable = ContextColorResolver.getDrawable(itemView.getContext(),
                    R.drawable.device_list_item_group_ic);
            if (drawable != null) {
                int color = TyTheme.INSTANCE.B3().getN6();
                // The group icon goes in the end slot, index 2, and is tinted with the theme's N6
                // colour; non-groups get null there, which clears an icon left by a recycled group
                // item.
                TextViewDrawableShader.setDrawable(mTvDevName, new Drawable[]{null, null, !itemBean.isGroup() ? null : drawable, null}, ColorStateList.valueOf(color));
            }
            // A device counts as online for the sensor view only if it reports online and
            // Bluetooth is not BLE_OFFLINE.
            boolean isOnline = (itemBean.getBleOnlineStatus() != BleOnlineStatus.BLE_OFFLINE && itemBean.isOnline()) ? true : false;
            mSensorStatus.setSensorData(itemBean.getMonitorUIBean(), itemBean.getSensorUIBeanList(), itemBean.getSwitchStatus(), isOnline, itemBean.isUpdating());
            // INVISIBLE hides the Bluetooth badge. Any other state shows it, in the rectangular or
            // the default shape depending on the theme.
            if (itemBean.getBleOnlineStatus() == BleOnlineStatus.INVISIBLE) {
                mIvBleOnlineStatus.setVisibility(View.GONE);
            } else {
                mIvBleOnlineStatus.setVisibility(View.VISIBLE);
                mIvBleOnlineStatus.setImageResource(TyTheme.INSTANCE.isRectangularCard() ? R.drawable.device_list_item_dev_tag_bluetooth_rectangle :
                        R.drawable.device_list_item_dev_tag_bluetooth);
                if (itemBean.getBleOnlineStatus() == BleOnlineStatus.BLE_ONLINE) {
                    // BLE_ONLINE draws the badge fully opaque at 255. Any other visible state dims
                    // it to (int)(255 * 0.2f) = 51. Alpha is set only when it differs from the
                    // current value.
                    if (mIvBleOnlineStatus.getImageAlpha() != 255) {
                        mIvBleOnlineStatus.setImageAlpha(255);
                    }
                } else {
                    if (mIvBleOnlineStatus.getImageAlpha() != (255 * 0.2f)) {
                        mIvBleOnlineStatus.setImageAlpha((int) (255 * 0.2f));
                    }
                }
            }
            ShadowDrawable.setShadowDrawable(mCVItem,
                    ContextColorResolver.getColor(context, R.color.ty_theme_color_b3),
                    context.getResources().getDimensionPixelOffset(R.dimen.ty_theme_dimen_c3_3),
                    ContextColorResolver.getColor(context, R.color.dev_card_shadow),
                    context.getResources().getDimensionPixelOffset(R.dimen.mg_4),
                    context.getResources().getDimensionPixelOffset(R.dimen.dp_0),
                    context.getResources().getDimensionPixelOffset(R.dimen.mg_1));
        }

        @Override
        public void onlineUpdate(HomeItemUIBean itemBean) {
            // Each online bind restores full opacity, undoing the half alpha an earlier
            // offlineUpdate may have left on this recycled card.
            mCVItem.setAlpha(ALPHA_FULL);
            //set function icon
            if (itemBean.hasSubItems() && itemBean.getBleOnlineStatus() != BleOnlineStatus.BLE_OFFLINE) {
                ViewUtil.setViewVisible(mIvFuncShow);
            } else {
                ViewUtil.setViewGone(mIvFuncShow);
            }

            if (ItemUIUtil.isShowSwitch(itemBean) && itemBean.getBleOnlineStatus() != BleOnlineStatus.BLE_OFFLINE) {
                ViewUtil.setViewVisible(mIvSwitch);
                // Only switchStatus 1 shows the "on" background; every other value shows "off".
                boolean isOpen = itemBean.getSwitchStatus() == 1;
                mIvSwitch.setBackgroundResource(isOpen ?
                        R.drawable.device_list_item_dev_switch_bg_on :
                        R.drawable.device_list_item_dev_switch_bg_off);
                mIvSwitch.setImageResource(R.drawable.device_list_item_dev_switch_gridstyle);
            } else {
                ViewUtil.setViewGone(mIvSwitch);
            }
        }

        @Override
        public void offlineUpdate() {
            // Offline cards are half transparent and lose both controls, so update then drops the
            // title lower unless the room label is visible.
            mCVItem.setAlpha(ALPHA_HALF);
            ViewUtil.setViewGone(mIvSwitch);
            ViewUtil.setViewGone(mIvFuncShow);
        }

        /**
         * Private, so holders are created only through onCreateViewHolder, which also wires their
         * click listeners.
         */
        private ViewHolder(View itemView) {
            super(itemView);
            mClRootView = itemView.findViewById(R.id.cl_item);
            mTvDevName = itemView.findViewById(R.id.tv_dev_name);
            mTvDevRoom = itemView.findViewById(R.id.tv_dev_room);
            mIvDevIcon = itemView.findViewById(R.id.iv_dev_icon);
            mIvFuncShow = itemView.findViewById(R.id.iv_func_icon);
            // The shortcut icon is tinted once per holder with the theme's N6 colour, and SRC_IN
            // keeps only the icon's shape.
            ImageViewTintHelper.setImageTintList(mIvFuncShow, ColorStateList.valueOf(TyTheme.INSTANCE.B3().getN6()));
            ImageViewTintHelper.setImageTintMode(mIvFuncShow, PorterDuff.Mode.SRC_IN);
            mIvSwitch = itemView.findViewById(R.id.iv_dev_switch);
            mSensorStatus = itemView.findViewById(R.id.sensor_dev_status);
            mCVItem = itemView.findViewById(R.id.cv_multi_item);
            mIvBleOnlineStatus = itemView.findViewById(R.id.iv_ble_online_status);
        }
    }
}
