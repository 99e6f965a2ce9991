/*
 * Sends feedback text and contact for a topic; the config variant also sends uuid and region.
 */
package com.tuya.smart.feedback.base.model;

public interface IAddFeedbackModel {
    void sendConfigFeedback(String feedback, String contact, String hdId, int hdType, String uuid, String region);

    void sendFeedback(String feedback, String contact, String hdId, int hdType);

    void onDestroy();
}
