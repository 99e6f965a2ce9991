package com.tuya.smart.panel.base.view.plug.horizontalList;

import com.tuya.smart.panel.base.bean.ThirdControlBean;
import com.tuya.smart.uispec.list.bean.IUIItemBean;

import java.util.List;

/**
 * The "more" page's row of third-party control services the device works with.
 */
public class HorizontalListBean implements IUIItemBean {
    public List<ThirdControlBean> list;
}
