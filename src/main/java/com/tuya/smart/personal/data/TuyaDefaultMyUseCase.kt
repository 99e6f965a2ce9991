/*
 * Handles taps on my-page menu items and supplies the menu from MyPageRepositoryImpl.
 * executeMenuBean ignores items without a tag. For a temporary user, a help or more-service item
 * sends them to complete their profile instead. Otherwise it logs the item's event, clears its red
 * dot and routes to its uri. Login state comes from the LoginUserService, which is looked up
 * through the service manager on each call.
 */
package com.tuya.smart.personal.data

import android.content.Context
import android.text.TextUtils
import com.tuya.smart.api.MicroContext
import com.tuya.smart.api.loginapi.LoginUserService
import com.tuya.smart.api.router.UrlRouter
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.personal.RouterConstants
import com.tuya.smart.personal.utils.StatUtils
import com.tuya.smart.personalsdk.usecase.ITuyaMyPageUseCase
import com.syteno.stencil.bean.MenuBean
import unnamed.EventTracker

class TuyaDefaultMyUseCase(context: Context) : ITuyaMyPageUseCase {

    val myPageRepository : IMyPageRepository
    val mContext: Context

    init{
        mContext = context
        myPageRepository = MyPageRepositoryImpl()
    }

    override fun executeMenuBean(menu: MenuBean) {
        if(TextUtils.isEmpty(menu.tag)) return

        menu.tag.apply {
            if ("help" == this
                || "moreService" == this) {
                if (isTemporaryUser()) {
                    gotoCompleteUserInfoViewController()
                    return
                }
            }
            // Names starting with event_ go to EventTracker and any other non-empty name goes to
            // StatUtils; an empty name logs nothing.
            val eventName = menu.eventName
            if (!TextUtils.isEmpty(eventName)) {
                if (eventName.startsWith("event_")) {
                    EventTracker.event(mContext, eventName)
                } else {
                    StatUtils.event(eventName)
                }
            }
            if (menu.isNeedShowRedDot) {
                menu.isNeedShowRedDot = false
            }
            var uri = menu.uri
            val iconStr = menu.icon
            // The verify item's uri is replaced by the bind-phone route when the user has no
            // mobile number, and by the change-phone route otherwise.
            if (!TextUtils.isEmpty(iconStr) && "personal_me_verify" == iconStr) {
                uri = if (TextUtils.isEmpty(TuyaHomeSdk.getUserInstance().user!!.mobile)) {
                    RouterConstants.getUri("bind_cellphone")
                } else {
                    RouterConstants.getUri("bind_cellphone_change")
                }
            }

            if (!TextUtils.isEmpty(uri)) {
                UrlRouter.execute(mContext, uri)
            }
        }
    }

    private fun gotoCompleteUserInfoViewController() {
        (MicroContext.getServiceManager()
                .findServiceByInterface<Any>(LoginUserService::class.java.name) as LoginUserService?)?.gotoCompleteUserInfoViewController(mContext)
    }

    /**
     * Without a registered LoginUserService the user counts as not temporary, so help items route
     * normally.
     */
    private fun isTemporaryUser(): Boolean {
        return (MicroContext.getServiceManager()
                .findServiceByInterface<Any>(LoginUserService::class.java.name) as LoginUserService?)?.isTemporaryUser ?: false
    }

    override fun getMenuList(): ArrayList<MenuBean>? {
        return myPageRepository.getMenuList()
    }
}
