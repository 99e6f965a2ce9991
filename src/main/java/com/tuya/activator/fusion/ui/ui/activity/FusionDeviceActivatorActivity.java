/*
 * Shows a progress screen while a presenter runs device configuration, then hands off to a success
 * or failure screen. actionStart packs six strings into the intent, and initDate reads them back,
 * builds FusionDeviceActivatorPresenter and starts it. The presenter reports through the
 * IActivatorVIew callbacks: updateProgress shows elapsed seconds as mm:ss, activatorBindSuccess
 * opens the bound-device screen and activatorTimerOutOrError opens the failure screen. Meanwhile a
 * single-thread executor loops an animation that swaps two tip texts. onDestroy stops the
 * presenter and shuts the executor, which ends the loop after its current pass.
 */
package com.tuya.activator.fusion.ui.ui.activity;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tuya.activator.fusion.ui.R;
import com.tuya.activator.fusion.ui.ui.contract.view.IActivatorVIew;
import com.tuya.activator.fusion.ui.ui.presenter.FusionDeviceActivatorPresenter;
import com.tuya.iotfusion.sdk.api.fusion.FusionDevRespBean;
import com.tuya.smart.activator.ui.kit.viewutil.ProgressImage;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.BaseActivity2;
import unnamed.ClickTracker;

public class FusionDeviceActivatorActivity extends BaseActivity2 implements IActivatorVIew {
    public static final String TAG = "FusionDeviceActivatorActivity";
    public FusionDeviceActivatorPresenter mPresenter;
    public ProgressImage mainImage;
    public TextView tvProgress;
    /**
     * One worker and an unbounded queue, so passes run strictly one after another. With an
     * unbounded queue, rejection happens only after shutdown, and DiscardOldestPolicy then
     * silently drops the task instead of throwing, so a late re-submit from the loop is harmless.
     */
    public ThreadPoolExecutor mExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(), Executors.defaultThreadFactory(), new ThreadPoolExecutor.DiscardOldestPolicy());
    public TextView tvTip1;
    public TextView tvTip2;
    public static final long ANIMATION_DELAY = 3000;
    /**
     * Length in milliseconds of each slide-and-fade step; together with the 2750 ms sleeps it
     * keeps each tip on screen for about 3000 ms.
     */
    public static final long ANIMATION_DURATION = 250;
    public TextView tvCancel;
    public Context mContext;
    /**
     * Intent extra keys shared by actionStart and initDate; renaming one side breaks the round
     * trip and yields null on the reading side.
     */
    public static final String WIFI_CONFIG_SSID = "wifi_ssid";
    public static final String WIFI_CONFIG_PASS = "wifi_pass";
    public static final String WIFI_CONFIG_MODE = "config_mode";
    public static final String CONFIG_PID = "config_pid";
    public static final String CONFIG_THIRD_PID = "config_third_pid";
    public static final String CONFIG_CHANNEL = "config_channel";
    public String ssid;
    public String passwd;
    public String model;
    public String channel;
    public String pid;
    public String thirdPid;

    /**
     * The parameter order (mode last) differs from the presenter constructor (model before
     * channel), so match values by key, not by position.
     */
    public static void actionStart(Activity activity, String ssid, String passwd, String channel, String pid, String thirdPid, String mode) {
        Intent intent = new Intent(activity, FusionDeviceActivatorActivity.class);
        intent.putExtra(WIFI_CONFIG_SSID, ssid);
        intent.putExtra(WIFI_CONFIG_PASS, passwd);
        intent.putExtra(WIFI_CONFIG_MODE, mode);
        intent.putExtra(CONFIG_PID, pid);
        intent.putExtra(CONFIG_THIRD_PID, thirdPid);
        intent.putExtra(CONFIG_CHANNEL, channel);

        activity.startActivity(intent);

    }

    /**
     * Must run after initViews, because startConfig can lead to callbacks that write to
     * tvProgress; a missing extra arrives here as null and is passed to the presenter unchanged.
     */
    private void initDate() {
        ssid = getIntent().getStringExtra(WIFI_CONFIG_SSID);
        passwd = getIntent().getStringExtra(WIFI_CONFIG_PASS);
        model = getIntent().getStringExtra(WIFI_CONFIG_MODE);
        pid = getIntent().getStringExtra(CONFIG_PID);
        thirdPid = getIntent().getStringExtra(CONFIG_THIRD_PID);
        channel = getIntent().getStringExtra(CONFIG_CHANNEL);
        mPresenter = new FusionDeviceActivatorPresenter(this, this, ssid, passwd,
                model, channel, pid, thirdPid);
        mPresenter.startConfig();
    }

    private void initViews() {
        mainImage = findViewById(R.id.mainImage);
        tvProgress = findViewById(R.id.tvProgress);
        mainImage.setImageAndStart(R.drawable.config_progress_image_top1);
        tvTip1 = findViewById(R.id.tvTip1);
        tvTip2 = findViewById(R.id.tvTip2);
        tvCancel = findViewById(R.id.tvCancel);
        // Cancel only asks for confirmation; configuration keeps running unless the user confirms.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FamilyDialogUtils.showConfirmAndCancelDialog(mContext, getString(R.string.ty_simple_confirm_title)
                        , getString(R.string.ty_add_stop)
                        , getString(R.string.ty_confirm),
                        getString(R.string.cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                            @Override
                            public void onConfirmClick() {
                                // Leaving the screen reaches onDestroy, which is where the
                                // presenter is stopped and the animation executor shut down.
                                onBackPressed();
                                finish();
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        });
                ClickTracker.track(view);
            }
        });
        startDescAnimation();
    }

    /**
     * Set only by the failure path, so after a timeout or error has been handled, a later success
     * is ignored and cannot open a second result screen.
     */
    public boolean isShowAnswer = false;

    @Override
    public void activatorBindSuccess(List<FusionDevRespBean> devList) {
        // A success is acted on only if no failure was handled first; this path does not set the
        // flag itself.
        if (!isShowAnswer) {
            mPresenter.stopConfig();
            FusionBindSuccessActivity.actionStart(this, devList);
            finish();
        }
    }

    @Override
    public void activatorTimerOutOrError() {
        if (!isShowAnswer) {
            // The flag is set before navigating, so repeated timeout or error callbacks open the
            // failure screen only once.
            isShowAnswer = true;
            mPresenter.stopConfig();
            FusionConfigFailureActivity.actionStart(this);
            finish();
        }
    }

    // Cycles the two tip texts; the runnable re-queues itself until the executor is shut down.
    private void startDescAnimation() {
        // Runs on the executor thread, posts each view change to the UI thread and blocks on a
        // latch until both animations end. With tip height h: tip1 goes 0 to -h while fading out
        // and tip2 goes 0 to -h while fading in. Tip1 is then parked at +h, and after the hold
        // tip1 goes +h to 0 (fade in) while tip2 goes -h to -2h (fade out). Tip2 is then reset to
        // 0. Both views move by tvTip1's height.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    CountDownLatch countDownLatch = new CountDownLatch(2);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvTip1.animate()
                                    .setDuration(ANIMATION_DURATION)
                                    .translationYBy(-tvTip1.getHeight())
                                    .setListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animator) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animator) {
                                            countDownLatch.countDown();
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animator) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animator) {

                                        }
                                    })
                                    .alpha(0.0f)
                                    .start();
                            tvTip2.animate()
                                    .setDuration(ANIMATION_DURATION)
                                    .translationYBy(-tvTip1.getHeight())
                                    .setListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animator) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animator) {
                                            countDownLatch.countDown();
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animator) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animator) {

                                        }
                                    })
                                    .alpha(1.0f)
                                    .start();
                        }
                    });
                    // await has no timeout, so the worker is held until both onAnimationEnd
                    // callbacks count the latch down.
                    countDownLatch.await();
                    // Created before the next posts so the phase-two listeners can count it down.
                    CountDownLatch countDownLatch2 = new CountDownLatch(2);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Jumps tip1, now invisible, to one height below its rest spot without
                            // animation; for h = 40 px it moves from -40 to 40, so the next upward
                            // slide ends at 0.
                            tvTip1.setTranslationY(tvTip1.getHeight());
                        }
                    });
                    // 2750 ms hold plus the 250 ms animation gives about 3 s per tip.
                    Thread.sleep(2750);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvTip1.animate()
                                    .setDuration(ANIMATION_DURATION)
                                    .translationYBy(-tvTip1.getHeight())
                                    .setListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animator) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animator) {
                                            countDownLatch2.countDown();
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animator) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animator) {

                                        }
                                    })
                                    .alpha(1.0f)
                                    .start();
                            tvTip2.animate()
                                    .setDuration(ANIMATION_DURATION)
                                    .translationYBy(-tvTip1.getHeight())
                                    .setListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animator) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animator) {
                                            countDownLatch2.countDown();
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animator) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animator) {

                                        }
                                    })
                                    .alpha(0.0f)
                                    .start();
                        }
                    });
                    countDownLatch2.await();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Tip2 is transparent at this point, so the jump from -2h back to 0 is
                            // not seen.
                            tvTip2.setTranslationY(0);
                        }
                    });
                    Thread.sleep(2750);
                    // The same runnable is re-queued instead of looping in place, so shutdown in
                    // onDestroy stops the cycle at this check; the pass already running is not
                    // interrupted.
                    if (!mExecutor.isShutdown()) {
                        mExecutor.execute(this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        mExecutor.execute(r);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activator_fusion_activity_progress);
        mContext = this;
        initViews();
        initDate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops configuration on every exit path, including after a success or failure screen was
        // opened and finish was called.
        mPresenter.stopConfig();
        mExecutor.shutdown();
    }

    /**
     * time is in seconds and each field is zero-padded to two digits: 125 gives minute 2 and
     * second 5, so "02:05"; 600 gives "10:00". Minutes above 99 print with three digits.
     */
    @Override
    public void updateProgress(long time) {
        String timeStr;
        long minute = time / 60;
        long second = time % 60;
        if (minute <= 9) {
            if (second <= 9) {
                timeStr = String.format("0%s:0%s", minute, second);
            } else {
                timeStr = String.format("0%s:%s", minute, second);
            }
        } else {
            if (second <= 9) {
                timeStr = String.format("%s:0%s", minute, second);
            } else {
                timeStr = String.format("%s:%s", minute, second);
            }
        }
        tvProgress.setText(timeStr);
    }

    @Override
    public String getPageName() {
        return TAG;
    }
}
