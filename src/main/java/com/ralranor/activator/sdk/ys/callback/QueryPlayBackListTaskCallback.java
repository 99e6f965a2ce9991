/*
 * Reports a playback-list query's outcome as success, failure or error, without data.
 */
package com.ralranor.activator.sdk.ys.callback;

public interface QueryPlayBackListTaskCallback {
    void onQuerySuccess();

    void onFailure();

    void onQueryError();
}
