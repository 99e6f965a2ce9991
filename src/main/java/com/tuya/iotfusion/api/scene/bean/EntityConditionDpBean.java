/*
 * Turns one FusionConditionRespBean into a serializable condition entry that carries the data
 * point, the allowed operators, the selectable values and the parsed value schema. The converting
 * constructor copies ids and names, fills the value map from the range pairs, and reads the schema
 * type. It then parses the operators and the schema with fastjson. A failed type or operator parse
 * is printed and left out rather than thrown. The no-argument constructor and the setters let the
 * same object be filled field by field instead.
 */
package com.tuya.iotfusion.api.scene.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class EntityConditionDpBean implements Serializable {
    /**
     * Entity type codes compared against the response's entityType; only DEVICE and PIR are
     * checked in this file.
     */
    public static final int ENTITY_TYPE_DEVICE = 1;
    public static final int ENTITY_TYPE_GEO = 10;
    public static final int ENTITY_TYPE_PIR = 7;
    public static final int ENTITY_TYPE_SUN = 16;
    public static final int ENTITY_TYPE_TIMER = 6;
    public static final int ENTITY_TYPE_WEATHER = 3;
    public static final long serialVersionUID = -5152349627288974102L;
    public ConditionExtraInfoBean condCalExtraInfo;
    public String dpCode;
    public String dpId;
    public int entityType;
    public long id;
    public boolean multiCtrlUsed;
    public String name;
    public List<String> operators;
    public ConditionSchema schemaBean;
    /**
     * Keeps the pairs in arrival order; a repeated key keeps its first position but takes the
     * later text.
     */
    public LinkedHashMap<Object, String> tasks = new LinkedHashMap<>();
    public String type;
    public ValueSchemaBean valueSchemaBean;
    public List<String> mcGroupNames;

    public EntityConditionDpBean() {}

    public ConditionExtraInfoBean getCondCalExtraInfo() {
        return this.condCalExtraInfo;
    }

    public String getDpCode() {
        return this.dpCode;
    }

    public String getDpId() {
        return this.dpId;
    }

    public int getEntityType() {
        return this.entityType;
    }

    public long getId() {
        return this.id;
    }


    public List<String> getMcGroupNames() {
        return mcGroupNames;
    }

    public String getName() {
        return this.name;
    }

    public List<String> getOperators() {
        return this.operators;
    }

    public ConditionSchema getSchemaBean() {
        return this.schemaBean;
    }

    public LinkedHashMap<Object, String> getTasks() {
        return this.tasks;
    }

    public String getType() {
        return this.type;
    }

    public ValueSchemaBean getValueSchemaBean() {
        return this.valueSchemaBean;
    }

    public boolean isMultiCtrlUsed() {
        return this.multiCtrlUsed;
    }

    public void setCondCalExtraInfo(ConditionExtraInfoBean conditionExtraInfoBean) {
        this.condCalExtraInfo = conditionExtraInfoBean;
    }

    public void setDpCode(String dpCode) {
        this.dpCode = dpCode;
    }

    public void setDpId(String dpId) {
        this.dpId = dpId;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMcGroupNames(List<String> mcGroupNames) {
        this.mcGroupNames = mcGroupNames;
    }

    public void setMultiCtrlUsed(boolean multiCtrlUsed) {
        this.multiCtrlUsed = multiCtrlUsed;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOperators(List<String> operators) {
        this.operators = operators;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValueSchemaBean(ValueSchemaBean valueSchemaBean) {
        this.valueSchemaBean = valueSchemaBean;
    }

    public EntityConditionDpBean(FusionConditionRespBean bizBean) {

        id = bizBean.getId();
        this.name = bizBean.getEntityName();
        multiCtrlUsed = bizBean.isMultiCtrlUsed();
        // Only device and PIR entities (types 1 and 7) copy the data point code and id; every
        // other type leaves them null.
        if (bizBean.getEntityType() == EntityConditionDpBean.ENTITY_TYPE_DEVICE
                || bizBean.getEntityType() == EntityConditionDpBean.ENTITY_TYPE_PIR) {
            dpCode = bizBean.getProperty().getDpCode();
            dpId = bizBean.getProperty().getDpId();
        }
        List<List<Object>> range = bizBean.getValueRangeJson();
        if (range != null) {
            // Each pair needs at least two elements: element 0 is the key and element 1 becomes
            // its label. For example, [["1","Low"],["2","High"]] gives 1->Low, then 2->High.
            for (List<Object> item : range) {
                tasks.put(item.get(0), item.get(1).toString());
            }
        }
        try {
            if (bizBean.getProperty() != null) {
                // Reads the "type" key of the schema JSON and gives an empty string when the key
                // is absent; invalid JSON is caught and leaves type null.
                type = new JSONObject(bizBean.getProperty().getProperty()).optString("type");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        schemaBean = bizBean.getProperty();
        if (schemaBean !=null && !TextUtils.isEmpty(bizBean.getOperators())) {
            try {
                operators = JSON.parseArray(bizBean.getOperators(), String.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Guarantees a non-null list, so callers get an empty list when there is no schema, no
        // operator text or a parse error.
        if (operators == null) {
            operators = new ArrayList<>();
        }

        condCalExtraInfo = bizBean.getCondCalExtraInfo();

        if (schemaBean !=null) {
            // Maps the same schema JSON onto the SDK's value schema bean; the field stays null
            // when there is no schema.
            valueSchemaBean = JSON.parseObject(schemaBean.getProperty(), ValueSchemaBean.class);
        }
        entityType = bizBean.getEntityType();
    }
}
