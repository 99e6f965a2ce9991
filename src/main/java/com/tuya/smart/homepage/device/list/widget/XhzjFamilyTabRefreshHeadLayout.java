/*
 * Pull-to-refresh header that drives a Lottie animation from the swipe callbacks of its base
 * layout. onFinishInflate binds the views, hides the text and, once a composition loads, tints the
 * strokes of layers matching "Tuya Theme Stroke 1" with a theme colour. While the user drags,
 * onMove scrubs the pull animation in proportion to the drag distance. onPrepare restarts the pull
 * animation and sets STATUS_START, onRelease loops the refresh animation, and onComplete plays the
 * done animation once and sets STATUS_COMPLETE.
 */
package com.tuya.smart.homepage.device.list.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieOnCompositionLoadedListener;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.SimpleLottieValueCallback;
import androidx.core.content.ContextCompat;
import com.tuya.smart.device.ui.R;
import com.tuya.smart.uispecs.component.swipetoloadlayout.SwipeRefreshHeaderLayout;

public class XhzjFamilyTabRefreshHeadLayout extends SwipeRefreshHeaderLayout {

    /**
     * Null until onFinishInflate finds iv_load, and startAni and onMove dereference it, so the
     * header must be inflated from a layout that contains that view.
     */
    public LottieAnimationView ivRefresh;
    public TextView tvRefresh;
    public static final String ANI_PULL = "homepage_ani_refresh_pull.json";
    public static final String ANI_REFRESH = "homepage_ani_refresh_refresh.json";
    public static final String ANI_DONE = "homepage_ani_refresh_done.json";

    public static final int STATUS_INIT = 0;
    public static final int STATUS_START = 1;
    public static final int STATUS_COMPLETE = 2;

    public int mHeaderHeight;
    public int mStatus = STATUS_INIT;

    public XhzjFamilyTabRefreshHeadLayout(Context context) {
        super(context);
        init();
    }

    public XhzjFamilyTabRefreshHeadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public XhzjFamilyTabRefreshHeadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Drag distance in pixels at which the pull animation has run its whole length.
        mHeaderHeight = getResources().getDimensionPixelOffset(R.dimen.uispecs_refresh_pull_offset);
    }

    private void startAni(String ani, boolean isLoop) {
        // Cancelling first stops a looping refresh animation before a new file is loaded into the
        // view.
        ivRefresh.cancelAnimation();
        ivRefresh.setAnimation(ani);
        ivRefresh.loop(isLoop);
        ivRefresh.playAnimation();
    }

    /**
     * True from onPrepare until onComplete, that is, while a refresh is running.
     */
    public boolean isUpdating() {
        return mStatus == STATUS_START;
    }

    @Override
    public void onComplete() {
        // The guard makes repeated calls, or a call without an earlier onPrepare, do nothing, so
        // the done animation plays once per refresh.
        if (mStatus == STATUS_START) {
            startAni(ANI_DONE, false);
            mStatus = STATUS_COMPLETE;
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        ivRefresh = findViewById(R.id.iv_load);
        tvRefresh = findViewById(R.id.tvRefresh);
        tvRefresh.setVisibility(GONE);
        ivRefresh.setAnimation(ANI_PULL);
        ivRefresh.loop(true);
        final int color = ContextCompat.getColor(getContext(), R.color.ty_theme_color_b1_n1);
        // Key paths can be resolved only against a loaded composition, so the stroke tint is
        // applied from this listener.
        ivRefresh.addLottieOnCompositionLoadedListener(new LottieOnCompositionLoadedListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                for (final KeyPath keyPath :
                        ivRefresh.resolveKeyPath(new KeyPath("**"))
                ) {
                    // Only layers whose name matches at depth 2 of the resolved paths get the
                    // constant colour callback.
                    if (keyPath.matches("Tuya Theme Stroke 1", 2)) {
                        ivRefresh.addValueCallback(keyPath, LottieProperty.STROKE_COLOR, new SimpleLottieValueCallback<Integer>() {
                            @Override
                            public Integer getValue(LottieFrameInfo<Integer> frameInfo) {
                                return color;
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void onMove(int yScrolled, boolean isComplete, boolean triggered) {
        if (!isComplete) {
            if (yScrolled >= mHeaderHeight) {
                // Once the drag reaches or passes the full distance, playback is clamped to frames
                // 0 to 1.
                ivRefresh.setMinAndMaxFrame(0, 1);
            } else if (yScrolled < mHeaderHeight) {
                // With a header height of 100 and a drag of 40, the range is 0.39 to 0.40, so the
                // visible frame follows the finger.
                float speed = (float) yScrolled / mHeaderHeight;
                float currentTime = (float) (yScrolled - 1) / mHeaderHeight;
                ivRefresh.setMinAndMaxProgress(currentTime, speed);
                ivRefresh.resumeAnimation();
            }
        }
    }

    @Override
    public void onPrepare() {
        // Runs before release, so the status is already STATUS_START while the refresh animation
        // loops.
        startAni(ANI_PULL, false);
        mStatus = STATUS_START;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onRelease() {
        // The refresh animation loops until onComplete replaces it with the done animation.
        startAni(ANI_REFRESH, true);
    }

    @Override
    public void onReset() {

    }
}
