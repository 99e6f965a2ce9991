/*
 * Builds the rows of an About menu, each as an IMenuBean that carries a title, a tag, a target and
 * string flags for click and needToken. The base getAboutMenuList returns null, so a list only
 * comes from an override that combines the builder methods. Each builder reads the application,
 * its resources or stored settings on its own, keeps no state, and returns either a filled bean or
 * null when its row should not appear. A target is a web link, an android_asset file URL, or a
 * keyword such as "checkVersion", "upload_log" or "rate" that the menu's click handling must
 * recognise.
 */
package com.tuya.smart.perosnal_about.data.source

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.text.Html
import android.text.TextUtils
import com.tuya.smart.android.base.database.StorageHelper
import com.tuya.smart.android.common.utils.TuyaUtil
import com.tuya.smart.api.MicroContext
import com.tuya.smart.perosnal_about.config.AboutMenuConfig
import com.tuya.smart.personal.R
import com.tuya.smart.tuyapackconfig.PackConfig
import com.syteno.stencil.app.ApiConfig
import com.syteno.stencil.bean.IMenuBean
import unnamed.AppContextHolder
import unnamed.AppEnvironment
import unnamed.KeyValueCache
import java.io.IOException

open class BaseAboutDataSource : IAboutDataSource {

    override fun getAboutMenuList(isFaq: Boolean, isPrivateNeed: Boolean, isSupportService: Boolean): List<IMenuBean>? {
        return null
    }

    fun existFile(context: Context, target: String): Boolean {
        val fileNameNoPrefix = target.replace("file:///android_asset/", "")
        val assetManager = context.assets
        try {
            assetManager.open(fileNameNoPrefix).close()
            return true
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return false
    }

    fun getAboutUsMenu(context: Context): IMenuBean? {
        // Only when the package name equals the hard-coded one does the row point to the fixed
        // website. Every other package builds an "About <app name>" row from a configured link or
        // a bundled asset page.
        val preLang = AppContextHolder.getAppContext().packageName
        val bean =  IMenuBean()
        if ("com.tuya.smart" == preLang) {
            bean.title = MicroContext.getApplication().getString(R.string.ty_about_syteno)
            bean.click = "1"
            bean.target = "https://www.tuya.com"
            bean.needToken = "0"
            bean.tag = "aboutUs"
            bean.itemContentDesc = MicroContext.getApplication().getString(R.string.auto_test_about_website)
        } else {
            // PackConfig is checked first, with the string resource as its fallback; an empty
            // result means no link is configured.
            val manufactoryLink =  PackConfig.getString("custom_manufactory_intro_link", context.getString(R.string.custom_manufactory_intro_link))
            val local: Boolean

            // A stored TY_LANG of 0 follows the system language, 1 always picks the page without
            // "_en", and any other value picks the "_en" page.
            local = when (StorageHelper.getIntValue("TY_LANG", 0)) {
                0 -> TuyaUtil.isZh(MicroContext.getApplication())
                1 -> true
                else -> false
            }

            var url = "file:///android_asset/"
            url += if (local) "custom_manufactory_intro.html" else "custom_manufactory_intro_en.html"
            // The row is dropped only when neither the chosen asset page exists nor a link is
            // configured. If a link is set, the asset check does not matter.
            if (!existFile(MicroContext.getApplication(), url) && TextUtils.isEmpty(manufactoryLink)) {
                return null
            }

            // When isZh is true for the passed context, the two strings are joined without a
            // space; otherwise a space separates them.
            if (TuyaUtil.isZh(context)) {
                bean.title = context.getString(R.string.about) + context.getString(R.string.app_name)
            } else {
                bean.title = context.getString(R.string.about) + " " + context.getString(R.string.app_name)
            }
            bean.click = "1"
            // A configured link wins over the bundled asset page.
            bean.target = if (TextUtils.isEmpty(manufactoryLink)) url else manufactoryLink
            bean.needToken = "0"
            bean.itemContentDesc = MicroContext.getApplication().getString(R.string.auto_test_about_website)
            bean.tag = "aboutUs"
        }
        return bean
    }

    /**
     * Reads a string from the application's manifest meta-data. It returns "" when the package
     * cannot be found, when there is no meta-data bundle, or when the key is absent.
     */
    fun getMetaData(ctx: Context, name: String?): String {
        val packageManager = ctx.packageManager
        var applicationInfo: ApplicationInfo? = null
        try {
            applicationInfo = packageManager.getApplicationInfo(ctx.packageName, PackageManager.GET_META_DATA)
            return applicationInfo?.metaData?.getString(name, "") ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return ""
    }

    /**
     * 获取开源信息
     */
    fun getOpenSourceMenu(): IMenuBean? {
        // The row exists only when the need_open_source boolean resource is true.
        if (MicroContext.getApplication().resources.getBoolean(R.bool.need_open_source)) {
            val bean =  IMenuBean()
            bean.title = MicroContext.getApplication().getString(R.string.set_sourcecomponent)
            bean.target = "file:///android_asset/open_source_description.html"
            bean.tag = "source"
            bean.click = "1"
            bean.needToken = "0"
            return bean
        }
         return null
    }

    fun getPrivacyMenu(isPrivateNeed: Boolean): IMenuBean? {
        if (isPrivateNeed) {
            val bean =  IMenuBean()
            bean.title = MicroContext.getApplication().getString(R.string.privacy)
            // The target comes from AboutMenuConfig, so this method does not check the privacy
            // page URL.
            bean.target = AboutMenuConfig.getPrivateHtml()
            bean.click = "1"
            bean.needToken = "0"
            bean.tag = "privacy"
            bean.itemContentDesc = MicroContext.getApplication().getString(R.string.auto_test_about_privacy)
            return bean
        }
        return null
    }

    fun getServiceMenu(context: Context, isSupportService: Boolean): IMenuBean? {
        if (isSupportService) {
            val bean = IMenuBean()
            bean.title = context.getString(R.string.service_agreement)
            bean.target = AboutMenuConfig.getServiceAgreement()
            bean.click = "1"
            bean.needToken = "0"
            bean.itemContentDesc = MicroContext.getApplication().getString(R.string.auto_test_about_service)
            bean.tag = "service"
            return bean
        }
        return null
    }


    /**
     * 获取升级信息
     */
    fun getUpdateMenu(): IMenuBean? {
        val bean = IMenuBean()
        // The flag is read from KeyValueCache, so the subtitle only reflects whatever an earlier
        // version check stored there.
        val hasNewVersion = KeyValueCache.getBoolean("update_has_new_version")
        if (hasNewVersion) {
            // has_update is filled with an empty argument. Html.fromHtml then reduces any markup
            // in the result to plain text for the subtitle.
            val content = String.format(
                    MicroContext.getApplication().getString(R.string.has_update),
                    ""
            )
            bean.subTitle = Html.fromHtml(content).toString()
        } else {
            bean.subTitle = MicroContext.getApplication().getString(R.string.no_update)
        }
        bean.title = MicroContext.getApplication().getString(R.string.version_check)
        bean.click = "1"
        bean.itemContentDesc = MicroContext.getApplication().getString(R.string.auto_test_check_upgrade)
        bean.target = "checkVersion"
        bean.tag = "checkVersion"
        bean.needToken = "0"

        return bean
    }

    fun getUploadMenu(context: Context): IMenuBean? {
        val bean = IMenuBean()
        bean.title = context.getString(R.string.action_upload_log)
        bean.target = "upload_log"
        bean.click = "1"
        bean.tag = "uploadLog"
        return bean
    }

    /**
     * 获取版本信息
     *
     */
    fun getVersionMenu(): IMenuBean? {
        val bean = IMenuBean()
        // For example, versionName "3.1.0" in a debug build on DAILY becomes "3.1.0(Daily)". With
        // region "international" it becomes "3.1.0(Daily)(international)".
        var version = AppEnvironment.versionName
        val isDebug = AppContextHolder.isDebug
        if (isDebug) {
            val config = AppEnvironment.getEnvConfig()
            // Any environment other than PREVIEW or DAILY is labelled "(Online)".
            version += when (config) {
                ApiConfig.EnvConfig.PREVIEW ->                    "(Preview)"
                ApiConfig.EnvConfig.DAILY ->                    "(Daily)"
                else -> "(Online)"
            }
        }
        val meta_data = getMetaData(MicroContext.getApplication(), "region")
        // Only the exact value "international" is appended, so an absent region adds nothing.
        if (meta_data.isNotEmpty() && TextUtils.equals("international", meta_data)) {
            version += "($meta_data)"
        }
        bean.subTitle = version
        bean.tag = "currentVersion"
        bean.title = MicroContext.getApplication().getString(R.string.current_version)
        bean.target = "version"
        bean.needToken = "0"
        bean.subTitleContentDesc = MicroContext.getApplication().getString(R.string.auto_test_about_version)
        return bean
    }

    fun getRateUsMenu(): IMenuBean? {
        ArrayList<Any>()
        val bean = IMenuBean()
        bean.title = MicroContext.getApplication().getString(R.string.rate_us)
        bean.target = "rate"
        bean.click = "1"
        bean.needToken = "0"
        bean.tag = "rateUs"
        return bean
    }

}
