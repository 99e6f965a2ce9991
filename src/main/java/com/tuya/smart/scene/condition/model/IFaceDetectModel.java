package com.tuya.smart.scene.condition.model;

/** The face groups a face-recognition condition can name. */
public interface IFaceDetectModel {
    void getFaceList();

    void onDestroy();
}
