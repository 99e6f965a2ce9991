package com.selvelio.zhsdk.manager;

import com.selvelio.zhsdk.callback.BaseCallBack;

/**
 * The zh cloud's device calls that IZhActivatorManager hands out (the device management page
 * removes a zh device through it).
 */
public interface IZhActivatorService {
    void removeDevice(String devId, String uid, String homeId, boolean reset, BaseCallBack<Boolean> callback);
}
