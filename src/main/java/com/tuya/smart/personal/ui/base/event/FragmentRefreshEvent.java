/*
 * Receives FragmentRefreshModel, the event asking to redraw the personal page.
 */
package com.tuya.smart.personal.ui.base.event;

public interface FragmentRefreshEvent {
    void onEvent(FragmentRefreshModel fragmentRefreshModel);
}
