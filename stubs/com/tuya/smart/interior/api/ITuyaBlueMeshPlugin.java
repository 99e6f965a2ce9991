// Stand-in for the cloud SDK type com.tuya.smart.interior.api.ITuyaBlueMeshPlugin (not in the first commit): an SDK plugin the app only names as a dependency.
package com.tuya.smart.interior.api;

public interface ITuyaBlueMeshPlugin {
}
