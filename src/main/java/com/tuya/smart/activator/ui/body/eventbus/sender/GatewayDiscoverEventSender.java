/*
 * Wraps discovered gateway lists in event model objects and passes each model to
 * GroupAnalyticsTracker.send, with one static method for each kind of list. Neither method keeps
 * any state between calls.
 */
package com.tuya.smart.activator.ui.body.eventbus.sender;

import com.tuya.smart.activator.core.api.bean.SearchDeviceInfoBean;
import com.tuya.smart.activator.ui.body.eventbus.model.GatewayListModel;
import com.tuya.smart.activator.ui.body.eventbus.model.SearchGatewayResultModel;
import com.tuya.smart.activator.ui.kit.bean.GwInfoBean;

import java.util.List;

import unnamed.GroupAnalyticsTracker;

public class GatewayDiscoverEventSender extends GroupAnalyticsTracker {

    public static void onDiscoverZigbeeGW(List<GwInfoBean> list) {
        GatewayListModel gatewayListModel = new GatewayListModel(list);
        GroupAnalyticsTracker.send(gatewayListModel);
    }

    /**
     * The search result list goes into SearchGatewayResultModel by reference, so later changes to
     * it are visible to whoever receives the event.
     */
    public static void onDiscoverSearchGW(List<SearchDeviceInfoBean> list) {
        SearchGatewayResultModel eventModel = new SearchGatewayResultModel(list);
        GroupAnalyticsTracker.send(eventModel);
    }
}
