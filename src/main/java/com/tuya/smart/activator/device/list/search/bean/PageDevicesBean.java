package com.tuya.smart.activator.device.list.search.bean;

import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a product search: the products found (datas), the page number and how many match in all.
 */
public class PageDevicesBean {
    private int totalCount;
    private int pageNo;
    private List<CategoryLevelThirdBean> datas = new ArrayList<>();

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public List<CategoryLevelThirdBean> getDatas() {
        return datas;
    }

    public void setDatas(List<CategoryLevelThirdBean> datas) {
        this.datas = datas;
    }
}
