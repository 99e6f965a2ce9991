/*
 * Row model for the condition list: an id and display name, `isCar` to pick the car or user icon,
 * and `isCheck` as the selection flag that the adapter keeps on at most one row after a click.
 */
package com.tuya.smart.scene.condition.bean;

public class ConditionHomeSceneBean {
    public String id;
    public String name;
    public boolean isCar = false;
    public boolean isCheck = false;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isCar() {
        return isCar;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCar(boolean car) {
        isCar = car;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
