package com.tuya.smart.theme

/**
 * The app theme's colour families. B1 is the base family; its N8 is the mask laid over the screen
 * behind dialogs (black at half opacity).
 */
object TyTheme {

    class ColorFamily(val n8: Int)

    private val b1 = ColorFamily(0x80000000.toInt())

    fun B1(): ColorFamily = b1
}
