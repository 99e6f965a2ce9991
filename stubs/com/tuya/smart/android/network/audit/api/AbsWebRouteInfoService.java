// Stand-in for the cloud SDK's com.tuya.smart.android.network.audit.api.AbsWebRouteInfoService (not in the first
// commit): the audit service that is told each web address a page opens. No implementation is registered here.
package com.tuya.smart.android.network.audit.api;

import com.tuya.smart.api.service.MicroService;

public abstract class AbsWebRouteInfoService extends MicroService {
    public abstract void routeUrl(String url);
}
