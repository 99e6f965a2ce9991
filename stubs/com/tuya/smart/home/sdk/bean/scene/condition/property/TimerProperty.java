// Stand-in for the cloud SDK type com.tuya.smart.home.sdk.bean.scene.condition.property.TimerProperty (not in the first commit); called members only.
package com.tuya.smart.home.sdk.bean.scene.condition.property;

public class TimerProperty {
}
