/*
 * Renders one recommended-scene card: a title, a formatted action count, up to four icon slots and
 * a shadowed clickable body. The constructor inflates the layout and caches the child views.
 * setData then fills them from a RecommendSceneResp and registers the click handler that forwards
 * the scene to mManualAndSmartClickListener. The icon slots are built by setDeviceView, which
 * picks the manual or smart icon list by scene type and styles each StatusImageView as either an
 * arrow or a device icon. getSceneActionIcon maps one action to a remote URL or a local drawable
 * for both list builders.
 */
package com.tuya.smart.scene.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.tuya.iotfusion.api.scene.bean.RecommendSceneAction;
import com.tuya.iotfusion.api.scene.bean.RecommendSceneCondition;
import com.tuya.iotfusion.api.scene.bean.RecommendSceneResp;
import com.tuya.smart.scene.api.bean.SceneIcon;
import com.tuya.smart.scene.biz.api.R;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.AnimCardView;
import com.tuya.smart.uispecs.component.ShadowDrawable;
import com.tuya.smart.uispecs.component.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.ClickTracker;
import unnamed.ContextColorResolver;

public class RecommendCardView  extends FrameLayout {
    public Context mContext;
    public TextView tvTitle;
    public TextView tvActionNum;
    public ImageView ivMore;
    public AnimCardView itemLay;
    /**
     * Filled left to right by setDeviceView; slots past the end of the icon list are set to GONE.
     */
    public StatusImageView sivDevice1, sivDevice2, sivDevice3, sivDevice4;
    /**
     * Read when the card is clicked, not when setData runs, so it may be set before or after
     * setData.
     */
    public ManualAndSmartClickListener mManualAndSmartClickListener;

    public RecommendCardView(Context context) {
        this(context,null);
    }

    public RecommendCardView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this FrameLayout,
     * which is why the findViewById lookups below must follow it.
     */
    public RecommendCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.scene_widget_list_recommend_item, this, true);
        ivMore = (ImageView) findViewById(R.id.iv_more);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvActionNum = (TextView) findViewById(R.id.tv_action_num);
        itemLay = findViewById(R.id.itemLay);

        sivDevice1 = (StatusImageView) findViewById(R.id.siv_dev_1);
        sivDevice2 = (StatusImageView) findViewById(R.id.siv_dev_2);
        sivDevice3 = (StatusImageView) findViewById(R.id.siv_dev_3);
        sivDevice4 = (StatusImageView) findViewById(R.id.siv_dev_4);

    }

    /**
     * Every action ends up with either a remote URL or a local drawable id; the local id defaults
     * to the generic device icon and serves as the failure image in setDeviceView.
     */
    private SceneIcon getSceneActionIcon(RecommendSceneAction action){
        String url = "";//device icon
        int localIconId = R.drawable.scene_control_device;//device icon default
        SceneIcon sceneAction = new SceneIcon();
        // Device-style executors take their icon from the action itself, like the final else
        // branch; only "rule…" and "delay" executors switch to a local drawable.
        if (TextUtils.equals("dpIssue", action.getActionExecutor())
                || TextUtils.equals("toggle", action.getActionExecutor())
                || TextUtils.equals("dpStep", action.getActionExecutor())
                || TextUtils.equals("irIssue", action.getActionExecutor())
                ||TextUtils.equals("deviceGroupDpIssue",action.getActionExecutor())
                ||TextUtils.equals("irIssueVii",action.getActionExecutor())) {
            url = action.getIcon();
        } else if (!TextUtils.isEmpty(action.getActionExecutor()) && (action.getActionExecutor().startsWith("rule"))) {
            // "ruleTrigger" gets the manual icon, and any other executor beginning with "rule"
            // gets the smart icon.
            if (TextUtils.equals("ruleTrigger", action.getActionExecutor())) {
                localIconId = R.drawable.scene_manual;//manual
            } else {
                localIconId = R.drawable.scene_smart;//smart
            }
        } else if (TextUtils.equals("delay", action.getActionExecutor())) {
            localIconId = R.drawable.scene_delay;
        }else {
            url = action.getIcon();
        }

        sceneAction.setType("action");
        sceneAction.setUrl(url);
        sceneAction.setLocalResId(localIconId);
        sceneAction.setDefaultIconName("scene_control_device");
        sceneAction.setRemoveIconName("scene_device_remove_status_icon");

        return sceneAction;
    }

    /**
     * Scene type 1 uses the action-only list; any other type uses the conditions, arrow, actions
     * list.
     */
    private void setDeviceView(StatusImageView[] sivDevices, RecommendSceneResp recommendSceneResp) {
        List<SceneIcon> allDevices = null;
        if (recommendSceneResp.getTemplateContent().getSceneType() == 1) {
            allDevices = getManualSceneIcons(recommendSceneResp);
        } else {
            allDevices = getSmartSceneIcons(recommendSceneResp);
        }

        for (int i = 0; i < sivDevices.length; i++) {
            // Slots beyond the list size are hidden, so a two-icon list shows slots 1 and 2 and
            // sets slots 3 and 4 to GONE.
            if (i < allDevices.size()) {
                sivDevices[i].setVisibility(View.VISIBLE);
                SceneIcon device = allDevices.get(i);
                // The arrow separator is drawn centered, without a background and tinted with the
                // arrow colour; device icons use background style 2, fit-centre scaling and a
                // transparent tint.
                if (TextUtils.equals(device.getType(), "arrow")) {
                    sivDevices[i].setBackgroundStyle(0);
                    sivDevices[i].setMainImageScaleType(ScalingUtils.ScaleType.CENTER);
                    sivDevices[i].setImageTint(ContextColorResolver.getColor(mContext,R.color.scene_card_arrow_color));
                    sivDevices[i].setStatusVisible(false);
                } else {
                    sivDevices[i].setBackgroundStyle(2);
                    sivDevices[i].setMainImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                    sivDevices[i].setImageTint(ContextColorResolver.getColor(TuyaSdk.getApplication(), android.R.color.transparent));
                    // The remove-status icon is attached but kept hidden, so the card never shows
                    // it.
                    sivDevices[i].setStatusIcon(R.drawable.scene_device_remove_status_icon);
                    sivDevices[i].setStatusVisible(false);
                }
                // If the URL fails to load or is empty, the local drawable id stored in the
                // SceneIcon is shown instead.
                sivDevices[i].setMainImage(device.getUrl());
                sivDevices[i].setFailureMainImage(device.getLocalResId());
            } else {
                sivDevices[i].setVisibility(View.GONE);
            }
        }
    }


    /**
     * Returns at most four action icons with no arrow; a null action list gives an empty list.
     */
    public List<SceneIcon> getManualSceneIcons(RecommendSceneResp recommendSceneResp) {
        List<RecommendSceneAction> actions = recommendSceneResp.getTemplateContent().getActions();
        int deviceSize = 0;
        if (actions != null) {
            deviceSize += (actions.size());
        }

        // The +1 check still caps at four: with 3 actions, 3+1 is not above 4 and all 3 are kept;
        // with 6 actions the size drops to 4.
        if (deviceSize + 1 > 4) {
            deviceSize = 4;
        }

        List<SceneIcon> sceneActions = new ArrayList<>();
        for (int i = 0; i < deviceSize; i++) {
            if (actions != null ) {
                sceneActions.add(getSceneActionIcon(actions.get(i)));
            } else {
                return sceneActions;
            }
        }

        return sceneActions;
    }

    /**
     * Builds the ordered icons conditions, then one arrow, then actions, capped at four entries in
     * total.
     */
    public List<SceneIcon> getSmartSceneIcons(RecommendSceneResp recommendSceneResp) {
        List<RecommendSceneCondition> conditions = recommendSceneResp.getTemplateContent().getConditions();
        List<RecommendSceneAction> actions = recommendSceneResp.getTemplateContent().getActions();
        int deviceSize = 0;
        if (conditions != null) {
            deviceSize += (conditions.size());
        }

        if (actions != null) {
            deviceSize += (actions.size());
        }

        // The extra slot reserves room for the arrow between conditions and actions.
        deviceSize += 1;
        if (deviceSize > 4) {
            deviceSize = 4;
        }

        List<SceneIcon> sceneActions = new ArrayList<>();
        for (int i = 0; i < deviceSize; i++) {
            // Condition slots come first, one per index below conditions.size().
            if (conditions != null && !conditions.isEmpty() && i < conditions.size()) {
                RecommendSceneCondition condition = conditions.get(i);
                if (condition == null) {
                    // A null condition ends the list early, so the card shows only the icons
                    // gathered so far.
                    return sceneActions;
                }
                String url = "";//device icon
                int localIconId = R.drawable.scene_control_device;//device icon default
                SceneIcon sceneAction = new SceneIcon();
                // These entity types use the condition's remote icon; type 6 uses the timer
                // drawable, type 10 the geofence drawable, and any other type keeps the generic
                // device drawable with an empty URL.
                if (condition.getEntityType() == 1
                        || condition.getEntityType() == 11
                        || condition.getEntityType() == 9
                        || condition.getEntityType() == 13
                        || condition.getEntityType() == 7) {
                    url = condition.getIcon();
                } else if (condition.getEntityType() == 6) {
                    localIconId = R.drawable.scene_timer;
                } else if (10 == condition.getEntityType()) {
                    localIconId = R.drawable.scene_geofence_location;
                }

                sceneAction.setType("condition");
                sceneAction.setUrl(url);
                sceneAction.setLocalResId(localIconId);
                sceneAction.setDefaultIconName("scene_control_device");
                sceneAction.setRemoveIconName("scene_device_remove_status_icon");
                sceneActions.add(sceneAction);
            } else if ((conditions != null && !conditions.isEmpty() && i == conditions.size())
                    || (i == 0 && (conditions == null || conditions.isEmpty()))) {
                // The arrow sits at the index equal to the condition count, or at index 0 when
                // there are no conditions, and is loaded from a local resource URI.
                String localArrow = "res:///" + R.drawable.ty_scene_arrow;
                sceneActions.add(new SceneIcon("arrow", localArrow, false, "","",0));
            } else if (actions != null && !actions.isEmpty()) {
                // The action index skips the conditions and the arrow: with 2 conditions and 3
                // actions, size 6 is capped to 4, giving cond0, cond1, arrow and then i=3 maps to
                // action 3-2-1=0.
                int index = i;
                if (conditions != null && !conditions.isEmpty()) {
                    index -= conditions.size();
                }
                index = index - 1;
                sceneActions.add(getSceneActionIcon(actions.get(index)));
            }
        }
        return sceneActions;
    }


    /**
     * Expects getTemplateContent() to be non-null, because it is dereferenced here and in
     * setDeviceView without a check.
     */
    public void setData(final RecommendSceneResp recommendSceneResp) {
        tvTitle.setText(recommendSceneResp.getName());
        // A null action list is counted as 0 before formatting with the default locale.
        String actionNumber = String.format(Locale.getDefault(), mContext.getString(R.string.ty_scene_action_count), recommendSceneResp.getTemplateContent().getActions() == null ? 0 : recommendSceneResp.getTemplateContent().getActions().size());
        tvActionNum.setText(actionNumber);

        itemLay.setClickable(true);
        // The click goes through ViewUtil.preventRepeatedClick, and the listener callback runs
        // before the click is tracked.
        ViewUtil.preventRepeatedClick(itemLay, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mManualAndSmartClickListener != null) {
                    mManualAndSmartClickListener.onItemClick(recommendSceneResp);
                }
                ClickTracker.trackClick(view);
            }
        });

        setDeviceView(new StatusImageView[]{sivDevice1, sivDevice2, sivDevice3, sivDevice4}, recommendSceneResp);

        // Applies the themed background colour, corner dimension, shadow colour and shadow offsets
        // to the card body.
        ShadowDrawable.setShadowDrawable(itemLay, ContextColorResolver.getColor(mContext, R.color.ty_theme_color_b3),
                mContext.getResources().getDimensionPixelOffset(R.dimen.ty_theme_dimen_c3_3),
                ContextColorResolver.getColor(mContext, R.color.scene_card_shadow_color),
                mContext.getResources().getDimensionPixelOffset(R.dimen.mg_4),
                mContext.getResources().getDimensionPixelOffset(R.dimen.dp_0),
                mContext.getResources().getDimensionPixelOffset(R.dimen.mg_1));
    }

    public void setOnSmartClickListener(ManualAndSmartClickListener smartClickListener) {
        mManualAndSmartClickListener = smartClickListener;
    }

    public interface ManualAndSmartClickListener {
        void onItemClick(RecommendSceneResp recommendSceneResp);
    }
}
