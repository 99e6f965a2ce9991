// Stand-in for React Native's com.facebook.react.common.LifecycleState (React Native is not served here, see README "Device panels"):
// the state a React instance starts in (PRE_LOAD is the app fork's).
package com.facebook.react.common;

public enum LifecycleState {
    PRE_LOAD,
    BEFORE_CREATE,
    BEFORE_RESUME,
    RESUMED
}
