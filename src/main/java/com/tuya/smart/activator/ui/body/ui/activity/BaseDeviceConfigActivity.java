/*
 * Base screen for device configuration steps. It supplies a shared layout with immersive system
 * bars, makes the cancel button act like back navigation, and swaps step fragments into the main
 * container.
 */
package com.tuya.smart.activator.ui.body.ui.activity;

import com.tuya.smart.activator.ui.body.R;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.syteno.stencil.base.fragment.BaseFragment;

import androidx.fragment.app.FragmentTransaction;
import unnamed.ClickTracker;

public abstract class BaseDeviceConfigActivity extends HBaseActivity<BasePresenter> {
    @Override
    public int getLayoutResId() {
        return R.layout.activator_activity_device_base_view;
    }

    @Override
    public boolean needImmerseSystemBar() {
        return true;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Cancel behaves like the back key, and the click is then reported to ClickTracker.
        findViewById(R.id.tvCancel).setOnClickListener(v -> {
            onBackPressed();
            ClickTracker.trackClick(v);
        });
    }

    public void showFragment(BaseFragment fragment) {
         FragmentTransaction transaction =getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                R.anim.slide_in_left, R.anim.slide_out_right);
        // replace removes whatever fragment is already in rl_main and tags the new one with its
        // toString. The transaction is not added to the back stack, so the back key does not
        // reverse this swap.
        transaction.replace(R.id.rl_main, fragment, fragment.toString());
        transaction.commit();
    }
}
