/*
 * Chooses preview or playback handling; only preview failures are retried automatically.
 */
package com.oblatix.sdk.streamctrl.impl;

public enum  BusinessTypeEnum {
    PREVIEW,
    PLAYBACK;
}
