/*
 * Converts scene data between three bean families and forwards scene operations to the fusion
 * scene API. The three families are the imported SceneBean that callers of this class work with,
 * FusionSceneBean with its Fusion* parts that FusionSceneManager and FusionScene accept and
 * return, and the fully qualified home-SDK SceneBean. Each callback-taking method passes its
 * arguments to FusionSceneManager or a new FusionScene and wraps the caller's callback in an
 * anonymous adapter. That adapter forwards errors with their code and message, and on success runs
 * the result through one of the private copy methods. Outgoing scenes go through
 * convertThirdSceneBean and the cover* list helpers, and incoming ones through
 * convertToTuyaSceneBean and covertSceneTask. One instance is shared through Holder, and its only
 * instance field, mThirdSceneIdMap, is filled while converting the list from getSimpleSceneList
 * and read by geThirdSceneId.
 */
package com.tuya.smart.xhzj.scene.util;

import android.text.TextUtils;

import com.tuya.iotfusion.api.IResultCallBack;
import com.tuya.iotfusion.api.IResultListCallBack;
import com.tuya.iotfusion.api.IValidateCallback;
import com.tuya.iotfusion.api.scene.FusionSceneLogResBean;
import com.tuya.iotfusion.api.scene.SceneSupportDevGroupBean;
import com.tuya.iotfusion.api.scene.bean.EntityActionDpBean;
import com.tuya.iotfusion.api.scene.bean.EntityConditionDpBean;
import com.tuya.iotfusion.api.scene.bean.FusionConditionListBean;
import com.tuya.iotfusion.api.scene.bean.FusionPreCondition;
import com.tuya.iotfusion.api.scene.bean.FusionSceneAction;
import com.tuya.iotfusion.api.scene.bean.FusionSceneBean;
import com.tuya.iotfusion.api.scene.bean.FusionSceneCondition;
import com.tuya.iotfusion.api.scene.bean.RecommendSceneResp;
import com.tuya.iotfusion.api.scene.bean.SceneAppearance;
import com.tuya.iotfusion.api.scene.bean.SceneBean;
import com.tuya.iotfusion.fusion.sdk.bean.FusionTaskListBean;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.iotfusion.sdk.scene.FusionScene;
import com.tuya.iotfusion.sdk.scene.FusionSceneManager;
import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.FunctionDataPoint;
import com.tuya.smart.home.sdk.bean.scene.FunctionListBean;
import com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean;
import com.tuya.smart.home.sdk.bean.scene.PreCondition;
import com.tuya.smart.home.sdk.bean.scene.PreConditionExpr;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneIdBean;
import com.tuya.smart.home.sdk.bean.scene.SceneLogResBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.bean.scene.condition.property.BoolProperty;
import com.tuya.smart.home.sdk.bean.scene.condition.property.EnumProperty;
import com.tuya.smart.home.sdk.bean.scene.condition.property.TimerProperty;
import com.tuya.smart.home.sdk.bean.scene.condition.property.ValueProperty;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusionWrapManager {

    /**
     * Maps each scene id (FusionSceneBean.getId) to that scene's third scene id. It is cleared and
     * refilled only by the success path of getSimpleSceneList through convertSceneBeanList, so
     * geThirdSceneId only knows scenes from the last successful list load. When two scenes share
     * an id, put keeps the later one's value. The field is public and final: the map object cannot
     * be replaced, but any code can change its contents.
     */
    public final Map<String, String> mThirdSceneIdMap = new HashMap<>();

    /**
     * Builds a fresh SceneAppearance holding only the three cover lists from the source. Each list
     * that comes back null is replaced by a new empty ArrayList, so the result never carries a
     * null list. Non-null source lists are passed over by reference rather than copied, so later
     * changes to them show through in the result. The source itself must be non-null; its only
     * caller checks this first.
     */
    private SceneAppearance convertSceneAppearance(SceneAppearance sceneAppearance) {
        SceneAppearance bean = new SceneAppearance();
        List<String> colors=sceneAppearance.getCoverColors();
        if(colors==null){
            colors=new ArrayList<>();
        }
        bean.setCoverColors(colors);

        List<String> coverIconList=sceneAppearance.getCoverIconList();
        if(coverIconList==null){
            coverIconList=new ArrayList<>();
        }
        bean.setCoverIconList(coverIconList);

        List<String> coverPics=sceneAppearance.getCoverPics();
        if(coverPics==null){
            coverPics=new ArrayList<>();
        }
        bean.setCoverPics(coverPics);

        return bean;
    }

    /**
     * Copies a fusion log response into the home-SDK SceneLogResBean: the total count, then each
     * log entry field by field into a new SceneLog. The datas list of the result is always a new,
     * non-null list, and it stays empty when the source list is null or empty. The order of the
     * logs is kept.
     */
    private SceneLogResBean convertSceneLogResBean(FusionSceneLogResBean resBean) {
        SceneLogResBean bean = new SceneLogResBean();
        bean.setTotalCount(resBean.getTotalCount());
        List<SceneLogResBean.SceneLog> logList =new ArrayList<>();
        if(resBean.getDatas()!=null && resBean.getDatas().size()>0){
            for (FusionSceneLogResBean.SceneLog sceneLog : resBean.getDatas()){
                SceneLogResBean.SceneLog log=new SceneLogResBean.SceneLog();
                log.setEventId(sceneLog.getEventId());
                log.setSceneType(sceneLog.getSceneType());
                log.setExecResult(sceneLog.getExecResult());
                log.setExecResultMsg(sceneLog.getExecResultMsg());
                log.setExecTime(sceneLog.getExecTime());
                log.setFailureCause(sceneLog.getFailureCause());
                log.setOwnerId(sceneLog.getOwnerId());
                log.setRuleId(sceneLog.getRuleId());
                log.setFailureCode(sceneLog.getFailureCode());
                log.setUid(sceneLog.getUid());
                log.setRuleName(sceneLog.getRuleName());

                logList.add(log);
            }
        }
        bean.setDatas(logList);

        return bean;
    }

    /**
     * Turns a caller's SceneBean into the FusionSceneBean that modifyScene and saveRecommendScene
     * send. Some fields change name on the way: getId becomes sceneId, matchType becomes
     * conditionMatchType and ruleGenre becomes sceneType. Conditions, preconditions and actions
     * are rebuilt by the cover* helpers, so the result always holds non-null lists. sceneDesc is
     * handed down to coverThirdSceneConditionList, where it decides whether each condition's
     * exprDesc gets filled.
     */
    private FusionSceneBean convertThirdSceneBean(SceneBean sceneBean, boolean sceneDesc) {
        FusionSceneBean bean = new FusionSceneBean();

        bean.setBackground(sceneBean.getBackground());
        bean.setEnabled(sceneBean.isEnabled());
        bean.setStickyOnTop(sceneBean.isStickyOnTop());
        bean.setSceneId(sceneBean.getId());
        bean.setName(sceneBean.getName());
        bean.setConditionMatchType(sceneBean.getMatchType());
        bean.setBoundForPanel(sceneBean.isBoundForPanel());
        bean.setNewLocalScene(sceneBean.isNewLocalScene());
        bean.setLocalLinkage(sceneBean.isLocalLinkage());
        bean.setCoverIcon(sceneBean.getCoverIcon());
        bean.setDisplayColor(sceneBean.getDisplayColor());
        bean.setDisableTime(sceneBean.getDisableTime());
        bean.setRecomCoefficient(sceneBean.getRecomCoefficient());
        bean.setArrowIconUrl(sceneBean.getArrowIconUrl());
        // The home id is not read from sceneBean. It comes from the family service's current home
        // (getHomeId) and is mapped through getIotHomeIdByTuyaId at the moment of the call. If the
        // user switches home between loading and saving a scene, the saved scene takes the new
        // home's id. When no family service is registered, getHomeId gives 0 and that 0 is what
        // gets mapped.
        bean.setHomeId(FusionSdk.getHomeManagerInstance().getIotHomeIdByTuyaId(FusionWrapManager.getHomeId()));
        bean.setSceneType(sceneBean.getRuleGenre());
        bean.setRoomId(sceneBean.getRoomId());
        bean.setRoomName(sceneBean.getRoomName());

        bean.setConditions(coverThirdSceneConditionList(sceneBean.getConditions(),sceneDesc));
        bean.setPreConditions(coverThirdPreConditionList(sceneBean.getPreConditions()));
        bean.setActions(coverThirdSceneActionList(sceneBean.getActions()));

        return bean;
    }

    /**
     * Converts action-function entries from the fusion API into home-SDK FunctionListBean items,
     * copying each entry's data points one by one. A null or empty input gives an empty list,
     * never null, so the success callbacks of getDevActionList and getGroupActionList always
     * receive a list. The order of the entries and of their data points is kept.
     */
    private List<FunctionListBean> convertToFunctionListBean(List<EntityActionDpBean> thirdBeans) {
        List<FunctionListBean> sceneTaskBeans = new ArrayList<>();
        if (thirdBeans == null || thirdBeans.size() < 1) {
            return sceneTaskBeans;
        }

        for (EntityActionDpBean thirdBean : thirdBeans) {
            FunctionListBean taskBean = new FunctionListBean();
            taskBean.setId(thirdBean.getId());
            taskBean.setFunctionCode(thirdBean.getFunctionCode());
            taskBean.setFunctionName(thirdBean.getFunctionName());
            taskBean.setFunctionType(thirdBean.getFunctionType());
            taskBean.setProductId(thirdBean.getProductId());
            taskBean.setStatus(thirdBean.getStatus());

            List<FunctionDataPoint> functionDataPoints = new ArrayList<>();
            if (thirdBean.getDataPoints() != null && thirdBean.getDataPoints().size() > 0) {
                for (com.tuya.iotfusion.api.scene.bean.FunctionDataPoint thirdPoint : thirdBean.getDataPoints()) {
                    FunctionDataPoint functionDataPoint = new FunctionDataPoint();
                    functionDataPoint.setColorType(thirdPoint.getColorType());
                    functionDataPoint.setDefaultValue(thirdPoint.getDefaultValue());
                    functionDataPoint.setDpCode(thirdPoint.getDpCode());
                    functionDataPoint.setDpId(thirdPoint.getDpId());
                    functionDataPoint.setDpName(thirdPoint.getDpName());
                    functionDataPoint.setDpProperty(thirdPoint.getDpProperty());
                    functionDataPoint.setEditable(thirdPoint.isEditable());
                    functionDataPoint.setMode(thirdPoint.getMode());
                    functionDataPoint.setValueRangeDisplay(thirdPoint.getValueRangeDisplay());
                    functionDataPoint.setValueType(thirdPoint.getValueType());
                    functionDataPoint.setValueRangeJson(thirdPoint.getValueRangeJson());

                    // The high and low step beans are always created and set, even when the source
                    // has no step property. In that case the value stays at the StepDpPropertyBean
                    // default, so readers never meet a null step bean but may see an unset value.
                    FunctionDataPoint.StepDpPropertyBean stepDpPropertyBeanHigh = new FunctionDataPoint.StepDpPropertyBean();
                    if(thirdPoint.getStepHighDpProperty()!=null){
                        stepDpPropertyBeanHigh.setValue(thirdPoint.getStepHighDpProperty().getValue());
                    }
                    functionDataPoint.setStepHighDpProperty(stepDpPropertyBeanHigh);

                    FunctionDataPoint.StepDpPropertyBean stepDpPropertyBeanLow = new FunctionDataPoint.StepDpPropertyBean();
                    if(thirdPoint.getStepLowDpProperty()!=null){
                        stepDpPropertyBeanLow.setValue(thirdPoint.getStepLowDpProperty().getValue());
                    }
                    functionDataPoint.setStepLowDpProperty(stepDpPropertyBeanLow);

                    functionDataPoints.add(functionDataPoint);
                }
            }

            taskBean.setDataPoints(functionDataPoints);

            sceneTaskBeans.add(taskBean);
        }

        return sceneTaskBeans;
    }

    /**
     * Turns a FusionSceneBean from the fusion API into the caller-facing SceneBean. A null input
     * gives null, and getRecommendSceneDetail and saveRecommendScene rely on that when the API
     * returns no scene. Field names change back the other way: conditionMatchType becomes
     * matchType and sceneType becomes ruleGenre. newLocalScene is read straight from the public
     * field. Conditions, preconditions and actions are always set as non-null lists.
     */
    private SceneBean convertToTuyaSceneBean(FusionSceneBean thirdBean) {
        if (thirdBean == null) {
            return null;
        }
        SceneBean bean = new SceneBean();

        bean.setId(thirdBean.getId());
        bean.setName(thirdBean.getName());
        bean.setEnabled(thirdBean.isEnabled());
        bean.setBackground(thirdBean.getBackground());
        bean.setStickyOnTop(thirdBean.isStickyOnTop());
        bean.setArrowIconUrl(thirdBean.getArrowIconUrl());
        bean.setCached(thirdBean.isCached());
        bean.setCoverIcon(thirdBean.getCoverIcon());
        bean.setDisplayColor(thirdBean.getDisplayColor());
        bean.setBoundForPanel(thirdBean.isBoundForPanel());
        bean.setMatchType(thirdBean.getConditionMatchType());
        bean.setLocalLinkage(thirdBean.isLocalLinkage());
        bean.setLinkageType(thirdBean.getLinkageType());
        bean.setPanelType(thirdBean.getPanelType());
        bean.setDisableTime(thirdBean.getDisableTime());
        bean.setNewLocalScene(thirdBean.newLocalScene);
        bean.setBoundForWiFiPanel(thirdBean.isBoundForWiFiPanel());
        bean.setRecomDescription(thirdBean.getRecomDescription());
        bean.setRecomCoefficient(thirdBean.getRecomCoefficient());
        bean.setRuleGenre(thirdBean.getSceneType());
        bean.setRoomId(thirdBean.getRoomId());
        bean.setRoomName(thirdBean.getRoomName());

        List<SceneCondition> conditions = new ArrayList<>();
        if (thirdBean.getConditions() != null && thirdBean.getConditions().size() > 0) {
            for (FusionSceneCondition thirdCondition : thirdBean.getConditions()) {
                SceneCondition sceneCondition = new SceneCondition();
                sceneCondition.setId(thirdCondition.getId());
                sceneCondition.setDefaultIconUrl(thirdCondition.getDefaultIconUrl());
                sceneCondition.setDevDelMark(thirdCondition.isDevDelMark());
                sceneCondition.setEntityId(thirdCondition.getEntityId());
                sceneCondition.setDeleteDevIcon(thirdCondition.getDeleteDevIcon());
                sceneCondition.setEntitySubIds(thirdCondition.getEntitySubIds());
                sceneCondition.setEntityName(thirdCondition.getEntityName());
                sceneCondition.setExpr(thirdCondition.getExpr());
                // exprDisplay falls back to exprDesc only when exprDisplay is empty and exprDesc
                // is not. For example, exprDisplay "" with exprDesc "on" gives "on". When both are
                // empty, or exprDisplay already has text, exprDisplay is copied as it is. This
                // undoes the way saveRecommendScene sends condition text through exprDesc.
                if(TextUtils.isEmpty(thirdCondition.getExprDisplay()) && !TextUtils.isEmpty(thirdCondition.getExprDesc())){
                    sceneCondition.setExprDisplay(thirdCondition.getExprDesc());
                }else{
                    sceneCondition.setExprDisplay(thirdCondition.getExprDisplay());
                }
                sceneCondition.setProductId(thirdCondition.getProductId());
                sceneCondition.setProductPic(thirdCondition.getProductPic());
                sceneCondition.setEntityType(thirdCondition.getEntityType());
                sceneCondition.setIconUrl(thirdCondition.getIconUrl());

                // A new extra-info bean is attached to every condition, even when the source has
                // none. Consumers can therefore read getExtraInfo() without a null check, but they
                // get blank fields when the source had no extra info.
                ConditionExtraInfoBean conditionExtraInfoBean = new ConditionExtraInfoBean();
                if (thirdCondition.getExtraInfo() != null) {
                    conditionExtraInfoBean.setCalType(thirdCondition.getExtraInfo().getCalType());
                    conditionExtraInfoBean.setCityName(thirdCondition.getExtraInfo().getCityName());
                    conditionExtraInfoBean.setDelayTime(thirdCondition.getExtraInfo().getDelayTime());
                    conditionExtraInfoBean.setGeotitle(thirdCondition.getExtraInfo().getGeotitle());
                    conditionExtraInfoBean.setDpScale(thirdCondition.getExtraInfo().getDpScale());
                    conditionExtraInfoBean.setMaxSeconds(thirdCondition.getExtraInfo().getMaxSeconds());
                    conditionExtraInfoBean.setMembers(thirdCondition.getExtraInfo().getMembers());
                    conditionExtraInfoBean.setWindSpeedUnit(thirdCondition.getExtraInfo().getWindSpeedUnit());
                    conditionExtraInfoBean.setOriginTempUnit(thirdCondition.getExtraInfo().getOriginTempUnit());
                    conditionExtraInfoBean.setRadius(thirdCondition.getExtraInfo().getRadius());
                    conditionExtraInfoBean.setTimeWindow(thirdCondition.getExtraInfo().getTimeWindow());
                    conditionExtraInfoBean.setTempUnit(thirdCondition.getExtraInfo().getTempUnit());
                    conditionExtraInfoBean.setCenter(thirdCondition.getExtraInfo().getCenter());
                    conditionExtraInfoBean.setPercent(thirdCondition.getExtraInfo().getPercent());
                    conditionExtraInfoBean.setPercent1(thirdCondition.getExtraInfo().getPercent1());
                }
                sceneCondition.setExtraInfo(conditionExtraInfoBean);
                conditions.add(sceneCondition);
            }
        }
        bean.setConditions(conditions);

        List<PreCondition> preConditions = new ArrayList<>();
        if (thirdBean.getPreConditions() != null && thirdBean.getPreConditions().size() > 0) {
            for (FusionPreCondition thirdPreCondition : thirdBean.getPreConditions()) {
                PreCondition preCondition = new PreCondition();
                preCondition.setCondType(thirdPreCondition.getCondType());
                preCondition.setId(thirdPreCondition.getId());

                // Every precondition gets a non-null PreConditionExpr. Its city and time fields
                // are copied only when the source expression exists, and otherwise stay at their
                // defaults.
                PreConditionExpr preConditionExpr = new PreConditionExpr();
                if (thirdPreCondition.getExpr() != null) {
                    preConditionExpr.setCityId(thirdPreCondition.getExpr().getCityId());
                    preConditionExpr.setCityName(thirdPreCondition.getExpr().getCityName());
                    preConditionExpr.setEnd(thirdPreCondition.getExpr().getEnd());
                    preConditionExpr.setLoops(thirdPreCondition.getExpr().getLoops());
                    preConditionExpr.setStart(thirdPreCondition.getExpr().getStart());
                    preConditionExpr.setTimeInterval(thirdPreCondition.getExpr().getTimeInterval());
                    preConditionExpr.setTimeZoneId(thirdPreCondition.getExpr().getTimeZoneId());
                }
                preCondition.setExpr(preConditionExpr);

                preConditions.add(preCondition);
            }
        }

        bean.setPreConditions(preConditions);

        List<SceneTask> actions = new ArrayList<>();
        if (thirdBean.getActions() != null && thirdBean.getActions().size() > 0) {
            for (FusionSceneAction thirdSceneTask : thirdBean.getActions()) {
                // Each action becomes a SceneTask through covertSceneTask. That method copies the
                // SceneIdBean whenever one is present, without the "null" text check that
                // coverThirdSceneActionList applies on the outgoing path.
                SceneTask sceneTask = covertSceneTask(thirdSceneTask);
                actions.add(sceneTask);
            }
        }
        bean.setActions(actions);
        return bean;
    }

    /**
     * Rebuilds each condition-list entry as a new FusionConditionListBean, copying the identifying
     * fields and operators and then re-creating the property by its runtime type. The input list
     * must not be null, because the for-each loop would throw on null; both getAllConditionList
     * overloads pass the API result straight in. Null elements would also throw at getId.
     */
    private List<FusionConditionListBean> coverConditionList(List<FusionConditionListBean> list) {
        List<FusionConditionListBean> conditionList = new ArrayList<>();
        for (FusionConditionListBean bean : list) {
            FusionConditionListBean fusionConditionListBean = new FusionConditionListBean();
            fusionConditionListBean.setId(bean.getId());
            fusionConditionListBean.setName(bean.getName());
            fusionConditionListBean.setEntityType(bean.getEntityType());
            fusionConditionListBean.setEntityName(bean.getEntityName());
            fusionConditionListBean.setType(bean.getType());
            fusionConditionListBean.setNewIcon(bean.getNewIcon());
            fusionConditionListBean.setOperators(bean.getOperators());

            // Only BoolProperty, EnumProperty, ValueProperty and TimerProperty are re-created.
            // When the property is null or of any other type, the new bean's property is left
            // unset. The boolMap and enums fields are assigned by reference, so the new property
            // shares its map or collection with the original.
            if (bean.getProperty() instanceof BoolProperty) {
                BoolProperty boolProperty = new BoolProperty();
                boolProperty.boolMap = ((BoolProperty) bean.getProperty()).boolMap;
                fusionConditionListBean.setProperty(boolProperty);
            } else if (bean.getProperty() instanceof EnumProperty) {
                EnumProperty enumProperty = new EnumProperty();
                enumProperty.enums = ((EnumProperty) bean.getProperty()).enums;
                fusionConditionListBean.setProperty(enumProperty);
            } else if (bean.getProperty() instanceof ValueProperty) {
                ValueProperty valueProperty = new ValueProperty();
                valueProperty.max = ((ValueProperty) bean.getProperty()).max;
                valueProperty.min = ((ValueProperty) bean.getProperty()).min;
                valueProperty.step = ((ValueProperty) bean.getProperty()).step;
                valueProperty.unit = ((ValueProperty) bean.getProperty()).unit;

                fusionConditionListBean.setProperty(valueProperty);
            } else if (bean.getProperty() instanceof TimerProperty) {
                TimerProperty timerProperty = new TimerProperty();
                timerProperty.setData(((TimerProperty) bean.getProperty()).getData());
                timerProperty.setTime(((TimerProperty) bean.getProperty()).getTime());
                timerProperty.setTimezoneId(((TimerProperty) bean.getProperty()).getTimezoneId());
                timerProperty.setLoops(((TimerProperty) bean.getProperty()).getLoops());

                fusionConditionListBean.setProperty(timerProperty);
            }

            conditionList.add(fusionConditionListBean);
        }
        return conditionList;
    }

    /**
     * Copies the six place fields into a new PlaceFacadeBean. facadeBean must not be null.
     * getCityByCityId and getCityByLatLng check for null before calling this, and
     * coverPlaceFacadeList only passes elements of a non-null list.
     */
    private PlaceFacadeBean coverPlaceFacadeBean(PlaceFacadeBean facadeBean) {
        PlaceFacadeBean placeFacadeBean = new PlaceFacadeBean();
        placeFacadeBean.setArea(facadeBean.getArea());
        placeFacadeBean.setChoose(facadeBean.isChoose());
        placeFacadeBean.setCity(facadeBean.getCity());
        placeFacadeBean.setProvince(facadeBean.getProvince());
        placeFacadeBean.setPinyin(facadeBean.getPinyin());
        placeFacadeBean.setCityId(facadeBean.getCityId());
        return placeFacadeBean;
    }

    /**
     * A null or empty city list gives an empty list, so the success callback of
     * getCityListByCountryCode never receives null. The order of the cities is kept.
     */
    private List<PlaceFacadeBean> coverPlaceFacadeList(List<PlaceFacadeBean> fusionFacadeBeans) {
        List<PlaceFacadeBean> placeFacadeBeans = new ArrayList<>();
        if (fusionFacadeBeans != null && fusionFacadeBeans.size() > 0) {
            for (PlaceFacadeBean facadeBean : fusionFacadeBeans) {
                PlaceFacadeBean placeFacadeBean = coverPlaceFacadeBean(facadeBean);
                placeFacadeBeans.add(placeFacadeBean);
            }
        }
        return placeFacadeBeans;
    }

    /**
     * Converts home-SDK preconditions into FusionPreCondition items for createScene and
     * convertThirdSceneBean. Each item keeps condType and id and always gets a new
     * PreConditionExpr, copied field by field when the source has an expression. A null or empty
     * input gives an empty list.
     */
    private List<FusionPreCondition> coverThirdPreConditionList(List<PreCondition> preConditions) {
        List<FusionPreCondition> thirdPreConditions = new ArrayList<>();

        if (preConditions != null && preConditions.size() > 0) {
            for (PreCondition preCondition : preConditions) {
                FusionPreCondition fusionPreCondition = new FusionPreCondition();
                fusionPreCondition.setCondType(preCondition.getCondType());
                fusionPreCondition.setId(preCondition.getId());

                PreConditionExpr preConditionExpr = new PreConditionExpr();
                if (preCondition.getExpr() != null) {
                    preConditionExpr.setCityId(preCondition.getExpr().getCityId());
                    preConditionExpr.setCityName(preCondition.getExpr().getCityName());
                    preConditionExpr.setEnd(preCondition.getExpr().getEnd());
                    preConditionExpr.setLoops(preCondition.getExpr().getLoops());
                    preConditionExpr.setStart(preCondition.getExpr().getStart());
                    preConditionExpr.setTimeInterval(preCondition.getExpr().getTimeInterval());
                    preConditionExpr.setTimeZoneId(preCondition.getExpr().getTimeZoneId());
                }
                fusionPreCondition.setExpr(preConditionExpr);

                thirdPreConditions.add(fusionPreCondition);
            }
        }

        return thirdPreConditions;
    }

    /**
     * Converts home-SDK SceneTask actions into FusionSceneAction items for createScene and
     * convertThirdSceneBean, copying the display, executor, device and product fields. A null or
     * empty input gives an empty list. The order of the actions is kept, and a null element would
     * throw at getId.
     */
    private List<FusionSceneAction> coverThirdSceneActionList(List<SceneTask> actions) {
        List<FusionSceneAction> fusionSceneActions = new ArrayList<>();

        if (actions != null && actions.size() > 0) {
            for (SceneTask sceneTask : actions) {
                FusionSceneAction fusionSceneAction = new FusionSceneAction();
                fusionSceneAction.setId(sceneTask.getId());
                fusionSceneAction.setActionDisplayNew(sceneTask.getActionDisplayNew());
                fusionSceneAction.setActionExecutor(sceneTask.getActionExecutor());
                fusionSceneAction.setDevDelMark(sceneTask.isDevDelMark());
                fusionSceneAction.setDefaultIconUrl(sceneTask.getDefaultIconUrl());
                fusionSceneAction.setDeleteDevIcon(sceneTask.getDeleteDevIcon());
                fusionSceneAction.setDevIcon(sceneTask.getDevIcon());
                fusionSceneAction.setDevOnline(sceneTask.isDevOnline());
                fusionSceneAction.setEntityId(sceneTask.getEntityId());
                fusionSceneAction.setEntityName(sceneTask.getEntityName());
                fusionSceneAction.setUiid(sceneTask.getUiid());
                fusionSceneAction.setExecutorProperty(sceneTask.getExecutorProperty());

                // extraProperty is set only when it has at least one entry. An empty or null map
                // leaves the action's own default in place instead of setting an empty map.
                if (sceneTask.getExtraProperty() != null && sceneTask.getExtraProperty().size() > 0) {
                    fusionSceneAction.setExtraProperty(sceneTask.getExtraProperty());
                }
                fusionSceneAction.setProductId(sceneTask.getProductId());
                fusionSceneAction.setProductPic(sceneTask.getProductPic());

                // The scene id bean is copied only when all of these hold: the task has extra
                // properties, a SceneIdBean is present, and none of its gid, sid and gwId is the
                // literal text "null". Otherwise the action is sent without a SceneIdBean. gid,
                // sid and gwId travel together.
                if (sceneTask.getExtraProperty() != null
                        && sceneTask.getExtraProperty().size() > 0
                        && sceneTask.getSceneIdBean() != null
                        && !"null".equals(sceneTask.getSceneIdBean().getGid())
                        && !"null".equals(sceneTask.getSceneIdBean().getSid())
                        && !"null".equals(sceneTask.getSceneIdBean().getGwId())
                ) {
                    SceneIdBean sceneIdBean = new SceneIdBean();
                    sceneIdBean.setGid(sceneTask.getSceneIdBean().getGid());
                    sceneIdBean.setSid(sceneTask.getSceneIdBean().getSid());
                    sceneIdBean.setGwId(sceneTask.getSceneIdBean().getGwId());
                    fusionSceneAction.setSceneIdBean(sceneIdBean);
                }
                fusionSceneActions.add(fusionSceneAction);
            }
        }

        return fusionSceneActions;
    }

    /**
     * Converts home-SDK conditions into FusionSceneCondition items. A null or empty input gives an
     * empty list. Every condition gets a new extra-info bean, which is filled only when the source
     * has one. The order of the conditions is kept, so condition positions stay as the caller
     * built them.
     */
    private List<FusionSceneCondition> coverThirdSceneConditionList(List<SceneCondition> conditions,boolean sceneDesc) {
        List<FusionSceneCondition> fusionSceneConditions = new ArrayList<>();
        if (conditions != null && conditions.size() > 0) {
            for (SceneCondition condition : conditions) {
                FusionSceneCondition sceneCondition = new FusionSceneCondition();
                sceneCondition.setId(condition.getId());

                // condType is set only when the source has one, so a null leaves the fusion bean's
                // default in place rather than overwriting it with null.
                if (condition.getCondType() != null) {
                    sceneCondition.setCondType(condition.getCondType());
                }

                sceneCondition.setDefaultIconUrl(condition.getDefaultIconUrl());
                sceneCondition.setDevDelMark(condition.isDevDelMark());
                sceneCondition.setEntityId(condition.getEntityId());
                sceneCondition.setDeleteDevIcon(condition.getDeleteDevIcon());
                sceneCondition.setEntitySubIds(condition.getEntitySubIds());
                sceneCondition.setEntityName(condition.getEntityName());
                sceneCondition.setExpr(condition.getExpr());
                sceneCondition.setProductId(condition.getProductId());
                sceneCondition.setProductPic(condition.getProductPic());
                sceneCondition.setEntityType(condition.getEntityType());
                // With sceneDesc true, the display text is also sent as exprDesc. For example,
                // exprDisplay "Temp > 30" gives exprDesc "Temp > 30" as well as exprDisplay "Temp
                // > 30". With false, exprDesc is not touched. Only saveRecommendScene passes true;
                // createScene and modifyScene pass false.
                if(sceneDesc){
                    sceneCondition.setExprDesc(condition.getExprDisplay());
                }
                sceneCondition.setExprDisplay(condition.getExprDisplay());

                ConditionExtraInfoBean extraInfo = new com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean();
                if (condition.getExtraInfo() != null) {
                    extraInfo.setCalType(condition.getExtraInfo().getCalType());
                    extraInfo.setCityName(condition.getExtraInfo().getCityName());
                    extraInfo.setDelayTime(condition.getExtraInfo().getDelayTime());
                    extraInfo.setGeotitle(condition.getExtraInfo().getGeotitle());
                    extraInfo.setDpScale(condition.getExtraInfo().getDpScale());
                    extraInfo.setMaxSeconds(condition.getExtraInfo().getMaxSeconds());
                    extraInfo.setMembers(condition.getExtraInfo().getMembers());
                    extraInfo.setWindSpeedUnit(condition.getExtraInfo().getWindSpeedUnit());
                    extraInfo.setOriginTempUnit(condition.getExtraInfo().getOriginTempUnit());
                    extraInfo.setRadius(condition.getExtraInfo().getRadius());
                    extraInfo.setTimeWindow(condition.getExtraInfo().getTimeWindow());
                    extraInfo.setTempUnit(condition.getExtraInfo().getTempUnit());
                    extraInfo.setCenter(condition.getExtraInfo().getCenter());
                    extraInfo.setPercent(condition.getExtraInfo().getPercent());
                    extraInfo.setPercent1(condition.getExtraInfo().getPercent1());
                }
                sceneCondition.setExtraInfo(extraInfo);

                fusionSceneConditions.add(sceneCondition);
            }
        }

        return fusionSceneConditions;
    }

    /**
     * Converts the condition datapoints of each entity into FusionTaskListBean items for
     * getDevConditionList. A null or empty input gives an empty list. The value schema is copied
     * only when present, and the extra info is always set.
     */
    private List<FusionTaskListBean> covertEntityConditionDpList(List<EntityConditionDpBean> entityConditionDpBeans) {
        List<FusionTaskListBean> taskListBeans = new ArrayList<>();

        if (entityConditionDpBeans != null && entityConditionDpBeans.size() > 0) {
            for (EntityConditionDpBean entityConditionDpBean : entityConditionDpBeans) {
                FusionTaskListBean taskListBean = new FusionTaskListBean();

                taskListBean.setMultiCtrlUsed(entityConditionDpBean.isMultiCtrlUsed());
                taskListBean.setEntityType(entityConditionDpBean.getEntityType());
                taskListBean.setId(entityConditionDpBean.getId());
                taskListBean.setName(entityConditionDpBean.getName());
                // tasks is assigned by reference, so the new bean and the API bean share the same
                // tasks object.
                taskListBean.tasks = entityConditionDpBean.getTasks();
                taskListBean.setOperators(entityConditionDpBean.getOperators());
                // The dpId string is parsed into a long, so "20" becomes 20L. A null or
                // non-numeric dpId throws NumberFormatException inside the success callback of
                // getDevConditionList, and the caller's callback then never runs.
                taskListBean.setDpId(Long.parseLong(entityConditionDpBean.getDpId()));
                taskListBean.setDpCode(entityConditionDpBean.getDpCode());
                taskListBean.setType(entityConditionDpBean.getType());
                taskListBean.setMcGroupNames(entityConditionDpBean.getMcGroupNames());

                // When the schema is absent, no schema is set at all, unlike the extra info below,
                // which is always set. Consumers must therefore null-check getValueSchemaBean.
                ValueSchemaBean valueSchemaBean = entityConditionDpBean.getValueSchemaBean();
                if (valueSchemaBean != null) {
                    ValueSchemaBean schemaBean = new ValueSchemaBean();
                    schemaBean.setMax(valueSchemaBean.getMax());
                    schemaBean.setMin(valueSchemaBean.getMin());
                    schemaBean.setScale(valueSchemaBean.getScale());
                    schemaBean.setStep(valueSchemaBean.getStep());
                    schemaBean.setUnit(valueSchemaBean.getUnit());

                    taskListBean.setValueSchemaBean(schemaBean);
                }

                ConditionExtraInfoBean bean = new ConditionExtraInfoBean();
                if (entityConditionDpBean.getCondCalExtraInfo() != null) {
                    bean.setPercent1(entityConditionDpBean.getCondCalExtraInfo().getPercent1());
                    bean.setCenter(entityConditionDpBean.getCondCalExtraInfo().getCenter());
                    bean.setTempUnit(entityConditionDpBean.getCondCalExtraInfo().getTempUnit());
                    bean.setRadius(entityConditionDpBean.getCondCalExtraInfo().getRadius());
                    bean.setMembers(entityConditionDpBean.getCondCalExtraInfo().getMembers());
                    bean.setCalType(entityConditionDpBean.getCondCalExtraInfo().getCalType());
                    bean.setTimeWindow(entityConditionDpBean.getCondCalExtraInfo().getTimeWindow());
                    bean.setOriginTempUnit(entityConditionDpBean.getCondCalExtraInfo().getOriginTempUnit());
                    bean.setWindSpeedUnit(entityConditionDpBean.getCondCalExtraInfo().getWindSpeedUnit());
                    bean.setCityName(entityConditionDpBean.getCondCalExtraInfo().getCityName());
                    bean.setMaxSeconds(entityConditionDpBean.getCondCalExtraInfo().getMaxSeconds());
                    bean.setDpScale(entityConditionDpBean.getCondCalExtraInfo().getDpScale());
                    bean.setDelayTime(entityConditionDpBean.getCondCalExtraInfo().getDelayTime());
                    bean.setGeotitle(entityConditionDpBean.getCondCalExtraInfo().getGeotitle());
                    bean.setPercent(entityConditionDpBean.getCondCalExtraInfo().getPercent());
                }

                taskListBean.setCondCalExtraInfo(bean);

                taskListBeans.add(taskListBean);
            }
        }
        return taskListBeans;
    }

    /**
     * Turns a fusion action into a home-SDK SceneTask. A null input gives a blank SceneTask, never
     * null, so createDpTask, createSmsSendTask and createSpeechTask always return an object.
     * extraProperty and executorProperty are copied by reference. The SceneIdBean is rebuilt
     * whenever one is present.
     */
    private SceneTask covertSceneTask(FusionSceneAction thirdSceneTask) {
        SceneTask sceneTask = new SceneTask();

        if (thirdSceneTask != null) {
            sceneTask.setId(thirdSceneTask.getId());
            sceneTask.setActionDisplayNew(thirdSceneTask.getActionDisplayNew());
            sceneTask.setActionExecutor(thirdSceneTask.getActionExecutor());
            sceneTask.setDevDelMark(thirdSceneTask.isDevDelMark());
            sceneTask.setDefaultIconUrl(thirdSceneTask.getDefaultIconUrl());
            sceneTask.setDeleteDevIcon(thirdSceneTask.getDeleteDevIcon());
            sceneTask.setDevIcon(thirdSceneTask.getDevIcon());
            sceneTask.setDevOnline(thirdSceneTask.isDevOnline());
            sceneTask.setEntityId(thirdSceneTask.getEntityId());
            sceneTask.setEntityName(thirdSceneTask.getEntityName());
            sceneTask.setUiid(thirdSceneTask.getUiid());
            sceneTask.setExecutorProperty(thirdSceneTask.getExecutorProperty());
            sceneTask.setExtraProperty(thirdSceneTask.getExtraProperty());
            sceneTask.setProductId(thirdSceneTask.getProductId());
            sceneTask.setProductPic(thirdSceneTask.getProductPic());

            if (thirdSceneTask.getSceneIdBean() != null) {
                SceneIdBean sceneIdBean = new SceneIdBean();
                sceneIdBean.setGid(thirdSceneTask.getSceneIdBean().getGid());
                sceneIdBean.setSid(thirdSceneTask.getSceneIdBean().getSid());
                sceneIdBean.setGwId(thirdSceneTask.getSceneIdBean().getGwId());
                sceneTask.setSceneId(sceneIdBean);
            }
        }

        return sceneTask;
    }

    /**
     * Looks up the family service by interface name through MicroContext's service manager and
     * returns its current home id. When no such service is registered it returns 0. Because
     * convertThirdSceneBean uses this value, saving a scene depends on the current home at the
     * time of the call.
     */
    public static long getHomeId() {
        AbsFamilyService business = MicroContext.getServiceManager().findServiceByInterface(AbsFamilyService.class.getName());
        if (business != null) {
            return business.getCurrentHomeId();
        }
        return 0;
    }

    /**
     * Holder's static field is built when Holder is first used, so the instance is made once on
     * the first call. JVM class initialisation keeps that single creation safe when several
     * threads call this at once.
     */
    public static FusionWrapManager getInstance() {
        return Holder.instance;
    }

    /**
     * Rebuilds a caller-facing SceneBean as a home-SDK SceneBean, creating new condition,
     * precondition and action objects. A null input gives null. Conditions and preconditions are
     * copied field by field with fresh extra-info and expression beans, and actions go through
     * covertTuyaSceneTask. Condition text is copied without the exprDesc fallback used in
     * convertToTuyaSceneBean.
     */
    public com.tuya.smart.home.sdk.bean.scene.SceneBean convertFusionTuyaToTuyaSceneBean(SceneBean sceneBean) {
        if (sceneBean == null) {
            return null;
        }

        com.tuya.smart.home.sdk.bean.scene.SceneBean bean = new com.tuya.smart.home.sdk.bean.scene.SceneBean();
        bean.setId(sceneBean.getId());
        bean.setName(sceneBean.getName());
        bean.setEnabled(sceneBean.isEnabled());
        bean.setBackground(sceneBean.getBackground());
        bean.setStickyOnTop(sceneBean.isStickyOnTop());
        bean.setArrowIconUrl(sceneBean.getArrowIconUrl());
        bean.setCached(sceneBean.isCached());
        bean.setCoverIcon(sceneBean.getCoverIcon());
        bean.setDisplayColor(sceneBean.getDisplayColor());
        bean.setBoundForPanel(sceneBean.isBoundForPanel());
        bean.setLocalLinkage(sceneBean.isLocalLinkage());
        bean.setPanelType(sceneBean.getPanelType());
        bean.setDisableTime(sceneBean.getDisableTime());
        bean.setNewLocalScene(sceneBean.newLocalScene);
        bean.setBoundForWiFiPanel(sceneBean.isBoundForWiFiPanel());
        bean.setRecomDescription(sceneBean.getRecomDescription());
        bean.setRecomCoefficient(sceneBean.getRecomCoefficient());

        List<SceneCondition> conditions = new ArrayList<>();
        if (sceneBean.getConditions() != null && sceneBean.getConditions().size() > 0) {
            for (SceneCondition thirdCondition : sceneBean.getConditions()) {
                SceneCondition sceneCondition = new SceneCondition();
                sceneCondition.setId(thirdCondition.getId());
                sceneCondition.setDefaultIconUrl(thirdCondition.getDefaultIconUrl());
                sceneCondition.setDevDelMark(thirdCondition.isDevDelMark());
                sceneCondition.setEntityId(thirdCondition.getEntityId());
                sceneCondition.setDeleteDevIcon(thirdCondition.getDeleteDevIcon());
                sceneCondition.setEntitySubIds(thirdCondition.getEntitySubIds());
                sceneCondition.setEntityName(thirdCondition.getEntityName());
                sceneCondition.setExpr(thirdCondition.getExpr());
                sceneCondition.setExprDisplay(thirdCondition.getExprDisplay());
                sceneCondition.setProductId(thirdCondition.getProductId());
                sceneCondition.setProductPic(thirdCondition.getProductPic());
                sceneCondition.setEntityType(thirdCondition.getEntityType());
                sceneCondition.setIconUrl(thirdCondition.getIconUrl());

                ConditionExtraInfoBean conditionExtraInfoBean = new ConditionExtraInfoBean();
                if (thirdCondition.getExtraInfo() != null) {
                    conditionExtraInfoBean.setCalType(thirdCondition.getExtraInfo().getCalType());
                    conditionExtraInfoBean.setCityName(thirdCondition.getExtraInfo().getCityName());
                    conditionExtraInfoBean.setDelayTime(thirdCondition.getExtraInfo().getDelayTime());
                    conditionExtraInfoBean.setGeotitle(thirdCondition.getExtraInfo().getGeotitle());
                    conditionExtraInfoBean.setDpScale(thirdCondition.getExtraInfo().getDpScale());
                    conditionExtraInfoBean.setMaxSeconds(thirdCondition.getExtraInfo().getMaxSeconds());
                    conditionExtraInfoBean.setMembers(thirdCondition.getExtraInfo().getMembers());
                    conditionExtraInfoBean.setWindSpeedUnit(thirdCondition.getExtraInfo().getWindSpeedUnit());
                    conditionExtraInfoBean.setOriginTempUnit(thirdCondition.getExtraInfo().getOriginTempUnit());
                    conditionExtraInfoBean.setRadius(thirdCondition.getExtraInfo().getRadius());
                    conditionExtraInfoBean.setTimeWindow(thirdCondition.getExtraInfo().getTimeWindow());
                    conditionExtraInfoBean.setTempUnit(thirdCondition.getExtraInfo().getTempUnit());
                    conditionExtraInfoBean.setCenter(thirdCondition.getExtraInfo().getCenter());
                    conditionExtraInfoBean.setPercent(thirdCondition.getExtraInfo().getPercent());
                    conditionExtraInfoBean.setPercent1(thirdCondition.getExtraInfo().getPercent1());
                }
                sceneCondition.setExtraInfo(conditionExtraInfoBean);

                conditions.add(sceneCondition);
            }
        }
        bean.setConditions(conditions);

        List<PreCondition> preConditions = new ArrayList<>();
        if (sceneBean.getPreConditions() != null && sceneBean.getPreConditions().size() > 0) {
            for (PreCondition thirdPreCondition : sceneBean.getPreConditions()) {
                PreCondition preCondition = new PreCondition();
                preCondition.setCondType(thirdPreCondition.getCondType());
                preCondition.setId(thirdPreCondition.getId());

                PreConditionExpr preConditionExpr = new PreConditionExpr();
                if (thirdPreCondition.getExpr() != null) {
                    preConditionExpr.setCityId(thirdPreCondition.getExpr().getCityId());
                    preConditionExpr.setCityName(thirdPreCondition.getExpr().getCityName());
                    preConditionExpr.setEnd(thirdPreCondition.getExpr().getEnd());
                    preConditionExpr.setLoops(thirdPreCondition.getExpr().getLoops());
                    preConditionExpr.setStart(thirdPreCondition.getExpr().getStart());
                    preConditionExpr.setTimeInterval(thirdPreCondition.getExpr().getTimeInterval());
                    preConditionExpr.setTimeZoneId(thirdPreCondition.getExpr().getTimeZoneId());
                }
                preCondition.setExpr(preConditionExpr);

                preConditions.add(preCondition);
            }
        }
        bean.setPreConditions(preConditions);

        List<SceneTask> actions = new ArrayList<>();
        if (sceneBean.getActions() != null && sceneBean.getActions().size() > 0) {
            for (SceneTask thirdSceneTask : sceneBean.getActions()) {
                SceneTask sceneTask = covertTuyaSceneTask(thirdSceneTask);
                actions.add(sceneTask);
            }
        }
        bean.setActions(actions);

        return bean;
    }

    /**
     * A null list gives null, not an empty list. Each element goes through
     * convertFusionTuyaToTuyaSceneBean in order, so a null element becomes a null entry in the
     * result.
     */
    public ArrayList<com.tuya.smart.home.sdk.bean.scene.SceneBean> convertFusionTuyaToTuyaSceneBeans(ArrayList<SceneBean> sceneBeans) {
        if (sceneBeans == null) {
            return null;
        }

        ArrayList<com.tuya.smart.home.sdk.bean.scene.SceneBean> beans = new ArrayList<>();

        for (SceneBean sceneBean : sceneBeans) {
            com.tuya.smart.home.sdk.bean.scene.SceneBean bean = convertFusionTuyaToTuyaSceneBean(sceneBean);
            beans.add(bean);
        }

        return beans;
    }

    /**
     * A null list gives null. Each task is rebuilt through covertTuyaSceneTask in order, so a null
     * element becomes a blank SceneTask rather than a null entry.
     */
    public ArrayList<SceneTask> convertFusionTuyaToTuyaSceneTasks(List<SceneTask> tasks) {
        if (tasks == null) {
            return null;
        }

        ArrayList<SceneTask> beans = new ArrayList<>();

        for (SceneTask task : tasks) {
            SceneTask bean = covertTuyaSceneTask(task);
            beans.add(bean);
        }

        return beans;
    }

    /**
     * Converts a fusion scene list and records each scene's third scene id in mThirdSceneIdMap as
     * a side effect. For example, a scene with id "a" and third scene id "t1" adds the entry a→t1.
     * The map is not cleared here; getSimpleSceneList clears it first. The list must not be null,
     * and a null element throws at getId.
     */
    public List<SceneBean> convertSceneBeanList(List<FusionSceneBean> sceneBeanList) {
        List<SceneBean> sceneBeans = new ArrayList<>();

        for (FusionSceneBean sceneBean : sceneBeanList) {
            mThirdSceneIdMap.put(sceneBean.getId(),sceneBean.getThirdSceneId());
            sceneBeans.add(convertToTuyaSceneBean(sceneBean));
        }

        return sceneBeans;
    }

    /**
     * A null list gives null. Each task is rebuilt through covertTuyaFusionSceneTask in order, and
     * a null element becomes a blank SceneTask.
     */
    public ArrayList<SceneTask> convertTuyaToFusionTuyaSceneTasks(List<SceneTask> tasks) {
        if (tasks == null) {
            return null;
        }

        ArrayList<SceneTask> beans = new ArrayList<>();

        for (SceneTask task : tasks) {
            SceneTask bean = covertTuyaFusionSceneTask(task);
            beans.add(bean);
        }

        return beans;
    }

    /**
     * Rebuilds a home-SDK SceneBean as the caller-facing SceneBean. This is the reverse of
     * convertFusionTuyaToTuyaSceneBean and copies the same scene fields. A null input gives null.
     * Conditions and preconditions get new objects, and actions go through
     * covertTuyaFusionSceneTask.
     */
    public SceneBean convertTuyaToTuyaFusionSceneBean(com.tuya.smart.home.sdk.bean.scene.SceneBean sceneBean) {
        if (sceneBean == null) {
            return null;
        }

        SceneBean bean = new SceneBean();
        bean.setId(sceneBean.getId());
        bean.setName(sceneBean.getName());
        bean.setEnabled(sceneBean.isEnabled());
        bean.setBackground(sceneBean.getBackground());
        bean.setStickyOnTop(sceneBean.isStickyOnTop());
        bean.setArrowIconUrl(sceneBean.getArrowIconUrl());
        bean.setCached(sceneBean.isCached());
        bean.setCoverIcon(sceneBean.getCoverIcon());
        bean.setDisplayColor(sceneBean.getDisplayColor());
        bean.setBoundForPanel(sceneBean.isBoundForPanel());
        bean.setLocalLinkage(sceneBean.isLocalLinkage());
        bean.setPanelType(sceneBean.getPanelType());
        bean.setDisableTime(sceneBean.getDisableTime());
        bean.setNewLocalScene(sceneBean.newLocalScene);
        bean.setBoundForWiFiPanel(sceneBean.isBoundForWiFiPanel());
        bean.setRecomDescription(sceneBean.getRecomDescription());
        bean.setRecomCoefficient(sceneBean.getRecomCoefficient());

        List<SceneCondition> conditions = new ArrayList<>();
        if (sceneBean.getConditions() != null && sceneBean.getConditions().size() > 0) {
            for (SceneCondition thirdCondition : sceneBean.getConditions()) {
                SceneCondition sceneCondition = new SceneCondition();
                sceneCondition.setId(thirdCondition.getId());
                sceneCondition.setDefaultIconUrl(thirdCondition.getDefaultIconUrl());
                sceneCondition.setDevDelMark(thirdCondition.isDevDelMark());
                sceneCondition.setEntityId(thirdCondition.getEntityId());
                sceneCondition.setDeleteDevIcon(thirdCondition.getDeleteDevIcon());
                sceneCondition.setEntitySubIds(thirdCondition.getEntitySubIds());
                sceneCondition.setEntityName(thirdCondition.getEntityName());
                sceneCondition.setExpr(thirdCondition.getExpr());
                sceneCondition.setExprDisplay(thirdCondition.getExprDisplay());
                sceneCondition.setProductId(thirdCondition.getProductId());
                sceneCondition.setProductPic(thirdCondition.getProductPic());
                sceneCondition.setEntityType(thirdCondition.getEntityType());
                sceneCondition.setIconUrl(thirdCondition.getIconUrl());

                ConditionExtraInfoBean conditionExtraInfoBean = new ConditionExtraInfoBean();
                if (thirdCondition.getExtraInfo() != null) {
                    conditionExtraInfoBean.setCalType(thirdCondition.getExtraInfo().getCalType());
                    conditionExtraInfoBean.setCityName(thirdCondition.getExtraInfo().getCityName());
                    conditionExtraInfoBean.setDelayTime(thirdCondition.getExtraInfo().getDelayTime());
                    conditionExtraInfoBean.setGeotitle(thirdCondition.getExtraInfo().getGeotitle());
                    conditionExtraInfoBean.setDpScale(thirdCondition.getExtraInfo().getDpScale());
                    conditionExtraInfoBean.setMaxSeconds(thirdCondition.getExtraInfo().getMaxSeconds());
                    conditionExtraInfoBean.setMembers(thirdCondition.getExtraInfo().getMembers());
                    conditionExtraInfoBean.setWindSpeedUnit(thirdCondition.getExtraInfo().getWindSpeedUnit());
                    conditionExtraInfoBean.setOriginTempUnit(thirdCondition.getExtraInfo().getOriginTempUnit());
                    conditionExtraInfoBean.setRadius(thirdCondition.getExtraInfo().getRadius());
                    conditionExtraInfoBean.setTimeWindow(thirdCondition.getExtraInfo().getTimeWindow());
                    conditionExtraInfoBean.setTempUnit(thirdCondition.getExtraInfo().getTempUnit());
                    conditionExtraInfoBean.setCenter(thirdCondition.getExtraInfo().getCenter());
                    conditionExtraInfoBean.setPercent(thirdCondition.getExtraInfo().getPercent());
                    conditionExtraInfoBean.setPercent1(thirdCondition.getExtraInfo().getPercent1());
                }
                sceneCondition.setExtraInfo(conditionExtraInfoBean);

                conditions.add(sceneCondition);
            }
        }
        bean.setConditions(conditions);

        List<PreCondition> preConditions = new ArrayList<>();
        if (sceneBean.getPreConditions() != null && sceneBean.getPreConditions().size() > 0) {
            for (PreCondition thirdPreCondition : sceneBean.getPreConditions()) {
                PreCondition preCondition = new PreCondition();
                preCondition.setCondType(thirdPreCondition.getCondType());
                preCondition.setId(thirdPreCondition.getId());

                PreConditionExpr preConditionExpr = new PreConditionExpr();
                if (thirdPreCondition.getExpr() != null) {
                    preConditionExpr.setCityId(thirdPreCondition.getExpr().getCityId());
                    preConditionExpr.setCityName(thirdPreCondition.getExpr().getCityName());
                    preConditionExpr.setEnd(thirdPreCondition.getExpr().getEnd());
                    preConditionExpr.setLoops(thirdPreCondition.getExpr().getLoops());
                    preConditionExpr.setStart(thirdPreCondition.getExpr().getStart());
                    preConditionExpr.setTimeInterval(thirdPreCondition.getExpr().getTimeInterval());
                    preConditionExpr.setTimeZoneId(thirdPreCondition.getExpr().getTimeZoneId());
                }
                preCondition.setExpr(preConditionExpr);

                preConditions.add(preCondition);
            }
        }
        bean.setPreConditions(preConditions);

        List<SceneTask> actions = new ArrayList<>();
        if (sceneBean.getActions() != null && sceneBean.getActions().size() > 0) {
            for (SceneTask thirdSceneTask : sceneBean.getActions()) {
                SceneTask sceneTask = covertTuyaFusionSceneTask(thirdSceneTask);
                actions.add(sceneTask);
            }
        }
        bean.setActions(actions);

        return bean;
    }

    /**
     * A null list gives null. Each scene goes through convertTuyaToTuyaFusionSceneBean in order,
     * so null elements stay null in the result.
     */
    public ArrayList<SceneBean> convertTuyaToTuyaFusionSceneBeans(List<com.tuya.smart.home.sdk.bean.scene.SceneBean> sceneBeans) {
        if (sceneBeans == null) {
            return null;
        }

        ArrayList<SceneBean> beans = new ArrayList<>();

        for (com.tuya.smart.home.sdk.bean.scene.SceneBean sceneBean : sceneBeans) {
            SceneBean bean = convertTuyaToTuyaFusionSceneBean(sceneBean);
            beans.add(bean);
        }

        return beans;
    }

    /**
     * A null list gives null. Each fusion action becomes a SceneTask through covertSceneTask, so a
     * null element becomes a blank task and the result always has the same size as the input.
     */
    public List<SceneTask> covertSceneTasks(List<FusionSceneAction> sceneTasks) {
        if (sceneTasks == null) {
            return null;
        }

        List<SceneTask> actions = new ArrayList<>();
        for (FusionSceneAction thirdSceneTask : sceneTasks) {
            SceneTask sceneTask = covertSceneTask(thirdSceneTask);
            actions.add(sceneTask);
        }

        return actions;
    }

    /**
     * Copies a SceneCondition into a new SceneCondition with a fresh extra-info bean. A null input
     * gives a blank condition with no extra info set, never null. expr and entitySubIds are passed
     * by reference.
     */
    public SceneCondition covertTuyaFusionSceneCondition(SceneCondition thirdCondition) {
        SceneCondition sceneCondition = new SceneCondition();

        if (thirdCondition != null) {
            sceneCondition.setId(thirdCondition.getId());
            sceneCondition.setDefaultIconUrl(thirdCondition.getDefaultIconUrl());
            sceneCondition.setDevDelMark(thirdCondition.isDevDelMark());
            sceneCondition.setEntityId(thirdCondition.getEntityId());
            sceneCondition.setDeleteDevIcon(thirdCondition.getDeleteDevIcon());
            sceneCondition.setEntitySubIds(thirdCondition.getEntitySubIds());
            sceneCondition.setEntityName(thirdCondition.getEntityName());
            sceneCondition.setExpr(thirdCondition.getExpr());
            sceneCondition.setExprDisplay(thirdCondition.getExprDisplay());
            sceneCondition.setProductId(thirdCondition.getProductId());
            sceneCondition.setProductPic(thirdCondition.getProductPic());
            sceneCondition.setEntityType(thirdCondition.getEntityType());
            sceneCondition.setIconUrl(thirdCondition.getIconUrl());

            ConditionExtraInfoBean conditionExtraInfoBean = new ConditionExtraInfoBean();
            if (thirdCondition.getExtraInfo() != null) {
                conditionExtraInfoBean.setCalType(thirdCondition.getExtraInfo().getCalType());
                conditionExtraInfoBean.setCityName(thirdCondition.getExtraInfo().getCityName());
                conditionExtraInfoBean.setDelayTime(thirdCondition.getExtraInfo().getDelayTime());
                conditionExtraInfoBean.setGeotitle(thirdCondition.getExtraInfo().getGeotitle());
                conditionExtraInfoBean.setDpScale(thirdCondition.getExtraInfo().getDpScale());
                conditionExtraInfoBean.setMaxSeconds(thirdCondition.getExtraInfo().getMaxSeconds());
                conditionExtraInfoBean.setMembers(thirdCondition.getExtraInfo().getMembers());
                conditionExtraInfoBean.setWindSpeedUnit(thirdCondition.getExtraInfo().getWindSpeedUnit());
                conditionExtraInfoBean.setOriginTempUnit(thirdCondition.getExtraInfo().getOriginTempUnit());
                conditionExtraInfoBean.setRadius(thirdCondition.getExtraInfo().getRadius());
                conditionExtraInfoBean.setTimeWindow(thirdCondition.getExtraInfo().getTimeWindow());
                conditionExtraInfoBean.setTempUnit(thirdCondition.getExtraInfo().getTempUnit());
                conditionExtraInfoBean.setCenter(thirdCondition.getExtraInfo().getCenter());
                conditionExtraInfoBean.setPercent(thirdCondition.getExtraInfo().getPercent());
                conditionExtraInfoBean.setPercent1(thirdCondition.getExtraInfo().getPercent1());
            }
            sceneCondition.setExtraInfo(conditionExtraInfoBean);
        }

        return sceneCondition;
    }

    /**
     * Copies a SceneTask into a new SceneTask, rebuilding the SceneIdBean whenever one is present.
     * A null input gives a blank task. This method and covertTuyaSceneTask run the same field
     * copy, so a field added to one must be added to the other to keep both directions the same.
     */
    public SceneTask covertTuyaFusionSceneTask(SceneTask thirdSceneTask) {
        SceneTask sceneTask = new SceneTask();

        if (thirdSceneTask != null) {
            sceneTask.setId(thirdSceneTask.getId());
            sceneTask.setActionDisplayNew(thirdSceneTask.getActionDisplayNew());
            sceneTask.setActionExecutor(thirdSceneTask.getActionExecutor());
            sceneTask.setDevDelMark(thirdSceneTask.isDevDelMark());
            sceneTask.setDefaultIconUrl(thirdSceneTask.getDefaultIconUrl());
            sceneTask.setDeleteDevIcon(thirdSceneTask.getDeleteDevIcon());
            sceneTask.setDevIcon(thirdSceneTask.getDevIcon());
            sceneTask.setDevOnline(thirdSceneTask.isDevOnline());
            sceneTask.setEntityId(thirdSceneTask.getEntityId());
            sceneTask.setEntityName(thirdSceneTask.getEntityName());
            sceneTask.setUiid(thirdSceneTask.getUiid());
            sceneTask.setExecutorProperty(thirdSceneTask.getExecutorProperty());
            sceneTask.setExtraProperty(thirdSceneTask.getExtraProperty());
            sceneTask.setProductId(thirdSceneTask.getProductId());
            sceneTask.setProductPic(thirdSceneTask.getProductPic());

            if (thirdSceneTask.getSceneIdBean() != null) {
                SceneIdBean sceneIdBean = new SceneIdBean();
                sceneIdBean.setGid(thirdSceneTask.getSceneIdBean().getGid());
                sceneIdBean.setSid(thirdSceneTask.getSceneIdBean().getSid());
                sceneIdBean.setGwId(thirdSceneTask.getSceneIdBean().getGwId());
                sceneTask.setSceneId(sceneIdBean);
            }
        }

        return sceneTask;
    }

    /**
     * Same field copy as covertTuyaFusionSceneTask: a null input gives a blank task, property maps
     * are shared by reference, and the SceneIdBean is rebuilt when present.
     */
    public SceneTask covertTuyaSceneTask(SceneTask thirdSceneTask) {
        SceneTask sceneTask = new SceneTask();

        if (thirdSceneTask != null) {
            sceneTask.setId(thirdSceneTask.getId());
            sceneTask.setActionDisplayNew(thirdSceneTask.getActionDisplayNew());
            sceneTask.setActionExecutor(thirdSceneTask.getActionExecutor());
            sceneTask.setDevDelMark(thirdSceneTask.isDevDelMark());
            sceneTask.setDefaultIconUrl(thirdSceneTask.getDefaultIconUrl());
            sceneTask.setDeleteDevIcon(thirdSceneTask.getDeleteDevIcon());
            sceneTask.setDevIcon(thirdSceneTask.getDevIcon());
            sceneTask.setDevOnline(thirdSceneTask.isDevOnline());
            sceneTask.setEntityId(thirdSceneTask.getEntityId());
            sceneTask.setEntityName(thirdSceneTask.getEntityName());
            sceneTask.setUiid(thirdSceneTask.getUiid());
            sceneTask.setExecutorProperty(thirdSceneTask.getExecutorProperty());
            sceneTask.setExtraProperty(thirdSceneTask.getExtraProperty());
            sceneTask.setProductId(thirdSceneTask.getProductId());
            sceneTask.setProductPic(thirdSceneTask.getProductPic());

            if (thirdSceneTask.getSceneIdBean() != null) {
                SceneIdBean sceneIdBean = new SceneIdBean();
                sceneIdBean.setGid(thirdSceneTask.getSceneIdBean().getGid());
                sceneIdBean.setSid(thirdSceneTask.getSceneIdBean().getSid());
                sceneIdBean.setGwId(thirdSceneTask.getSceneIdBean().getGwId());
                sceneTask.setSceneId(sceneIdBean);
            }
        }

        return sceneTask;
    }

    /**
     * Asks FusionSceneManager to build a datapoint action from code and the value map, then
     * converts it. If the manager returns null, the result is a blank SceneTask rather than null.
     */
    public SceneTask createDpTask(String code, Map<String, Object> map) {
        FusionSceneAction sceneTask = FusionSceneManager.getInstance().createDpAction(code, map);
        return covertSceneTask(sceneTask);
    }

    /**
     * Converts the conditions (with sceneDesc false), actions and preconditions into fusion types,
     * then creates the scene through FusionSceneManager. On success the created scene is converted
     * back to a SceneBean. A null result is dropped without calling pinyin.
     */
    public void createScene(long homeId, String name, boolean stickyOnTop, String background, String coverIcon, String displayColor, List<SceneCondition> conditions, List<SceneTask> tasks, List<PreCondition> preConditions, int matchType, long roomId, ITuyaResultCallback<SceneBean> pinyin) {
        FusionSceneManager.getInstance().createScene(homeId, name, stickyOnTop, background, coverIcon, displayColor, coverThirdSceneConditionList(conditions, false), coverThirdSceneActionList(tasks), coverThirdPreConditionList(preConditions), matchType, roomId, new IResultCallBack<FusionSceneBean>() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                pinyin.onError(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(FusionSceneBean result) {
                if (result != null) {
                    pinyin.onSuccess(convertToTuyaSceneBean(result));
                }
            }
        });
    }

    public SceneTask createSmsSendTask() {
        // The notice action is built with both arguments null and then converted to a SceneTask.
        FusionSceneAction sceneAction = FusionSceneAction.createSmsNotice(null, null);
        return covertSceneTask(sceneAction);
    }

    public SceneTask createSpeechTask(String type, String extraType, String value) {
        Map<String, Object> map = new HashMap<>();
        // The spoken text travels in the action's map under the key "text". type and extraType are
        // passed to createSpeech unchanged.
        map.put("text", value);

        FusionSceneAction sceneAction = FusionSceneAction.createSpeech(type, extraType, map);
        return covertSceneTask(sceneAction);
    }

    /**
     * Deletes by building a FusionScene for sceneId and forwarding its result to pinyin. This call
     * does not touch mThirdSceneIdMap, so an entry for a deleted scene stays until the next
     * successful getSimpleSceneList.
     */
    public void deleteScene(String sceneId, IResultCallback pinyin) {
        FusionScene fusionScene = new FusionScene(sceneId);
        fusionScene.deleteScene(new IValidateCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                pinyin.onError(errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {
                pinyin.onSuccess();
            }
        });
    }

    /**
     * Runs the scene through a new FusionScene for sceneId, reporting success or the error code
     * and message to pinyin.
     */
    public void executeScene(String sceneId, IResultCallback pinyin) {
        FusionScene fusionScene = new FusionScene(sceneId);
        fusionScene.executeScene(new IValidateCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                pinyin.onError(errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {
                pinyin.onSuccess();
            }
        });
    }

    /**
     * Reads only from the cache that getSimpleSceneList fills. It returns null for ids not seen in
     * the last successful list load, or when that scene's third scene id itself was null.
     */
    public String geThirdSceneId(String sceneId) {
        return mThirdSceneIdMap.get(sceneId);
    }

    /**
     * Forwards the group list for actions unchanged; no conversion is applied to the result.
     */
    public void getActionDevGroupList(long homeId, ITuyaResultCallback<com.tuya.iotfusion.api.scene.SceneSupportDevGroupBean> pinyin) {
        FusionSceneManager.getInstance().getActionDevGroupList(homeId, new IResultCallBack<com.tuya.iotfusion.api.scene.SceneSupportDevGroupBean>() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                pinyin.onError(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(com.tuya.iotfusion.api.scene.SceneSupportDevGroupBean result) {
                pinyin.onSuccess(result);
            }
        });
    }

    /**
     * Passes the device list from the API through to pinyin as it is.
     */
    public void getActionDevList(long homeId, ITuyaResultCallback<List<FusionDeviceBean>> pinyin) {
        FusionSceneManager.getInstance().getActionDevList(homeId, new IResultListCallBack<FusionDeviceBean>() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                pinyin.onError(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(List<FusionDeviceBean> result) {
                pinyin.onSuccess(result);
            }
        });
    }

    /**
     * Loads all condition types for the home. Each entry is rebuilt through coverConditionList
     * before pinyin receives it, so the property subtypes are re-created as new objects.
     */
    public void getAllConditionList(long homeId, boolean coverIcon, ITuyaResultCallback<List<FusionConditionListBean>> pinyin) {
        FusionSceneManager.getInstance().getAllConditionList(homeId, coverIcon, new IResultListCallBack<FusionConditionListBean>() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                pinyin.onError(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(List<FusionConditionListBean> result) {
                pinyin.onSuccess(coverConditionList(result));
            }
        });
    }

    /**
     * homeId is forwarded as the single argument of getCityByCityId. A non-null result is copied
     * into a new PlaceFacadeBean, and a null result is dropped without calling pinyin.
     */
    public void getCityByCityId(long homeId, ITuyaResultCallback<PlaceFacadeBean> pinyin) {
        FusionSceneManager.getInstance().getCityByCityId(homeId, new IResultCallBack<PlaceFacadeBean>() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                pinyin.onError(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(PlaceFacadeBean result) {
                if (result != null) {
                    PlaceFacadeBean bean = coverPlaceFacadeBean(result);
                    pinyin.onSuccess(bean);
                }
            }
        });
    }

    /**
     * type and extraType go to getCityByLatLng in that order. A non-null place is copied before it
     * is delivered, and a null one is dropped.
     */
    public void getCityByLatLng(String type, String extraType, ITuyaResultCallback<PlaceFacadeBean> pinyin) {
        FusionSceneManager.getInstance().getCityByLatLng(type, extraType, new IResultCallBack<PlaceFacadeBean>() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                pinyin.onError(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(PlaceFacadeBean result) {
                if (result != null) {
                    PlaceFacadeBean bean = coverPlaceFacadeBean(result);
                    pinyin.onSuccess(bean);
                }
            }
        });
    }

    /**
     * The city list goes through coverPlaceFacadeList, so pinyin gets an empty list instead of
     * null when the API returns none.
     */
    public void getCityListByCountryCode(String type, ITuyaResultCallback<List<PlaceFacadeBean>> pinyin) {
        FusionSceneManager.getInstance().getCityListByCountryCode(type, new IResultListCallBack<PlaceFacadeBean>() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                pinyin.onError(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(List<PlaceFacadeBean> result) {
                List<PlaceFacadeBean> placeFacadeBeans = coverPlaceFacadeList(result);
                pinyin.onSuccess(placeFacadeBeans);
            }
        });
    }

    /**
     * Forwards the condition group list unchanged.
     */
    public void getConditionDevGroupList(long homeId, ITuyaResultCallback<SceneSupportDevGroupBean> pinyin) {
        FusionSceneManager.getInstance().getConditionDevGroupList(homeId, new IResultCallBack<SceneSupportDevGroupBean>() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                pinyin.onError(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(SceneSupportDevGroupBean result) {
                pinyin.onSuccess(result);
            }
        });
    }

    /**
     * Forwards the condition device list unchanged.
     */
    public void getConditionDevList(long homeId, ITuyaResultCallback<List<FusionDeviceBean>> pinyin) {
        FusionSceneManager.getInstance().getConditionDevList(homeId, new IResultListCallBack<FusionDeviceBean>() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                pinyin.onError(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(List<FusionDeviceBean> result) {
                pinyin.onSuccess(result);
            }
        });
    }

    /**
     * Forwards the door-lock device list unchanged.
     */
    public void getConditionDoorLockDevices(long homeId, ITuyaResultCallback<List<FusionDeviceBean>> pinyin) {
        FusionSceneManager.getInstance().getConditionDoorLockDevices(homeId, new IResultListCallBack<FusionDeviceBean>() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                pinyin.onError(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(List<FusionDeviceBean> result) {
                pinyin.onSuccess(result);
            }
        });
    }

    /**
     * homeId is a String here and goes straight to getDevActionList. The entries are converted
     * with convertToFunctionListBean, which gives an empty list for a null result.
     */
    public void getDevActionList(String homeId, ITuyaResultCallback<List<FunctionListBean>> pinyin) {
        FusionSceneManager.getInstance().getDevActionList(homeId, new IResultListCallBack<EntityActionDpBean>() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                pinyin.onError(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(List<EntityActionDpBean> result) {
                List<FunctionListBean> actionBeans = convertToFunctionListBean(result);
                pinyin.onSuccess(actionBeans);
            }
        });
    }

    /**
     * The result goes through covertEntityConditionDpList. A bad dpId in any entry throws there,
     * and pinyin is then never called.
     */
    public void getDevConditionList(String homeId, ITuyaResultCallback<List<FusionTaskListBean>> pinyin) {
        FusionSceneManager.getInstance().getDevConditionList(homeId, new IResultListCallBack<EntityConditionDpBean>() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                pinyin.onError(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(List<EntityConditionDpBean> result) {
                List<FusionTaskListBean> actionBeans = covertEntityConditionDpList(result);
                pinyin.onSuccess(actionBeans);
            }
        });
    }

    /**
     * Group actions share the conversion used for device actions, so a null result also gives an
     * empty list here.
     */
    public void getGroupActionList(long homeId, ITuyaResultCallback<List<FunctionListBean>> pinyin) {
        FusionSceneManager.getInstance().getGroupActionList(homeId, new IResultListCallBack<EntityActionDpBean>() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                pinyin.onError(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(List<EntityActionDpBean> result) {
                List<FunctionListBean> actionBeans = convertToFunctionListBean(result);
                pinyin.onSuccess(actionBeans);
            }
        });
    }

    public void getRecommendSceneDetail(long homeId, String sceneId, ITuyaResultCallback<SceneBean> pinyin) {
        FusionSceneManager.getInstance().getRecommendSceneDetail(homeId, sceneId, new IResultCallBack<FusionSceneBean>() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                pinyin.onError(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(FusionSceneBean result) {
                // No null check is needed before converting: convertToTuyaSceneBean returns null
                // for a null result, and pinyin then receives null.
                pinyin.onSuccess(convertToTuyaSceneBean(result));
            }
        });
    }

    /**
     * Recommendation entries are passed through without conversion.
     */
    public void getRecommendSceneList(long homeId, ITuyaResultCallback<List<RecommendSceneResp>> pinyin) {
        FusionSceneManager.getInstance().getRecommendSceneList(homeId, new IResultListCallBack<RecommendSceneResp>() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                pinyin.onError(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(List<RecommendSceneResp> result) {
                pinyin.onSuccess(result);
            }
        });
    }

    /**
     * A non-null appearance is copied with empty lists in place of null ones. A null appearance is
     * dropped without calling pinyin.
     */
    public void getSceneAppearances(ITuyaResultCallback<com.tuya.iotfusion.api.scene.bean.SceneAppearance> pinyin) {
        FusionSceneManager.getInstance().getSceneAppearances(new IResultCallBack<com.tuya.iotfusion.api.scene.bean.SceneAppearance>() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                pinyin.onError(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(com.tuya.iotfusion.api.scene.bean.SceneAppearance result) {
                if (result != null) {
                    pinyin.onSuccess(convertSceneAppearance(result));
                }
            }
        });
    }

    public void getSceneBgs(ITuyaResultCallback<ArrayList<String>> pinyin) {
        FusionSceneManager.getInstance().getSceneBgs(new IResultListCallBack<String>() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                pinyin.onError(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(List<String> result) {
                // The cast needs the API to hand back an ArrayList. Any other List implementation
                // throws ClassCastException inside this callback.
                pinyin.onSuccess((ArrayList<String>) result);
            }
        });
    }

    /**
     * Fetches one scene and converts it. A null result is dropped without calling back. Errors
     * reach pinyin only when it is non-null.
     */
    public void getSceneDetail(long homeId, String sceneId, ITuyaResultCallback<SceneBean> pinyin) {
        FusionSceneManager.getInstance().getSceneDetail(homeId, sceneId, new IResultCallBack<FusionSceneBean>() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                if (pinyin != null) {
                    pinyin.onError(errorCode, errorMessage);
                }
            }

            @Override
            public void onSuccess(FusionSceneBean result) {
                if (result != null) {
                    pinyin.onSuccess(convertToTuyaSceneBean(result));
                }
            }
        });
    }

    /**
     * Fetches execution logs. The arguments are passed on in a different order: the API receives
     * homeId, displayColor, the parsed sceneId, coverIcon, coverIconHtml and conditions. The
     * response goes to pinyin unconverted.
     */
    public void getSceneLogs(long homeId, long coverIcon, long coverIconHtml, int displayColor, String background, long conditions, ITuyaResultCallback<FusionSceneLogResBean> pinyin) {
        long sceneId = 0;
        // background carries the scene id as text. For example, "1024" becomes 1024L, and null or
        // "" gives 0. Non-numeric text throws NumberFormatException here, before any request is
        // made.
        if (background != null && !background.isEmpty()) {
            sceneId = Long.parseLong(background);
        }
        FusionSceneManager.getInstance().getSceneLogs(homeId, displayColor, sceneId, coverIcon, coverIconHtml, conditions, new IResultCallBack<FusionSceneLogResBean>() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                pinyin.onError(errorCode, errorMessage);
            }
            @Override
            public void onSuccess(FusionSceneLogResBean result) {
                if (result != null) {
                    pinyin.onSuccess(result);
                }
            }
        });
    }

    public void getSimpleSceneList(long homeId, ITuyaResultCallback<List<SceneBean>> pinyin) {
        long iotHomeId=FusionSdk.getHomeManagerInstance().getIotHomeIdByTuyaId(homeId);
        // Returns silently, with no callback, when homeId is 0 or has no mapped id (-1). The
        // mapped id is only used for this check; the original homeId is what gets sent.
        if(homeId==0 || iotHomeId==-1){
            return;
        }
        FusionSceneManager.getInstance().getSimpleSceneList(homeId, new IResultListCallBack<FusionSceneBean>() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                pinyin.onError(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(List<FusionSceneBean> result) {
                // Clearing comes before the conversion refills the map, so ids of scenes removed
                // since the last load are not kept. While the map is being rebuilt, geThirdSceneId
                // may see only part of it.
                mThirdSceneIdMap.clear();
                List<SceneBean> sceneBeanList = convertSceneBeanList(result);
                pinyin.onSuccess(sceneBeanList);
            }
        });
    }

    /**
     * Converts the scene with sceneDesc false, sends it to a FusionScene for sceneId and converts
     * the returned scene back. A null result is dropped without calling pinyin.
     */
    public void modifyScene(String sceneId, SceneBean sceneBean, ITuyaResultCallback<SceneBean> pinyin) {
        FusionSceneBean fusionSceneBean = convertThirdSceneBean(sceneBean,false);
        FusionScene fusionScene = new FusionScene(sceneId);
        fusionScene.modifyScene(fusionSceneBean, new IResultCallBack<FusionSceneBean>() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                pinyin.onError(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(FusionSceneBean result) {
                if (result != null) {
                    pinyin.onSuccess(convertToTuyaSceneBean(result));
                }
            }
        });
    }

    public void saveRecommendScene(long homeId, String background, String pinyin, SceneBean sceneBean, ITuyaResultCallback<SceneBean> coverIcon) {
        // sceneDesc is true only here, so each condition's display text is also sent as exprDesc.
        FusionSceneBean fusionSceneBean = convertThirdSceneBean(sceneBean,true);

        // The String argument pinyin is sent as the template id. background goes through to
        // saveRecommendScene unchanged, and coverIcon is the callback.
        fusionSceneBean.setTemplateId(pinyin);

        FusionSceneManager.getInstance().saveRecommendScene(homeId, background, fusionSceneBean, new IResultCallBack<FusionSceneBean>() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                coverIcon.onError(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(FusionSceneBean result) {
                coverIcon.onSuccess(convertToTuyaSceneBean(result));
            }
        });
    }

    /**
     * The id list goes to sortSceneList in the order given, and the outcome is reported to pinyin.
     */
    public void sortSceneList(long homeId, List<String> name, IResultCallback pinyin) {
        FusionSceneManager.getInstance().sortSceneList(homeId, name, new IValidateCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                pinyin.onError(errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {
                pinyin.onSuccess();
            }
        });
    }

    /**
     * The boolean coverIcon is passed as toggleScene's flag on a new FusionScene for sceneId.
     */
    public void toggleScene(String sceneId, boolean coverIcon, IResultCallback pinyin) {
        FusionScene fusionScene = new FusionScene(sceneId);
        fusionScene.toggleScene(coverIcon, new IValidateCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                pinyin.onError(errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {
                pinyin.onSuccess();
            }
        });
    }

    /**
     * The private constructor keeps creation inside Holder, so the instance from getInstance is
     * the only one.
     */
    private FusionWrapManager() {}

    public static class Holder{
        public static final FusionWrapManager instance = new FusionWrapManager();
    }

    /**
     * Same as the two-flag overload, but also forwards dev_ to the fusion API. The result is
     * rebuilt through coverConditionList, which needs a non-null list.
     */
    public void getAllConditionList(long homeId, boolean includeAll, String dev_, ITuyaResultCallback<List<FusionConditionListBean>> pinyin) {
        FusionSceneManager.getInstance().getAllConditionList(homeId, includeAll, dev_, new IResultListCallBack<FusionConditionListBean>() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                pinyin.onError(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(List<FusionConditionListBean> result) {
                pinyin.onSuccess(coverConditionList(result));
            }
        });
    }
}
