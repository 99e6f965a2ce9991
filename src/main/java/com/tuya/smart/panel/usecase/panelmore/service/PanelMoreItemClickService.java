package com.tuya.smart.panel.usecase.panelmore.service;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispec.list.plug.text.TextBean;

/**
 * Handles taps on "more" menu items the page itself does not know.
 */
public abstract class PanelMoreItemClickService extends MicroService {
    public abstract void groupClickItem(Context context, int id, TextBean textBean, GroupBean groupBean, boolean isAdmin);
}
