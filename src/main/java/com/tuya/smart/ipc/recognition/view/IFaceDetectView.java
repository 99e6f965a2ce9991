/*
 * The callbacks a presenter drives to refresh the face list, report deletes, merges and a finished
 * transform, show the service state, and offer the count of new faces.
 */
package com.tuya.smart.ipc.recognition.view;

import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem;
import com.tuya.smart.ipc.recognition.bean.FaceServiceStatueBean;

import java.util.List;

/**
 * The face list of a camera's face recognition.
 */
public interface IFaceDetectView {
    void showAddFaceListDialog(int faceNum);

    void updateFaceList(List<FaceDetectItem> list);

    void deleteFace(List<FaceDetectItem> list);

    void finishTransform();

    void finishMerge(List<FaceDetectItem> list);

    void updateServiceState(FaceServiceStatueBean bean);
}
