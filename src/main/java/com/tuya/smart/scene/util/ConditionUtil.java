package com.tuya.smart.scene.util;

import android.text.TextUtils;

import com.tuya.iotfusion.fusion.sdk.bean.FusionTaskListBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Rules on scene conditions: which condition the editor opens for a device data point, and which conditions
 * cannot hold at the same time when every condition must be met (match type 2).
 */
public class ConditionUtil {

    /**
     * The device condition's data point among the device's condition data points, with the value the
     * condition chose; null when the device no longer offers that data point.
     */
    public static ConditionBeanWrapper taskTransConditionBeanWrapper(List<FusionTaskListBean> tasks, SceneCondition condition, String devId) {
        if (tasks == null || condition == null) {
            return null;
        }
        for (FusionTaskListBean task : tasks) {
            if (TextUtils.equals(String.valueOf(task.getDpId()), condition.getEntitySubIds())
                    || TextUtils.equals(task.getDpCode(), condition.getEntitySubIds())) {
                ConditionBeanWrapper wrapper = new ConditionBeanWrapper();
                wrapper.setEntityId(devId);
                wrapper.setEntityName(condition.getEntityName());
                wrapper.setEntityType(condition.getEntityType());
                wrapper.setEntitySubId(condition.getEntitySubIds());
                wrapper.setId(task.getId());
                wrapper.setName(task.getName());
                wrapper.setType(task.getType());
                wrapper.setDpId(task.getDpId());
                wrapper.setDpCode(task.getDpCode());
                wrapper.setOperators(task.getOperators());
                wrapper.setValueSceheamData(task.getValueSchemaBean());
                wrapper.setMultiCtrlUsed(task.isMultiCtrlUsed());
                wrapper.setExtraInfo(condition.getExtraInfo());
                if (task.getTasks() != null) {
                    wrapper.setTasks(new java.util.LinkedHashMap<Object, Object>(task.getTasks()));
                }
                List<Object> expr = condition.getExpr();
                if (expr != null && !expr.isEmpty() && expr.get(0) instanceof List && ((List) expr.get(0)).size() > 2) {
                    List<?> one = (List<?>) expr.get(0);
                    wrapper.setChoosedOperator(String.valueOf(one.get(1)));
                    wrapper.setChooseKey(one.get(2));
                }
                return wrapper;
            }
        }
        return null;
    }

    /** Two conditions on the same device data point or weather item, or two timers, cannot hold together. */
    public static boolean existConflictConditionWhenAndMode(List<SceneCondition> conditions) {
        if (conditions == null) {
            return false;
        }
        List<String> keys = new ArrayList<>();
        for (SceneCondition condition : conditions) {
            String key = key(condition.getEntityType(), condition.getEntityType() == 6 ? "" : condition.getEntityId() + ":" + condition.getEntitySubIds());
            if (keys.contains(key)) {
                return true;
            }
            keys.add(key);
        }
        return false;
    }

    /** Whether a condition of this type and sub id may join the others when every condition must hold. */
    public static boolean canAddConditionToListWhenAndMode(List<SceneCondition> conditions, int entityType, String entitySubId) {
        if (conditions == null) {
            return true;
        }
        String key = key(entityType, entityType == 6 ? "" : entitySubId);
        for (SceneCondition condition : conditions) {
            if (key.equals(key(condition.getEntityType(), condition.getEntityType() == 6 ? "" : condition.getEntitySubIds()))) {
                return false;
            }
        }
        return true;
    }

    private static String key(int entityType, String subId) {
        return entityType + ":" + subId;
    }
}
