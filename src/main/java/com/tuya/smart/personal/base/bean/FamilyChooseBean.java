/*
 * Pairs a FusionHomeBean with a check flag. The flag starts false and homeBean stays null until it
 * is set.
 */
package com.tuya.smart.personal.base.bean;

import com.tuya.iotfusion.api.home.FusionHomeBean;

public class FamilyChooseBean {
    public  boolean check;
    public FusionHomeBean homeBean;

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public FusionHomeBean getHomeBean() {
        return homeBean;
    }

    public void setHomeBean(FusionHomeBean homeBean) {
        this.homeBean = homeBean;
    }
}
