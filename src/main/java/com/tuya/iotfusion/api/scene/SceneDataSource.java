/*
 * Plain holder for one data source entry of automation scenes: its source string, entity id, sub
 * id and type, display name, operator text, and a target telling whether it applies to actions,
 * conditions or both.
 */
package com.tuya.iotfusion.api.scene;

/**
 * 自动化场景功能
 */
public class SceneDataSource {

    /**
     * Values meant for target; setTarget accepts any int and does not check that the value is one
     * of these.
     */
    public static final int TARGET_ACTION = 1;
    public static final int TARGET_CONDITION = 2;
    public static final int TARGET_ALL = 3;


    public String dataSource;
    public String entityId;
    public String entitySubId;
    public int entityType;

    public String name;
    public String operators;
    public int target;


    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getEntitySubId() {
        return entitySubId;
    }

    public void setEntitySubId(String entitySubId) {
        this.entitySubId = entitySubId;
    }

    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOperators() {
        return operators;
    }

    public void setOperators(String operators) {
        this.operators = operators;
    }


}
