/*
 * Lists pages used in statistics. Each constant holds a fixed string name that getDesc returns
 * unchanged.
 */
package com.zh.smart.statistic.constant;

/**
 * 统计使用到的页面
 */
public enum StatisticPager {

    DEV_PANEL("dev_panel_page"),
    FAST_CONTROL("fast_control");

    StatisticPager(String description) {
        this.description = description;
    }

    public final String description;

    public String getDesc() {
        return description;
    }

}
