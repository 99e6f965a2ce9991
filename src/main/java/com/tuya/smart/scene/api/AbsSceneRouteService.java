package com.tuya.smart.scene.api;

import android.content.Intent;

import com.tuya.smart.api.service.MicroService;

/**
 * Hands what a scene page built (actions, conditions as JSON) back to the page that opened it through a
 * route with a "keyCallback" extra.
 */
public abstract class AbsSceneRouteService extends MicroService {
    public abstract void callbackSuccess(Intent intent, String result);

    public abstract void callbackSuccess(String callbackKey, String result);
}
