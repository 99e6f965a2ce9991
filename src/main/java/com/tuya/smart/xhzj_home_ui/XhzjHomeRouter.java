/*
 * Defines three public string constants used as keys for the smart-pass, remind-housekeeper and
 * cloud-care home pages.
 */
package com.tuya.smart.xhzj_home_ui;

public class XhzjHomeRouter {

    public static final String ACTIVITY_HOME_SCENE = "ty_xhzj_home_smartPass";
    public static final String ACTIVITY_HOME_REMIND_HOUSEKEEPER = "ty_xhzj_home_remindHousekeeper";

    public static final String ACTIVITY_HOME_CLOUD_CARE = "ty_xhzj_home_cloudCare";
}
