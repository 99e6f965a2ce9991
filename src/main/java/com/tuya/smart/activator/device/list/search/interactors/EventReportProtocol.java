package com.tuya.smart.activator.device.list.search.interactors;

/**
 * Reports which product the user picked from the search (the products' popularity).
 */
public interface EventReportProtocol {
    void deviceChooseClick(String pid);
}
