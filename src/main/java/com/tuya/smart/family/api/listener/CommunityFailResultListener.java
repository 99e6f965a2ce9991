/*
 * Callback pair that receives an opaque extra object on cancel or on confirm.
 */
package com.tuya.smart.family.api.listener;

public interface CommunityFailResultListener {

  void onCancel(Object extra);

  void onConfirm(Object extra);
}
