/*
 * Converts density-independent sizes to whole pixels for the current screen.
 */
package com.tuya.smart.uispecs.component.util;

import android.content.Context;

/** Screen units. */
public final class DisplayUtil {
    private DisplayUtil() {
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel. For example, 10 dp at density
        // 2.75 gives 27.5 + 0.5, which becomes 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
