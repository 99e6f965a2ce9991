/*
 * Binds one smart scene to a home list card and routes its taps to an OnSmartClickListener.
 * setData fills the title, the count of executable actions, a device icon and the enabled switch.
 * Recommended scenes show an add button in place of the switch and the more button. The enabled
 * state is taken from SceneDataModelManager's cached bean when one exists, and is written back
 * into the bound bean. The switch listener checks several cases in order: geofence support, a
 * pending timed disable, then admin rights. Only after those checks does it flip the bean's
 * enabled flag and notify the listener.
 */
package com.tuya.smart.scene.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.tuya.iotfusion.api.home.FusionHomeBean;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.scene.api.bean.SceneIcon;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.bean.SmartSceneBeanWrapper;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.biz.api.R;
import com.tuya.smart.scene.util.ActionUtil;
import com.tuya.smart.scene.widget.interfaces.OnSmartClickListener;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.AnimCardView;
import com.tuya.smart.uispecs.component.ShadowDrawable;
import com.tuya.smart.uispecs.component.SwitchButton;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.uispecs.component.util.ViewUtil;

import java.util.List;
import java.util.Locale;

import unnamed.ClickTracker;
import unnamed.ContextColorResolver;
import unnamed.GeofenceAccess;

public class HomeSceneCardView extends FrameLayout {

    /**
     * Not read in this class; the device row uses a one-slot array instead.
     */
    public static final int URISIZEMAX = 4;
    public Context mContext;
    public View mLlTitle;
    public TextView tvTitle;
    public TextView tvActionNum;
    public ImageView ivSwitch;
    public SwitchButton switchButton;
    public AnimCardView itemLay;
    public ImageView ivCountDown;
    public View mLlDevContainer;
    public StatusImageView sivDevice1;
    public RelativeLayout rlItem;

    public ImageView ivMore;
    public ImageView ivRecomandAdd;
    public TextView tvSystemType;

    public OnSmartClickListener mOnSmartClickListener;

    public HomeSceneCardView(Context context) {
        this(context, null);
    }

    public HomeSceneCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeSceneCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // The layout is inflated into this view itself, so each lookup below finds a child of this
        // card.
        View view = LayoutInflater.from(context).inflate(R.layout.scene_widget_list_home_item, this, true);
        ivMore = view.findViewById(R.id.iv_more);
        mLlTitle = view.findViewById(R.id.ll_title);
        tvTitle = view.findViewById(R.id.tv_title);
        tvActionNum = view.findViewById(R.id.tv_action_num);
        ivSwitch = view.findViewById(R.id.iv_switch);
        switchButton = view.findViewById(R.id.sb_switch);
        itemLay = view.findViewById(R.id.itemLay);
        ivCountDown = view.findViewById(R.id.iv_count_down);
        ivRecomandAdd = view.findViewById(R.id.iv_recomand_add);
        mLlDevContainer = view.findViewById(R.id.ll_dev_container);
        sivDevice1 = view.findViewById(R.id.siv_dev_1);
        rlItem = view.findViewById(R.id.rl_item);
        tvSystemType = view.findViewById(R.id.tv_sys_type);
    }

    /**
     * Fills each slot from the scene's icon list by index and hides any slot past the end. For
     * example, with one slot and three icons, only the first icon shows; with no icons, the slot
     * is GONE.
     */
    private void setDeviceView(StatusImageView[] siv, SmartSceneBean sceneBean) {
        List<SceneIcon> data = SceneUtil.getSmartSceneIcons(sceneBean);
        int uriSize = data.size();
        for (int i = 0; i < siv.length; i++) {
            if (i < uriSize) {
                siv[i].setVisibility(View.VISIBLE);
                SceneIcon sceneIcon = data.get(i);
                // Arrow icons are centred, tinted with the arrow colour and have no badge. Other
                // icons fit the slot with a transparent tint and show the removed badge only when
                // the icon is marked removed.
                if (TextUtils.equals(sceneIcon.getType(), "arrow")) {
                    siv[i].setBackgroundStyle(0);
                    siv[i].setMainImageScaleType(ScalingUtils.ScaleType.CENTER);
                    siv[i].setImageTint(ContextColorResolver.getColor(mContext, R.color.scene_card_arrow_color));
                    siv[i].setStatusVisible(false);
                } else {
                    siv[i].setBackgroundStyle(0);
                    siv[i].setMainImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                    siv[i].setImageTint(ContextColorResolver.getColor(TuyaSdk.getApplication(), android.R.color.transparent));
                    siv[i].setStatusIcon(R.drawable.scene_device_remove_status_icon);
                    siv[i].setStatusVisible(sceneIcon.getIsRemoved());
                }
                // The remote URL is loaded, with the local resource used if loading fails.
                siv[i].setMainImage(sceneIcon.getUrl());
                siv[i].setFailureMainImage(sceneIcon.getLocalResId());
            } else {
                siv[i].setVisibility(View.GONE);
            }
        }
    }

    @SuppressLint("JavaChineseString")
    public void setData(final SmartSceneBeanWrapper sceneBeanWrapper, int itemType) {
        SmartSceneBean sceneBean = sceneBeanWrapper.getSmartSceneBean();
        // With no bean the method returns early, so the views keep whatever an earlier bind gave
        // them.
        if (sceneBean == null) return;
        // Recommended scenes cannot be toggled or edited here; they get the add button instead.
        switchButton.setVisibility(sceneBean.isRecommended() ? View.GONE : View.VISIBLE);
        if (sceneBean.isRecommended()) {
            ivMore.setVisibility(GONE);
            ivRecomandAdd.setVisibility(View.VISIBLE);
        } else {
            ivRecomandAdd.setVisibility(View.GONE);
            ivMore.setVisibility(VISIBLE);
        }
        tvTitle.setText(sceneBean.getName());
        // The count includes only the actions ActionUtil accepts as executable, not every action
        // in the list.
        String actionStr = String.format(Locale.getDefault(), mContext.getString(R.string.ty_scene_action_count), ActionUtil.getCanExecuteActionNum(sceneBean.getActions()));
        tvActionNum.setText(actionStr);
        // The cached bean with the same id overrides the bound one. Its enabled flag is copied
        // into sceneBean because the switch logic below reads sceneBean.isEnabled().
        SmartSceneBean smartSceneBean = SceneDataModelManager.getInstance().getSmartSceneBeanBySceneId(sceneBean.getId());
        if (smartSceneBean!=null){
            sceneBean.setEnabled(smartSceneBean.isEnabled());
            switchButton.setCheckedImmediatelyNoEvent(smartSceneBean.isEnabled());
        }else {
            switchButton.setCheckedImmediatelyNoEvent(sceneBean.isEnabled());
        }
        // The title and device row dim to 0.8 only for a scene that is neither recommended nor
        // enabled.
        mLlTitle.setAlpha(sceneBean.isRecommended() || sceneBean.isEnabled() ? 1.0f : 0.8f);
        mLlDevContainer.setAlpha(sceneBean.isRecommended() || sceneBean.isEnabled() ? 1.0f : 0.8f);
        // Only one icon slot exists, so at most the first scene icon is shown.
        StatusImageView[] mSceneDevList = new StatusImageView[]{sivDevice1};
        setDeviceView(mSceneDevList, sceneBean);
        final boolean containGeoFencing = SceneUtil.isContainGeoFencing(sceneBean.getConditions());
        // The whole card fades to 0.6 when the scene has a geofence condition but geofence access
        // is not allowed.
        setAlpha(containGeoFencing && !GeofenceAccess.isAllowed() ? 0.6f : 1.0f);

        // Each handler reads the bean from the wrapper when clicked and passes the wrapper's item
        // type.
        ViewUtil.preventRepeatedClick(itemLay, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnSmartClickListener != null) {
                    mOnSmartClickListener.onItemClick(sceneBeanWrapper.getSmartSceneBean(), sceneBeanWrapper.getItemType());
                }
                ClickTracker.track(view);
            }
        });
        ViewUtil.preventRepeatedClick(ivMore, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnSmartClickListener != null) {
                    mOnSmartClickListener.onEditClick(sceneBeanWrapper.getSmartSceneBean(), sceneBeanWrapper.getItemType());
                }
                ClickTracker.track(view);
            }
        });

        ViewUtil.preventRepeatedClick(ivRecomandAdd, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnSmartClickListener != null) {
                    mOnSmartClickListener.onAddEditClick(sceneBeanWrapper.getSmartSceneBean(), sceneBeanWrapper.getItemType());
                }
                ClickTracker.track(view);
            }
        });
        // When geofence access is blocked, the listeners stay set but all four controls stop
        // taking clicks.
        itemLay.setClickable(!containGeoFencing || GeofenceAccess.isAllowed());
        ivMore.setClickable(!containGeoFencing || GeofenceAccess.isAllowed());
        ivRecomandAdd.setClickable(!containGeoFencing || GeofenceAccess.isAllowed());
        switchButton.setClickable(!containGeoFencing || GeofenceAccess.isAllowed());
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                // The flag comes from the application's resources, so a build can switch geofence
                // support off even when access is allowed.
                boolean isGeoSupport = MicroContext.getApplication().getResources().getBoolean(R.bool.is_geofence_support);
                // With no listener set, none of the branches run; only tracking happens.
                if (mOnSmartClickListener != null) {
                    // Geofence scenes that cannot run here snap back to the bean's state and show
                    // a notice whose confirm does nothing.
                    if (containGeoFencing && (!GeofenceAccess.isAllowed() || !isGeoSupport)) {
                        switchButton.setCheckedImmediatelyNoEvent(sceneBean.isEnabled());
                        FamilyDialogUtils.showConfirmAndCancelDialog(mContext, mContext.getString(R.string.scene_android_not_support), "", new FamilyDialogUtils.ConfirmListener() {
                            @Override
                            public void onConfirmClick() {
                            }
                        });
                    } else if (sceneBean.getDisableTime() > System.currentTimeMillis() && sceneBean.isEnabled()) {
                        FamilyDialogUtils.showConfirmAndCancelDialog(mContext, mContext.getResources().getString(R.string.ty_scene_stop_ahead_of_time), "", new FamilyDialogUtils.ConfirmAndCancelListener() {
                            @Override
                            public void onConfirmClick() {
                                // On confirm the scene is disabled, the row dims, the countdown
                                // icon hides and the listener is told.
                                sceneBean.setEnabled(!sceneBean.isEnabled());
                                mLlTitle.setAlpha(sceneBean.isRecommended() || sceneBean.isEnabled() ? 1.0f : 0.8f);
                                mLlTitle.setAlpha(sceneBean.isRecommended() || sceneBean.isEnabled() ? 1.0f : 0.8f);
                                mLlDevContainer.setAlpha(sceneBean.isRecommended() || sceneBean.isEnabled() ? 1.0f : 0.8f);
                                switchButton.setCheckedImmediatelyNoEvent(false);
                                mOnSmartClickListener.onSmartSwitchClick(sceneBeanWrapper.getSmartSceneBean(), sceneBeanWrapper.getItemType());
                                ivCountDown.setVisibility(GONE);
                            }

                            @Override
                            public void onCancelClick() {
                                // Cancel puts the switch back to the unchanged bean state.
                                switchButton.setCheckedImmediatelyNoEvent(sceneBean.isEnabled());
                            }
                        });
                    } else if (SceneUtil.getHomeId() != 0L) {

                        FusionHomeBean urDetailBean = FusionSdk.newFusionHomeInstance(SceneUtil.getHomeId()).getHomeBean();
                        if (urDetailBean != null) {
                            // Non-admins get the switch reverted and a no-permission dialog;
                            // nothing is sent to the listener.
                            if (!urDetailBean.isAdmin()) {
                                switchButton.setCheckedImmediatelyNoEvent(sceneBean.isEnabled());
                                FamilyDialogUtils.showConfirmDialog(mContext, TuyaSdk.getApplication().getString(R.string.ty_member_not_operate), TuyaSdk.getApplication().getString(R.string.ty_contact_manager), TuyaSdk.getApplication().getString(R.string.got_it), (FamilyDialogUtils.ConfirmAndCancelListener) null);
                            } else {
                                // For an admin the bean's flag is flipped first, so the alpha
                                // values and the switch follow its new state before the listener
                                // is told.
                                sceneBean.setEnabled(!sceneBean.isEnabled());
                                mLlTitle.setAlpha(sceneBean.isRecommended() || sceneBean.isEnabled() ? 1.0f : 0.8f);
                                mLlTitle.setAlpha(sceneBean.isRecommended() || sceneBean.isEnabled() ? 1.0f : 0.8f);
                                mLlDevContainer.setAlpha(sceneBean.isRecommended() || sceneBean.isEnabled() ? 1.0f : 0.8f);
                                switchButton.setCheckedImmediatelyNoEvent(sceneBean.isEnabled());
                                mOnSmartClickListener.onSmartSwitchClick(sceneBeanWrapper.getSmartSceneBean(), sceneBeanWrapper.getItemType());
                            }
                        } else {
                            // If the home bean is missing, the switch is reverted with no dialog.
                            switchButton.setCheckedImmediatelyNoEvent(sceneBean.isEnabled());
                        }
                    } else {
                        switchButton.setCheckedImmediatelyNoEvent(sceneBean.isEnabled());
                    }
                }
                // Tracking runs once per switch event, whichever branch was taken.
                ClickTracker.track(buttonView);
            }
        });
        // The shadow uses the same resources as the back card, so both faces match.
        ShadowDrawable.setShadowDrawable(itemLay,
                ContextColorResolver.getColor(mContext, R.color.ty_theme_color_b3),
                mContext.getResources().getDimensionPixelOffset(R.dimen.ty_theme_dimen_c3_3),
                ContextColorResolver.getColor(mContext, R.color.scene_card_shadow_color),
                mContext.getResources().getDimensionPixelOffset(R.dimen.mg_4),
                mContext.getResources().getDimensionPixelOffset(R.dimen.dp_0),
                mContext.getResources().getDimensionPixelOffset(R.dimen.mg_1));
    }

    /**
     * The listener is read at click time, so it can be set before or after setData.
     */
    public void setOnSmartClickListener(OnSmartClickListener onSmartClickListener) {
        this.mOnSmartClickListener = onSmartClickListener;
    }

}
