package com.ralranor.activator.sdk.ys.callback;

public interface QueryPlayBackListTaskCallback {
    void onSuccess();

    void onFailure();

    void onStart();
}
