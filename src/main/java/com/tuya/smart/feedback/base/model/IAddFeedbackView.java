package com.tuya.smart.feedback.base.model;

/** The write-feedback screen: what the user typed. */
public interface IAddFeedbackView {
    String getFeedbackMessage();

    String getFeedbackContact();
}
