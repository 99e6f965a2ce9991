// Stand-in for the vendor camera SDK's (com.videogo, not served) helper class: only the dp-to-pixel
// conversion the vendor camera's widgets call.
package com.videogo.util;

import android.content.Context;

public final class Utils {
    private Utils() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void showToast(Context context, int resId) {
        if (context != null) {
            android.widget.Toast.makeText(context, resId, android.widget.Toast.LENGTH_SHORT).show();
        }
    }
}
