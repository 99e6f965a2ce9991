package com.tuya.smart.scene.widget.interfaces;

import com.tuya.smart.scene.base.bean.SmartSceneBean;

/**
 * Taps on a scene card: the card, its edit and add buttons, its enable switch.
 */
public interface OnSmartClickListener {
    void onItemClick(SmartSceneBean bean, int position);

    void onSmartSwitchClick(SmartSceneBean bean, int position);

    void onEditClick(SmartSceneBean bean, int position);

    void onAddEditClick(SmartSceneBean bean, int position);
}
