/*
 * Renders the back side of a home scene card and reports its item click and switch toggles to one
 * OnSwitchClickListener. The constructor inflates the layout and caches the child views. setData
 * then wires the card click and the enable switch, and applies a shadow background. The switch
 * first shows the wrapper's enabled state. When the user toggles it, the current home is looked
 * up. Only an admin's toggle reaches the listener. The listener field is read at click time, so it
 * can be set before or after setData.
 */
package com.tuya.smart.scene.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.iotfusion.api.home.FusionHomeBean;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.scene.base.bean.SmartSceneBeanWrapper;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.biz.api.R;
import com.tuya.smart.uispecs.component.AnimCardView;
import com.tuya.smart.uispecs.component.ShadowDrawable;
import com.tuya.smart.uispecs.component.SwitchButton;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.uispecs.component.util.ViewUtil;
import com.tuya.smart.utils.ToastUtil;

import unnamed.ClickTracker;
import unnamed.ContextColorResolver;

public class HomeSceneBackCardView extends FrameLayout {

    /**
     * Not read anywhere in this class.
     */
    public static final int URISIZEMAX = 4;
    public Context mContext;
    public View mLlTitle;
    public TextView tvTitle;
    public TextView tvActionNum;
    public ImageView ivSwitch;
    public SwitchButton switchButton;
    public AnimCardView itemLay;
    public RelativeLayout rlItem;

    public ImageView ivMore;

    public OnSwitchClickListener mOnSwitchClickListener;

    public HomeSceneBackCardView(Context context) {
        this(context, null);
    }

    public HomeSceneBackCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeSceneBackCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // The layout is attached to this view, so the lookups below search this card's own
        // children.
        View view = LayoutInflater.from(context).inflate(R.layout.scene_widget_list_home_back_item, this, true);
        ivMore = view.findViewById(R.id.iv_more);
        mLlTitle = view.findViewById(R.id.ll_title);
        tvTitle = view.findViewById(R.id.tv_title);
        tvActionNum = view.findViewById(R.id.tv_action_num);
        ivSwitch = view.findViewById(R.id.iv_switch);
        switchButton = view.findViewById(R.id.sb_switch);
        itemLay = view.findViewById(R.id.itemLay);
        rlItem = view.findViewById(R.id.rl_item);
    }

    /**
     * The confirm dialog needs an Activity, so any other context gets a short toast with the same
     * message.
     */
    private void showNoPermissionDialog(Context context) {
        if (context instanceof Activity) {
            FamilyDialogUtils.showConfirmDialog((Activity) context, context.getString(
                    R.string.ty_member_not_operate), context.getString(
                    R.string.ty_contact_manager), context.getString(
                            R.string.got_it), null);
        } else {
            ToastUtil.showToast(context, R.string.ty_member_not_operate);
        }
    }

    @SuppressLint("JavaChineseString")
    public void setData(final SmartSceneBeanWrapper sceneBeanWrapper, int itemType) {
        // The card is made clickable on every bind, so the click handler set just below can fire.
        itemLay.setClickable(true);
        ViewUtil.preventRepeatedClick(itemLay, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnSwitchClickListener != null) {
                    mOnSwitchClickListener.onItemClick();
                }
                ClickTracker.track(view);
            }
        });
        // The switch is set without firing the change listener, so showing the stored state never
        // counts as a user toggle.
        switchButton.setCheckedImmediatelyNoEvent(sceneBeanWrapper.isEnable());
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The home is fetched again on every toggle from SceneUtil.getHomeId(), so the
                // role check uses the current membership rather than the one at bind time.
                FusionHomeBean urDetailBean = FusionSdk.newFusionHomeInstance(SceneUtil.getHomeId()).getHomeBean();
                // A missing home bean is handled like a non-admin: the toggle is reverted but no
                // dialog appears.
                if (urDetailBean == null || !urDetailBean.isAdmin()) {
                    // Only roles -2 and 0 get the no-permission dialog; other non-admin roles are
                    // just reverted.
                    if (urDetailBean != null && urDetailBean.getRole() == -2) {
                        showNoPermissionDialog(mContext);
                    }
                    if (urDetailBean != null && urDetailBean.getRole() == 0) {
                        showNoPermissionDialog(mContext);
                    }
                    // Not allowed to toggle: revert the switch
                    buttonView.setChecked(!isChecked);
                    ClickTracker.track(buttonView);
                    return;
                }
                // Only admin toggles reach here, and the listener gets the new checked state.
                if (mOnSwitchClickListener != null) {
                    mOnSwitchClickListener.onSwitchClick(isChecked);
                }
                ClickTracker.track(buttonView);

            }
        });
        // The background gets a theme colour and a theme dimension, plus a shadow colour and three
        // spacing dimensions.
        ShadowDrawable.setShadowDrawable(itemLay,
                ContextColorResolver.getColor(mContext, R.color.ty_theme_color_b3),
                mContext.getResources().getDimensionPixelOffset(R.dimen.ty_theme_dimen_c3_3),
                ContextColorResolver.getColor(mContext, R.color.scene_card_shadow_color),
                mContext.getResources().getDimensionPixelOffset(R.dimen.mg_4),
                mContext.getResources().getDimensionPixelOffset(R.dimen.dp_0),
                mContext.getResources().getDimensionPixelOffset(R.dimen.mg_1));
    }

    public void setOnSwitchClickListener(OnSwitchClickListener onSwitchClickListener) {
        this.mOnSwitchClickListener = onSwitchClickListener;
    }

    /**
     * onSwitchClick receives the switch's new state; onItemClick is raised by taps on the card
     * body.
     */
    public interface OnSwitchClickListener {
        void onSwitchClick(boolean isOn);

        void onItemClick();
    }

}
