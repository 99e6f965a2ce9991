/*
 * Contract for a lost-device scene screen to resize its content from two heights.
 */
package com.tuya.smart.backup.view

interface ISceneLostDevice {

    fun resetContentLayoutHeight(parentHeight:Int, listHeight:Int)
}
