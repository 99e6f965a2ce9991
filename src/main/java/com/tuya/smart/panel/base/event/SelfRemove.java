package com.tuya.smart.panel.base.event;

/**
 * Posted on the SDK event bus when a panel page removes its own device, so that the removal it
 * hears back is not taken for a removal from elsewhere.
 */
public class SelfRemove {
}
