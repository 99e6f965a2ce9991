/*
 * Holds the channel identifier string shared by the fusion API.
 */
package com.tuya.iotfusion.api;

public class FusionConstant {
    public static final String CHANNEL_TY = "tuya";
}
