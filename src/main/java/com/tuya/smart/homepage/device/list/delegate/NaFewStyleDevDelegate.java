/*
 * Shows one home-list row per HomeItemUIBean in a RecyclerView: the bean's name, room, icon,
 * sensor readings, Bluetooth badge, a power switch and a row of shortcut functions. Binding stores
 * the bean as the tag of the card, function label and switch, and the shared click listener reads
 * it back to pick the presenter call. Shortcut taps on on/off data points go through a per-id
 * lock: the id sits in setBoolDpClick until a delayed message to mHandler clears it. Row layout is
 * finished only after every content step of update has run, because the compose column is anchored
 * by reading the final visibility of the switch and sensor views.
 */
package com.tuya.smart.homepage.device.list.delegate;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.device.ui.R;
import com.tuya.smart.homepage.device.list.base.adapter.BaseFuncFlowAdapter;
import com.tuya.smart.homepage.device.list.base.delegate.BaseDelegate;
import com.tuya.smart.homepage.device.list.base.delegate.ItemViewHolder;
import com.tuya.smart.homepage.device.list.widget.SensorStatusView;
import com.tuya.smart.homepage.utils.ItemUIUtil;
import com.tuya.smart.homepage.view.bean.BleOnlineStatus;
import com.tuya.smart.homepage.view.bean.ClientDpUiBean;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.IHomeUIItem;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.uispecs.component.FlowLayout;
import com.tuya.smart.uispecs.component.ShadowDrawable;
import com.tuya.smart.uispecs.component.flowLayout.FlowAdapter;
import com.tuya.smart.uispecs.component.util.TextViewDrawableShader;
import com.tuya.smart.uispecs.component.util.ViewUtil;
import com.tuya.smart.utils.DensityUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.ClickTracker;
import unnamed.ContextColorResolver;
import unnamed.ImageViewTintHelper;

public class NaFewStyleDevDelegate extends BaseDelegate {

    public static final String TAG = "NaFewStyleDevDelegate";
    /**
     * Both margins are read once, when the class loads, from the application resources, so
     * MicroContext must already hold the application by then.
     */
    public static final int MAX_COMPOSE_MARGIN = MicroContext.getApplication().getResources()
            .getDimensionPixelOffset(R.dimen.dp_20);
    public static final int MIN_COMPOSE_MARGIN = MicroContext.getApplication().getResources()
            .getDimensionPixelOffset(R.dimen.dp_10);
    public static final String TAG_MSG_BOOLDP_ID_CLICK = "dpId";

    public static final float ALPHA_FULL = 1.0f;
    public static final float ALPHA_HALF = 0.5f;

    /**
     * Ids of on/off data points tapped within the last three seconds; while an id is here, further
     * taps on it are dropped.
     */
    public Set<String> setBoolDpClick = new HashSet<>();
    /**
     * The no-argument Handler posts to the looper of the thread that builds the delegate. Each
     * delayed message carries one data point id and unlocks it when delivered.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.getData() != null) {
                // A message with no id yields the empty default, and the check below then leaves
                // the set unchanged.
                String dpId = msg.getData().getString(TAG_MSG_BOOLDP_ID_CLICK, "");
                if (!TextUtils.isEmpty(dpId)) {
                    setBoolDpClick.remove(dpId);
                }
            }
        }
    };

    public NaFewStyleDevDelegate(LayoutInflater layoutInflater, Context context) {
        super(layoutInflater, context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflated with attachToRoot false, because the RecyclerView attaches the row itself.
        View root = mLayoutInflater.inflate(R.layout.homepage_classic_item_dev_few_na, parent, false);
        ViewHolder viewHolder = new ViewHolder(root, mLayoutInflater);
        // The card, the switch and the function label all share mClickListener, which tells them
        // apart by view id.
        ViewUtil.preventRepeatedClick(viewHolder.mAnimDevItem, mClickListener);
        ViewUtil.preventRepeatedClick(viewHolder.mIvSwitch, mClickListener);
        ViewUtil.preventRepeatedClick(viewHolder.mTvFunc, mClickListener);

        viewHolder.mBaseFuncFlowAdapter.setOnItemClickListener(new FlowAdapter.OnSceneItemClickListener() {
            @Override
            public void onItemClick(View view, Object object) {
                // The flow adapter hands back the tapped item as an Object; it is cast to
                // ClientDpUiBean, and a null item does nothing.
                ClientDpUiBean clientDpUiBean = (ClientDpUiBean) object;
                if (clientDpUiBean != null) {
                    if (clientDpUiBean.isBoolDp()) {
                        // 开关dp在3s内防止重复点击
                        if (setBoolDpClick.contains(clientDpUiBean.getId())) {
                            return;
                        }
                        setBoolDpClick.add(clientDpUiBean.getId());
                        // Each locked id gets its own message, so unlocking one id leaves the
                        // others locked.
                        Message message = Message.obtain();
                        Bundle bundle = new Bundle();
                        bundle.putString(TAG_MSG_BOOLDP_ID_CLICK, clientDpUiBean.getId());
                        message.setData(bundle);
                        mHandler.sendMessageDelayed(message, 3000);
                    }
                    // Data points that are not on/off reach the presenter on every tap.
                    mPresenter.onDeviceShortcutsClick(clientDpUiBean);
                }
            }
        });
        root.setOnLongClickListener(mLongClickListener);
        return viewHolder;
    }

    @Override
    public boolean isForViewType(List<IHomeUIItem> datas, int position) {
        // Any HomeItemUIBean at the position is claimed by this delegate, whatever its other
        // fields hold.
        return datas.get(position) instanceof HomeItemUIBean;
    }

    @Override
    public void onBindViewHolder(List<IHomeUIItem> datas, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        ((ViewHolder)holder).update((HomeItemUIBean) datas.get(position));
        ViewGroup.MarginLayoutParams itemViewParams =
                (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        // The first row gets a 10 dp top gap and every later row 5 dp, so the list starts a little
        // further from the top than the gap between rows.
        if (position == 0) {
            itemViewParams.topMargin = MicroContext.getApplication().getResources()
                    .getDimensionPixelOffset(R.dimen.dp_10);
        } else {
            itemViewParams.topMargin = MicroContext.getApplication().getResources()
                    .getDimensionPixelOffset(R.dimen.dp_5);
        }
    }

    public View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is the bean stored by tagUpdate during the last bind, so a click always acts
            // on the item the row currently shows.
            HomeItemUIBean homeItemUIBean = (HomeItemUIBean) view.getTag();
            if (view.getId() == R.id.cv_dev_item) {
                mPresenter.onItemClick(homeItemUIBean);
            } else if (view.getId() == R.id.tv_dev_func) {
                mPresenter.onShowUsefulTools(homeItemUIBean);
            } else if (view.getId() == R.id.iv_dev_switch) {
                mPresenter.onSwitchClick(homeItemUIBean);
            }
            // The click is tracked after the presenter call, whichever of the three views was
            // pressed.
            ClickTracker.trackClick(view);
        }
    };

    public static final class ViewHolder extends ItemViewHolder {
        public TextView mTvName;
        public TextView mTvRoom;
        public TextView mTvFunc;
        public SimpleDraweeView mIvIcon;
        public ImageView mIvSwitch;
        public SensorStatusView mSensorStatus;
        public LinearLayout mComposeLayout;
        public CardView mAnimDevItem;
        public FlowLayout mFlFuncList;
        public ImageView mIvBleOnlineStatus;
        /**
         * One adapter per holder, created with it and attached to mFlFuncList; onOnlineUpdate only
         * swaps its data.
         */
        public BaseFuncFlowAdapter mBaseFuncFlowAdapter;

        private ViewHolder(View itemView, LayoutInflater layoutInflater) {
            super(itemView);
            mTvName = (TextView) itemView.findViewById(R.id.tv_dev_name);
            mTvRoom = (TextView) itemView.findViewById(R.id.tv_dev_room);
            mTvFunc = (TextView) itemView.findViewById(R.id.tv_dev_func);
            mIvIcon = (SimpleDraweeView) itemView.findViewById(R.id.iv_dev_icon);
            mIvSwitch = (ImageView) itemView.findViewById(R.id.iv_dev_switch);
            mSensorStatus = (SensorStatusView) itemView.findViewById(R.id.sensor_dev_status);
            mComposeLayout = (LinearLayout) itemView.findViewById(R.id.ll_dev_compose);
            mAnimDevItem = (CardView) itemView.findViewById(R.id.cv_dev_item);
            mFlFuncList = (FlowLayout) itemView.findViewById(R.id.fl_dev_func);
            mIvBleOnlineStatus = (ImageView) itemView.findViewById(R.id.iv_ble_online_status);
            // The adapter gets its item-click listener later, in onCreateViewHolder, once the
            // holder exists.
            mBaseFuncFlowAdapter = new BaseFuncFlowAdapter(layoutInflater);
            mFlFuncList.setAdapter(mBaseFuncFlowAdapter);
        }

        @Override
        public void update(HomeItemUIBean homeItemUIBean) {
            // Tags are set first so that clicks arriving after this bind carry the new bean.
            tagUpdate(homeItemUIBean);
            roomInfoUpdate(homeItemUIBean);
            normalInfoUpdate(homeItemUIBean);
            setItemBackgroundStyle(homeItemUIBean);
            // Runs last, because the anchor for the compose column depends on switch and sensor
            // visibility set by the steps above. With the switch shown, the column ends at the
            // switch. Otherwise it ends at the sensor view if that is shown, and otherwise at the
            // parent's end. Every branch uses the same 10 dp right margin.
            ConstraintLayout.LayoutParams layoutParams =
                    (ConstraintLayout.LayoutParams) mComposeLayout.getLayoutParams();
            if (mIvSwitch.getVisibility() == View.VISIBLE) {
                layoutParams.endToStart = R.id.iv_dev_switch;
                layoutParams.rightMargin = MIN_COMPOSE_MARGIN;
            } else if (mSensorStatus.getVisibility() == View.VISIBLE) {
                layoutParams.endToStart = R.id.sensor_dev_status;
                layoutParams.rightMargin = MIN_COMPOSE_MARGIN;
            } else {
                layoutParams.endToStart = ConstraintLayout.LayoutParams.UNSET;
                layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.rightMargin = MIN_COMPOSE_MARGIN;
            }
            // Setting the params again makes the row lay itself out with the new constraints.
            mComposeLayout.setLayoutParams(layoutParams);
        }

        private void tagUpdate(HomeItemUIBean homeItemUIBean) {
            // These three views are the ones wired to mClickListener, and it reads this tag back
            // from them.
            mAnimDevItem.setTag(homeItemUIBean);
            mTvFunc.setTag(homeItemUIBean);
            mIvSwitch.setTag(homeItemUIBean);
        }

        private void roomInfoUpdate(HomeItemUIBean homeItemUIBean) {
            // A null or empty room hides the room text entirely instead of leaving a blank line.
            if (TextUtils.isEmpty(homeItemUIBean.getRoomBelong())) {
                ViewUtil.setViewGone(mTvRoom);
            } else {
                ViewUtil.setViewVisible(mTvRoom);
                mTvRoom.setText(homeItemUIBean.getRoomBelong());
            }
        }

        private void normalInfoUpdate(HomeItemUIBean homeItemUIBean) {
            // A null URL falls back to the bundled default icon; a non-null URL, even an empty
            // one, goes to the image view.
            if (homeItemUIBean.getIconUrl() != null) {
                mIvIcon.setImageURI(homeItemUIBean.getIconUrl());
            } else {
                mIvIcon.setImageResource(R.drawable.homepage_dev_default_icon);
            }
            mTvName.setText(homeItemUIBean.getTitle());
            // 设备列表item组合设备Icon
            Context context = mAnimDevItem.getContext();
            // The group marker drawable is applied whenever it resolves, in the third of the four
            // slots, tinted with the theme's N6 colour. Non-group items get null there, which
            // clears a marker left over from an earlier item.
            Drawable groupDrawable = ContextColorResolver.getDrawable(itemView.getContext(),
                    R.drawable.device_list_item_group_ic);
            if (groupDrawable != null) {
                int colorInt = TyTheme.INSTANCE.B3().getN6();
                TextViewDrawableShader.setDrawable(mTvName, new Drawable[] {null,
                                null,
                                homeItemUIBean.isGroup() ? groupDrawable : null,
                                null},
                        ColorStateList.valueOf(colorInt));
            }
            // The sensor view treats the device as online only when isOnline is true and the
            // Bluetooth status is not BLE_OFFLINE.
            boolean isOnline = homeItemUIBean.getBleOnlineStatus() != BleOnlineStatus.BLE_OFFLINE &&
                    homeItemUIBean.isOnline();
            mSensorStatus.setSensorData(homeItemUIBean.getMonitorUIBean(),
                    homeItemUIBean.getSensorUIBeanList(), homeItemUIBean.getSwitchStatus(), isOnline,
                    homeItemUIBean.isUpdating());
            if (mSensorStatus.getVisibility() == View.VISIBLE) {
                ConstraintLayout.LayoutParams sensorParams = (ConstraintLayout.LayoutParams)mSensorStatus.getLayoutParams();
                // Sizing happens only when setSensorData left the view visible. Its width is a
                // quarter of the screen width after 20 dp is removed; for example, 1080 px at
                // density 3 gives (1080 − 60) / 4 = 255 px.
                sensorParams.width = (DensityUtil.getScreenDispalyWidth(mSensorStatus.getContext())
                        - mSensorStatus.getResources()
                        .getDimensionPixelOffset(R.dimen.dp_20)) / 4;
                mSensorStatus.setLayoutParams(sensorParams);
            }
            // 更新蓝牙在离线状态的设备卡片展示
            if (homeItemUIBean.getBleOnlineStatus() == BleOnlineStatus.INVISIBLE) {
                mIvBleOnlineStatus.setVisibility(View.GONE);
            } else {
                mIvBleOnlineStatus.setVisibility(View.VISIBLE);
                mIvBleOnlineStatus.setImageResource(TyTheme.INSTANCE.isRectangularCard() ?
                        R.drawable.device_list_item_dev_tag_bluetooth_rectangle :
                        R.drawable.device_list_item_dev_tag_bluetooth);
                // BLE_ONLINE shows the badge at full opacity (255); any other visible status dims
                // it to 51 of 255, which is 20%. Each value is written only when the current alpha
                // differs.
                if (homeItemUIBean.getBleOnlineStatus() == BleOnlineStatus.BLE_ONLINE) {
                    if (mIvBleOnlineStatus.getImageAlpha() != 255) {
                        mIvBleOnlineStatus.setImageAlpha(255);
                    }
                } else {
                    if (mIvBleOnlineStatus.getImageAlpha() != 51) {
                        mIvBleOnlineStatus.setImageAlpha(51);
                    }
                }
            }
            // The card shadow is drawn again on every bind from the B3 theme colour, the C3_3
            // radius and the dev_card_shadow colour, with 4 dp, 0 dp and 1 dp size values.
            ShadowDrawable.setShadowDrawable(mAnimDevItem, ContextColorResolver.getColor(context, R.color.ty_theme_color_b3),
                    context.getResources().getDimensionPixelOffset(R.dimen.ty_theme_dimen_c3_3), ContextColorResolver
                            .getColor(context, R.color.dev_card_shadow), context.getResources()
                            .getDimensionPixelOffset(R.dimen.dp_4), context.getResources()
                            .getDimensionPixelOffset(R.dimen.dp_0), context.getResources()
                            .getDimensionPixelOffset(R.dimen.dp_1));
        }

        @Override
        public void offlineUpdate() {
            // Offline rows are drawn at half opacity and lose every interactive part, so neither
            // shortcuts nor the switch can be used.
            mAnimDevItem.setAlpha(ALPHA_HALF);
            ViewUtil.setViewGone(mFlFuncList);
            ViewUtil.setViewGone(mTvFunc);
            ViewUtil.setViewGone(mIvSwitch);
        }

        @Override
        public void onlineUpdate(HomeItemUIBean homeItemUIBean) {
            // Full opacity undoes the dimming a recycled offline row may still have.
            mAnimDevItem.setAlpha(ALPHA_FULL);
            // Functions are shown only for items with sub-items whose Bluetooth status is not
            // BLE_OFFLINE.
            if (homeItemUIBean.hasSubItems() &&
                    homeItemUIBean.getBleOnlineStatus() != BleOnlineStatus.BLE_OFFLINE) {
                ViewUtil.setViewVisible(mTvFunc);
                ViewUtil.setViewVisible(mFlFuncList);
                // This overrides the visibility just set, so the function list shows only when
                // isShowAllSubItems is true. The label stays visible either way and acts as the
                // expand or collapse toggle.
                mFlFuncList.setVisibility(homeItemUIBean.isShowAllSubItems()?View.VISIBLE:View.GONE);
                String tag = "onlineUpdate " + homeItemUIBean.getId();
                mBaseFuncFlowAdapter.updateData(homeItemUIBean.getDeviceUiBeanList());
                mTvFunc.setText(R.string.device_functions_off);
                // The label's icon is the expand drawable while all sub-items are shown and the
                // collapse drawable otherwise, tinted with the theme's M3 colour.
                Drawable drawable = ContextColorResolver.getDrawable(itemView.getContext(), homeItemUIBean.isShowAllSubItems()?
                        R.drawable.homepage_classic_flew_item_quick_expand :
                        R.drawable.homepage_classic_flew_item_quick_collapse);
                if (drawable != null) {
                    @ColorInt int colorInt = TyTheme.INSTANCE.getM3();
                    TextViewDrawableShader.setDrawable(mTvFunc, new Drawable[] {null,
                                    null,
                                    drawable,
                                    null},
                            ColorStateList.valueOf(colorInt));
                }
            } else {
                ViewUtil.setViewGone(mFlFuncList);
                ViewUtil.setViewGone(mTvFunc);
            }
            // The switch needs both ItemUIUtil.isShowSwitch and a Bluetooth status other than
            // BLE_OFFLINE; otherwise it is hidden, and update then re-anchors the compose column.
            if (ItemUIUtil.isShowSwitch(homeItemUIBean) &&
                    homeItemUIBean.getBleOnlineStatus() != BleOnlineStatus.BLE_OFFLINE) {
                ViewUtil.setViewVisible(mIvSwitch);
                // Only a switch status of exactly 1 counts as on; 0 or any other value draws the
                // off style.
                boolean isSwitchOn = homeItemUIBean.getSwitchStatus() == 1;
                mIvSwitch.setBackgroundResource(isSwitchOn ? R.drawable.device_list_item_dev_switch_bg_on :
                        R.drawable.device_list_item_dev_switch_bg_off);
                Context context = itemView.getContext();
                @ColorInt int colorInt = isSwitchOn ?
                        ContextColorResolver.getColor(context, R.color.ty_theme_color_m3_n1) :
                        ContextColorResolver.getColor(context, R.color.ty_theme_color_b3_n3);
                mIvSwitch.setImageResource(R.drawable.device_list_item_dev_switch_liststyle);
                // SRC_IN keeps the shape of the switch image but fills it with the chosen colour:
                // M3_N1 when on, B3_N3 when off.
                ImageViewTintHelper.setImageTintList(mIvSwitch, ColorStateList.valueOf(colorInt));
                ImageViewTintHelper.setImageTintMode(mIvSwitch, PorterDuff.Mode.SRC_IN);
            } else {
                ViewUtil.setViewGone(mIvSwitch);
            }
        }
    }

    @Override
    public void clear() {
    }

}
