package com.tuya.smart.panel.base.utils.transfer;

import com.tuya.smart.panel.usecase.panelmore.bean.IMenuBean;
import com.tuya.smart.panel.usecase.panelmore.constant.PanelMoreConfigTag;
import com.tuya.smart.panel.usecase.panelmore.manager.IUIItemBeanTransfer;
import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.plug.text.subtitle.SubTitleClickableBean;

/**
 * The room item of a device or group as a row with its value, also while it has no room yet.
 */
public class SubtitleTransfer implements IUIItemBeanTransfer {
    @Override
    public IUIItemBean transfer(IMenuBean bean) {
        if (!PanelMoreConfigTag.Companion.getTAG_DEV_LOCATION_INFO().equals(bean.getTag())) {
            return null;
        }
        SubTitleClickableBean row = new SubTitleClickableBean();
        row.setText(bean.getTitle());
        row.setSubTitle(bean.getSubTitle());
        row.setTag(bean.getTag());
        row.setId(Integer.parseInt(bean.getTarget()));
        return row;
    }
}
