package unnamed;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * The values a transition captured for one view (position on screen, visibility), by key.
 */
public class CapturedViewValues {
    public final Map<String, Object> values = new HashMap<>();
    public View view;
}
