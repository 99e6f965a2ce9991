package com.tuya.smart.statsdk.utils;

import java.util.UUID;

/** Ids for app start sessions. */
public class TuyaUUID {
    public static String createUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
