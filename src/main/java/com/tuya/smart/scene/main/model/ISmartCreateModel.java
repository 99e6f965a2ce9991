package com.tuya.smart.scene.main.model;

import com.tuya.smart.android.network.Business;

import java.util.ArrayList;

/**
 * Loads what the "create a scene" page offers: the trigger conditions and the speech devices.
 */
public interface ISmartCreateModel {
    void getConditionList();

    void getSceneSpeechDeviceList(String speechKey, Business.ResultListener<ArrayList<String>> listener);
}
