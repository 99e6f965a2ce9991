/*
 * Holds one list of wrapped messages together with a total count, both set and read through plain
 * accessors. toString reports the list's size rather than its items.
 */
package com.tuya.smart.message.base.bean;

import java.util.List;

public class MessageListWrapBean {

    public List<MessageWrapBean> datas;
    /**
     * This count is set independently; nothing here ties it to datas.size().
     */
    public int totalCount;

    public List<MessageWrapBean> getDatas() {
        return datas;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setDatas(List<MessageWrapBean> datas) {
        this.datas = datas;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public String toString() {
        // Prints only the list size, or null when datas is not set.
        return "MessageStatusBean{" +
                "datas size =" + (datas == null ? null : datas.size()) +
                ", totalCount=" + totalCount +
                '}';
    }
}
