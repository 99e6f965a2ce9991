package com.tuya.smart.control.view;

import com.tuya.smart.control.bean.DevLinkBean;

import java.util.List;

/**
 * A list of linked devices; the head names the link's main device.
 */
public interface IDevLinkView {
    void updateData(List<DevLinkBean> list);

    void updateHead(String parentId);
}
