/*
 * Builds the entries of the "about" settings screen as one group of IMenuBean items and converts
 * that group to MenuBean through MenuUtils. getAboutMenuList returns a fixed list: a spacer, the
 * privacy settings, privacy manager and health-clear items, a second spacer, current version,
 * update check, developer mode, and reset gateway while developer mode is on. getConfigMenuBeans
 * instead walks a configured PersonalMenuBean list and sends each type to its own builder; a
 * builder returns null to hide its item. Most builders read strings from
 * MicroContext.getApplication(), while convertToMenuBean and getMenuBeansByType use mContext from
 * BaseModel.
 */
package com.tuya.smart.perosnal_about.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.text.Html;
import android.text.TextUtils;

import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.utils.SharedPreferencesUtil;
import com.tuya.smart.perosnal_about.RouterConstants;
import com.tuya.smart.perosnal_about.config.AboutMenuConfig;
import com.tuya.smart.perosnal_about.utils.MenuUtils;
import com.tuya.smart.perosnal_about.utils.PersonalMenuBean;
import com.tuya.smart.personal.R;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.tuyapackconfig.PackConfig;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppContextHolder;
import unnamed.AppEnvironment;
import unnamed.KeyValueCache;

public class AboutModel extends BaseModel implements IAboutModel, MenuUtils.ChangeToMenuBeans {
    /**
     * Tag strings for each menu kind. Builders store them as item tags, and getConfigMenuBeans and
     * getMenuBeansByType match PersonalMenuBean types against them in their switch statements.
     */
    public final static String MENU_TAG_TYPE_DEVELOPER_MODE = "developerMode";
    public final static String MENU_TAG_TYPE_RESET_GATEWAY = "reset_gateway";
    public final static String MENU_TAG_TYPE_EMPTY = "empty";
    public final static String MENU_TAG_TYPE_PRIVACY_PUSH = "privacyPush";
    public final static String MENU_TAG_TYPE_HEALTH_CLEAR = "health";
    public final static String MENU_TAG_TYPE_CURRENT_VERSION = "currentVersion";
    public final static String MENU_TAG_TYPE_CHECK_VERSION = "checkVersion";

    public final static String MENU_TAG_TYPE_SOURCE = "source";
    public final static String MENU_TAG_TYPE_RATE_US = "rateUs";

    public final static String MENU_TAG_TYPE_UPLOAD_LOG = "uploadLog";
    public final static String MENU_TAG_TYPE_ABOUT_US = "aboutUs";
    public final static String MENU_TAG_TYPE_CONSUMER_HOT_LINE = "consumerHotline";
    public final static String MENU_TAG_TYPE_PRIVACY_MANAGER = "privacyManager";
    public final static String MENU_TAG_TYPE_DEBUG_DATA = "debug_data";
    public final static String MENU_TAG_TYPE_PRIVACY = "privacy";
    public final static String MENU_TAG_TYPE_SERVICE = "service";


    /**
     * BaseModel keeps the context as mContext, which getAboutMenuList and the config builders
     * read.
     */
    public AboutModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public List<MenuBean> getAboutMenuList(boolean isShowService,  boolean isShowPrivacy, boolean noTitles) {
        return getDefaultMenus(mContext, isShowPrivacy, noTitles);
    }

    @Override
    public void onDestroy() {
        cancelUpdateApk();
    }

    @Override
    public void cancelUpdateApk() {
    }

    @Override
    public void forceUpdateApk() {
    }

    @Override
    public void change(MenuBean menuBean, IMenuBean iMenuBean) {
        if (TextUtils.equals(iMenuBean.getTarget(), "https://www.smart-home.example")) {
            menuBean.setEventName("ty_event_about_syteno");
        }
    }

    /**
     * Generic builder for config types that have no dedicated case. The icon is looked up by
     * drawable name, and a missing or failing lookup leaves it unset. An empty title returns null,
     * so the entry is dropped. A null safeBean yields an IMenuBean with nothing set, not null.
     */
    private IMenuBean convertToMenuBean(PersonalMenuBean safeBean) {
        IMenuBean iBean = new IMenuBean();
        if (safeBean != null) {
            try {
                // getIdentifier returns 0 when no drawable of that name exists, hence the check
                // below; a null icon name can throw, which the catch absorbs.
                int icon = mContext.getResources().getIdentifier(safeBean.getIcon(), "drawable", mContext.getPackageName());
                if (icon != 0) {
                    iBean.setIconResId(icon);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(safeBean.getTitle())) {
                return null;
            }
            iBean.setTitle(safeBean.getTitle());

            if (!TextUtils.isEmpty(safeBean.getUrl())) {
                // The configured url is mapped through RouterConstants.getUri before becoming the
                // target.
                iBean.setTarget(RouterConstants.getUri(safeBean.getUrl()));
            }

            // The config type becomes the tag, so getEmptyMenuBean treats this item as visible
            // whenever the type is non-empty.
            iBean.setTag(safeBean.getType());
        }
        return iBean;
    }

    public static boolean existFile(Context context, String fileName) {
        AssetManager localAssetManager = context.getAssets();
        try {
            // The stream is closed at once because only whether the open succeeds matters.
            localAssetManager.open(fileName.replace("file:///android_asset/", "")).close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The hotline item appears only for the package names com.tuya.smart and com.tuya.smartlife,
     * and only when a user is logged in whose phone code is "86", compared case-insensitively.
     * Every other case returns null, which removes the entry.
     */
    private IMenuBean getConsumerHotLine() {
        String packageName = AppContextHolder.get().getPackageName();
        boolean useTuyaLogo = TextUtils.equals(packageName, "com.tuya.smart")
                || TextUtils.equals(packageName, "com.tuya.smartlife");

        if (useTuyaLogo) {
            User user = TuyaHomeSdk.getUserInstance().getUser();

            if (user == null || !"86".equalsIgnoreCase(user.getPhoneCode())) {
                return null;
            }

            IMenuBean consumerHotline = new IMenuBean();
            consumerHotline.setTitle(MicroContext.getApplication().getString(R.string.ty_consumer_hotline));
            consumerHotline.setSubTitle(MicroContext.getApplication().getString(R.string.ty_consumer_hotline_number));
            consumerHotline.setClick("1");
            consumerHotline.setTag(MENU_TAG_TYPE_CONSUMER_HOT_LINE);
            consumerHotline.setNeedToken("0");
            return consumerHotline;
        }

        return null;
    }

    /**
     * Language comes from the stored TY_LANG value: 0 follows the system locale, 1 forces Chinese,
     * and any other value counts as not Chinese. The com.tuya.smart package gets a fixed website
     * entry. Other packages get an "about <app name>" entry, or null when no target exists.
     */
    private IMenuBean getAboutUsMenu(Context context) {
        boolean isChinese = false;
        int langType = StorageHelper.getIntValue("TY_LANG", 0);
        if (langType == 0) {
            isChinese = TuyaUtil.isZh(MicroContext.getApplication());
        } else if (langType == 1) {
            isChinese = true;
        }
        IMenuBean aboutUs = new IMenuBean();
        String packageName = AppContextHolder.get().getPackageName();
        boolean isTySmart = packageName.equals("com.tuya.smart");

        if (isTySmart) {
            aboutUs.setTitle(MicroContext.getApplication().getString(R.string.ty_about_syteno));
            aboutUs.setClick("1");
            aboutUs.setTarget("https://www.smart-home.example");
            aboutUs.setNeedToken("0");
            aboutUs.setTag(MENU_TAG_TYPE_ABOUT_US);
            aboutUs.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_about_website));
        } else {
            //三方公司版本：关于XXX
            String target;
            // The url comes from PackConfig under a language-specific key. Both keys fall back to
            // the same string resource, and only the bundled asset page differs by language.
            String url;
            if (isChinese) {
                url = PackConfig.getString("custom_manufactory_intro_link", context.getString(R.string.custom_manufactory_intro_link));
                target = "file:///android_asset/custom_manufactory_intro.html";
            } else {
                url = PackConfig.getString("custom_manufactory_intro_link_en", context.getString(R.string.custom_manufactory_intro_link));
                target = "file:///android_asset/custom_manufactory_intro_en.html";
            }

            // The item is dropped only when both sources are missing: no bundled asset page and an
            // empty url.
            if (!existFile(MicroContext.getApplication(), target) && TextUtils.isEmpty(url)) {
                return null;
            }

            // Title spacing follows the system locale through TuyaUtil.isZh(context), not the
            // TY_LANG choice above. Chinese concatenates with no space; other languages insert
            // one.
            if (TuyaUtil.isZh(context)) {
                aboutUs.setTitle(context.getString(R.string.about) + context.getString(R.string.app_name));
            } else {
                aboutUs.setTitle(context.getString(R.string.about) + " " + context.getString(R.string.app_name));
            }
            aboutUs.setClick("1");
            // A non-empty url takes precedence over the local asset page.
            if (TextUtils.isEmpty(url)) {
                aboutUs.setTarget(target);
            } else {
                aboutUs.setTarget(url);
            }
            aboutUs.setNeedToken("0");
            aboutUs.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_about_website));
            aboutUs.setTag(MENU_TAG_TYPE_ABOUT_US);
        }
        return aboutUs;
    }

    /**
     * Walks the configured list in order and skips null entries and entries without a type. Each
     * type goes to its builder, and a null result is simply not added. Everything collected
     * becomes one group. A null or empty list still yields one empty group for MenuUtils.
     */
    private List<MenuBean> getConfigMenuBeans(Context context, boolean isShowPrivacy, boolean isShowService, List<PersonalMenuBean> safeBeanList) {
        List<List<IMenuBean>> lists = new ArrayList<>();
        List<IMenuBean> iMenuBeans = new ArrayList<>();
        if (safeBeanList != null && safeBeanList.size() > 0) {
            int size = safeBeanList.size();

            for (int i = 0; i < size; i++) {
                PersonalMenuBean safeBean = safeBeanList.get(i);
                if (safeBean == null || TextUtils.isEmpty(safeBean.getType())) {
                    continue;
                }

                // Types are checked for emptiness first because a switch on a null String throws
                // NullPointerException.
                switch (safeBean.getType()) {
                    case MENU_TAG_TYPE_RATE_US:
                        IMenuBean rateUsMenu = getRateUsMenu();
                        if (rateUsMenu != null) {
                            iMenuBeans.add(rateUsMenu);
                        }
                        break;
                    case MENU_TAG_TYPE_ABOUT_US:
                        IMenuBean aboutMenu = getAboutUsMenu(context);
                        if (aboutMenu != null) {
                            iMenuBeans.add(aboutMenu);
                        }
                        break;
                    case MENU_TAG_TYPE_PRIVACY:
                        IMenuBean privacyMenu = getPrivacyMenu(isShowPrivacy);
                        if (privacyMenu != null) {
                            iMenuBeans.add(privacyMenu);
                        }
                        break;
                    case MENU_TAG_TYPE_SERVICE:
                        IMenuBean serviceMenu = getServiceMenu(context, isShowService);
                        if (serviceMenu != null) {
                            iMenuBeans.add(serviceMenu);
                        }
                        break;
                    case MENU_TAG_TYPE_SOURCE:
                        IMenuBean openSourceMenu = getOpenSourceMenu();
                        if (openSourceMenu != null) {
                            iMenuBeans.add(openSourceMenu);
                        }
                        break;
                    case MENU_TAG_TYPE_UPLOAD_LOG:
                        IMenuBean uploadLogMenu = getUploadMenu(context);
                        if (uploadLogMenu != null) {
                            iMenuBeans.add(uploadLogMenu);
                        }
                        break;
                    case MENU_TAG_TYPE_CURRENT_VERSION:
                        IMenuBean currentVersionMenu = getVersionMenu();
                        if (currentVersionMenu != null) {
                            iMenuBeans.add(currentVersionMenu);
                        }
                        break;
                    case MENU_TAG_TYPE_CHECK_VERSION:
                        IMenuBean checkVersionMenu = getUpdateMenu();
                        if (checkVersionMenu != null) {
                            iMenuBeans.add(checkVersionMenu);
                        }
                        break;
                    case MENU_TAG_TYPE_EMPTY:
                        // A spacer is kept or dropped depending on whether the types it binds to
                        // produce visible items.
                        IMenuBean emptyMenuBeans = getEmptyMenuBean(isShowPrivacy, isShowService, safeBean, safeBeanList);
                        if (emptyMenuBeans != null) {
                            iMenuBeans.add(emptyMenuBeans);
                        }
                        break;
                    case MENU_TAG_TYPE_CONSUMER_HOT_LINE:
                        IMenuBean consumerHotLine = getConsumerHotLine();
                        if (consumerHotLine != null) {
                            iMenuBeans.add(consumerHotLine);
                        }
                        break;
                    default:
                        // Any type without a dedicated builder is converted from its config
                        // fields.
                        IMenuBean menu = convertToMenuBean(safeBean);
                        if (menu != null) {
                            iMenuBeans.add(menu);
                        }
                        break;
                }
            }
        }
        // Only one group is ever built, so the result always has a single section.
        lists.add(iMenuBeans);
        return MenuUtils.IMenuBeansChangeToMenuBeans(lists);
    }

    /**
     * Returns a spacer when the entry has no bindTypes, or when at least one configured entry
     * whose type is listed in bindTypes resolves to a non-null item with a non-empty tag.
     * Otherwise it returns null. Example: bindTypes ["privacy","service"] with isShowPrivacy false
     * and isShowService true gives a service item tagged "service", so the spacer is kept; with
     * both flags false it is dropped.
     */
    private IMenuBean getEmptyMenuBean(boolean isShowPrivacy, boolean isShowService, PersonalMenuBean safeBean, List<PersonalMenuBean> safeBeanList) {
        String[] bindTypes = safeBean.getBindTypes();
        if (bindTypes != null && bindTypes.length > 0) {
            boolean empty = false;
            for (int i = 0; i < safeBeanList.size(); i++) {
                PersonalMenuBean bean = safeBeanList.get(i);
                for (int q = 0; q < bindTypes.length; q++) {
                    if (bindTypes[q].equals(bean.getType())) {
                        IMenuBean iMenuBean = getMenuBeansByType(isShowPrivacy, isShowService, bean);
                        if (iMenuBean != null && !TextUtils.isEmpty(iMenuBean.getTag())) {
                            // Despite its name, empty turns true once a bound item is visible, and
                            // that ends both loops.
                            empty = true;
                            break;
                        }
                    }
                }
                if (empty) {
                    break;
                }
            }

            if (!empty) {
                return null;
            }
        }

        //如果这一项没有绑定数据，或者绑定的数据中有可显示的菜单，添加空占位
        IMenuBean emptyMenuBeans = new IMenuBean();
        emptyMenuBeans.setTag(MENU_TAG_TYPE_EMPTY);
        // The configured height is carried in the title size field of the spacer.
        emptyMenuBeans.setTitleSize(safeBean.getHeight());
        return emptyMenuBeans;
    }

    /**
     * Builds the item a type would produce, only so getEmptyMenuBean can test visibility. A null
     * bean, a null type or the spacer type returns an IMenuBean with no tag, which never counts as
     * visible. Types without a case here, including consumerHotline, go through convertToMenuBean.
     */
    private IMenuBean getMenuBeansByType(boolean isShowPrivacy, boolean isShowService, PersonalMenuBean safeBean) {
        IMenuBean iMenuBean = new IMenuBean();
        if (safeBean == null || safeBean.getType() == null) {
            return iMenuBean;
        }
        switch (safeBean.getType()) {
            case MENU_TAG_TYPE_RATE_US:
                iMenuBean = getRateUsMenu();
                break;
            case MENU_TAG_TYPE_ABOUT_US:
                iMenuBean = getAboutUsMenu(mContext);
                break;
            case MENU_TAG_TYPE_PRIVACY:
                iMenuBean = getPrivacyMenu(isShowPrivacy);
                break;
            case MENU_TAG_TYPE_SERVICE:
                iMenuBean = getServiceMenu(mContext, isShowService);
                break;
            case MENU_TAG_TYPE_SOURCE:
                iMenuBean = getOpenSourceMenu();
                break;
            case MENU_TAG_TYPE_UPLOAD_LOG:
                iMenuBean = getUploadMenu(mContext);
                break;
            case MENU_TAG_TYPE_CURRENT_VERSION:
                iMenuBean = getVersionMenu();
                break;
            case MENU_TAG_TYPE_CHECK_VERSION:
                iMenuBean = getUpdateMenu();
                break;
            case MENU_TAG_TYPE_EMPTY:
                break;
            default:
                iMenuBean = convertToMenuBean(safeBean);
                break;
        }
        return iMenuBean;
    }

    /**
     * Returns null when isShowPrivacy is false. Otherwise the target is the privacy page from
     * AboutMenuConfig.
     */
    private IMenuBean getPrivacyMenu(boolean isShowPrivacy) {
        if (isShowPrivacy) {
            IMenuBean privacy = new IMenuBean();
            privacy.setTitle(MicroContext.getApplication().getString(R.string.privacy));
            privacy.setTarget(AboutMenuConfig.getPrivateHtml());
            privacy.setClick("1");
            privacy.setNeedToken("0");
            privacy.setTag(MENU_TAG_TYPE_PRIVACY);
            privacy.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_about_privacy));
            return privacy;
        } else {
            return null;
        }
    }

    /**
     * Same pattern as the privacy item: hidden unless isShowService is true, with its target from
     * AboutMenuConfig.
     */
    private IMenuBean getServiceMenu(Context context, boolean isShowService) {
        if (isShowService) {
            IMenuBean service = new IMenuBean();
            service.setTitle(context.getString(R.string.service_agreement));
            service.setTarget(AboutMenuConfig.getServiceAgreement());
            service.setClick("1");
            service.setNeedToken("0");
            service.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_about_service));
            service.setTag(MENU_TAG_TYPE_SERVICE);
            return service;
        } else {
            return null;
        }
    }

    private IMenuBean getOpenSourceMenu() {
        // The boolean resource need_open_source decides at build time whether the bundled
        // open-source page is listed.
        boolean need_open_source = MicroContext.getApplication().getResources().getBoolean(R.bool.need_open_source);
        if (need_open_source) {
            IMenuBean source = new IMenuBean();
            source.setTitle(MicroContext.getApplication().getString(R.string.set_sourcecomponent));
            source.setTarget("file:///android_asset/open_source_description.html");
            source.setTag(MENU_TAG_TYPE_SOURCE);
            source.setClick("1");
            source.setNeedToken("0");
            return source;
        }
        return null;
    }

    /**
     * Never returns null, so a configured uploadLog entry is always shown.
     */
    private IMenuBean getUploadMenu(Context context) {
        IMenuBean uploadLog = new IMenuBean();
        uploadLog.setTitle(context.getString(R.string.action_upload_log));
        uploadLog.setTarget("upload_log");
        uploadLog.setClick("1");
        uploadLog.setTag(MENU_TAG_TYPE_UPLOAD_LOG);
        return uploadLog;
    }

    /**
     * The subtitle is versionName plus an environment suffix in debug builds, plus a region suffix
     * when the manifest meta-data region is "international". Example: version V in a debug DAILY
     * build with region "international" gives "V(Daily)(international)"; a release build with no
     * region gives plain V.
     */
    private IMenuBean getVersionMenu() {
        IMenuBean currentVersion = new IMenuBean();
        String version = AppEnvironment.versionName;
        if (AppContextHolder.debug) {
            switch (AppEnvironment.getEnvironment()) {
                case PREVIEW:
                    version = version + "(Preview)";
                    break;
                case DAILY:
                    version = version + "(Daily)";
                    break;
                default:
                    version = version + "(Online)";
                    break;
            }
        }

        String region = getMetaData(MicroContext.getApplication(), "region");
        // getMetaData returns "" instead of null, so isEmpty needs no null guard.
        if (!region.isEmpty()) {
            if (TextUtils.equals("international", region)) {
                version = version + "(" + region + ")";
            }
        }
        currentVersion.setSubTitle(version);
        currentVersion.setTag(MENU_TAG_TYPE_CURRENT_VERSION);
        currentVersion.setTitle(MicroContext.getApplication().getString(R.string.current_version));
        currentVersion.setTarget("version");
        currentVersion.setNeedToken("0");
        currentVersion.setSubTitleContentDesc(MicroContext.getApplication().getString(R.string.auto_test_about_version));
        return currentVersion;
    }

    private IMenuBean getUpdateMenu() {
        IMenuBean checkUpdate = new IMenuBean();
        // The cached update flag picks the subtitle. The has_update string is formatted with an
        // empty argument, and Html.fromHtml strips its markup before it is stored as plain text.
        if (KeyValueCache.get("update_has_new_version")) {
            checkUpdate.setSubTitle(String.valueOf(Html.fromHtml(String.format(MicroContext.getApplication().getString(R.string.has_update), ""))));
        } else {
            checkUpdate.setSubTitle(MicroContext.getApplication().getString(R.string.no_update));
        }
        checkUpdate.setTitle(MicroContext.getApplication().getString(R.string.version_check));
        checkUpdate.setClick("1");
        checkUpdate.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_check_upgrade));
        checkUpdate.setTarget("checkVersion");
        checkUpdate.setTag(MENU_TAG_TYPE_CHECK_VERSION);
        checkUpdate.setNeedToken("0");
        return checkUpdate;
    }

    /**
     * Never returns null, so a configured rateUs entry is always shown.
     */
    private IMenuBean getRateUsMenu() {
        IMenuBean appRateMenuBean = new IMenuBean();
        appRateMenuBean.setTitle(MicroContext.getApplication().getString(R.string.rate_us));
        appRateMenuBean.setTarget("rate");
        appRateMenuBean.setClick("1");
        appRateMenuBean.setNeedToken("0");
        appRateMenuBean.setTag(MENU_TAG_TYPE_RATE_US);

        return appRateMenuBean;
    }

    /**
     * Wraps the fixed default items as a single group before MenuUtils converts them.
     */
    private List<MenuBean> getDefaultMenus(Context context, boolean isShowService, boolean isShowPrivacy) {
        List<List<IMenuBean>> lists = new ArrayList<>();
        List<IMenuBean> iMenuBeans = getDefaultAboutIMenus(context, isShowService, isShowPrivacy);
        lists.add(iMenuBeans);
        return MenuUtils.IMenuBeansChangeToMenuBeans(lists);
    }

    /**
     * Produces the fixed default list in display order. The reset gateway item is appended right
     * after developer mode only while the stored developer-mode expiry lies in the future.
     */
    public static List<IMenuBean> getDefaultAboutIMenus(Context context, boolean isShowService,  boolean isShowPrivacy) {
        List<IMenuBean> menuBeans = new ArrayList<>();

        int langType = StorageHelper.getIntValue("TY_LANG", 0);
        boolean isChinese = false;
        if (langType == 0) {
            isChinese = TuyaUtil.isZh(MicroContext.getApplication());
        }
        IMenuBean emptyMenu = new IMenuBean();
        emptyMenu.setTag(MENU_TAG_TYPE_EMPTY);
        // Spacer height is 16; this one object is reused for both spacers.
        emptyMenu.setTitleSize(16);
        menuBeans.add(emptyMenu);

        IMenuBean privacyPush = new IMenuBean();
        privacyPush.setTitle(MicroContext.getApplication().getString(R.string.xhzj_privacy_settings));
        privacyPush.setTarget("privacySettings");
        privacyPush.setClick("1");
        privacyPush.setNeedToken("0");
        privacyPush.setTag(MENU_TAG_TYPE_PRIVACY_PUSH);
        privacyPush.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_about_privacy_push));
        menuBeans.add(privacyPush);

        IMenuBean wlanSetting = new IMenuBean();
        wlanSetting.setTitle(MicroContext.getApplication().getString(R.string.xhzj_privacy_manager));
        // Target and tag are both the privacyManager constant.
        wlanSetting.setTarget(MENU_TAG_TYPE_PRIVACY_MANAGER);
        wlanSetting.setClick("1");
        wlanSetting.setNeedToken("0");
        wlanSetting.setTag(MENU_TAG_TYPE_PRIVACY_MANAGER);
        wlanSetting.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_about_privacy_push));
        menuBeans.add(wlanSetting);

        IMenuBean healthClear = new IMenuBean();
        healthClear.setTitle(MicroContext.getApplication().getString(R.string.xhzj_health_clear));
        healthClear.setTarget("healthClear");
        healthClear.setClick("1");
        healthClear.setNeedToken("0");
        healthClear.setTag(MENU_TAG_TYPE_HEALTH_CLEAR);
        // The content description reuses the title string.
        healthClear.setItemContentDesc(MicroContext.getApplication().getString(R.string.xhzj_health_clear));
        menuBeans.add(healthClear);

        // The same spacer instance is added again, so both positions share one object and a change
        // to one shows in both.
        menuBeans.add(emptyMenu);

        IMenuBean version = new IMenuBean();
        // Repeats getVersionMenu's suffix rules, so a change to either must be made in both
        // places.
        String versionName = AppEnvironment.versionName;
        if (AppContextHolder.debug) {
            switch (AppEnvironment.getEnvironment()) {
                case PREVIEW:
                    versionName = versionName + "(Preview)";
                    break;
                case DAILY:
                    versionName = versionName + "(Daily)";
                    break;
                default:
                    versionName = versionName + "(Online)";
                    break;
            }
        }
        String region = getMetaData(MicroContext.getApplication(), "region");
        if (!region.isEmpty()) {
            if (TextUtils.equals("international", region)) {
                versionName = versionName + "(" + region + ")";
            }
        }
        version.setSubTitle(versionName);
        version.setTag(MENU_TAG_TYPE_CURRENT_VERSION);
        version.setTitle(MicroContext.getApplication().getString(R.string.current_version));
        version.setTarget("version");
        version.setNeedToken("0");
        version.setSubTitleContentDesc(MicroContext.getApplication().getString(R.string.auto_test_about_version));
        menuBeans.add(version);

        IMenuBean checkUpdate = new IMenuBean();
        // Repeats getUpdateMenu's subtitle logic for the default list.
        if (KeyValueCache.get("update_has_new_version")) {
            checkUpdate.setSubTitle(String.valueOf(Html.fromHtml(String.format(MicroContext.getApplication().getString(R.string.has_update), ""))));
        } else {
            checkUpdate.setSubTitle(MicroContext.getApplication().getString(R.string.no_update));
        }
        checkUpdate.setTitle(MicroContext.getApplication().getString(R.string.version_check));
        checkUpdate.setClick("1");
        checkUpdate.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_check_upgrade));
        checkUpdate.setTarget("checkVersion");
        checkUpdate.setTag(MENU_TAG_TYPE_CHECK_VERSION);
        checkUpdate.setNeedToken("0");
        menuBeans.add(checkUpdate);

        IMenuBean developerMode = new IMenuBean();
        developerMode.setTitle(MicroContext.getApplication().getString(R.string.xhzj_developer_mode));
        developerMode.setTarget("privacySettings");
        developerMode.setTag(MENU_TAG_TYPE_DEVELOPER_MODE);
        SharedPreferencesUtil preferencesUtil = new SharedPreferencesUtil(TuyaSdk.getApplication().getApplicationContext(), "user_setting");
        // The stored value is compared with the current time in milliseconds as an expiry.
        // Example: a value of now plus 3600000 keeps the switch on for one hour, and the default
        // 0L means off.
        long value = preferencesUtil.getLongValue("developer_mode",0L);
        int switchMode = 0;
        if(value > System.currentTimeMillis()){
            switchMode = 1;
        }
        developerMode.setSwitchMode(switchMode);
        menuBeans.add(developerMode);
        // The reset gateway item exists only while developer mode is on.
        if(switchMode!=0){
            IMenuBean resetGateWay = new IMenuBean();
            resetGateWay.setTitle(MicroContext.getApplication().getString(R.string.xhzj_reset_gateway));
            resetGateWay.setTarget("resetGateway");
            resetGateWay.setTag(MENU_TAG_TYPE_RESET_GATEWAY);
            menuBeans.add(resetGateWay);
        }

        return menuBeans;
    }

    /**
     * Reads a manifest meta-data string for this package. It returns "" when the package lookup
     * fails, when there is no meta-data bundle, or when the key is missing. Starting from "" and
     * appending means the result is never null.
     */
    public static String getMetaData(Context context, String name) {
        String value = "";

        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                value += appInfo.metaData.getString(name, "");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return value;
    }

}
