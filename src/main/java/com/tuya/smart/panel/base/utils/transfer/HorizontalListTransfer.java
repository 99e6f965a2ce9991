/*
 * Converts the menu item tagged as third-party control, whose data is a list, into a
 * HorizontalListBean row. Every other item gives null.
 */
package com.tuya.smart.panel.base.utils.transfer;

import com.tuya.smart.panel.base.bean.ThirdControlBean;
import com.tuya.smart.panel.base.view.plug.horizontalList.HorizontalListBean;
import com.tuya.smart.panel.usecase.panelmore.bean.IMenuBean;
import com.tuya.smart.panel.usecase.panelmore.constant.PanelMoreConfigTag;
import com.tuya.smart.panel.usecase.panelmore.manager.IUIItemBeanTransfer;
import com.tuya.smart.uispec.list.bean.IUIItemBean;

import java.util.List;

/**
 * The menu's third-party control item (its data: the services) as the horizontal row.
 */
public class HorizontalListTransfer implements IUIItemBeanTransfer {
    @Override
    @SuppressWarnings("unchecked")
    public IUIItemBean transfer(IMenuBean bean) {
        // The tag and type checks run before the cast, so mismatched items return null instead of
        // throwing.
        if (!PanelMoreConfigTag.Companion.getTAG_THIRD_CONTROL().equals(bean.getTag()) || !(bean.getData() instanceof List)) {
            return null;
        }
        HorizontalListBean row = new HorizontalListBean();
        // Unchecked cast: elements are not checked here, so one that is not a ThirdControlBean
        // fails only when read as one. The row keeps the same list object.
        row.list = (List<ThirdControlBean>) bean.getData();
        return row;
    }
}
