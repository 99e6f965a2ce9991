/*
 * Defers to ShortcutManagerCompat, which reports whether the current launcher accepts pin-shortcut
 * requests for this context.
 */
package unnamed;

import android.content.Context;

import androidx.core.content.pm.ShortcutManagerCompat;

/**
 * Whether the launcher can pin shortcuts.
 */
public final class ShortcutSupport {
    private ShortcutSupport() {
    }

    public static boolean isSupported(Context context) {
        return ShortcutManagerCompat.isRequestPinShortcutSupported(context);
    }
}
