package com.tuya.smart.framework.pipeline;

/**
 * Direct subclasses name a business scenario whose pipeline is "PIPE_LINE_BUSINESS_" + class name.
 */
public abstract class AbsScenarioType {
}
