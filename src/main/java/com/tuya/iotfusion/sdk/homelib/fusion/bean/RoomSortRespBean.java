/*
 * Plain holder for a room sort entry: a long id and an int sort value, kept in public fields with
 * getters and setters.
 */
package com.tuya.iotfusion.sdk.homelib.fusion.bean;

public class RoomSortRespBean {

    public long id;

    /*排序*/
    public int  sort;

    public long getId() {
        return id;
    }

    public int getSort() {
        return sort;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
