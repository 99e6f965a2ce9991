package com.tuya.smart.multilingual.model;

/** Loads the downloaded debug strings (reply 6003). */
public interface ISpecificResourceMode {
    void loadUpdateResource();

    void onDestroy();
}
