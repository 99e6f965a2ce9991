/*
 * Static helpers that keep no state of their own. Condition kinds from the cloud become
 * ConditionBeanWrapper items, and device functions become FunctionListBeanWrapper items. For
 * enum-like data, the allowed keys and their labels go into two parallel lists. For numeric data,
 * a ValueSchemaBean holds min, max, step, scale and unit. Existing actions are matched back by
 * data point id to mark chosen values, and valueText turns a chosen key into display text that the
 * show, action-map and condition helpers all reuse.
 */
package com.tuya.smart.scene.base.manager;

import com.tuya.iotfusion.api.scene.bean.FusionConditionListBean;
import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.home.sdk.bean.scene.condition.property.EnumProperty;
import com.tuya.smart.home.sdk.bean.scene.condition.property.ValueProperty;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.syteno.stencil.bean.ActionBeanWrapper;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.FunctionDataPoint;
import com.tuya.smart.home.sdk.bean.scene.FunctionListBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.bean.FunctionListBeanWrapper;
import com.tuya.smart.scene.base.utils.PercentUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Turns what the cloud offers (condition kinds, device data points) into the items the condition and action
 * pages list, and what the user picked back into a scene's conditions and actions.
 */
public class OperatorGenerateDataManager {

    /** The home's condition kinds (weather items, timer, face/door recognition ...) as pickable items. */
    public static List<ConditionBeanWrapper> getActionContionWrappList(ArrayList<FusionConditionListBean> list) {
        List<ConditionBeanWrapper> wrappers = new ArrayList<>();
        // A null input gives an empty, modifiable list rather than null, so callers can iterate
        // without checks.
        if (list == null) {
            return wrappers;
        }
        for (FusionConditionListBean bean : list) {
            ConditionBeanWrapper wrapper = new ConditionBeanWrapper();
            wrapper.setId(bean.getId());
            wrapper.setName(bean.getName());
            wrapper.setEntityName(bean.getEntityName());
            wrapper.setEntityType(bean.getEntityType());
            // The entity sub id is taken from the bean's type, not from a sub id field.
            wrapper.setEntitySubId(bean.getType());
            wrapper.setIconUrl(bean.getNewIcon());
            wrapper.setOperators(bean.getOperators());
            // Enum properties fill two lists that share indices, so key i belongs to label i. For
            // example, enums {a: "A", b: "B"} give keys [a, b] and names [A, B]. The LinkedHashMap
            // copy keeps that same order in the task map.
            if (bean.getProperty() instanceof EnumProperty) {
                wrapper.setType("enum");
                wrapper.setTasks(new LinkedHashMap<Object, Object>(((EnumProperty) bean.getProperty()).getEnums()));
                List<Object> keys = new ArrayList<>();
                List<String> names = new ArrayList<>();
                for (Map.Entry<Object, String> entry : ((EnumProperty) bean.getProperty()).getEnums().entrySet()) {
                    keys.add(entry.getKey());
                    names.add(entry.getValue());
                }
                wrapper.setRangeKeys(keys);
                wrapper.setRangeValues(names);
            } else if (bean.getProperty() instanceof ValueProperty) {
                ValueProperty property = (ValueProperty) bean.getProperty();
                ValueSchemaBean schema = new ValueSchemaBean();
                schema.setType("value");
                schema.setMin(property.getMin());
                schema.setMax(property.getMax());
                schema.setStep(property.getStep());
                schema.setScale(property.getScale());
                schema.setUnit(property.getUnit());
                wrapper.setType("value");
                wrapper.setValueSceheamData(schema);
            }
            wrappers.add(wrapper);
        }
        return wrappers;
    }

    /** A device's functions as action items, none chosen. */
    public static List<FunctionListBeanWrapper> changeFunctionBean(List<FunctionListBean> functions) {
        // An empty task list means no wrapper gets a chosen key.
        return changeFunctionBean(functions, new ArrayList<SceneTask>());
    }

    /** A device's functions as action items, with the values the given actions chose. */
    public static List<FunctionListBeanWrapper> changeFunctionBean(List<FunctionListBean> functions, List<SceneTask> tasks) {
        List<FunctionListBeanWrapper> wrappers = new ArrayList<>();
        if (functions == null) {
            return wrappers;
        }
        for (FunctionListBean function : functions) {
            // Functions without data points are skipped, and only the first data point of each
            // function is used.
            if (function.getDataPoints() == null || function.getDataPoints().isEmpty()) {
                continue;
            }
            FunctionDataPoint point = function.getDataPoints().get(0);
            FunctionListBeanWrapper wrapper = new FunctionListBeanWrapper();
            // The id and the data point id are both the data point id, so items are identified by
            // data point.
            wrapper.setId(point.getDpId());
            wrapper.setDpId(point.getDpId());
            wrapper.setDpCode(point.getDpCode());
            // The function name wins; the data point name is the fallback when it is null or
            // empty.
            wrapper.setName(TextUtils.isEmpty(function.getFunctionName()) ? point.getDpName() : function.getFunctionName());
            if ("value".equals(point.getValueType())) {
                // The data point's property JSON is parsed as the schema. If parsing yields null,
                // an empty schema is used so the wrapper still has one.
                ValueSchemaBean schema = JSON.parseObject(point.getDpProperty(), ValueSchemaBean.class);
                if (schema == null) {
                    schema = new ValueSchemaBean();
                }
                schema.setType("value");
                wrapper.setType("value");
                wrapper.setValueSceheamData(schema);
            } else {
                List<Object> keys = new ArrayList<>();
                List<String> values = new ArrayList<>();
                if (point.getValueRangeJson() != null) {
                    // Each range entry must have at least two elements, [key, label]. The label is
                    // turned into text with String.valueOf, so a null label becomes "null".
                    for (List<Object> range : point.getValueRangeJson()) {
                        keys.add(range.get(0));
                        values.add(String.valueOf(range.get(1)));
                    }
                }
                wrapper.setType(point.getValueType());
                wrapper.setRangeKeys(keys);
                wrapper.setRangeValues(values);
            }
            wrapper.setActDetail(point.getDpProperty());
            if (tasks != null) {
                // Every task is checked in order and later matches overwrite earlier ones, so with
                // several tasks setting the same data point the last one's value is shown.
                for (SceneTask task : tasks) {
                    Map<String, Object> dps = task.getExecutorProperty();
                    // Executor properties are keyed by the data point id as a string, so the
                    // numeric id is converted before the lookup.
                    if (dps != null && dps.containsKey(String.valueOf(point.getDpId()))) {
                        wrapper.setChooseKey(dps.get(String.valueOf(point.getDpId())));
                    }
                }
            }
            wrappers.add(wrapper);
        }
        return wrappers;
    }

    /** The functions an action sets (with its values), for editing that action. */
    public static List<FunctionListBeanWrapper> changeFunctionBeanByTask(List<FunctionListBean> functions, SceneTask task) {
        List<FunctionListBeanWrapper> chosen = new ArrayList<>();
        List<SceneTask> tasks = new ArrayList<>();
        tasks.add(task);
        for (FunctionListBeanWrapper wrapper : changeFunctionBean(functions, tasks)) {
            // Only data points the given action actually sets carry a non-null chosen key. A data
            // point mapped to a null value is dropped too.
            if (wrapper.getChooseKey() != null) {
                chosen.add(wrapper);
            }
        }
        return chosen;
    }

    /** The data point an action sets: data point id -> value. */
    public static Map<String, Object> deviceMap(ActionBeanWrapper data, Object chooseKey) {
        // A one-entry map, for example dpId 1 and key true gives {"1": true}.
        Map<String, Object> map = new HashMap<>();
        map.put(String.valueOf(data.getDpId()), chooseKey);
        return map;
    }

    /** The chosen value as the user reads it (the range's name, or the number with its scale and unit or as a percentage). */
    public static String valueText(ActionBeanWrapper data, boolean isPercent, boolean isPercent1) {
        Object key = data.getChooseKey();
        // Nothing chosen shows as an empty string.
        if (key == null) {
            return "";
        }
        if (data.getRangeKeys() != null) {
            for (int i = 0; i < data.getRangeKeys().size(); i++) {
                // Keys are compared as strings, so a chosen 1 matches a range key "1". The range
                // values list must be at least as long as the keys list. With keys [0, 1], values
                // [off, on] and chosen "1", the result is "on". With no match, the numeric path
                // below is used.
                if (String.valueOf(data.getRangeKeys().get(i)).equals(String.valueOf(key))) {
                    return data.getRangeValues().get(i);
                }
            }
        }
        ValueSchemaBean schema = data.getValueSceheamData();
        // The percent paths need the key to parse as an int, or NumberFormatException is thrown.
        // When both flags are set, isPercent wins. With min 10, max 1000 and value 505, the result
        // is round(495 * 100 / 990) = "50%".
        if (schema != null && (isPercent || isPercent1)) {
            int value = Integer.parseInt(String.valueOf(key));
            return isPercent ? PercentUtils.getPercent(value, schema.getMin(), schema.getMax())
                    : PercentUtils.getPercentFromOne(value, schema.getMin(), schema.getMax());
        }
        // With scale > 0 the key must parse as a long and is shifted by the scale, so key 255 with
        // scale 1 reads "25.5". The unit is appended when the schema has one.
        String number = schema != null && schema.getScale() > 0
                ? java.math.BigDecimal.valueOf(Long.parseLong(String.valueOf(key)), schema.getScale()).toPlainString() : String.valueOf(key);
        return number + (schema != null && schema.getUnit() != null ? schema.getUnit() : "");
    }

    public static String deviceShowValue(Context context, ActionBeanWrapper data, boolean isPercent, boolean isPercent1, boolean isSecondToHour) {
        // Gives "name:value", where the value is the same text as valueText.
        return data.getName() + ":" + valueText(data, isPercent, isPercent1);
    }

    /** What an action shows for its data point: data point id -> [function name, value]. */
    public static Map<String, Object> deviceActionMap(Context context, ActionBeanWrapper data, boolean isPercent, boolean isPercent1,
                                                      boolean isSecondToHour, boolean isSecondToHour1) {
        // The value list holds the function name first and the display text second, under the data
        // point id as a string.
        Map<String, Object> map = new HashMap<>();
        List<String> display = new ArrayList<>();
        display.add(data.getName());
        display.add(valueText(data, isPercent, isPercent1));
        map.put(String.valueOf(data.getDpId()), display);
        return map;
    }

    public static Map<String, Object> generateDeviceInputTypeExtraProperty(ActionBeanWrapper data, boolean isPercent, boolean isPercent1,
                                                                           boolean isSecondToHour, boolean isSecondToHour1, Map<String, Object> extraProperty) {
        return extraProperty;
    }

    /** A device or weather condition's expression: [[prefix + code, operator, value]]. */
    public static List<Object> generateDeviceConditionExpr(ConditionBeanWrapper wrapper, Object value, String prefix, String code) {
        // The result is a list holding one triple. A missing operator becomes "==", so prefix
        // "dp", code "1", operator "<" and value 45 give [["dp1", "<", 45]].
        List<Object> one = new ArrayList<>();
        one.add(prefix + code);
        one.add(TextUtils.isEmpty(wrapper.getChoosedOperator()) ? "==" : wrapper.getChoosedOperator());
        one.add(value);
        List<Object> expr = new ArrayList<>();
        expr.add(one);
        return expr;
    }

    public static ConditionExtraInfoBean generateExtraInfoBean(ConditionBeanWrapper wrapper, Boolean isPercent, Boolean isPercent1,
                                                               Object value, String subId) {
        // Returns the wrapper's own extra info object, not a copy, or a new empty one when it has
        // none.
        return wrapper.getExtraInfo() != null ? wrapper.getExtraInfo() : new ConditionExtraInfoBean();
    }

    public static String getChooseValue(ConditionBeanWrapper wrapper, Boolean isPercent, Boolean isPercent1) {
        // the list pages keep no percent flag for weather kinds: null is no percent
        return getChooseValue(wrapper, Boolean.TRUE.equals(isPercent), Boolean.TRUE.equals(isPercent1), false);
    }

    /**
     * As above; a value follows its operator ("below 45%"), as the device condition list words it; a count-down
     * value (seconds) is shown as hours, minutes and seconds.
     */
    public static String getChooseValue(ConditionBeanWrapper wrapper, boolean isPercent, boolean isPercent1, boolean isCountDown) {
        // An operator prefix is added only for "value" types with a chosen operator; enum choices
        // show their label alone.
        String operator = TextUtils.equals(wrapper.getType(), "value") && !TextUtils.isEmpty(wrapper.getChoosedOperator())
                ? com.tuya.smart.scene.base.utils.SceneUtil.getChoosedOperator(wrapper.getChoosedOperator()) : "";
        if (isCountDown && wrapper.getChooseKey() != null) {
            // Count-down keys must parse as an int of seconds. For example, 3725 gives 1 hour, 125
            // / 60 = 2 minutes and 5 seconds, so "01:02:05". Locale.US keeps the digits ASCII, and
            // hours above 99 print with more digits.
            int seconds = Integer.parseInt(String.valueOf(wrapper.getChooseKey()));
            return operator + String.format(java.util.Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
        }
        return operator + valueText(wrapper, isPercent, isPercent1);
    }
}
