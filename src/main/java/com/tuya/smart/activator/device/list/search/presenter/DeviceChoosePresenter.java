/*
 * Forwards a device-choice report for a product id to its own EventReportProtocolImpl, which sends
 * it and ignores the answer.
 */
package com.tuya.smart.activator.device.list.search.presenter;

import com.tuya.smart.activator.device.list.search.interactors.EventReportProtocol;

public class DeviceChoosePresenter {
    public final EventReportProtocol mEventReportProtocol = new EventReportProtocolImpl();

    public void deviceChooseResport(final String pid) {
        mEventReportProtocol.deviceChooseClick(pid);

    }

}
