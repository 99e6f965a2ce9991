package com.tuya.smart.theme

/**
 * The app theme's colour families. B1 is the base family; its N8 is the mask laid over the screen
 * behind dialogs (black at half opacity).
 */
object TyTheme {

    class ColorFamily(val n8: Int, val n1: Int = 0, val n5: Int = 0, private val onN5: ColorFamily? = null) {
        /** The family of what is drawn on this family's N5 (text and icons on a toast). */
        fun N5(): ColorFamily = onN5 ?: this
    }

    private val b1 = ColorFamily(0x80000000.toInt(), n1 = 0xFF000000.toInt(), n5 = 0xCC000000.toInt(),
        onN5 = ColorFamily(0x80FFFFFF.toInt(), n1 = 0xFFFFFFFF.toInt()))

    fun B1(): ColorFamily = b1
}
