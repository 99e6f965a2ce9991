/*
 * Fetches the feedback topic groups; onDestroy ends the model with its screen.
 */
package com.tuya.smart.feedback.base.model;

public interface IChooseFeedbackTypeModel {
    void getFeedbackType();

    void onDestroy();
}
