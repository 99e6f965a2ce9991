package com.tuya.smart.scene.main.interactor.respority;

/**
 * How many scenes of each kind the home has, and how many it may have (-1: no limit known).
 */
public interface SmartRespority {
    int getMaunalLimitNum();

    int getSceneLimitNum();

    int getMaunalNum();

    int getHomeNum();

    int getSceneNum();
}
