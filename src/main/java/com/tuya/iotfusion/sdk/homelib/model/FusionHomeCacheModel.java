/*
 * Holds one public string constant used as a topic prefix.
 */
package com.tuya.iotfusion.sdk.homelib.model;

public class FusionHomeCacheModel {

    public static final String TOPIC_PRE_HOME_REC = "smart/iot/home/in/";

}
