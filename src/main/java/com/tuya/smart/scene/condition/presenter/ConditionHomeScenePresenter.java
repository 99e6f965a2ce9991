/*
 * Backs a screen that lists community cars or registered faces, one of which becomes the trigger
 * of a scene condition. The constructor reads the scene id, condition index and type from the
 * intent and, when the index points at an existing condition of the scene being edited, keeps it
 * so the lists can tick its entity. getCommunityCarList and getCommunityFaceList fetch through the
 * business object and map the reply to UI beans for the view; saveCondition builds the condition
 * for the picked entity and writes it back at the same index.
 */
package com.tuya.smart.scene.condition.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.biz.ui.R;
import com.tuya.smart.scene.condition.bean.ConditionHomeSceneBean;
import com.tuya.smart.scene.condition.bean.ConditionHomeSceneCarBean;
import com.tuya.smart.scene.condition.bean.ConditionHomeScenePersonalBean;
import com.tuya.smart.scene.condition.business.ConditionHomeSceneBusiness;
import com.tuya.smart.scene.condition.view.IConditionHomeSceneView;
import com.tuya.smart.uispecs.component.toast.TYToast;

import java.util.ArrayList;
import java.util.List;

public class ConditionHomeScenePresenter extends BasePresenter {

    public IConditionHomeSceneView mView;
    public ConditionHomeSceneBusiness mBusiness;
    public Context mContext;
    public Activity mActivity;
    public final String mSceneId;

    public SceneCondition mSceneCondition;
    /**
     * -1 when the extra is missing; serves as both the lookup index and the update index.
     */
    public int mIndex;

    /**
     * 14 selects the face path in createHomeSceneCondition; any other value takes the car path.
     */
    public int type;

    public ConditionHomeScenePresenter(Context context, Activity activity, IConditionHomeSceneView view) {
        super(context);
        mContext = context;
        mActivity = activity;
        mView = view;
        mBusiness = new ConditionHomeSceneBusiness();

        Intent intent = mActivity.getIntent();
        mSceneId = intent.getStringExtra("extra_scene_id");
        mIndex = intent.getIntExtra("extra_condition_temp_id", -1);
        // Requires the intent to carry extras; a missing "type" reads as 0 and so takes the car
        // path.
        type = intent.getExtras().getInt("type");
        // The index must be at least 0 and below the condition count; otherwise mSceneCondition
        // stays null and no list entry is ticked.
        if (mIndex > -1
                && SceneDataModelManager.getInstance().getCurEditSmartSceneBean() != null
                && SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getConditions() != null
                && SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getConditions().size() > mIndex) {
            mSceneCondition = SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getConditions().get(mIndex);
        }
    }

    private void transferCarBeanToConditionHomeSceneUIBean(ArrayList<ConditionHomeSceneCarBean> beans) {
        List<ConditionHomeSceneBean> uiBeans = new ArrayList<>();
        for (ConditionHomeSceneCarBean bean : beans) {
            ConditionHomeSceneBean uiBean = new ConditionHomeSceneBean();
            uiBean.setCar(true);
            // mark the item matching the current condition as checked
            if (null != mSceneCondition) {
                // An entry is ticked only when its plate id equals the condition's entity id and
                // the condition is not marked as deleted.
                if (bean.getPlateId().equals(mSceneCondition.getEntityId()) && !mSceneCondition.isDevDelMark()) {
                    uiBean.setCheck(true);
                } else {
                    uiBean.setCheck(false);
                }
            } else {
                uiBean.setCheck(false);
            }

            uiBean.setName(bean.getPlateNo());
            uiBean.setId(bean.getPlateId());

            uiBeans.add(uiBean);
        }

        // Replaces the whole list shown in the view with the mapped entries.
        mView.updateListData(uiBeans);
    }

    private void transferUserBeanToConditionHomeSceneUIBean(ArrayList<ConditionHomeScenePersonalBean> userBeanList) {
        List<ConditionHomeSceneBean> uiBeans = new ArrayList<>();
        for (ConditionHomeScenePersonalBean userBean : userBeanList) {
            ConditionHomeSceneBean uiBean = new ConditionHomeSceneBean();
            uiBean.setCar(false);

            // mark the item matching the current condition as checked
            if (null != mSceneCondition) {
                // Same ticking rule as for cars, matched on the face id.
                if (userBean.getFaceId().equals(mSceneCondition.getEntityId()) && !mSceneCondition.isDevDelMark()) {
                    uiBean.setCheck(true);
                } else {
                    uiBean.setCheck(false);
                }
            } else {
                uiBean.setCheck(false);
            }
            uiBean.setName(userBean.getName());
            uiBean.setId(userBean.getFaceId());

            uiBeans.add(uiBean);
        }

        mView.updateListData(uiBeans);
    }


    public SceneCondition createHomeSceneCondition(String entityId, String entityName) {
        SceneCondition condition = new SceneCondition();
        condition.setEntityId(entityId);
        condition.setEntityName(entityName);
        // A fixed display text is used whatever entity is chosen.
        condition.setExprDisplay("回家");
        condition.setEntityType(type);
        List<Object> expr = new ArrayList<>();
        List<Object> ruleList = new ArrayList<>();
        // Type 14 gives the expression [["$dpunlock_face", "==", 1]]; any other type gives
        // [["$dpinout_car", "==", 1]].
        if(type == 14){
            condition.setEntitySubIds("unlock_face");
            ruleList.add("$dp" + "unlock_face");
        }else{
            condition.setEntitySubIds("inout_car");
            ruleList.add("$dp" + "inout_car");
        }
        ruleList.add("==");
        ruleList.add(1);
        expr.add(ruleList);
        condition.setExpr(expr);
        return condition;
    }

    public void getCommunityCarList(String communityId) {
        if (null == mBusiness) {
            return;
        }

        mBusiness.getCommunityCarList(communityId, new Business.ResultListener<ArrayList<ConditionHomeSceneCarBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<ConditionHomeSceneCarBean> o, String errorMessage) {
                // On failure a network error toast is shown and null is passed so the view can
                // clear its list.
                TYToast.show(mContext, mContext.getResources().getString(R.string.ty_network_error));
                mView.updateListData(null);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<ConditionHomeSceneCarBean> carlist, String errorMessage) {
                transferCarBeanToConditionHomeSceneUIBean(carlist);
            }
        });
    }

    public void getCommunityFaceList(String communityId) {
        if (null == mBusiness) {
            return;
        }

        mBusiness.getCommunityFaceList(communityId, new Business.ResultListener<ArrayList<ConditionHomeScenePersonalBean>>() {

            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<ConditionHomeScenePersonalBean> o, String errorMessage) {
                TYToast.show(mContext, mContext.getResources().getString(R.string.ty_network_error));
                mView.updateListData(null);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<ConditionHomeScenePersonalBean> userBeanList, String errorMessage) {
                transferUserBeanToConditionHomeSceneUIBean(userBeanList);
            }
        });
    }

    public void saveCondition(String entityId, String entityName) {
        SceneCondition condition = createHomeSceneCondition(entityId, entityName);
        condition.setIconUrl("");
        // Carries over the existing condition's id when it has one, so the stored condition keeps
        // its identity.
        if (mSceneCondition != null && !TextUtils.isEmpty(mSceneCondition.getId())) {
            condition.setId(mSceneCondition.getId());
        }
        // Uses the index read in the constructor, -1 for a new condition, and posts the same index
        // in the event.
        SceneDataModelManager.getInstance().sceneConditionUpdate(mSceneId, condition, mIndex);
        SceneEventSender.updateSceneCondition(mIndex);
        SceneEventSender.closeBeforeActivity();
    }
}
