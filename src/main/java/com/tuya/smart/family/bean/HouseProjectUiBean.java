/*
 * Serializable display-side node that carries a subset of HouseProjectBean's fields plus an
 * itemType. It can travel in an Intent extra or Bundle. Serializing one node writes its whole
 * childList subtree recursively.
 */
package com.tuya.smart.family.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HouseProjectUiBean implements Serializable {

    public String fullValue;
    public String value;
    public String projectId;
    public int level;
    public String parentTreeId;
    public int spaceType;
    public String treeId;
    /**
     * Has no counterpart in HouseProjectBean. It is set separately from the copied tree data.
     */
    public int itemType;
    /**
     * An ArrayList, which is Serializable, so nested children are serialized together with their
     * parent. A very deep tree means deep recursion.
     */
    public ArrayList<HouseProjectUiBean> childList;

    public String getFullValue() {
        return fullValue;
    }

    public String getValue() {
        return value;
    }

    public ArrayList<HouseProjectUiBean> getChildList() {
        return childList;
    }

    public String getProjectId() {
        return projectId;
    }

    public int getLevel() {
        return level;
    }

    public String getParentTreeId() {
        return parentTreeId;
    }

    public int getSpaceType() {
        return spaceType;
    }

    public String getTreeId() {
        return treeId;
    }

    public int getItemType() {
        return itemType;
    }

    public void setFullValue(String fullValue) {
        this.fullValue = fullValue;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setChildList(ArrayList<HouseProjectUiBean> childList) {
        this.childList = childList;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setParentTreeId(String parentTreeId) {
        this.parentTreeId = parentTreeId;
    }

    public void setSpaceType(int spaceType) {
        this.spaceType = spaceType;
    }

    public void setTreeId(String treeId) {
        this.treeId = treeId;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }


}
