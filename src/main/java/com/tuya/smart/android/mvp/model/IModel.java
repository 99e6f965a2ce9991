package com.tuya.smart.android.mvp.model;

/**
 * A model that holds requests or listeners to let go when its screen goes away.
 */
public interface IModel {
    void onDestroy();
}
