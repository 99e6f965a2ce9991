// Stand-in for React Native's com.facebook.react.ReactInstanceManager (React Native is not served here, see README "Device panels"):
// a panel's React instance: what it was built with (bundle, packages, state). No JS engine
// runs, so it never gets a React context.
package com.facebook.react;

import com.facebook.react.bridge.ReactContext;

public class ReactInstanceManager {
    public final ReactInstanceManagerBuilder builder;

    ReactInstanceManager(ReactInstanceManagerBuilder builder) {
        this.builder = builder;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    public ReactContext getCurrentReactContext() {
        return null;
    }

    public void destroy() {
    }
}
