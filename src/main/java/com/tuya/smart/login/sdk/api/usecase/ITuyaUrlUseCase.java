package com.tuya.smart.login.sdk.api.usecase;

import com.tuya.smart.android.user.api.ICommonConfigCallback;

/** The cloud's common configuration (written from TuyaDefaultUrlUseCase). */
public interface ITuyaUrlUseCase {
    void getCodeUrl(ICommonConfigCallback callback);
}
