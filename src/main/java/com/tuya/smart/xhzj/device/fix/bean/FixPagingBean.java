package com.tuya.smart.xhzj.device.fix.bean;

import java.util.List;

/** One page of repair orders and how many there are in all. */
public class FixPagingBean {
    private List<FixDeviceListBean> datas;
    private int totalCount;

    public List<FixDeviceListBean> getDatas() {
        return datas;
    }

    public void setDatas(List<FixDeviceListBean> datas) {
        this.datas = datas;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
