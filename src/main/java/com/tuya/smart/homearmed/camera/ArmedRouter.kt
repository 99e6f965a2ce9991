/*
 * Holds a constant route key string naming the camera list activity.
 */
package com.tuya.smart.homearmed.camera

object ArmedRouter {
    const val ACTIVITY_CAMERA_LIST = "activity_camera_list"

}
