/*
 * The same three DrawableCompat pass-throughs as DrawableTintHelper, in a class that is neither
 * final nor closed to instantiation.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

/** Tinting of drawables (the code names the compat helper this way). */
public class DrawableTinting {
    /**
     * Pass this result, not the original drawable, to the tint calls below, since on older API
     * levels the tint is applied through the wrapper.
     */
    public static Drawable wrap(Drawable drawable) {
        return DrawableCompat.wrap(drawable);
    }

    public static void setTintList(Drawable drawable, ColorStateList tint) {
        DrawableCompat.setTintList(drawable, tint);
    }

    public static void setTintMode(Drawable drawable, PorterDuff.Mode mode) {
        DrawableCompat.setTintMode(drawable, mode);
    }
}
