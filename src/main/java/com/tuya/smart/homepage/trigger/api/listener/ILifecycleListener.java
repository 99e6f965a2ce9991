/*
 * There is one method per FragmentLifecycleEnum value, in the same attach-to-detach order. Each
 * receives the fragment and its hosting activity.
 */
package com.tuya.smart.homepage.trigger.api.listener;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * Told of each lifecycle step of the home page fragment (with its activity).
 */
public interface ILifecycleListener {
    void onFragmentOnAttach(Activity activity, Fragment fragment);

    /**
     * SecuritySceneFragmentLogic uses this step to check the security entrance of the current
     * home.
     */
    void onFragmentOnCreate(Activity activity, Fragment fragment);

    void onFragmentOnCreateView(Activity activity, Fragment fragment);

    void onFragmentOnViewCreated(Activity activity, Fragment fragment);

    void onFragmentOnActivityCreated(Activity activity, Fragment fragment);

    void onFragmentOnStart(Activity activity, Fragment fragment);

    void onFragmentOnResume(Activity activity, Fragment fragment);

    void onFragmentOnPause(Activity activity, Fragment fragment);

    void onFragmentOnStop(Activity activity, Fragment fragment);

    void onFragmentDestroyView(Activity activity, Fragment fragment);

    void onFragmentOnDestroy(Activity activity, Fragment fragment);

    void onFragmentOnDetach(Activity activity, Fragment fragment);
}
