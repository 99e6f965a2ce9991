package com.tuya.smart.multilingual.model;

/** Loads the downloaded debug strings by language (reply 6002). */
public interface IChageTermsMode {
    void loadUpdateResource();

    void onDestroy();
}
