// Stand-in for React Native's com.facebook.react.uimanager.UIImplementationProvider (React Native is not served here, see README "Device panels"):
// what lays out a panel's native views.
package com.facebook.react.uimanager;

public class UIImplementationProvider {
}
