package com.tuya.smart.theme

/**
 * The app theme's colour families. B1 is the base family; its N8 is the mask laid over the screen
 * behind dialogs (black at half opacity).
 */
object TyTheme {

    class ColorFamily(val n8: Int) {
        /** Text/icon colour on this family's fill. */
        var n1: Int = 0xFFFFFFFF.toInt()
        /** Fill of floating surfaces (toasts, loading views). */
        var n5: Int = 0xCC000000.toInt()
        /** Border colour. */
        var n7: Int = 0xFFE0E0E0.toInt()
        /** Secondary text colour. */
        var n3: Int = 0xFF666666.toInt()
        /** Marks (arrows, hints). */
        var n6: Int = 0xFF999999.toInt()

        /** The family of the n5 surface. */
        fun N5(): ColorFamily = this

        /** Hint-strength text/icon colour on this family's fill. */
        var n4: Int = 0xFFBBBBBB.toInt()

        /** Strong text/icon colour on this family's fill (toolbar icons). */
        var n2: Int = 0xFF303030.toInt()
    }

    private val b1Family = ColorFamily(0x80000000.toInt())

    fun B1(): ColorFamily = b1Family

    /** Background colour B1 (lists). */
    val b1: Int = 0xFFFFFFFF.toInt()

    /** Background colours B3 (page) and B6 (cards), main colours M1 (theme) and M3 (light theme). */
    val b3: Int = 0xFFF5F5F5.toInt()
    val b6: Int = 0xFFFFFFFF.toInt()
    val m1: Int = 0xFFFF5A28.toInt()
    val m3: Int = 0xFFFFE6DD.toInt()

    private val b6Family = ColorFamily(0x80000000.toInt()).apply { n1 = 0xFF303030.toInt() }
    private val m1Family = ColorFamily(0x80000000.toInt()).apply { n1 = 0xFFFFFFFF.toInt() }
    private val m3Family = ColorFamily(0x80000000.toInt()).apply { n1 = 0xFFFF5A28.toInt() }

    fun B6(): ColorFamily = b6Family

    fun M1(): ColorFamily = m1Family

    fun M3(): ColorFamily = m3Family

    /** color with its alpha replaced by alpha (0..1). */
    fun colorWithAlpha(color: Int, alpha: Float): Int =
        (color and 0x00FFFFFF) or ((alpha * 255).toInt().coerceIn(0, 255) shl 24)

    /** Whether a colour is dark (its luminance below one half). */
    fun isDarkColor(color: Int): Boolean {
        val r = (color shr 16) and 0xFF
        val g = (color shr 8) and 0xFF
        val b = color and 0xFF
        return (0.299 * r + 0.587 * g + 0.114 * b) / 255 < 0.5
    }
    private val b3Family = ColorFamily(0x80000000.toInt()).apply { n1 = 0xFF303030.toInt() }

    /** The page background family. */
    fun B3(): ColorFamily = b3Family

    /** Cards are drawn with round corners in this theme. */
    fun isRectangularCard(): Boolean = false

    /** A theme colour by its resource. */
    @JvmStatic
    fun getColor(context: android.content.Context, colorRes: Int): Int =
        androidx.core.content.ContextCompat.getColor(context, colorRes)

    private val b2Family = ColorFamily(0x80000000.toInt())

    /** The toolbar family. */
    fun B2(): ColorFamily = b2Family

    /** Whether a colour is light (not dark). */
    fun isLightColor(color: Int): Boolean = !isDarkColor(color)

    /** The warning colour (failed scene runs). */
    val m2: Int = 0xFFFF4444.toInt()

    /** The link colour (clickable words in a text). */
    val m4: Int = 0xFF1989FA.toInt()

    /** The page background colour as a value (pop-up backgrounds are tinted with it). */
    @get:JvmName("b3Value")
    val B3: Int
        get() = b3

    /** The base background colour as a value (system bar colour of the bind-auth page). */
    @get:JvmName("b1Value")
    val B1: Int
        get() = b1

    private val b4Family = ColorFamily(0x80000000.toInt())

    /** The controls family (icons of a shortcut page: n3 normal). */
    fun B4(): ColorFamily = b4Family

    /** The colour of a disabled control: the colour at 30 % opacity. */
    fun disableColor(color: Int): Int = colorWithAlpha(color, 0.3f)
}
