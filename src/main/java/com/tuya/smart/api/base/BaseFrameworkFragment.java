/*
 * Base fragment whose visibility and lifecycle overrides each call the superclass first, then pass
 * the same fragment and arguments to FragmentLifecycleTracker.
 */
package com.tuya.smart.api.base;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import unnamed.FragmentLifecycleTracker;

public abstract class BaseFrameworkFragment extends Fragment {

    /**
     * In each override the superclass runs before the tracker, so the tracker sees the fragment's
     * state already updated.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentLifecycleTracker.onHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentLifecycleTracker.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentLifecycleTracker.onResume(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentLifecycleTracker.onViewCreated(this, view, savedInstanceState);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Forwarded alongside onHiddenChanged, so both kinds of visibility change are reported.
        super.setUserVisibleHint(isVisibleToUser);
        FragmentLifecycleTracker.setUserVisibleHint(this, isVisibleToUser);
    }
}
