/*
 * Plain holder with no logic: each getter returns its field's own reference and each setter
 * replaces it. A list obtained from a getter is therefore the bean's list, and changes to it show
 * in the bean and in what is later stored; unset fields stay null.
 */
package com.tuya.iotfusion.sdk.homelib.fusion.bean;

import com.tuya.iotfusion.api.home.FusionDeviceSortResponseBean;
import com.tuya.iotfusion.sdk.api.fusion.FusionDevRespBean;
import com.tuya.iotfusion.sdk.api.fusion.FusionGroupRespBean;

import java.util.List;

/**
 * Everything one home page batch returns: the home, its devices and groups, their order and the
 * relation tree (kept as JSON text). It is also stored as JSON as the home's local cache.
 */
public class FusionListDataBean {

    public HomeResponseBean homeResponseBean;
    /**
     * Devices and groups are separate lists of the cloud's response beans; each group carries both
     * its fusion id and its channel's own id.
     */
    public List<FusionDevRespBean> deviceRespBean;
    public List<FusionGroupRespBean> groupRespBean;
    public List<FusionDeviceSortResponseBean> deviceSortResponseBeans;
    /**
     * A String field, so when the bean is written as JSON the tree is stored as quoted text and
     * must be parsed again after reading.
     */
    public String relation;

    public HomeResponseBean getHomeResponseBean() {
        return homeResponseBean;
    }

    public void setHomeResponseBean(HomeResponseBean homeResponseBean) {
        this.homeResponseBean = homeResponseBean;
    }

    public List<FusionDevRespBean> getDeviceRespBean() {
        return deviceRespBean;
    }

    public void setDeviceRespBean(List<FusionDevRespBean> deviceRespBean) {
        this.deviceRespBean = deviceRespBean;
    }

    public List<FusionGroupRespBean> getGroupRespBean() {
        return groupRespBean;
    }

    public void setGroupRespBean(List<FusionGroupRespBean> groupRespBean) {
        this.groupRespBean = groupRespBean;
    }

    public List<FusionDeviceSortResponseBean> getDeviceSortResponseBeans() {
        return deviceSortResponseBeans;
    }

    public void setDeviceSortResponseBeans(List<FusionDeviceSortResponseBean> deviceSortResponseBeans) {
        this.deviceSortResponseBeans = deviceSortResponseBeans;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }
}
