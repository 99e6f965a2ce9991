/*
 * Wraps a numeric data point bean, passing its max, min, scale, step and unit straight through and
 * caching the current value.
 */
package com.tuya.smart.homepage.shortcut;

import com.tuya.smart.commonbiz.bean.INumDpParseBean;

public class NumParser extends BaseShortcutDataParser<INumDpParseBean> {
    public int mCurrentValue = 0;

    public NumParser(String uiBeanId, INumDpParseBean data) {
        super(uiBeanId, data);
        // The current value is read once here, so getCurValue keeps returning this snapshot even
        // if the bean changes later.
        mCurrentValue = (int) data.getCurDpValue();
    }

    @Override
    public String getTitle() {
        return mData != null ? mData.getName() : "";
    }

    /**
     * NUM最大值
     */
    public int getMax() {
        return mData.getMax();
    }

    /**
     * NUM最小值
     */
    public int getMin() {
        return mData.getMin();
    }

    /**
     * NUM缩小参数
     */
    public int getScale() {
        return mData.getScale();
    }

    /**
     * NUM递增/递减一次变化的数值
     */
    public int getStep() {
        return mData.getStep();
    }

    /**
     * NUM单位
     */
    public String getUnit() {
        return mData.getUnit();
    }

    /**
     * 获取 NUM 当前值
     */
    public int getCurValue() {
        return mCurrentValue;
    }

    /**
     * 获取NUM值
     */
    public String getDps(int value) {
        // Returns an empty string when there is no data; otherwise the bean builds the dps from
        // the value exactly as given.
        String name = "";
        if (mData == null) {
            return name;
        }
        return mData.getDps(value);
    }
}
