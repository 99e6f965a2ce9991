package com.tuya.smart.scene.api;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.api.service.MicroService;

/**
 * The scene cards a host page shows (the home page's scene strip).
 */
public abstract class SceneService extends MicroService {
    public abstract View getView(Activity activity, LayoutInflater inflater, ViewGroup container, boolean attachToRoot);

    public abstract void onDestroy(Activity activity);
}
