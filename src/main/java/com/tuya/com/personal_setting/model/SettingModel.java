/*
 * Builds the rows of a personal settings screen as MenuBean items and reports changes to the
 * screen by posting message codes on the SafeHandler passed in. getItemDataList returns a fixed
 * default layout. getConfigMenuBeans builds rows from a list of PersonalMenuBean entries,
 * dispatching on each entry's type string. Each row builder sets the visible fields and then calls
 * makeMockData, which copies tag, title and subtitle into a fresh IMenuBean before click data is
 * attached. Shared state is the lazily built cache-directory list, the filtered language list and
 * its selected index. Push status and logout run as asynchronous service calls whose callbacks
 * post handler messages.
 */
package com.tuya.com.personal_setting.model;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Environment;
import android.text.SpannableString;
import android.text.TextUtils;

import com.tuya.com.personal_setting.SettingRouterConstants;
import com.tuya.com.personal_setting.business.SettingBusiness;
import com.tuya.smart.personal.utils.PersonalMenuBean;
import com.tuya.smart.personal.base.utils.PushStatusUtils;
import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.loginapi.LoginUserService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.message.api.MessageService;
import com.tuya.smart.personal.R;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.push.PushStatusBean;
import com.tuya.smart.tuyapackconfig.PackConfig;
import com.tuya.smart.utils.FileUtil;
import com.syteno.stencil.app.ApiConfig;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.AppEnvironment;
import unnamed.KeyValueCache;
import unnamed.StorageDirUtils;
import unnamed.TempUnitHelper;
import unnamed.UserLogoutHelper;

/**
 * Rows are built from the current state each time a build method runs, so derived values such as
 * cache size and language subtitle stay as they were until the list is built again.
 */
public class SettingModel extends BaseModel implements ISettingModel {

    public static final String MODE_DEVELOPER = "developer";
    /**
     * Posted by getBtnStatus for a temporary user; 6 is posted for any other user.
     */
    public static final int MSG_UPDATE_BTN_STATUS_HIDE = 5;
    public static final int MSG_UPDATE_BTN_STATUS_SHOW = 6;
    public static final String SETTING_PUSH = "setting_push";
    public static final String SETTING_NET = "setting_net";
    public static final String SETTING_CRASH = "setting_crash";
    public static final String SETTING_LANG_SWITCH = "setting_lang_switch";
    public static final String SETTING_LANG_DEBUG = "setting_multilingual_debug";
    public static final String SETTING_VOICE = "setting_voice";
    public static final String SETTING_VIBRATION = "setting_vibration";
    public static final String SETTING_WIDGET_TOOL = "setting_widget_tool";

    public static final String DEVICE_SCAN_CLOSE_STATE = "home_device_discover_close";

    public static final String SETTING_CACHE_CLEAR = "setting_cache_clear";
    public static final String SETTING_ABOUT = "setting_about";

    /**
     * Posted whenever the list should be rebuilt from local state: after the push status changes,
     * when offline, or when a push call fails.
     */
    public static final int MSG_UPDATE_SETTING_LIST = 909;

    public static final String START_NOTIFY = "start_notify";
    public static final String START_FEEDBACK = "start_feedback";
    public static final String START_OTHER = "start_other";

    public static final String MENU_TAG_TYPE_EMPTY = "empty";
    public static final String MENU_TAG_TYPE_ACCOUNT = "account";
    public static final String MENU_TAG_TYPE_SOUND = "sound";
    public static final String MENU_TAG_TYPE_TYPE_PUSH = "push";
    public static final String MENU_TAG_THIRD_MESSAGE_LIST = "third_message_list";
    public static final String MENU_TAG_PERSON_MESSAGE_LIST = "person_message_list";
    public static final String MENU_TAG_TYPE_ACCOUNT_AND_SAFETY = "security";
    public static final String MENU_TAG_TYPE_NETWORK = "network";
    public static final String MENU_TAG_TYPE_DEBUG = "language";
    public static final String MENU_TAG_TYPE_LANGUAGE = "language-debug";
    public static final String MENU_TAG_TYPE_LOGCAT = "logcat";
    public static final String MENU_TAG_TYPE_ABOUT = "about";
    public static final String MENU_TAG_TYPE_CACHE = "cache";
    /**
     * 开启app推送
     */
    public static final int SETTING_PUSH_OPEN = 1;
    /**
     * 关闭app推送
     */
    public static final int SETTING_PUSH_CLOSED = 0;
    /**
     * What-codes handed to resultError and resultSuccess by logout's callback.
     */
    public static final int WHAT_SETTING_LOGOUT_ERROR = 3;
    public static final int WHAT_SETTING_LOGOUT_SUCCESS = 4;
    public static final String MENU_TAG_TYPE_SCAN = "scan";
    public static final String MENU_TAG_TYPE_LOGOUT = "logout";
    /**
     * Filled on the first getCacheDir call and reused after that, so clearCache and getCacheSize
     * always work on the same five paths.
     */
    public List<String> mCacheDirList;
    /**
     * Language names from resources, minus the entry equal to lang_span unless the theme enables
     * it. getLanguageMenu indexes into this list with langIndex.
     */
    public List<String> mLangList = new ArrayList<>();
    public int langIndex;
    /**
     * Used only by saveStorageAppLog.
     */
    public SettingBusiness settingBusiness = new SettingBusiness();

    public SettingModel(Context context, SafeHandler handler) {
        super(context, handler);
        // The full language array is read first and filtered below, so mLangList can be shorter
        // than the resource array.
        String[] langList = mContext.getResources().getStringArray(R.array.setting_lang_list);
        // 仅在支持西语时显示西语
        TypedArray array = context.obtainStyledAttributes(
                new int[]{
                        com.tuya.smart.base.R.attr.is_spain_support
                });
        // Index 0 refers to the only attribute requested, is_spain_support; it defaults to false
        // when the theme does not set it.
        boolean isShow = array.getBoolean(0, false);
        // A TypedArray must be recycled once its value has been read.
        array.recycle();
        String spanLan = context.getString(R.string.lang_span);
        // Example: for resources [A, S, B] where S equals lang_span and the attribute is false,
        // mLangList becomes [A, B]. With the attribute true, it stays [A, S, B].
        for (String s : langList) {
            if (!spanLan.equals(s)) {
                mLangList.add(s);
            } else {
                if (isShow) {
                    mLangList.add(s);
                }
            }
        }
        // Defaults to 0 when TY_LANG was never stored. The value is used unchanged as a position
        // in the filtered mLangList.
        langIndex = StorageHelper.getIntValue("TY_LANG", 0);
    }

    @Override
    public void getBtnStatus() {
        // The screen learns the result only through the posted message; nothing is returned.
        if (isTemporaryUser()) {
            mHandler.sendEmptyMessage(MSG_UPDATE_BTN_STATUS_HIDE);
        } else {
            mHandler.sendEmptyMessage(MSG_UPDATE_BTN_STATUS_SHOW);
        }
    }

    private boolean isTemporaryUser() {
        // The login service is looked up on every call and never cached.
        LoginUserService loginUserService = (LoginUserService) MicroContext.getServiceManager().findServiceByInterface(LoginUserService.class.getName());
        if (loginUserService != null) {
            return loginUserService.isTemporaryUser();
        }
        // When the login service is not registered, the user counts as non-temporary, so the
        // logout row and the shown button state are used.
        return false;
    }

    @Override
    public List<String> getCacheDir() {
        // Built only once. The external-storage path is captured at first use and not re-read on
        // later calls.
        if (mCacheDirList == null) {
            mCacheDirList = new ArrayList<>();
            mCacheDirList.add(StorageDirUtils.getAppDir() + "/h5");//网页缓存
            mCacheDirList.add(StorageDirUtils.getAppDir() + "/i18n");//多语言h5缓存
            // Unlike the other entries, the temp directory is added as StorageDirUtils returns it,
            // without a subfolder suffix.
            mCacheDirList.add(StorageDirUtils.getTempDir());
            mCacheDirList.add(StorageDirUtils.getCacheDir(mContext, null).getAbsolutePath() + "/splash");//闪屏缓存
            mCacheDirList.add(Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/Camera/Cache/");

        }
        return mCacheDirList;
    }

    @Override
    public void clearCache() {
        // Goes through getCacheDir so the list is built on demand if nothing has asked for it yet.
        for (String path : getCacheDir()) {
            FileUtil.delete(new File(path));
        }
    }

    @Override
    public String getCacheSize() {
        // Evaluated while rows are built. Any row made before clearCache keeps showing the old
        // size until the list is built again.
        return StorageDirUtils.calculateSize(getCacheDir());
    }

    @Override
    public List<MenuBean> getItemDataList() {

        // Always returns the fixed default layout. The config-driven builder getConfigMenuBeans is
        // not involved here.
        return getDefaultMenuBeans();
    }

    private MenuBean getAccountMenu() {
        MenuBean menuBean = new MenuBean();
        menuBean.setTitle(mContext.getString(R.string.account));
        menuBean.setTag(MENU_TAG_TYPE_ACCOUNT);
        // makeMockData copies the title and tag already set above. It replaces the row's data
        // object, so the click flag on the next lines must be set after this call, or it would go
        // to the discarded object.
        makeMockData(menuBean);
        menuBean.setUri(SettingRouterConstants.getUri("personal_info"));
        menuBean.getData().setClick("1");
        menuBean.setItemContentDesc(mContext.getString(R.string.auto_test_center_account));
        return menuBean;
    }

    private MenuBean getCacheMenu() {
        MenuBean menuBean = new MenuBean();
        menuBean.setTitle(mContext.getString(R.string.ty_cache_cleaner));
        // The size string is set before makeMockData, so the copied data carries it as its
        // subtitle.
        menuBean.setSubTitle(new SpannableString(getCacheSize()));
        menuBean.setTag(MENU_TAG_TYPE_CACHE);
        makeMockData(menuBean);
        menuBean.setItemContentDesc(mContext.getString(R.string.auto_test_setting_clear));
        menuBean.getData().setClick("1");
        return menuBean;
    }

    private MenuBean getPushMenu() {
        MenuBean menuBean = new MenuBean();
        // Reads the string through the SDK application context instead of mContext.
        menuBean.setTitle(TuyaSdk.getApplication().getString(R.string.set_news));
        menuBean.setTag(MENU_TAG_TYPE_TYPE_PUSH);
        makeMockData(menuBean);
        menuBean.setUri(SettingRouterConstants.getUri("push_setting"));
        menuBean.getData().setClick("1");
        return menuBean;
    }

    public MenuBean getLogOutMenu() {
        // Temporary users get no logout row. The null return is dropped by getConfigMenuBeans and
        // counts as hidden in getEmptyMenuBean.
        if (!isTemporaryUser()) {
            MenuBean menuBean = new MenuBean();
            menuBean.setTitle(MicroContext.getApplication().getString(R.string.logout));
            menuBean.setTag(MENU_TAG_TYPE_LOGOUT);
            makeMockData(menuBean);
            menuBean.getData().setClick("1");
            return menuBean;
        }
        return null;
    }

    private MenuBean getThirdMessageListMenu() {
        MenuBean menuBean = new MenuBean();
        menuBean.setTitle(mContext.getString(R.string.xhzj_third_sdk_privacy_policy));
        makeMockData(menuBean);
        menuBean.getData().setClick("1");
        menuBean.setTag(MENU_TAG_THIRD_MESSAGE_LIST);
        return menuBean;
    }

    private MenuBean getPersonMessageListMenu() {
        MenuBean menuBean = new MenuBean();
        menuBean.setTitle(mContext.getString(R.string.xhzj_personal_info_list));
        makeMockData(menuBean);
        menuBean.getData().setClick("1");
        menuBean.setTag(MENU_TAG_PERSON_MESSAGE_LIST);
        return menuBean;
    }

    private MenuBean getSoundMenu() {
        MenuBean menuBean = new MenuBean();
        menuBean.setTitle(mContext.getString(R.string.setting_voice));
        // Switch mode 1 when the stored setting_voice_state flag is true, and 2 when it is false
        // or missing. This row gets no click flag; it works through its switch.
        menuBean.setSwitchMode((PreferencesUtil.getBoolean(SETTING_VOICE + "_state", false)) ? 1 : 2);
        menuBean.setTag(MENU_TAG_TYPE_SOUND);
        makeMockData(menuBean);
        return menuBean;
    }

    /**
     * Never returns null, which is why getConfigMenuBeans adds it without a null check.
     */
    private MenuBean getDiagnosisMenu() {
        MenuBean menuBean = new MenuBean();
        menuBean.setTitle(mContext.getString(R.string.network_diagnosis));
        menuBean.setTag(MENU_TAG_TYPE_NETWORK);
        menuBean.setUri(
                SettingRouterConstants.getUri("netdiagnosis_home"));
        makeMockData(menuBean);
        menuBean.getData().setClick("1");
        return menuBean;
    }

    private MenuBean getDeveloperDebugMenu() {
        MenuBean result = null;
        User user = TuyaHomeSdk.getUserInstance().getUser();
        // With no logged-in user or no extras, the method returns null and the developer row stays
        // hidden.
        if (user != null && user.getExtras() != null) {
            /*这里可以通过判断用户是否是开发者模式用户从而做出不同的显示效果*/
            Map<String, Object> extras = user.getExtras();
            if (extras.containsKey(MODE_DEVELOPER) && extras.get(MODE_DEVELOPER) != null) {
                try {
                    // The cast unboxes an Integer. Any other boxed type throws ClassCastException,
                    // which the catch turns into a null result.
                    int mode = (int) extras.get(MODE_DEVELOPER);
                    // Only a developer value of exactly 1 produces the row. Other integers leave
                    // result null without an exception.
                    if (mode == 1) {
                        result = new MenuBean();
                        result.setTitle(mContext.getString(R.string.ty_debug_language_mode));
                        boolean debugIsOpen = StorageHelper.getBooleanValue("debug_key_is_open", false);
                        boolean debugResourceIsDownload = StorageHelper.getBooleanValue("debug_resource_is_download", false);
                        boolean debugSavedLanguageIsAuto = StorageHelper.getBooleanValue("saved_language_is_auto", true);
                        // Shows "on" if any stored debug flag differs from its default. Example:
                        // open=false, downloaded=false, auto=true gives "off"; switching auto to
                        // false alone gives "on".
                        if (debugIsOpen || debugResourceIsDownload || !debugSavedLanguageIsAuto) {
                            result.setSubTitle(new SpannableString(mContext.getString(R.string.ty_debug_language_on)));
                        } else {
                            result.setSubTitle(new SpannableString(mContext.getString(R.string.ty_debug_language_off)));
                        }
                        result.setTag(MENU_TAG_TYPE_DEBUG);
                        makeMockData(result);
                        result.setUri(SettingRouterConstants.getUri("multilingual_debug"));
                        result.getData().setClick("1");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Clears a row that may have been partly built before the failure, so callers
                    // never receive a half-filled item.
                    result = null;
                }
            }
        }
        return result;
    }

    private void getDataFromLocal() {
        // Sends no data. The receiver rebuilds the list from locally stored values, such as the
        // push status kept by PushStatusUtils.
        mHandler.sendEmptyMessage(MSG_UPDATE_SETTING_LIST);
    }

    /**
     * Returns a blank MenuBean for a null entry, a null type or the "empty" type. Returns null
     * wherever the chosen builder returns null, for example the logout row for a temporary user.
     * Used only to test whether rows bound to a spacer would show.
     */
    private MenuBean getMenuBeansByType(PersonalMenuBean bean) {
        MenuBean menuBean = new MenuBean();
        if (bean != null && bean.getType() != null) {
            switch (bean.getType()) {
                case MENU_TAG_TYPE_ACCOUNT:
                    menuBean = getAccountMenu();
                    break;
                case MENU_TAG_TYPE_SOUND:
                    menuBean = getSoundMenu();
                    break;
                case MENU_TAG_TYPE_TYPE_PUSH:
                    menuBean = getPushMenu();
                    break;
                case MENU_TAG_THIRD_MESSAGE_LIST:
                    menuBean = getThirdMessageListMenu();
                    break;
                case MENU_TAG_PERSON_MESSAGE_LIST:
                    menuBean = getPersonMessageListMenu();
                    break;
                case MENU_TAG_TYPE_ABOUT:
                    menuBean = getAboutMenu();
                    break;
                case MENU_TAG_TYPE_NETWORK:
                    menuBean = getDiagnosisMenu();
                    break;
                case MENU_TAG_TYPE_CACHE:
                    menuBean = getCacheMenu();
                    break;
                case MENU_TAG_TYPE_LANGUAGE:
                    menuBean = getLanguageMenu();
                    break;
                case MENU_TAG_TYPE_DEBUG:
                    menuBean = getDeveloperDebugMenu();
                    break;
                case MENU_TAG_TYPE_LOGOUT:
                    menuBean = getLogOutMenu();
                    break;
                case MENU_TAG_TYPE_SCAN:
                    menuBean = getDeviceScanMenu();
                    break;
                case MENU_TAG_TYPE_EMPTY:
                    break;
                default:
                    // Any unrecognised type is treated as a custom row described entirely by the
                    // entry's own icon, title and url.
                    menuBean = convertToMenuBean(bean);
                    break;
            }
        }
        return menuBean;
    }

    /**
     * Keeps the order of the input list. Entries that are null or have an empty type are skipped,
     * and builders that return null add nothing, so the output can be shorter than the input. A
     * null or empty input gives an empty list.
     */
    private List<MenuBean> getConfigMenuBeans(List<PersonalMenuBean> personalMenuBeans) {
        List<MenuBean> menuBeans = new ArrayList<>();
        if (personalMenuBeans != null && personalMenuBeans.size() > 0) {
            for (int i = 0; i < personalMenuBeans.size(); i++) {
                PersonalMenuBean bean = personalMenuBeans.get(i);
                if (bean != null && !TextUtils.isEmpty(bean.getType())) {
                    switch (bean.getType()) {
                        case MENU_TAG_TYPE_ACCOUNT:
                            MenuBean accountMenu = getAccountMenu();
                            if (accountMenu != null) {
                                menuBeans.add(accountMenu);
                            }
                            break;
                        case MENU_TAG_TYPE_SOUND:
                            MenuBean soundMenu = getSoundMenu();
                            if (soundMenu != null) {
                                menuBeans.add(soundMenu);
                            }
                            break;
                        case MENU_TAG_TYPE_TYPE_PUSH:
                            MenuBean pushMenu = getPushMenu();
                            if (pushMenu != null) {
                                menuBeans.add(pushMenu);
                            }
                            break;
                        case MENU_TAG_THIRD_MESSAGE_LIST:
                            MenuBean thirdMessageMenu = getThirdMessageListMenu();
                            if (thirdMessageMenu != null) {
                                menuBeans.add(thirdMessageMenu);
                            }
                            break;
                        case MENU_TAG_PERSON_MESSAGE_LIST:
                            MenuBean personMessageMenu = getPersonMessageListMenu();
                            if (personMessageMenu != null) {
                                menuBeans.add(personMessageMenu);
                            }
                            break;
                        case MENU_TAG_TYPE_ABOUT:
                            MenuBean aboutMenu = getAboutMenu();
                            if (aboutMenu != null) {
                                menuBeans.add(aboutMenu);
                            }
                            break;
                        case MENU_TAG_TYPE_NETWORK:
                            menuBeans.add(getDiagnosisMenu());
                            break;
                        case MENU_TAG_TYPE_CACHE:
                            MenuBean cacheMenu = getCacheMenu();
                            if (cacheMenu != null) {
                                menuBeans.add(cacheMenu);
                            }
                            break;
                        case MENU_TAG_TYPE_LANGUAGE:
                            MenuBean languageMenu = getLanguageMenu();
                            if (languageMenu != null) {
                                menuBeans.add(languageMenu);
                            }
                            break;
                        case MENU_TAG_TYPE_DEBUG:
                            MenuBean developerMenu = getDeveloperDebugMenu();
                            if (developerMenu != null) {
                                menuBeans.add(developerMenu);
                            }
                            break;
                        case MENU_TAG_TYPE_LOGOUT:
                            MenuBean logOutMenu = getLogOutMenu();
                            if (logOutMenu != null) {
                                menuBeans.add(logOutMenu);
                            }
                            break;
                        case MENU_TAG_TYPE_SCAN:
                            MenuBean deviceScanMenu = getDeviceScanMenu();
                            if (deviceScanMenu != null) {
                                menuBeans.add(deviceScanMenu);
                            }
                            break;
                        case MENU_TAG_TYPE_EMPTY:
                            // Spacers get the whole input list so they can be dropped when none of
                            // the rows they are bound to would appear.
                            MenuBean emptyMenuBean = getEmptyMenuBean(bean, personalMenuBeans);
                            if (emptyMenuBean != null) {
                                menuBeans.add(emptyMenuBean);
                            }
                            break;
                        default:
                            // Rows without a title come back null from convertToMenuBean and are
                            // left out.
                            MenuBean menuBean = convertToMenuBean(bean);
                            if (menuBean != null) {
                                menuBeans.add(menuBean);
                            }
                    }
                }
            }
        }
        return menuBeans;
    }

    /**
     * The spacer's height is carried in the title-size field of both the row and its data copy.
     * This builder does not call makeMockData.
     */
    private MenuBean getEmptyMenu(PersonalMenuBean bean) {
        MenuBean menuBean = new MenuBean();
        menuBean.setTag(MENU_TAG_TYPE_EMPTY);
        menuBean.setTitleSize(bean.getHeight());
        IMenuBean iMenuBean = new IMenuBean();
        iMenuBean.setTag(MENU_TAG_TYPE_EMPTY);
        iMenuBean.setTitleSize(bean.getHeight());
        menuBean.setData(iMenuBean);
        return menuBean;
    }

    /**
     * With no bind types, the spacer is always kept. Otherwise it is kept only if at least one
     * input entry whose type matches a bind type yields a non-null row with a non-empty tag.
     * Example: bind types ["logout"] for a temporary user give a null logout row, so the method
     * returns null and the spacer is removed.
     */
    private MenuBean getEmptyMenuBean(PersonalMenuBean bean, List<PersonalMenuBean> items) {
        String[] types = bean.getBindTypes();
        if (types != null && types.length > 0) {
            boolean isVisible = false;
            // Each match builds the full row just to test it, so a bound cache row recomputes the
            // cache size here. The break below leaves only the inner loop, so later entries are
            // still scanned.
            for (int i = 0; i < items.size(); i++) {
                PersonalMenuBean personalMenuBean = items.get(i);
                for (int j = 0; j < types.length; j++) {
                    String type = types[j];
                    if (type.equals(personalMenuBean.getType())) {
                        MenuBean menuBean = getMenuBeansByType(personalMenuBean);
                        if (menuBean != null) {
                            if (!TextUtils.isEmpty(menuBean.getTag())) {
                                isVisible = true;
                                break;
                            }
                        }
                    }
                }
            }
            if (!isVisible) {
                return null;
            }
        }
        return getEmptyMenu(bean);
    }

    private MenuBean convertToMenuBean(PersonalMenuBean bean) {
        MenuBean menuBean = new MenuBean();
        if (bean != null) {
            try {
                // getIdentifier returns 0 when no drawable of that name exists in the app package.
                // In that case the row keeps no icon. Any exception during the lookup is printed
                // and ignored.
                int resId = mContext.getResources().getIdentifier(bean.getIcon(), "drawable", mContext.getPackageName());
                if (resId != 0) {
                    menuBean.setIconResId(resId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A missing title drops the row entirely; an icon set just above is discarded with it.
            if (TextUtils.isEmpty(bean.getTitle())) {
                return null;
            }
            menuBean.setTitle(bean.getTitle());
            if (!TextUtils.isEmpty(bean.getUrl())) {
                menuBean.setUri(SettingRouterConstants.getUri(bean.getUrl()));
            }
            // The tag is set before makeMockData, so the data copy carries the configured type
            // string.
            menuBean.setTag(bean.getType());
            makeMockData(menuBean);
        }
        // A null entry yields a blank MenuBean rather than null.
        return menuBean;
    }

    /**
     * Builds 14 rows, plus 1 for the device-scan switch when enabled and 2 for the developer row
     * with its spacer: spacer, account and security, spacer, push, temperature unit, optional
     * scan, spacer, third-party list, personal info list, spacer, cache, spacer, about, spacer,
     * update log, optional developer.
     */
    private List<MenuBean> getDefaultMenuBeans() {
        List<MenuBean> itemDataList = new ArrayList<>();
        // 默认配置
        MenuBean emptyBean = new MenuBean();
        emptyBean.setTag(MENU_TAG_TYPE_EMPTY);
        // This same instance is added as every spacer except the one before the update log, so
        // changing it changes all of those positions at once.
        itemDataList.add(emptyBean);
        MenuBean accountSecurityBean = new MenuBean();
        accountSecurityBean.setTitle(mContext.getString(R.string.account_security));
        makeMockData(accountSecurityBean);
        accountSecurityBean.getData().setClick("1");
        accountSecurityBean.setUri(SettingRouterConstants.getUri("account_and_safety"));
        accountSecurityBean.setTag(MENU_TAG_TYPE_ACCOUNT_AND_SAFETY);
        accountSecurityBean.setItemContentDesc(mContext.getString(R.string.auto_test_center_account));
        itemDataList.add(accountSecurityBean);
        itemDataList.add(emptyBean);
        //推送设置
        MenuBean pushBean = new MenuBean();
        pushBean.setTitle(TuyaSdk.getApplication().getString(R.string.scene_push_message));
        pushBean.setTag(MENU_TAG_TYPE_TYPE_PUSH);
        makeMockData(pushBean);
        pushBean.setUri(SettingRouterConstants.getUri("push_setting"));
        pushBean.getData().setClick("1");
        itemDataList.add(pushBean);
        //温度值单位
        MenuBean unitBean = new MenuBean();
        unitBean.setTitle(mContext.getString(R.string.temperature_unit));
        makeMockData(unitBean);
        // The unit subtitle comes from TempUnitHelper each time the list is built.
        unitBean.setSubTitle(new SpannableString(TempUnitHelper.getTempUnit()));
        unitBean.setTag("unit");
        unitBean.setItemContentDesc(mContext.getString(R.string.auto_test_center_temp));
        itemDataList.add(unitBean);
        //发现设备开关
        MenuBean deviceScanBean = getDeviceScanMenu();
        // The scan row appears only when the pack config or resource flag enables it.
        if (deviceScanBean != null)
            itemDataList.add(deviceScanBean);
        itemDataList.add(emptyBean);
        MenuBean thirdMessageListBean = new MenuBean();
        thirdMessageListBean.setTitle(mContext.getString(R.string.xhzj_third_sdk_privacy_policy));
        makeMockData(thirdMessageListBean);
        thirdMessageListBean.getData().setClick("1");
        thirdMessageListBean.setTag(MENU_TAG_THIRD_MESSAGE_LIST);

        itemDataList.add(thirdMessageListBean);
        MenuBean personMessageListBean = new MenuBean();
        personMessageListBean.setTitle(mContext.getString(R.string.xhzj_personal_info_list));
        makeMockData(personMessageListBean);
        personMessageListBean.getData().setClick("1");
        personMessageListBean.setTag(MENU_TAG_PERSON_MESSAGE_LIST);

        itemDataList.add(personMessageListBean);
        itemDataList.add(emptyBean);

        MenuBean cacheCleaner = new MenuBean();
        cacheCleaner.setTitle(mContext.getString(R.string.ty_cache_cleaner));
        // The cache size is computed while the list is built and set before makeMockData, so both
        // the row and its data show it.
        cacheCleaner.setSubTitle(new SpannableString(getCacheSize()));
        cacheCleaner.setTag(MENU_TAG_TYPE_CACHE);
        makeMockData(cacheCleaner);
        cacheCleaner.setItemContentDesc(mContext.getString(R.string.auto_test_setting_clear));
        cacheCleaner.getData().setClick("1");
        itemDataList.add(cacheCleaner);
        itemDataList.add(emptyBean);
        //关于
        MenuBean aboutSetting = new MenuBean();
        aboutSetting.setTitle(mContext.getString(R.string.xhzj_about_us));
        aboutSetting.setTag(MENU_TAG_TYPE_ABOUT);
        makeMockData(aboutSetting);
        aboutSetting.setIconResId(R.drawable.personal_about_about);
        aboutSetting.setIcon("ty_about_icon");
        aboutSetting.setUri(SettingRouterConstants.getUri("about"));
        aboutSetting.getData().setClick("1");
        aboutSetting.setItemContentDesc(mContext.getString(R.string.auto_test_setting_about));
        itemDataList.add(aboutSetting);
        // A separate spacer instance, unlike the shared emptyBean used elsewhere.
        MenuBean logcatEmptyBean = new MenuBean();
        logcatEmptyBean.setTag(MENU_TAG_TYPE_EMPTY);
        itemDataList.add(logcatEmptyBean);
        //更新记录
        MenuBean logcatItem = new MenuBean();
        logcatItem.setTitle(mContext.getString(R.string.xhzj_update_log));
        logcatItem.setTag(MENU_TAG_TYPE_LOGCAT);
        makeMockData(logcatItem);
        logcatItem.setIconResId(R.drawable.personal_about_about);
        logcatItem.setIcon("ty_about_icon");
        logcatItem.setUri(SettingRouterConstants.getUri("logcat"));
        logcatItem.getData().setClick("1");
        logcatItem.setItemContentDesc(mContext.getString(R.string.auto_test_setting_logcat));
        itemDataList.add(logcatItem);

        /*这里可以通过判断用户是否是开发者模式用户从而做出不同的形式的显示效果*/
        MenuBean menuBean = getDeveloperDebugMenu();
        // The spacer is added only together with the developer row, so no stray gap is left when
        // that row is missing.
        if (menuBean != null) {
            itemDataList.add(emptyBean);
            itemDataList.add(menuBean);
        }
        return itemDataList;
    }

    @Override
    public String[] getLangs() {
        // Returns a new array. Changes to it do not affect mLangList.
        return mLangList.toArray(new String[mLangList.size()]);
    }

    @Override
    public int getLangIndex() {
        return langIndex;
    }

    @Override
    public void setLangIndex(int langIndex) {
        // Changes only the in-memory index. Nothing here writes TY_LANG, so a new SettingModel
        // reads the stored value again. The value must be a valid position in mLangList.
        this.langIndex = langIndex;
    }

    private MenuBean getLanguageMenu() {
        // The language row exists only outside the ONLINE environment; there it returns null and
        // the row is dropped.
        if (AppEnvironment.getEnvConfig() != ApiConfig.EnvConfig.ONLINE) {
            MenuBean menuBean = new MenuBean();
            menuBean.setTitle(mContext.getString(R.string.setting_lang_title));
            // Throws IndexOutOfBoundsException if langIndex is not a valid position in mLangList,
            // for example a stored index that falls past the end after the Spanish entry was
            // removed.
            menuBean.setSubTitle(new SpannableString(mLangList.get(langIndex)));
            menuBean.setTag(MENU_TAG_TYPE_LANGUAGE);
            makeMockData(menuBean);
            menuBean.getData().setClick("1");
            return menuBean;
        }
        return null;
    }

    /**
     * Makes a new IMenuBean on every call and replaces the row's data with it. Only tag, title and
     * subtitle are copied, and only as they are at call time, with a null subtitle becoming "".
     * Anything set on the row afterwards is not mirrored, and anything set on the old data object
     * is lost.
     */
    private void makeMockData(MenuBean bean) {
        IMenuBean iMenuBean = new IMenuBean();
        iMenuBean.setTag(bean.getTag());
        iMenuBean.setTitle(bean.getTitle());
        iMenuBean.setSubTitle(bean.getSubTitle() != null ? bean.getSubTitle().toString() : "");
        bean.setData(iMenuBean);
    }

    private MenuBean getAboutMenu() {
        MenuBean aboutSetting = new MenuBean();
        // Uses the menu_title_about string, while the default layout's about row uses
        // xhzj_about_us.
        aboutSetting.setTitle(mContext.getString(R.string.menu_title_about));
        aboutSetting.setTag(MENU_TAG_TYPE_ABOUT);
        makeMockData(aboutSetting);
        aboutSetting.setIconResId(R.drawable.personal_about_about);
        aboutSetting.setIcon("ty_about_icon");
        aboutSetting.setUri(SettingRouterConstants.getUri("about"));
        aboutSetting.getData().setClick("1");
        aboutSetting.setItemContentDesc(mContext.getString(R.string.auto_test_setting_about));
        return aboutSetting;
    }


    @Override
    public void requestData() {
        // When online, the user-info refresh and the push-status request start together without
        // waiting for each other. When offline, only a local redraw is posted.
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            // Both outcomes are ignored, so this refresh never posts a message to the screen.
            TuyaHomeSdk.getUserInstance().updateUserInfo(new IResultCallback() {
                @Override
                public void onError(String code, String error) {

                }

                @Override
                public void onSuccess() {

                }
            });
            requestPushStatus();
        } else {
            getDataFromLocal();
        }
    }

    private void requestPushStatus() {
        // If the message service is not registered, nothing is requested and no message is posted.
        MessageService messageService = (MessageService) MicroContext.findServiceByInterface(MessageService.class.getName());
        if (messageService != null) {
            messageService.getPushStatusAsync(new ITuyaDataCallback<PushStatusBean>() {
                @Override
                public void onSuccess(PushStatusBean result) {
                    // An empty status string is ignored without posting anything. A non-numeric
                    // string makes Integer.valueOf throw inside this callback.
                    if (result != null && !result.getIsPushEnable().isEmpty()) {
                        // Example: "1" becomes 1 and is stored as the open state before the list
                        // update is posted.
                        Integer status = Integer.valueOf(result.getIsPushEnable());
                        updatePushStatus(status);
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    // The stored status stays unchanged; only a redraw from local state is
                    // requested.
                    getDataFromLocal();
                }
            });
        }
    }

    @Override
    public void saveStorageAppLog(String appInfo) {
        if (settingBusiness != null) {
            settingBusiness.saveStorageAppLog(appInfo, new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, Boolean o, String apiName) {

                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, Boolean isSaveSuccess, String apiName) {

                }
            });
        }
    }

    @Override
    public void switchPushStatus(final boolean status) {
        MessageService messageService = (MessageService) MicroContext.findServiceByInterface(MessageService.class.getName());
        if (messageService != null) {
            messageService.switchPushStatus(status, new ITuyaDataCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    // Maps the requested switch value to the stored code: true to
                    // SETTING_PUSH_OPEN (1), false to SETTING_PUSH_CLOSED (0). The value is stored
                    // only after the service confirms.
                    updatePushStatus(status ? SettingModel.SETTING_PUSH_OPEN : SettingModel.SETTING_PUSH_CLOSED);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    // The error path keeps the stored value and only redraws from local state.
                    getDataFromLocal();
                }
            });
        }
    }

    private void updatePushStatus(int status) {
        // Storing comes first so the rebuild triggered by the message below reads the new value.
        PushStatusUtils.updateLocalPushStatus(status);
        mHandler.sendEmptyMessage(MSG_UPDATE_SETTING_LIST);
    }

    //0关闭、1开启

    @Override
    public void logout() {
        // Results come back through BaseModel's resultSuccess and resultError with the logout
        // what-codes. This model changes no local state itself.
        UserLogoutHelper.logout(new ILogoutCallback() {
            @Override
            public void onSuccess() {
                SettingModel.this.resultSuccess(WHAT_SETTING_LOGOUT_SUCCESS, true);
            }

            @Override
            public void onError(String code, String error) {
                SettingModel.this.resultError(WHAT_SETTING_LOGOUT_ERROR, code, error);
            }
        });
    }

    @Override
    public void onDestroy() {

    }

    private MenuBean getDeviceScanMenu() {
        // The pack config value wins when it is present; otherwise the resource default decides
        // whether the switch row exists.
        boolean isOpenHomeDeviceDiscover = PackConfig.getBoolean("is_open_home_device_discover", MicroContext.getApplication().getResources().getBoolean(R.bool.is_open_home_device_discover));
        if (isOpenHomeDeviceDiscover) {
            //发现设备开关
            MenuBean deviceDiscoverBean = new MenuBean();
            deviceDiscoverBean.setTitle(TuyaSdk.getApplication().getString(R.string.ty_open_home_device_discover));
            // The stored key records the closed state, so it is inverted here. A stored true gives
            // mode 2 and false or missing gives mode 1, the same mapping getSoundMenu uses for an
            // enabled state.
            deviceDiscoverBean.setSwitchMode(KeyValueCache.getBoolean(DEVICE_SCAN_CLOSE_STATE) ? 2 : 1);
            deviceDiscoverBean.setTag(MENU_TAG_TYPE_SCAN);
            makeMockData(deviceDiscoverBean);
            return deviceDiscoverBean;
        }
        return null;
    }

}
