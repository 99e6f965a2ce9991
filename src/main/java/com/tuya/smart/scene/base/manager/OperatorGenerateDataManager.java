package com.tuya.smart.scene.base.manager;

import com.tuya.iotfusion.api.scene.bean.FusionConditionListBean;
import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.home.sdk.bean.scene.condition.property.EnumProperty;
import com.tuya.smart.home.sdk.bean.scene.condition.property.ValueProperty;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;

import java.util.ArrayList;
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
        if (list == null) {
            return wrappers;
        }
        for (FusionConditionListBean bean : list) {
            ConditionBeanWrapper wrapper = new ConditionBeanWrapper();
            wrapper.setId(bean.getId());
            wrapper.setName(bean.getName());
            wrapper.setEntityName(bean.getEntityName());
            wrapper.setEntityType(bean.getEntityType());
            wrapper.setEntitySubId(bean.getType());
            wrapper.setIconUrl(bean.getNewIcon());
            wrapper.setOperators(bean.getOperators());
            if (bean.getProperty() instanceof EnumProperty) {
                wrapper.setType("enum");
                wrapper.setTasks(new LinkedHashMap<Object, Object>(((EnumProperty) bean.getProperty()).getEnums()));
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
}
