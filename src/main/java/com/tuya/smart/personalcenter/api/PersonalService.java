package com.tuya.smart.personalcenter.api;

import com.tuya.smart.api.service.MicroService;

/**
 * What other modules ask of the personal center: count an app launch (for the rating guide) and
 * the url of a menu page.
 */
public abstract class PersonalService extends MicroService {

    public abstract void addEnterAppMessage();

    public abstract String getEchoUrl(String title);
}
