/*
 * Declares one activation mode's pair of calls: start takes the configured builder, and stop ends
 * the run.
 */
package com.tuya.smart.activator.core.usecase.contract;

import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder;

/**
 * One activation mode.
 */
public interface IDeviceActiveUseCase {
    void start(TyDeviceActiveBuilder builder);

    void stop();
}
