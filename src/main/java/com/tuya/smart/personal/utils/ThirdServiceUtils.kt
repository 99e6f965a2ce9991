/*
 * Routes a tapped third-party service entry to the matching screen, and looks up login state
 * through the registered login service. Entries keyed ECHO_SUPPORT go through an Amazon login flip
 * check, and entries keyed GOOGLE_HOME_SUPPORT ask the Google flip service for deep-link and bind
 * status. Every other entry opens its URL as a web page. Each check that cannot use its own flow
 * falls back to openUrlWithWebActivity with the entry's URL. Both async paths show a page loading
 * view before the check and hide it at the start of each callback, so the show and hide calls must
 * stay paired.
 */
package com.tuya.smart.personal.utils

import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.tuya.smart.api.MicroContext
import com.tuya.smart.api.loginapi.LoginUserService
import com.tuya.smart.api.router.UrlRouter
import com.tuya.smart.api.service.MicroServiceManager
import com.tuya.smart.personal.ui.base.bean.SingleServiceBean
import com.tuya.smart.sociallogin_api.GoogleFlipService
import com.tuya.smart.sociallogin_api.ITuyaGoogleFlipDpLink
import com.tuya.smart.sociallogin_api.bean.GoogleDpLinkBean
import com.tuya.smart.socialloginmanager.SocialLoginManager
import com.tuya.smart.statapi.StatService
import com.tuya.smart.uispecs.component.ProgressUtils

object ThirdServiceUtils {

    /**
     * Finds the login service by its interface name and, only if one is registered, asks it to
     * open the complete-user-info screen; otherwise the call does nothing.
     */
    fun gotoCompleteUserInfoViewController(mContext: Context) {
        val loginService =
            MicroContext.getServiceManager()
                .findServiceByInterface(LoginUserService::class.java.name)
                as LoginUserService?
        loginService?.gotoCompleteUserInfoViewController(mContext)
    }

    /**
     * Returns false when no login service is registered, so a missing service counts as a
     * non-temporary user.
     */
    fun isTemporaryUser(): Boolean {
        val loginService =
            MicroContext.getServiceManager()
                .findServiceByInterface(LoginUserService::class.java.name)
                as LoginUserService?
        return loginService?.isTemporaryUser() ?: false
    }

    fun jumpThirdService(
        bean: SingleServiceBean,
        context: Context
    ) {
        // The literal sits on the left, so a null attribute key just fails the match and moves on
        // to the next branch.
        if ("ECHO_SUPPORT".equals(bean.getAttributeKey())) {
            var mAmazonLogin = SocialLoginManager.getAmazonLoginInstance()
            // Without an Amazon login instance there is no flip check to run, so the entry opens
            // as a plain web page.
            if (mAmazonLogin != null) {
                ProgressUtils.showLoadViewInPage(context)
                // The context is passed only if it is an Activity; otherwise null is passed, and
                // the callback receives a Boolean result.
                mAmazonLogin.supportAlexaFlip(
                    context as? Activity
                ) { alexaFlipAuthCodeBean ->
                    ProgressUtils.hideLoadingViewInPage()
                    // When the result is true, a stat event is logged and the Alexa bind starts
                    // with the entry's URL and title; when it is false, the URL opens in the web
                    // page.
                    if (alexaFlipAuthCodeBean) {
                        (
                            MicroContext.getServiceManager()
                                .findServiceByInterface(StatService::class.java.getName())as StatService
                        ).event("84dd2aead73558e6501eee6a32b6c5e1")
                        mAmazonLogin.alexaBind(
                            context as? Activity,
                            bean.getUrl(),
                            bean.getTitle()
                        )
                    } else {
                        openUrlWithWebActivity(
                            context as? Activity,
                            bean.getUrl()
                        )
                    }
                }
            } else {
                openUrlWithWebActivity(context as? Activity, bean.getUrl())
            }
        } else if ("GOOGLE_HOME_SUPPORT".equals(bean.getAttributeKey())) {
            // The loading view is shown before the service lookup and async check, and both
            // callbacks hide it before routing.
            ProgressUtils.showLoadViewInPage(context)
            var googleFlip = MicroServiceManager.getInstance()
                .findServiceByInterface(GoogleFlipService::class.java.getName()) as GoogleFlipService
            googleFlip.isSupportBindGoogleFlip(object : ITuyaGoogleFlipDpLink {
                override fun onFailure() {
                    ProgressUtils.hideLoadingViewInPage()
                    openUrlWithWebActivity(context as? Activity, bean.getUrl())
                }

                override fun onSuccess(googleFlipAuthCodeBean: GoogleDpLinkBean) {
                    ProgressUtils.hideLoadingViewInPage()
                    // Only a result that supports deep links uses the bind routes; otherwise the
                    // entry falls back to its web URL.
                    if (googleFlipAuthCodeBean.isSupportDeepLink()) {
                        // Bound and unbound states go to different routes. Both carry the deep
                        // link and the entry URL, but only the bound route also carries the skill
                        // name.
                        if (googleFlipAuthCodeBean.isBind()) {
                            var bundle =
                                Bundle()
                            bundle.putString(
                                "dp_link",
                                googleFlipAuthCodeBean.getLinkUrl()
                            )
                            bundle.putString(
                                "other_link",
                                bean.getUrl()
                            )
                            bundle.putString(
                                "skill",
                                googleFlipAuthCodeBean.getSkillName()
                            )
                            UrlRouter.execute(
                                context,
                                "syteNo://bind_google",
                                bundle
                            )
                        } else {
                            var bundle =
                                Bundle()
                            bundle.putString(
                                "dp_link",
                                googleFlipAuthCodeBean.getLinkUrl()
                            )
                            bundle.putString(
                                "other_link",
                                bean.getUrl()
                            )
                            UrlRouter.execute(
                                context,
                                "syteNo://unbind_google",
                                bundle
                            )
                        }
                    } else {
                        openUrlWithWebActivity(context as? Activity, bean.getUrl())
                    }
                }
            })
        } else {
            openUrlWithWebActivity(context as? Activity, bean.getUrl())
        }
    }

    /**
     * Puts the URL under the key Uri and routes to the tuyaweb target; a null activity or URL is
     * passed on unchanged.
     */
    fun openUrlWithWebActivity(
        activity: Activity?,
        url: String?
    ) {
        var bundle = Bundle()
        bundle.putString("Uri", url)
        // Builds the route first, then executes it in a separate step.
        val makeBuilder = UrlRouter.makeBuilder(
            activity,
            "tuyaweb",
            bundle
        )
        UrlRouter.execute(makeBuilder)
    }
}
