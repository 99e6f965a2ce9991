// Stand-in for the cloud SDK type com.tuya.smart.home.sdk.bean.scene.MCGroup (not in the first commit); called members only.
package com.tuya.smart.home.sdk.bean.scene;

public class MCGroup {
}
