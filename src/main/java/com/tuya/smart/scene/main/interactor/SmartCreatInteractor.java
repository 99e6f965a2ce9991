package com.tuya.smart.scene.main.interactor;

/**
 * The scene count limits: true when the home already holds as many as it may.
 */
public interface SmartCreatInteractor {
    boolean checkHomeIsInLimit();

    boolean checkMaunalIsInLimit();

    boolean checkSceneIsInLimit();
}
