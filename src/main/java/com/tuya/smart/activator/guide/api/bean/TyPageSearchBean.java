/*
 * A mutable holder for one page of search results. It carries the total count over all pages, the
 * number of this page, and the third-level category items of this page; datas stays null until it
 * is set.
 */
package com.tuya.smart.activator.guide.api.bean;

import java.util.List;

/**
 * One page of a product search.
 */
public class TyPageSearchBean {
    private int totalCount;
    private int pageNo;
    private List<CategoryLevelThirdBean> datas;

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
