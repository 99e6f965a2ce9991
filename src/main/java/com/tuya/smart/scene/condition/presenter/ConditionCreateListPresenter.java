/*
 * Turns the one entry picked in the condition list, a weather value or a sunrise/sunset timer,
 * into a SceneCondition and adds it to the scene being edited. onTaskClick takes the template from
 * getConditionData, does nothing when nothing was picked, and otherwise builds the condition,
 * converts it through the fusion wrap manager and stores it with index -1 before posting an update
 * event.
 */
package com.tuya.smart.scene.condition.presenter;

import android.app.Activity;

import com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.EnumRule;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.condition.model.ConditionListModel;
import com.tuya.smart.scene.condition.view.IConditionListView;
import com.tuya.smart.xhzj.scene.util.FusionWrapManager;

import java.util.List;

public class ConditionCreateListPresenter extends ConditionListPresenter {

    public ConditionCreateListPresenter(Activity activity, IConditionListView view) {
        super(activity, view);
    }

    @Override
    public void initList() {
        // The cast holds because the inherited getModel always creates a ConditionListModel.
        ConditionListModel model = (ConditionListModel)mModel;
        model.getConditionList();
    }

    @Override
    public void onTaskClick() {
        SceneConditionTemp sceneConditionTemp = getConditionData();
        if (sceneConditionTemp == null) {
            return;
        }
        PlaceFacadeBean placeFacadeBean = new PlaceFacadeBean();
        // entity type 16: sunrise/sunset timer
        if(sceneConditionTemp.getEntityType() != 16) {
            // For weather entries the entity id is the city id and must parse as a long.
            placeFacadeBean.setCityId(Long.parseLong(sceneConditionTemp.getEntityId()));
        }
        placeFacadeBean.setCity(sceneConditionTemp.getEntityName());

        SceneCondition sceneCondition;
        if(sceneConditionTemp.getEntityType() == 16) {
            sceneCondition = new SceneCondition();
            sceneCondition.setEntityName(placeFacadeBean.getCity());
            sceneCondition.setEntitySubIds(sceneConditionTemp.getEntitySubIds());
            sceneCondition.setEntityId(sceneConditionTemp.getEntityId());
            sceneCondition.setEntityType(sceneConditionTemp.getEntityType());
        }else{
            // The weather rule value is the third element of the first expression entry; an entry
            // [x, "==", "v"] gives the rule value "v".
            sceneCondition = SceneCondition.createWeatherCondition(placeFacadeBean, sceneConditionTemp.getEntitySubIds(),
                    EnumRule.newInstance(sceneConditionTemp.getEntitySubIds(), String.valueOf(((List) sceneConditionTemp.getExpr().get(0)).get(2))));
        }

        // These fields are set after construction, so they override whatever the weather factory
        // filled in.
        sceneCondition.setExpr(sceneConditionTemp.getExpr());
        sceneCondition.setIconUrl(sceneConditionTemp.getIconUrl());
        sceneCondition.setExtraInfo(sceneConditionTemp.getExtraInfo());
        sceneCondition.setExprDisplay(sceneConditionTemp.getSubTitleForTaskList());

        SceneDataModelManager.getInstance().sceneConditionUpdate(mSceneId, FusionWrapManager.getInstance().covertTuyaFusionSceneCondition(sceneCondition), -1);

        SceneEventSender.updateSceneCondition(-1);
    }
}
