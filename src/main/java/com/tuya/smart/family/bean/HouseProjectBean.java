/*
 * Mutable node of a tree of project spaces, linked downward through childList and houseList and
 * upward through parentTreeId. Both lists hold the same type, so nodes nest to any depth. It does
 * no validation and no copying.
 */
package com.tuya.smart.family.bean;

import java.util.ArrayList;

public class HouseProjectBean {

    public String fullValue;
    public String projectId;
    public int spaceType;
    public String treeId;
    public String code;
    public int sort;
    public String value;
    /**
     * Null until a setter or field write assigns it. The getter returns the stored list itself, so
     * changes made by a caller are seen by every holder of this node.
     */
    public ArrayList<HouseProjectBean> childList;

    /**
     * Declared ahead of the field it returns, which Java allows. It shares the stored list in the
     * same way as getChildList.
     */
    public ArrayList<HouseProjectBean> getHouseList() {
        return houseList;
    }

    public int level;
    public String cityCode;
    public String cityName;
    public int floorValue;
    /**
     * Holds the treeId of the enclosing node. Nothing here checks that it matches any node that
     * holds this one in a list.
     */
    public String parentTreeId;

    /**
     * A second child list kept separate from childList. A node may carry both, one or neither.
     */
    public ArrayList<HouseProjectBean> houseList;

    public ArrayList<HouseProjectBean> getChildList() {
        return childList;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCode() {
        return code;
    }

    public int getFloorValue() {
        return floorValue;
    }

    public String getFullValue() {
        return fullValue;
    }

    public int getLevel() {
        return level;
    }

    public String getParentTreeId() {
        return parentTreeId;
    }

    public String getProjectId() {
        return projectId;
    }

    public int getSort() {
        return sort;
    }

    public int getSpaceType() {
        return spaceType;
    }

    public String getTreeId() {
        return treeId;
    }

    public String getValue() {
        return value;
    }

    public void setChildList(ArrayList<HouseProjectBean> childList) {
        this.childList = childList;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setFloorValue(int floorValue) {
        this.floorValue = floorValue;
    }

    public void setFullValue(String fullValue) {
        this.fullValue = fullValue;
    }

    public void setHouseList(ArrayList<HouseProjectBean> houseList) {
        this.houseList = houseList;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setParentTreeId(String parentTreeId) {
        this.parentTreeId = parentTreeId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSpaceType(int spaceType) {
        this.spaceType = spaceType;
    }

    public void setTreeId(String treeId) {
        this.treeId = treeId;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
