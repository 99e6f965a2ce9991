// Stand-in for the cloud SDK type com.tuya.sdk.core.PluginManager (not in the first commit); called members only.
package com.tuya.sdk.core;

public class PluginManager {
}
