/*
 * Builds the list of social login entries, one for each item returned by
 * SocialLoginDataUtil.initSocialLogin, in the same order. Each item's tag becomes the entry's
 * name. For five known tags the tag also sets the login type and an image name. Unknown tags keep
 * type MORE and an empty image.
 */
package com.tuya.smart.login.sdk.data

import android.content.Context
import com.tuya.smart.login.sdk.api.enums.SocialLoginTypeEnum
import com.tuya.smart.login.sdk.api.model.SocialLoginRequestEntity
import com.tuya.smart.login.sdk.bean.SocialItemBean
import com.tuya.smart.login.sdk.utils.SocialLoginDataUtil

/**
 * 社交登录Repository
 */
class SocialLoginRepository {

    /**
     * 获取第三方登录列表
     */
    fun getSocialLoginRequestEntityList(context: Context, isChina: Boolean): MutableList<SocialLoginRequestEntity> {
        var requestEntityList = mutableListOf<SocialLoginRequestEntity>();
        for (socialLoginItem: SocialItemBean in SocialLoginDataUtil.initSocialLogin(context, isChina)) {
            // The defaults of empty strings and MORE stay in place when the tag matches no branch
            // below, and also when the tag is null.
            var item = SocialLoginRequestEntity("", "", SocialLoginTypeEnum.MORE);
            var name: String? = socialLoginItem.tag;
            item.name = name;
            // For example, the tag social_qq gives type QQ and image login_qq_style2.
            when (name) {
                "social_wechat" -> {
                    item.type = SocialLoginTypeEnum.WECHAT;
                    item.image = "login_wechat_style2"
                }
                "social_qq" -> {
                    item.type = SocialLoginTypeEnum.QQ;
                    item.image = "login_qq_style2"
                }
                "social_facebook" -> {
                    item.type = SocialLoginTypeEnum.FACEBOOK;
                    item.image = "login_facebook_style2"
                }
                "social_twitter" -> {
                    item.type = SocialLoginTypeEnum.TWITTER;
                    item.image = "login_twitter_style2"
                }
                "social_google" -> {
                    item.type = SocialLoginTypeEnum.GOOGLE;
                    item.image = "login_google_style2"
                }
            }
            requestEntityList.add(item);
        }
        return requestEntityList;
    }
}
