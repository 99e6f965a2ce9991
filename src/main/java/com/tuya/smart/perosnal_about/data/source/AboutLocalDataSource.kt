/*
 * Builds the built-in about menu as a flat IMenuBean list, used when configList.json has no
 * "about" list. The order is fixed. A spacer comes first, then rate-us, then about-us when it is
 * available. Privacy and the service agreement follow when the caller's flags ask for them.
 * Open-source licences are added when a boolean resource enables them. Upload log, current version
 * and the update check close the list. Each item's tag names its kind. Its target string is what
 * TuyaDefaultAboutUseCase.menuClickDeal later routes by prefix.
 */
package com.tuya.smart.perosnal_about.data.source

import android.content.Context
import android.text.Html
import android.text.TextUtils

import com.tuya.smart.api.MicroContext
import com.tuya.smart.perosnal_about.config.AboutMenuConfig
import com.tuya.smart.personal.R
import com.syteno.stencil.app.ApiConfig
import com.syteno.stencil.bean.IMenuBean

import unnamed.AppContextHolder
import unnamed.AppEnvironment
import unnamed.KeyValueCache

class AboutLocalDataSource :BaseAboutDataSource() {
    override fun getAboutMenuList(isFaq: Boolean, isPrivateNeed: Boolean, isSupportService: Boolean): List<IMenuBean>? {
        // isFaq is not passed on, and the list is built with the application context.
        return getDefaultAboutIMenus(MicroContext.getApplication(),isPrivateNeed,isSupportService);
    }

    fun getDefaultAboutIMenus(context: Context, isPrivateNeed: Boolean, isSupportService: Boolean):List<IMenuBean>?{
        val menuList = java.util.ArrayList<IMenuBean>()
        // As in the remote source, an "empty" item carries its spacer height in titleSize, here
        // 16.
        val emptyMenuBean = IMenuBean()
        emptyMenuBean.tag="empty"
        emptyMenuBean.titleSize=16
        menuList.add(emptyMenuBean)
        // Because of the !!, a null from getRateUsMenu throws here instead of being skipped.
        menuList.add(getRateUsMenu()!!)
        // getAboutUsMenu is called twice, once to test for null and once to get the item that is
        // added.
        if (getAboutUsMenu(MicroContext.getApplication()) != null) {
            menuList.add(getAboutUsMenu(MicroContext.getApplication())!!)
        }
        //隐私协议菜单
        if (isPrivateNeed) {
            val privateMenuBean = IMenuBean()
            privateMenuBean.title = MicroContext.getApplication().getString(R.string.privacy)
            privateMenuBean.target = AboutMenuConfig.getPrivateHtml()
            privateMenuBean.click = "1"
            privateMenuBean.needToken = "0"
            privateMenuBean.tag="privacy"
            privateMenuBean.itemContentDesc = MicroContext.getApplication().getString(R.string.auto_test_about_privacy)
            menuList.add(privateMenuBean)
        }
        if(isSupportService){
            val serviceAgreementMenuBean=IMenuBean()
            serviceAgreementMenuBean.title=context.getString(R.string.service_agreement)
            serviceAgreementMenuBean.target= AboutMenuConfig.getServiceAgreement()
            serviceAgreementMenuBean.click="1"
            serviceAgreementMenuBean.needToken = "0"
            serviceAgreementMenuBean.itemContentDesc = MicroContext.getApplication().getString(R.string.auto_test_about_service)
            serviceAgreementMenuBean.tag="service"
            menuList.add(serviceAgreementMenuBean)
        }
        //隐藏开源许可证页面
        if (MicroContext.getApplication().resources.getBoolean(R.bool.need_open_source)) {
            val sourceComponentBean = IMenuBean()
            sourceComponentBean.title = MicroContext.getApplication().getString(R.string.set_sourcecomponent)
            sourceComponentBean.target = "file:///android_asset/open_source_description.html"
            sourceComponentBean.tag="source"
            sourceComponentBean.click = "1"
            sourceComponentBean.needToken = "0"
            menuList.add(sourceComponentBean)
        }
        // Unlike the other routed items, upload log sets no needToken.
        val uploadLogBean = IMenuBean()
        uploadLogBean.title = context.getString(R.string.action_upload_log)
        uploadLogBean.target = "upload_log"
        uploadLogBean.click = "1"
        uploadLogBean.tag="uploadLog"
        menuList.add(uploadLogBean)
        //当前版本
        val versionBean = IMenuBean()
        var versionName = AppEnvironment.versionName
        // Debug builds append the environment. For example, version "1.2.0" on the daily
        // environment becomes "1.2.0(Daily)". Any environment other than preview or daily shows
        // "(Online)".
        if (AppContextHolder.isDebugMode) {
            val env = when(AppEnvironment.getEnvConfig()){
                ApiConfig.EnvConfig.PREVIEW -> "(Preview)"
                ApiConfig.EnvConfig.DAILY -> "(Daily)"
                else-> "(Online)"
            }
            versionName = versionName + env
        }
        val metaData = getMetaData(MicroContext.getApplication(),"region")
        // A region suffix is added only when the "region" meta-data equals "international",
        // turning "1.2.0" into "1.2.0(international)". A missing or different value leaves the
        // name unchanged.
        versionName = if ((metaData?.length ?: 0) > 0 &&  TextUtils.equals("international",metaData)) "$versionName($metaData)" else versionName
        versionBean.subTitle = versionName//设置版本号
        versionBean.tag="currentVersion"
        versionBean.title = MicroContext.getApplication().getString(R.string.current_version)
        // The "version" target matches none of menuClickDeal's prefixes.
        versionBean.target = "version"
        versionBean.needToken = "0"
        versionBean.subTitleContentDesc = MicroContext.getApplication().getString(R.string.auto_test_about_version)
        menuList.add(versionBean)
        //检查升级
        val apkUpdateBean = IMenuBean()
        // The subtitle reflects a cached flag, not a fresh check. Any placeholder in has_update is
        // filled with an empty string, and the markup is then stripped by Html.fromHtml.
        val hasUpdate = KeyValueCache.getBoolean("update_has_new_version")
        if (hasUpdate) {
            var hasUpdateStr = MicroContext.getApplication().getString(R.string.has_update)
            hasUpdateStr = String.format(hasUpdateStr, "")
            val content = Html.fromHtml(hasUpdateStr).toString()
            apkUpdateBean.subTitle = content
        } else {
            apkUpdateBean.subTitle = MicroContext.getApplication().getString(R.string.no_update)
        }
        apkUpdateBean.title = MicroContext.getApplication().getString(R.string.version_check)
        apkUpdateBean.click="1"
        apkUpdateBean.itemContentDesc = MicroContext.getApplication().getString(R.string.auto_test_check_upgrade)
        apkUpdateBean.target = "checkVersion"
        apkUpdateBean.tag="checkVersion"
        apkUpdateBean.needToken = "0"
        menuList.add(apkUpdateBean)
        return menuList
    }
}
