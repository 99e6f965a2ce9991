/*
 * Singleton that, on each call, fetches the service registered with the MicroContext service
 * manager under the AbsTuyaResourceService class name, cast to that type.
 */
package com.tuya.smart.dynamic.string;

import com.tuya.android.dynamic_resource_api.AbsTuyaResourceService;
import com.tuya.smart.api.MicroContext;

public class TuyaResourceApi {

    public static final class InstanceHolder {
        public static final TuyaResourceApi INSTANCE = new TuyaResourceApi();
    }

    public static TuyaResourceApi getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private TuyaResourceApi() {
    }

    public AbsTuyaResourceService getResourceServiceImpl() {


        return (AbsTuyaResourceService) MicroContext.getServiceManager()
                .findServiceByInterface(AbsTuyaResourceService.class.getName());
    }


}
