package unnamed;

import androidx.core.view.WindowInsetsCompat;

/**
 * The kinds of system bars a window insets controller shows or hides.
 */
public final class InsetTypes {

    private InsetTypes() {
    }

    public static int systemBars() {
        return WindowInsetsCompat.Type.systemBars();
    }

    public static int statusBars() {
        return WindowInsetsCompat.Type.statusBars();
    }

    public static int navigationBars() {
        return WindowInsetsCompat.Type.navigationBars();
    }
}
