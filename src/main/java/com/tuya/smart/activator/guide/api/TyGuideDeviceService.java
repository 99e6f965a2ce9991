package com.tuya.smart.activator.guide.api;

import com.tuya.smart.activator.guide.api.bean.TyGuideInfoBean;
import com.tuya.smart.activator.guide.api.callback.IResultResponse;
import com.tuya.smart.activator.guide.list.IDeviceLevelCache;
import com.tuya.smart.api.service.MicroService;

/**
 * The category lists of the add-device page and the pairing lead tips, as a service
 * ("services" of assets/modules/pairing.json).
 */
public abstract class TyGuideDeviceService extends MicroService implements IDeviceLevelCache {

    public abstract void getGuideInfo(int type, IResultResponse<TyGuideInfoBean> callback);
}
