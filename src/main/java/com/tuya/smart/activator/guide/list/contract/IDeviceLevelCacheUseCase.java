package com.tuya.smart.activator.guide.list.contract;

import com.tuya.smart.activator.guide.list.IDeviceLevelCache;

/**
 * The category lists with their memory and disk caches.
 */
public interface IDeviceLevelCacheUseCase extends IDeviceLevelCache, IDeviceLevelUseCase {
}
