// Stand-in for the cloud SDK type com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean (not in the first commit); called members only.
package com.tuya.smart.home.sdk.bean.scene;

public class PlaceFacadeBean {
}
