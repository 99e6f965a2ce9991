package com.tuya.smart.optimus.security.base.api.iview;

/**
 * Told when the security protocol fails.
 */
public interface ITuyaErrorListener {
}
