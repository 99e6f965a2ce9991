/*
 * Contract for a backup-finish screen: resize its content and report success.
 */
package com.tuya.smart.backup.view

interface IBackupFinish {

    /**
     * Takes the parent's height and the list's height, as plain integers.
     */
    fun resetContentLayoutHeight(parentHeight:Int, listHeight:Int)


    fun isSuccess(): Boolean
}
