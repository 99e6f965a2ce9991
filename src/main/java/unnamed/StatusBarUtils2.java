package unnamed;

import android.view.Window;

import androidx.core.view.WindowCompat;

/**
 * Lays a window's content out under (false) or inside (true) the system bars.
 */
public final class StatusBarUtils2 {

    private StatusBarUtils2() {
    }

    public static void setDecorFitsSystemWindows(Window window, boolean decorFitsSystemWindows) {
        WindowCompat.setDecorFitsSystemWindows(window, decorFitsSystemWindows);
    }
}
