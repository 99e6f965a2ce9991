/*
 * Pairs a type code with a list of dashboard beans so both can travel as one object. The list is
 * held by reference, so later changes made through the caller's reference show up here.
 */
package com.tuya.smart.dashboard.model;

import com.tuya.smart.dashboard.bean.DashBoardBean;

import java.util.ArrayList;

public class UpdateModel {
    public int mType;
    public ArrayList<DashBoardBean> beans;

    public UpdateModel(int mType, ArrayList<DashBoardBean> beans) {
        this.mType = mType;
        this.beans = beans;
    }

    public ArrayList<DashBoardBean> getBeans() {
        return beans;
    }

    public int getmType() {
        return mType;
    }

    public void setBeans(ArrayList<DashBoardBean> beans) {
        this.beans = beans;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }
}
