/*
 * Builds a list-ready condition entry from one FusionConditionRespBean and turns its schema into
 * one of the SDK property types. The constructor takes the name and type from the schema and
 * parses the operator text. It then reads the schema JSON's "type" key to choose the property:
 * value and timer schemas are mapped field for field, while enum and bool ones are assembled from
 * the response's value range pairs. When the schema is absent, unreadable or has no type, or its
 * type is none of the four, property stays null.
 */
package com.tuya.iotfusion.api.scene.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.bean.scene.condition.property.BoolProperty;
import com.tuya.smart.home.sdk.bean.scene.condition.property.EnumProperty;
import com.tuya.smart.home.sdk.bean.scene.condition.property.IProperty;
import com.tuya.smart.home.sdk.bean.scene.condition.property.TimerProperty;
import com.tuya.smart.home.sdk.bean.scene.condition.property.ValueProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FusionConditionListBean implements Serializable {
    public static final long serialVersionUID = 304714977183918709L;
    public String entityName;
    public int entityType;
    public long id;
    public String name;
    public String newIcon;
    public List<String> operators;
    public IProperty property;
    public String type;

    public FusionConditionListBean() {}

    public String getEntityName() {
        return this.entityName;
    }

    public int getEntityType() {
        return this.entityType;
    }

    public long getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getNewIcon() {
        return this.newIcon;
    }

    public List<String> getOperators() {
        return this.operators;
    }

    public IProperty getProperty() {
        return this.property;
    }

    public String getType() {
        return this.type;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewIcon(String newIcon) {
        this.newIcon = newIcon;
    }

    public void setOperators(List<String> operators) {
        this.operators = operators;
    }

    public void setProperty(IProperty property) {
        this.property = property;
    }

    public void setType(String type) {
        this.type = type;
    }


    public FusionConditionListBean(FusionConditionRespBean bizBean) {
        if (bizBean.getProperty() != null) {
            this.name = bizBean.getProperty().getName();
            this.type = bizBean.getProperty().getDpCode();
        }
        // Entity types 9 and 11 replace the data point code with entitySubId as the type.
        if (bizBean.getEntityType() == 9 || bizBean.getEntityType() == 11) {
            this.type = bizBean.getEntitySubId();
        }
        this.operators = JSON.parseArray(bizBean.getOperators(), String.class);
        String type = "";
        JSONObject schemaJson = null;
        // A null schema raises NullPointerException inside this try, so it is caught like a parse
        // error and leads to the early return below.
        try {
            schemaJson = JSON.parseObject(bizBean.getProperty().getProperty());
            type = schemaJson.getString("type");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returning here leaves property null but keeps the name, type and operators already set.
        if (schemaJson == null || TextUtils.isEmpty(type)) {
            return;
        }
        switch (type) {
            case "value":
                this.property = schemaJson.toJavaObject(ValueProperty.class);
                break;
            case "enum":
                // Keys and labels are collected in parallel lists, so position i of one list
                // matches position i of the other.
                List<Object> keys = new ArrayList<>();
                List<String> vals = new ArrayList<>();
                List<List<Object>> range = bizBean.getValueRangeJson();
                if (range != null) {
                    for (List<Object> item : range) {
                        keys.add(item.get(0));     //index: 0 -> enum identification
                        vals.add(item.get(1).toString());   //index: 1 -> enum name
                    }
                }
                EnumProperty enumProperty = new EnumProperty();
                HashMap<Object, String> enumMap = enumProperty.getEnums();
                // indexOf finds the first position of a key, so a repeated key always gets its
                // first label. For [["1","Low"],["2","High"]], the map becomes 1->Low, 2->High.
                for (Object key : keys) {
                    enumMap.put(key, vals.get(keys.indexOf(key)));
                }
                this.property = enumProperty;
                break;
            case "bool":
                List<Boolean> boolKeys = new ArrayList<>();
                List<String> boolVals = new ArrayList<>();
                List<List<Object>> boolRange = bizBean.getValueRangeJson();
                if (boolRange != null) {
                    for (List<Object> item : boolRange) {
                        // Element 0 must be a JSON boolean here, otherwise the cast throws
                        // ClassCastException, which this switch does not catch.
                        boolKeys.add((Boolean) item.get(0));  //index: 0 -> boolean identification
                        boolVals.add(item.get(1).toString());  //index: 1 -> boolean name
                    }
                }
                BoolProperty boolProperty = new BoolProperty();
                HashMap<Boolean, String> boolMap = boolProperty.getBoolMap();
                // Entries go into the map returned by getBoolMap(); for example,
                // [[true,"On"],[false,"Off"]] gives true->On and false->Off.
                for (Boolean key : boolKeys) {
                    boolMap.put(key, boolVals.get(boolKeys.indexOf(key)));
                }
                this.property = boolProperty;
                break;
            case "timer":
                this.property = schemaJson.toJavaObject(TimerProperty.class);
                break;
            // An unknown type leaves property null.
            default:
                break;
        }

    }
}
