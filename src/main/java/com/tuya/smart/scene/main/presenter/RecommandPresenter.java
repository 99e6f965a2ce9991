/*
 * Shows a recommended scene template and passes it to the scene editor to create a new smart
 * scene. The constructor reads the template JSON from the activity intent and asks for the
 * template's scene detail in the current home. On success it fills the top view and builds
 * condition and action wrappers for the bottom view. gotoEditSceneActivity then prepares the
 * loaded bean and opens the editor. The presenter registers on the event bus in the constructor
 * and unregisters in onDestroy; a page-close event finishes the activity.
 */
package com.tuya.smart.scene.main.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.iotfusion.api.scene.bean.RecommendSceneAction;
import com.tuya.iotfusion.api.scene.bean.RecommendSceneCondition;
import com.tuya.iotfusion.api.scene.bean.RecommendSceneResp;
import com.tuya.iotfusion.api.scene.bean.SceneBean;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.scene.base.bean.RecommendSceneActionWrapper;
import com.tuya.smart.scene.base.bean.RecommendSceneConditionWrapper;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.event.ScenePageCloseEvent;
import com.tuya.smart.scene.base.event.model.ScenePageCloseModel;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.edit.api.SceneEditService;
import com.tuya.smart.scene.main.view.IRecommandView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.xhzj.scene.util.FusionWrapManager;

import java.util.ArrayList;
import java.util.List;

public class RecommandPresenter extends BasePresenter implements ScenePageCloseEvent {
    public Activity mActivity;
    public IRecommandView mView;

    /**
     * Intent extra key whose value is the JSON of a RecommendSceneResp.
     */
    public static final String EXTRA_EXECUTE_SCENE = "extra_execute_scene";

    public SmartSceneBean mSmartSceneBean;
    public RecommendSceneResp mRecommendSceneResp;

    /**
     * SCENE_TYPE_MAUNAL (0) is used as the request code when the editor opens.
     */
    public static final int SCENE_TYPE_MAUNAL = 0;
    public static final int SCENE_TYPE_SMART = 1;

    public static final int WHAT_GET_PRODUCT_URL_SUC = 37;
    public static final int WHAT_GET_PRODUCT_URL_FAIL = 38;

    public RecommandPresenter(Activity activity, IRecommandView view) {
        this.mActivity = activity;
        this.mView = view;
        // The fetch starts before event-bus registration, so the activity must already carry its
        // intent.
        getRecommendSceneDetail();
        TuyaSdk.getEventBus().register(this);
    }

    public void getRecommendSceneDetail() {
        String strEx = mActivity.getIntent().getStringExtra(EXTRA_EXECUTE_SCENE);
        // If the extra is absent or parses to null, nothing loads and no loading dialog appears.
        mRecommendSceneResp = JSON.parseObject(strEx, RecommendSceneResp.class);
        if (mRecommendSceneResp == null) {
            return;
        }
        // Each of the two callbacks hides this loading dialog.
        ProgressUtil.showLoading(mActivity, "");
        FusionWrapManager.getInstance().getRecommendSceneDetail(SceneUtil.getHomeId(), mRecommendSceneResp.getTemplateId(), new ITuyaResultCallback<SceneBean>() {

            @Override
            public void onError(String errorCode, String errorMessage) {
                ProgressUtil.hideLoading();
                NetworkErrorHandler.showErrorTip(mActivity, errorCode, errorMessage);
            }

            @Override
            public void onSuccess(SceneBean sceneBean) {
                ProgressUtil.hideLoading();
                if (sceneBean != null) {
                    //update background in topview
                    SmartSceneBean newSceneBean = new SmartSceneBean(sceneBean);
                    mSmartSceneBean = newSceneBean;
                    String bgColorStr;
                    // The cover colour is stored without '#'. An empty value uses the default
                    // colour, and the prefix is added either way.
                    if (TextUtils.isEmpty(mSmartSceneBean.getCoverColor())) {
                        bgColorStr = "#" + "63A993";
                    } else {
                        bgColorStr = "#" + mSmartSceneBean.getCoverColor();
                    }
                    mView.initTopView(newSceneBean.getName(), newSceneBean.getRecommandDes(), bgColorStr, newSceneBean.getBackground());
                    // Actions and conditions come from the template response. Each is wrapped
                    // together with the detail scene's own list so the two can be shown together.
                    List<RecommendSceneAction> actions = mRecommendSceneResp.getTemplateContent().getActions();
                    List<RecommendSceneActionWrapper> actionWrapperList = new ArrayList<>();
                    if (actions != null && actions.size() > 0) {
                        for (RecommendSceneAction recommendSceneAction : actions) {
                            RecommendSceneActionWrapper actionWrapper = new RecommendSceneActionWrapper(recommendSceneAction, newSceneBean.getActions());
                            actionWrapperList.add(actionWrapper);
                        }
                    }
                    List<RecommendSceneCondition> conditions = mRecommendSceneResp.getTemplateContent().getConditions();
                    List<RecommendSceneConditionWrapper> conditionWrapperList = new ArrayList<>();
                    if (conditions != null && conditions.size() > 0) {
                        for (RecommendSceneCondition recommendSceneCondition : conditions) {
                            RecommendSceneConditionWrapper conditionWrapper = new RecommendSceneConditionWrapper(recommendSceneCondition, newSceneBean.getConditions());
                            conditionWrapperList.add(conditionWrapper);
                        }
                    } else {
                        //add manual
                        RecommendSceneCondition manualCondition = new RecommendSceneCondition();
                        // The template has no conditions, so one placeholder condition is added;
                        // the bottom view therefore always gets at least one condition row.
                        manualCondition.setEntityType(99);
                        RecommendSceneConditionWrapper conditionWrapper = new RecommendSceneConditionWrapper(manualCondition, newSceneBean.getConditions());
                        conditionWrapperList.add(conditionWrapper);
                    }
                    mView.initBottomView(conditionWrapperList, actionWrapperList);
                }
            }
        });
    }

    /**
     * Does nothing until the detail has loaded. Otherwise it clears the id, sets the enabled, top
     * and recommended flags, and makes the bean the current edit scene. The intent carries the
     * smart-create flag, the template id and the background image.
     */
    public void gotoEditSceneActivity() {
        if (mSmartSceneBean == null) {
            return;
        }
        mSmartSceneBean.setId("");
        mSmartSceneBean.setEnabled(true);
        mSmartSceneBean.setTop(true);
        mSmartSceneBean.setRecommended(true);
        SceneDataModelManager.getInstance().setCurEditSmartSceneBean(mSmartSceneBean);
        SceneEditService sceneEditService = (SceneEditService) MicroServiceManager.getInstance()
                .findServiceByInterface(SceneEditService.class.getName());
        Intent intent = new Intent();
        intent.putExtra("extra_isSmartCreate", true);
        // mRecommendSceneResp is non-null here, because mSmartSceneBean is only set after the
        // response parsed.
        intent.putExtra("extra_template_id", mRecommendSceneResp.getTemplateId());
        intent.putExtra("imageUri", mSmartSceneBean.getBackground());
        if (sceneEditService != null) {
            sceneEditService.gotoSmartEditActivity(mActivity, intent, SCENE_TYPE_MAUNAL);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEvent(ScenePageCloseModel model) {
        mActivity.finish();
    }

}
