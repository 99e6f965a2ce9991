/*
 * Callback contract for receiving an XhzjRecommandModel event.
 */
package com.tuya.smart.scene.base.event;

import com.tuya.smart.scene.base.event.model.XhzjRecommandModel;

public interface XhzjRecommandEvent {
    void onEvent(XhzjRecommandModel model);
}
