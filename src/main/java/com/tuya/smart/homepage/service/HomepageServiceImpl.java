/*
 * The service holds at most one listener, set by setHomepageServiceListener, and forwards each of
 * the three events to it. A later set replaces the earlier listener. Before any set, or after
 * onDestroy, events are dropped silently.
 */
package com.tuya.smart.homepage.service;

import com.tuya.smart.homepage.api.AbsHomepageService;
import com.tuya.smart.homepage.api.HomepageServiceListener;

/**
 * Passes what other modules tell the home page on to the screen that listens.
 */
public class HomepageServiceImpl extends AbsHomepageService {
    private HomepageServiceListener mListener;

    public void setHomepageServiceListener(HomepageServiceListener listener) {
        mListener = listener;
    }

    @Override
    public void onNetChangedUpdateCache() {
        if (mListener != null) {
            mListener.onNetChangedUpdateCache();
        }
    }

    @Override
    public void onRoomRelationChanged() {
        if (mListener != null) {
            mListener.onRoomRelationChanged();
        }
    }

    @Override
    public void onFamilyDevsChanged() {
        if (mListener != null) {
            mListener.onFamilyDevsChanged();
        }
    }

    /**
     * Dropping the reference stops the service from holding on to the screen once that screen is
     * gone.
     */
    public void onDestroy() {
        mListener = null;
    }
}
