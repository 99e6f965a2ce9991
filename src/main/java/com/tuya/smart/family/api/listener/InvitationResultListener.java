package com.tuya.smart.family.api.listener;

/**
 * What became of an invitation dialog: accepted, refused, failed, or closed without an answer.
 */
public interface InvitationResultListener {
    void onAcceptSuccess(long homeId);

    void onAcceptFailed(long homeId);

    void onRejectSuccess(long homeId);

    void onRejectFailed(long homeId);

    void onDoNothing();
}
