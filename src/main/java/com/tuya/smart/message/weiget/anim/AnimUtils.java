package com.tuya.smart.message.weiget.anim;

import android.view.View;

/** Shows or hides a view of the message list (the selection box in edit mode), fading when animated. */
public class AnimUtils {
    public static final long DURATION = 200L;

    public static void showVisibility(final View view, final boolean show, boolean anim) {
        view.animate().cancel();
        if (!anim) {
            view.setAlpha(1f);
            view.setVisibility(show ? View.VISIBLE : View.GONE);
            return;
        }
        if (show) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(1f).setDuration(DURATION).start();
        } else {
            view.animate().alpha(0f).setDuration(DURATION).withEndAction(() -> view.setVisibility(View.GONE)).start();
        }
    }
}
