package com.tuya.smart.tuyamall.api;

import com.tuya.smart.api.service.MicroService;

/**
 * The mall: whether its entrance is shown.
 */
public abstract class TuyaMallService extends MicroService {

    public abstract void requestMallEntrance(IRequestMallEntranceCallback callback);

    public abstract boolean isSupportMall();

    public abstract String getMallUserCenterUrl();
}
