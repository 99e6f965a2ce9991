/*
 * Listing the channels returns at once, chosen by isChina. Starting one returns nothing and takes
 * no callback, so this interface carries no login result.
 */
package com.tuya.smart.login.sdk.api.usecase;

import android.content.Context;

import com.tuya.smart.login.sdk.api.enums.SocialLoginTypeEnum;
import com.tuya.smart.login.sdk.api.model.SocialLoginRequestEntity;

import java.util.List;

/** The social-login channels and starting one (written from TuyaDefaultSocialLoginUseCase). */
public interface ITuyaSocialLoginUseCase {
    List<SocialLoginRequestEntity> loadSocialLogins(Context context, boolean isChina);

    void socialLoginWithType(Context context, SocialLoginTypeEnum type, String countryCode, int requestCode);
}
