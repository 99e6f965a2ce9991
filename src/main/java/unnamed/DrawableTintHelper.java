/*
 * Static pass-throughs to DrawableCompat for wrapping a drawable and setting its tint list and
 * tint mode; nothing is stored.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Tint helpers over DrawableCompat.
 */
public final class DrawableTintHelper {

    private DrawableTintHelper() {
    }

    /**
     * No mutate() here, unlike DrawableTintUtil.wrapDrawable, so the result keeps whatever state
     * it shares with other drawables.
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
