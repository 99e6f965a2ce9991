package com.zh.smart.statistic.constant;

/**
 * Where a device pairing was started from, for pairing statistics.
 */
public final class ConfigEntrance {
    public static final String SCAN = "scan";

    private ConfigEntrance() {
    }
}
