// Stand-in for the cloud SDK's com.tuya.smart.android.network.audit.api.AbsDomainReportEventService (not in the first
// commit): the audit service that reports a blocked web host. No implementation is registered here.
package com.tuya.smart.android.network.audit.api;

import com.tuya.smart.api.service.MicroService;

public abstract class AbsDomainReportEventService extends MicroService {
    public abstract void report(String host, java.util.Map<String, String> ext, int type, int level);
}
