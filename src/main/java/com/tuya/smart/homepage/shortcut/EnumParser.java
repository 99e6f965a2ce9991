/*
 * Wraps an enum data point bean and maps between positions and values, using its range list for
 * the raw values and its display name list for their names.
 */
package com.tuya.smart.homepage.shortcut;

import com.tuya.smart.commonbiz.bean.IEnumDpParseBean;

import java.util.List;

public class EnumParser extends BaseShortcutDataParser<IEnumDpParseBean> {
    public EnumParser(String uiBeanId, IEnumDpParseBean data) {
        super(uiBeanId, data);
    }

    @Override
    public String getTitle() {
        return mData != null ? mData.getName() : "";
    }

    public int getIndex() {
        List<Object> rangs = mData.getRangList();
        // indexOf compares with equals, so a current value that is not in the range list yields
        // -1.
        return rangs.indexOf(mData.getCurDpValue());
    }

    /**
     * 枚举状态对应的名称
     */
    public String[] getNames() {
        return mData.getDisplayNameList().toArray(new String[mData.getDisplayNameList().size()]);
    }


    /**
     * 获取ENUM值
     */
    public String getDps(int index) {
        String value = "";
        if (mData == null) {
            return value;
        }
        List<Object> rangs = mData.getRangList();
        // A null range list, an index at or past its end, or a null entry gives an empty string
        // instead of a dps.
        if (rangs != null && index < rangs.size()) {
            Object status = rangs.get(index);
            if (status == null) {
                return value;
            }
            return mData.getDps(status);
        }

        return value;
    }


}
