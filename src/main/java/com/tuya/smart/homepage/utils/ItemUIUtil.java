package com.tuya.smart.homepage.utils;

import com.tuya.smart.homepage.bean.HomeUIEmpty;
import com.tuya.smart.homepage.bean.HomeUILastTip;
import com.tuya.smart.homepage.bean.HomeUIShareTip;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.IHomeUIItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a room page: the cards, a share tip after them when some are shared with me, and a
 * closing row; an empty room gets the empty row.
 */
public final class ItemUIUtil {
    private ItemUIUtil() {
    }

    public static List<IHomeUIItem> generateShownData(List<HomeItemUIBean> items) {
        List<IHomeUIItem> rows = new ArrayList<>();
        if (items == null || items.isEmpty()) {
            rows.add(new HomeUIEmpty());
            return rows;
        }
        boolean hasShared = false;
        for (HomeItemUIBean item : items) {
            rows.add(item);
            hasShared |= item.isShared();
        }
        if (hasShared) {
            rows.add(new HomeUIShareTip());
        }
        rows.add(new HomeUILastTip());
        return rows;
    }

    /** A card shows its main switch when it has one and the item is online. */
    public static boolean isShowSwitch(HomeItemUIBean item) {
        return item != null && item.getSwitchStatus() != HomeItemUIBean.SWITCH_NONE && item.isOnline();
    }
}
