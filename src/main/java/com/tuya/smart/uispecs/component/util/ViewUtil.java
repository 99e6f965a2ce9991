/*
 * Wraps a click listener so that taps within half a second of the last accepted tap are dropped;
 * each wrapped view keeps its own last-click time.
 */
package com.tuya.smart.uispecs.component.util;

import android.os.SystemClock;
import android.view.View;

public class ViewUtil extends com.tuya.smart.utils.ViewUtils {

    /** Clicks closer than this to the previous accepted click are ignored. */
    public static final long REPEAT_INTERVAL = 500;

    public static void preventRepeatedClick(View view, final View.OnClickListener listener) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            private long lastClick;

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                // Zero means no accepted click yet, so the first tap always passes; with taps at
                // 1000 and 1300 ms the second is dropped, while one at 1500 passes, since a
                // dropped tap does not move lastClick.
                if (lastClick != 0 && now - lastClick < REPEAT_INTERVAL) {
                    return;
                }
                lastClick = now;
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }
}
