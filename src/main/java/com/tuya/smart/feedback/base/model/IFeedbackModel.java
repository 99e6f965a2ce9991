/*
 * Fetches the user's feedback conversations; onDestroy ends it with its screen.
 */
package com.tuya.smart.feedback.base.model;

public interface IFeedbackModel {
    void getFeedback();

    void onDestroy();
}
