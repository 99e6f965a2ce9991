// Stand-in for React Native's com.facebook.react.devsupport.interfaces.RedBoxHandler (React Native is not served here, see README "Device panels"):
// the developer error screen's handler.
package com.facebook.react.devsupport.interfaces;

public interface RedBoxHandler {
}
