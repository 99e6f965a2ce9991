/*
 * Builds the single setting-menu entries from app strings, resources and stored flags, with each
 * getter creating a new MenuBean on every access. Every entry except emptyMenu passes through
 * makeMockData, which copies the tag, title and subtitle as they stand at that moment. Those
 * fields must therefore be set before the call, while later writes such as getData().click land on
 * the attached copy. Some getters return null to hide their entry: developerDebugMenu for
 * non-developers, languageMenu in the online environment and logOutMenu for temporary users. The
 * language list is filtered once at construction, and the cache directory list is built on first
 * use.
 */
package com.tuya.com.personal_setting.data.source

import android.os.Environment
import android.text.SpannableString
import com.tuya.com.personal_setting.SettingRouterConstants
import com.tuya.smart.android.base.database.StorageHelper
import com.tuya.smart.android.base.utils.PreferencesUtil
import com.tuya.smart.api.MicroContext
import com.tuya.smart.api.loginapi.LoginUserService
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.personal.R
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smart.tuyapackconfig.PackConfig
import com.syteno.stencil.app.ApiConfig
import com.syteno.stencil.bean.IMenuBean
import com.syteno.stencil.bean.MenuBean
import unnamed.AppEnvironment
import unnamed.KeyValueCache
import unnamed.StorageDirUtils

open class BaseSettingDataSource : ISettingDataSource {
    /**
     * Languages from setting_lang_list in resource order. The lang_span entry is kept only when
     * the theme attribute is_spain_support is true.
     */
    var mLangList: MutableList<String> = ArrayList()
    /**
     * Index into mLangList shown by languageMenu. Its setter is private and nothing here changes
     * it, so it stays 0.
     */
    var langIndex = 0
        private set
    private var mCacheDirList: MutableList<String>? = null

    /**
     * Reads the boolean at index 0 of the styled attributes, with false when the theme lacks it.
     * The TypedArray is recycled right after reading, as the Android API expects.
     */
    init {
        val islangList = MicroContext.getApplication().resources.getStringArray(R.array.setting_lang_list)
        val typedArray = MicroContext.getApplication()
            .obtainStyledAttributes(intArrayOf(com.tuya.smart.base.R.attr.is_spain_support))
        val isSpain = typedArray.getBoolean(0, false)
        typedArray.recycle()
        val spanLang = MicroContext.getApplication().getString(R.string.lang_span)
        for (language in islangList) {
            if (spanLang == language) {
                if (isSpain) {
                    mLangList.add(language)
                }
            } else {
                mLangList.add(language)
            }
        }

    }

    /**
     * Has no subtitle, so makeMockData copies an empty string. iconResId and icon are set after
     * the copy and live only on the MenuBean.
     */
    val aboutMenu: MenuBean? get() {
        val menuBean = MenuBean()
        menuBean.title = MicroContext.getApplication().getString(R.string.menu_title_about)
        menuBean.tag = "about"
        makeMockData(menuBean)
        menuBean.iconResId = R.drawable.personal_about_about
        menuBean.icon = "ty_about_icon"
        menuBean.uri = SettingRouterConstants.getUri("about")
        menuBean.getData().click = "1"
        menuBean.itemContentDesc =
            MicroContext.getApplication().getString(R.string.auto_test_setting_about)
        return menuBean
    }

    val accountMenu: MenuBean? get() {
        val menuBean = MenuBean()
        menuBean.title = MicroContext.getApplication().getString(R.string.account)
        menuBean.tag = "account"
        makeMockData(menuBean)
        menuBean.uri = SettingRouterConstants.getUri("personal_info")
        menuBean.getData().click = "1"
        menuBean.itemContentDesc =
            MicroContext.getApplication().getString(R.string.auto_test_center_account)
        return menuBean
    }


    /**
     * Fills the list on the first call and returns the same list afterwards. It holds the h5 and
     * i18n folders under the cache root, the i18n root, a splash folder and the external
     * Camera/Cache path. Because the paths are computed once, later changes to those roots are not
     * picked up.
     */
    open fun getCacheDir(): List<String>? {
        if (mCacheDirList == null) {
            mCacheDirList = ArrayList()
            (mCacheDirList as ArrayList<String>).add(StorageDirUtils.cacheRoot + "/h5")
            (mCacheDirList as ArrayList<String>).add(StorageDirUtils.cacheRoot + "/i18n")
            (mCacheDirList as ArrayList<String>).add(StorageDirUtils.i18nRoot)
            (mCacheDirList as ArrayList<String>).add(
                StorageDirUtils.getSplashDir(
                    MicroContext.getApplication(),
                    null
                ).absolutePath + "/splash"
            )
            (mCacheDirList as ArrayList<String>).add(
                Environment.getExternalStorageDirectory().absolutePath + "/Camera/Cache/"
            )
        }
        return mCacheDirList
    }

    /**
     * The subtitle is set before makeMockData so the size text also reaches the data copy. Each
     * access calls getCacheSize again.
     */
    val cacheMenu: MenuBean? get() {
        val menuBean = MenuBean()
        menuBean.title =
            MicroContext.getApplication().getString(R.string.ty_cache_cleaner)
        menuBean.subTitle = SpannableString(getCacheSize())
        menuBean.tag = "cache"
        makeMockData(menuBean)
        menuBean.itemContentDesc =
            MicroContext.getApplication().getString(R.string.auto_test_setting_clear)
        menuBean.getData().click = "1"
        return menuBean
    }

    open fun getCacheSize(): String? {
        return StorageDirUtils.calculateCacheSize(getCacheDir())
    }


    /**
     * Appears only when the current user's extras map has "developer" equal to the Int 1. A
     * missing user, missing extras, or any other value returns null. A non-Int value makes the
     * cast throw; the catch logs it and the getter falls through to null.
     */
    val developerDebugMenu: MenuBean? get() {

        val user = TuyaHomeSdk.getUserInstance().user
        if (user != null && user.extras != null) {
            val map = user.extras
            if (map.containsKey("developer") && map["developer"] != null) {
                try {
                    if (map["developer"] as Int == 1) {
                        val menuBean = MenuBean()
                        menuBean.title =
                            MicroContext.getApplication().getString(R.string.ty_debug_language_mode)
                        val isOpenDebugMode =
                            StorageHelper.getBooleanValue("debug_key_is_open", false)
                        val isDownloadResouce =
                            StorageHelper.getBooleanValue("debug_resource_is_download", false)
                        val isAutoLanguage =
                            StorageHelper.getBooleanValue("saved_language_is_auto", true)
                        // Reads "off" only in the default state: debug mode closed, no downloaded
                        // debug resources and automatic language. Changing any one of these shows
                        // "on"; for example, debug mode open with automatic language still gives
                        // "on".
                        if (!isOpenDebugMode && !isDownloadResouce && isAutoLanguage) {
                            menuBean.subTitle = SpannableString(
                                MicroContext.getApplication()
                                    .getString(R.string.ty_debug_language_off)
                            )
                        } else {
                            menuBean.subTitle = SpannableString(
                                MicroContext.getApplication()
                                    .getString(R.string.ty_debug_language_on)
                            )
                        }
                        menuBean.tag = "language"
                        makeMockData(menuBean)
                        menuBean.uri = SettingRouterConstants.getUri("multilingual_debug")
                        menuBean.getData().click = "1"
                        return menuBean
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return null
    }

    val deviceScanMenu: MenuBean? get() {
        // The resource boolean is_open_home_device_discover is passed as PackConfig's default for
        // this key.
        if (PackConfig.getBoolean("is_open_home_device_discover", MicroContext.getApplication().resources.getBoolean(R.bool.is_open_home_device_discover))) {
            val menuBean = MenuBean()
            menuBean.title = TuyaSdk.getApplication().getString(R.string.ty_open_home_device_discover)
            val is_close = KeyValueCache.getBoolean("home_device_discover_close")
            // Gives 2 when the user closed discovery and 1 otherwise. soundMenu uses the same
            // pairing, 1 for on and 2 for off.
            menuBean.switchMode = if (is_close) 2 else 1
            menuBean.tag = "scan"
            makeMockData(menuBean)
            return menuBean
        }
        return null
    }

    val diagnosisMenu: MenuBean? get() {
        val menuBean = MenuBean()
        menuBean.title = MicroContext.getApplication().getString(R.string.network_diagnosis)
        menuBean.tag = "network"
        menuBean.uri = SettingRouterConstants.getUri("netdiagnosis_home")
        makeMockData(menuBean)
        menuBean.getData().click = "1"
        return menuBean
    }

    /**
     * Sets only the tag and skips makeMockData, so no data object is attached here.
     */
    val emptyMenu: MenuBean get() {
        val menuBean = MenuBean()
        menuBean.tag = "empty"
        return menuBean
    }



    val languageMenu: MenuBean? get() {
        // Returns null in the ONLINE environment. Elsewhere it shows mLangList[langIndex], which
        // throws if the filtered list is empty.
        return if (AppEnvironment.getEnv() != ApiConfig.EnvConfig.ONLINE) {
            val menuBean = MenuBean()
            menuBean.title =
                MicroContext.getApplication().getString(R.string.setting_lang_title)
            menuBean.subTitle = SpannableString(mLangList[langIndex])
            menuBean.tag = "language-debug"
            makeMockData(menuBean)
            menuBean.getData().click = "1"
            menuBean
        } else null
    }

    /**
     * Returns null for temporary users, so they get no logout entry.
     */
    val logOutMenu: MenuBean? get() {
        return if (!isTemporaryUser()) {
            val menuBean = MenuBean()
            menuBean.title =
                MicroContext.getApplication().getString(R.string.logout)
            menuBean.tag = "logout"
            makeMockData(menuBean)
            menuBean.getData().click = "1"
            menuBean
        } else null
    }

    val pushMenu: MenuBean? get() {
        val menuBean = MenuBean()
        menuBean.title = TuyaSdk.getApplication().getString(R.string.set_news)
        menuBean.tag = "push"
        makeMockData(menuBean)
        menuBean.uri = SettingRouterConstants.getUri("push_setting")
        menuBean.getData().click = "1"
        return menuBean
    }

    val soundMenu: MenuBean? get() {
        val menuBean = MenuBean()
        menuBean.title = MicroContext.getApplication().getString(R.string.setting_voice)
        val mkeyValue = PreferencesUtil.getBoolean("setting_voice_state", false)
        menuBean.switchMode = if (mkeyValue) 1 else 2
        menuBean.tag = "sound"
        makeMockData(menuBean)
        return menuBean
    }

    /**
     * Looks up LoginUserService by interface name. When no service is registered the result is
     * false, which keeps the logout entry visible.
     */
    public fun isTemporaryUser(): Boolean {
        val loginService: LoginUserService? =
            MicroContext.getServiceManager()
                .findServiceByInterface(LoginUserService::class.java.name) as LoginUserService?

        return loginService?.isTemporaryUser() ?: false

    }

    /**
     * The base class supplies no list and returns null.
     */
    override val settingMenuList: List<MenuBean>? get() {
        return null
    }

    /**
     * Attaches a new IMenuBean as menuBean.data, replacing any earlier data. A null subtitle is
     * stored as an empty string.
     */
    fun makeMockData(menuBean: MenuBean) {
        val mockData = IMenuBean()
        mockData.tag = menuBean.tag
        mockData.title = menuBean.title
        mockData.subTitle = if (menuBean.subTitle != null) menuBean.subTitle.toString() else ""
        menuBean.data = mockData
    }
}
