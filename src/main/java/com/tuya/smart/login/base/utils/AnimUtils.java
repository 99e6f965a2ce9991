/*
 * Provides two view animations. One is a short horizontal shake that does nothing for a null view.
 * The other is a slide-up that fades the view in as it rises.
 */
package com.tuya.smart.login.base.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

public final class AnimUtils {
    public static void startShakeByPropertyAnim(View view){
        if (view == null){
            return;
        }
        // The view moves from +5 px to -5 px on x. One pass plus three REVERSE repeats makes four
        // 50 ms legs, about 200 ms in all, and the overshoot interpolator pushes slightly past
        // each end.
        TranslateAnimation translateAnimation = new TranslateAnimation(5,-5,0,0);
        translateAnimation.setInterpolator(new OvershootInterpolator());
        translateAnimation.setDuration(50);
        translateAnimation.setRepeatCount(3);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(translateAnimation);
    }
    public static void startTranslation(View view){
        // The view starts 100 px below its laid-out position and fully transparent. Both animators
        // are played together, so the single 500 ms duration on the set applies to each.
        ObjectAnimator translation = ObjectAnimator.ofFloat(view, "translationY", 100,0);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(translation).with(alphaAnim);
        animatorSet.setDuration(500);
        animatorSet.start();
    }
}
