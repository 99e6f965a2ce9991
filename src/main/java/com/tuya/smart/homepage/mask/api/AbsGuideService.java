package com.tuya.smart.homepage.mask.api;

import androidx.fragment.app.Fragment;

import com.tuya.smart.api.service.MicroService;

/**
 * Gives a home page fragment its first-run guide mask.
 */
public abstract class AbsGuideService extends MicroService {
    public abstract GuideApi obtain(Fragment fragment);
}
