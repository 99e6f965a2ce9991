// Stand-in for the cloud SDK's com.tuya.smart.android.network.audit.api.AbsCheckDomainService (not in the first
// commit): the audit service that tells whether a web host is unsafe (1) or not (0). No implementation is registered here.
package com.tuya.smart.android.network.audit.api;

import com.tuya.smart.api.service.MicroService;

public abstract class AbsCheckDomainService extends MicroService {
    public abstract int checkDomain(String host);
}
