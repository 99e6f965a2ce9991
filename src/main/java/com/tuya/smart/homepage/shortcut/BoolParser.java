/*
 * Wraps a boolean data point bean whose bool list pairs each boolean value (first) with its
 * display name (second). getIndex and getBooleanAndNames map the current value and the names from
 * that list, and the two getDps overloads turn an index or a boolean into the dps the bean
 * produces.
 */
package com.tuya.smart.homepage.shortcut;

import com.tuya.smart.commonbiz.bean.IBoolDpParseBean;

import java.util.HashMap;
import java.util.Map;

public class BoolParser extends BaseShortcutDataParser<IBoolDpParseBean> {


    public BoolParser(String uiBeanId, IBoolDpParseBean data) {
        super(uiBeanId, data);
    }

    /**
     * 获取BOOL值
     */
    public String getDps(int index) {
        if (mData != null && mData.getBoolDps() != null) {
            // Uses the negation of the boolean at index: if entry 0 holds true, getDps(0) asks the
            // bean for the dps of false.
            boolean isTrue = !mData.getBoolDps().get(index).first;
            return mData.getDps(isTrue);
        }
        return "";
    }

    /**
     * 获取BOOL当前值的状态
     */
    public int getIndex() {
        // Returns the position of the entry whose boolean equals the current value, or -1 when
        // there is no data or no match.
        if (mData != null && mData.getBoolDps() != null) {
            int count = mData.getBoolDps().size();
            for (int i = 0; i < count; i++) {
                if (mData.getBoolDps().get(i).first.equals(mData.getCurDpValue())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 两种BOOL状态对应的名称
     */
    public String[] getNames() {
        // The result always has two slots: extra entries are skipped, and with fewer than two
        // entries the remaining slots stay null.
        int length = 2;
        String[] values = new String[length];
        if (mData != null && mData.getBoolDps() != null) {
            int count = mData.getBoolDps().size();
            for (int i = 0; i < count; i++) {
                if (i > length - 1) continue;
                values[i] = mData.getBoolDps().get(i).second;
            }
        }
        return values;
    }

    @Override
    public String getTitle() {
        return mData != null ? mData.getName() : "";
    }

    public boolean getValue() {
        IBoolDpParseBean boolDpParseBean = getData();
        // Any current value that is not a Boolean, including null, reads as false.
        if (boolDpParseBean.getCurDpValue() instanceof Boolean) {
            return (boolean) boolDpParseBean.getCurDpValue();
        }
        return false;
    }

    public Map getBooleanAndNames() {
        Map map = new HashMap<>();
        if (mData != null && mData.getBoolDps() != null) {
            int count = mData.getBoolDps().size();

            for (int i = 0; i < count; i++) {

                if (i > 1) continue;

                map.put(mData.getBoolDps().get(i).first, mData.getBoolDps().get(i).second);

            }
        }
        return map;
    }

    /**
     * Falls back to index 0 when no entry matches isTrue, then hands off to getDps(int), which
     * negates the value stored at that index.
     */
    public String getDps(boolean isTrue) {
        int count = mData.getBoolDps().size();
        int index = 0;
        for (int i = 0; i < count; i++) {
            if (mData.getBoolDps().get(i).first.equals(isTrue)) {
                index = i;
                break;
            }
        }
        return getDps(index);
    }
}
