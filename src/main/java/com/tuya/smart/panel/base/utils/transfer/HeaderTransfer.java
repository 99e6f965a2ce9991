/*
 * Converts the one menu item tagged as header, whose data is a map, into a HeaderBean row. Any
 * other item gives null, meaning this transfer does not handle it.
 */
package com.tuya.smart.panel.base.utils.transfer;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.view.plug.header.HeaderBean;
import com.tuya.smart.panel.usecase.panelmore.bean.IMenuBean;
import com.tuya.smart.panel.usecase.panelmore.constant.PanelMoreConfigTag;
import com.tuya.smart.panel.usecase.panelmore.manager.IUIItemBeanTransfer;
import com.tuya.smart.uispec.list.bean.IUIItemBean;

import java.util.Map;

/**
 * The menu's header item (icon, name, room; "1" click for admins) as the header row.
 */
public class HeaderTransfer implements IUIItemBeanTransfer {
    @Override
    public IUIItemBean transfer(IMenuBean bean) {
        // Both checks run before the cast, so a wrong tag or non-map data returns null instead of
        // throwing ClassCastException.
        if (!PanelMoreConfigTag.Companion.getTAG_HEADER().equals(bean.getTag()) || !(bean.getData() instanceof Map)) {
            return null;
        }
        Map<?, ?> data = (Map<?, ?>) bean.getData();
        HeaderBean header = new HeaderBean();
        // A fixed view id lets the page recognize a tap on the header.
        header.setId(R.id.rl_panel_edit_device_rl);
        header.setTag(bean.getTag());
        // Reads the keys "devName", "iconUrl" and "devPosition". A missing key gives null; a
        // non-String value throws ClassCastException.
        header.setText((String) data.get("devName"));
        header.iconUrl = (String) data.get("iconUrl");
        header.roomName = (String) data.get("devPosition");
        // Whether the header responds to taps comes from the item's click flag.
        header.clickable = bean.isClick();
        return header;
    }
}
