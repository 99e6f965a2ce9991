package com.tuya.smart.scene.main.view;

/**
 * The "create a scene" page (choose tap-to-run or a condition) as SmartCreataPresenter drives it.
 */
public interface ISmartCreateView {
    void showConditionView(boolean smart);

    void showFaceDetectAndDoorReconition(boolean faceDetect, boolean doorRecognition);

    void showVoiceBroadAction(boolean show);

    void showExceedSceneNumLimitView();

    void showExceedHomeNumLimitView();

    void showExceedManualNumLimitView();
}
