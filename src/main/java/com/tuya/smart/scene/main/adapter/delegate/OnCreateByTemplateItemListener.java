package com.tuya.smart.scene.main.adapter.delegate;

import com.tuya.smart.scene.base.bean.SmartSceneBean;

/**
 * Told when a scene card of the list is tapped (type 0: the card) or its "more"/"add" button.
 */
public interface OnCreateByTemplateItemListener {
    void onItemClick(int type, SmartSceneBean bean);

    void onEditClick(SmartSceneBean bean);
}
