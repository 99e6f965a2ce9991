package com.tuya.android.tracker.core.callback;

/** A listener the view tracker keeps for the views it follows (registered through TrackViewListenerManager). */
public interface IViewListenerCallback {
}
