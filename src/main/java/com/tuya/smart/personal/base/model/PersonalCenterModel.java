/*
 * Builds the personal-center menu and refreshes the data behind it through network calls. Small
 * builder methods each return a list of IMenuBean items, gated by pack config, link config from
 * ConfigUtils and saved preference flags. getConfigMenuBeans walks a configured order, groups
 * those lists and hands them to MenuUtils, which calls back into change so each item gets its
 * event name and red-dot state. Requests sent through PersonalBusiness store their results in
 * preferences and in the static thirdBeans list, then report to the handler through resultSuccess
 * or resultError with the WHAT_ codes. The builders and change read those stored values, so menus
 * built later reflect the last stored results.
 */
package com.tuya.smart.personal.base.model;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.tuya.iotfusion.api.user.FusionUser;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.loginapi.LoginUserService;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.feedback.api.FeedbackService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.bean.PersonalBean;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.RouterConstants;
import com.tuya.smart.personal.base.bean.CommonServicesBean;
import com.tuya.smart.personal.base.bean.MessageHasNew;
import com.tuya.smart.personal.base.business.PersonalBusiness;
import com.tuya.smart.personal.base.utils.MenuUtils;
import com.tuya.smart.personal.config.ConfigUtils;
import com.tuya.smart.personal.config.bean.LinkBean;
import com.tuya.smart.personal.ui.base.bean.SingleServiceBean;
import com.tuya.smart.personal.ui.base.bean.ThirdIntegrationBean;
import com.tuya.smart.personal.utils.PersonalMenuBean;
import com.tuya.smart.personal.utils.ResUtils;
import com.tuya.smart.tuyamall.api.TuyaMallService;
import com.tuya.smart.tuyapackconfig.PackConfig;
import com.tuya.smart.utils.CommonUtil;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.KeyValueCache;
import unnamed.SdkContext;

/**
 * Implements MenuUtils.ChangeToMenuBeans so that both conversion helpers can receive this instance
 * and call change once for each converted item.
 */
public class PersonalCenterModel extends BaseModel implements IPersonalCenterModel, MenuUtils.ChangeToMenuBeans {
    public final static String TAG = "PersonalCenterModel";
    /**
     * Handler message codes passed to resultSuccess, resultError or the handler directly; each one
     * names the request or refresh a message belongs to, and the receiver tells results apart by
     * these values.
     */
    public final static int WHAT_GET_MENU_LIST_ERROR = 1;
    public final static int WHAT_GET_MENU_LIST_SUCCESS = 2;
    public final static int WHAT_GET_COMMON_CONFIG_ERROR = 3;
    public final static int WHAT_GET_COMMON_CONFIG_SUCCESS = 4;
    public final static int WHAT_GET_MORE_SERVICE_SUCCESS = 6;
    public final static int WHAT_GET_MORE_SERVICE_FAILED = 7;
    public final static int WHAT_REFRESH_TAB = 16;
    public final static int WHAT_REFRESH_LIST = 17;
    public final static int WHAT_GET_THIRD_SERVICE_SUCCESS = 18;
    public final static int WHAT_GET_THIRD_SERVICE_ERROR = 19;
    public final static int WHAT_GET_CUSTOMER_PHONE_SUCCESS = 20;
    public final static int WHAT_UPDATE_PERSONAL_INFO_LIST = 24;
    public final static int WHAT_CHANGE_AUTHORIZE_STATUS_FAIL = 23;
    /**
     * Created in the constructor and released in onDestroy; every network request in this model
     * goes through it.
     */
    public PersonalBusiness mPersonalBusiness;
    /**
     * Static, so every model instance shares one list and it outlives any single model.
     * requestThirdIntegration refills it, setThirdServiceFlag empties it, and getThirdServiceMenu
     * decides by its size whether the third-service block appears.
     */
    public static List<SingleServiceBean> thirdBeans;

    static {
        thirdBeans = new ArrayList<>();
    }

    public PersonalCenterModel(Context context, SafeHandler handler) {
        super(context, handler);
        mPersonalBusiness = new PersonalBusiness();
        // The common-config request starts as soon as the model exists. Its result comes back
        // later through the handler, so the agreement URLs in preferences are refreshed on every
        // construction.
        updateCommonConfig();
    }

    /**
     * Turns one server integration entry into a service tile. It returns null only for null input,
     * and the caller skips nulls.
     */
    private SingleServiceBean changeThirdIntegrationBean(ThirdIntegrationBean thirdIntegrationBean) {
        if (thirdIntegrationBean == null) {
            return null;
        }

        AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        // Stays 0 when no family service is registered, and that 0 is what goes into the homeId
        // query parameter.
        long homeId = 0;
        if (familyService != null) {
            homeId = familyService.getCurrentHomeId();
        }
        SingleServiceBean singleServiceBean = new SingleServiceBean();
        singleServiceBean.setTag(thirdIntegrationBean.getNameKey());
        singleServiceBean.setTitle(thirdIntegrationBean.getRemark());
        singleServiceBean.setIcon(thirdIntegrationBean.getIconV2());
        singleServiceBean.setAttributeKey(thirdIntegrationBean.getAttributeKey());

        Uri.Builder builder = Uri.parse(thirdIntegrationBean.getUrl()).buildUpon();
        // Extra parameters are added only when the entry asks for them. appendQueryParameter keeps
        // any query already present, so a URL ending in ?a=1 comes out as
        // ?a=1&clientId=…&homeId=…&lang=…, with lang taken from the device locale's language code.
        if (thirdIntegrationBean.isIsNeedDeal()) {
            builder.appendQueryParameter("clientId", SdkContext.clientId)
                    .appendQueryParameter("homeId", String.valueOf(homeId))
                    .appendQueryParameter("lang", Locale.getDefault().getLanguage());
        }
        singleServiceBean.setUrl(builder.build().toString());

        // Only the exact string "0" turns the discount badge off. Null, empty or any other value
        // turns it on.
        if (TextUtils.equals(thirdIntegrationBean.getIconShow(), "0")) {
            singleServiceBean.setDiscounts(false);
        } else {
            singleServiceBean.setDiscounts(true);
        }

        return singleServiceBean;
    }

    /**
     * Maps a configured custom entry to a menu item. Null config gives an empty item rather than
     * null; null is returned only when the title is empty, which tells callers to drop the entry.
     */
    private IMenuBean convertToMenuBean(PersonalMenuBean configMenuBean) {
        IMenuBean menuBean = new IMenuBean();
        if (configMenuBean != null) {
            try {
                // Looks the icon up by drawable name in this package. A result of 0 means no
                // match, and the item keeps its default icon.
                int iconRes = mContext.getResources().getIdentifier(configMenuBean.getIcon(), "drawable", mContext.getPackageName());
                if (iconRes != 0) {
                    menuBean.setIconResId(iconRes);
                }
            } catch (Exception e) {
                // A lookup failure is only printed, and the item is still built, just without an
                // icon.
                e.printStackTrace();
            }
            // The icon lookup runs before this check, so an entry without a title still costs a
            // lookup but is then discarded.
            if (TextUtils.isEmpty(configMenuBean.getTitle())) {
                return null;
            }
            menuBean.setTitle(configMenuBean.getTitle());

            if (!TextUtils.isEmpty(configMenuBean.getUrl())) {
                menuBean.setTarget(RouterConstants.getUri(configMenuBean.getUrl()));
            }
            menuBean.setTag(configMenuBean.getType());
        }
        return menuBean;
    }

    /**
     * Each usable config entry becomes one group (inner list), in config order. Groups that come
     * out empty or null are left out, so hidden features leave no blank section. Duplicate types
     * give duplicate groups, and null or empty input gives an empty list to MenuUtils.
     */
    private ArrayList<MenuBean> getConfigMenuBeans(List<PersonalMenuBean> configMenuBeans) {
        List<List<IMenuBean>> lists = new ArrayList<>();
        if (configMenuBeans != null && configMenuBeans.size() > 0) {
            for (int i = 0; i < configMenuBeans.size(); i++) {
                PersonalMenuBean configMenuBean = configMenuBeans.get(i);
                // Entries without a type cannot be routed, so they are skipped rather than turned
                // into custom items.
                if (configMenuBean == null || TextUtils.isEmpty(configMenuBean.getType())) {
                    continue;
                }
                switch (configMenuBean.getType()) {
                    case "avatar":
                        List<IMenuBean> headMenu = getHeadMenu();
                        if (headMenu != null && headMenu.size() > 0) {
                            lists.add(headMenu);
                        }
                        break;
                    case "thirdService":
                        List<IMenuBean> thirdServiceMenu = getThirdServiceMenu();
                        if (thirdServiceMenu != null && thirdServiceMenu.size() > 0) {
                            lists.add(thirdServiceMenu);
                        }
                        break;
                    case "family":
                        List<IMenuBean> family = getHomePage();
                        if (family != null && family.size() > 0) {
                            lists.add(family);
                        }
                        break;
                    case "message":
                        List<IMenuBean> message = getMessageCenter();
                        if (message != null && message.size() > 0) {
                            lists.add(message);
                        }
                        break;
                    case "help":
                        List<IMenuBean> help = getFaq();
                        if (help != null && help.size() > 0) {
                            lists.add(help);
                        }
                        break;
                    case "mall":
                        List<IMenuBean> mall = getMall();
                        if (mall != null && mall.size() > 0) {
                            lists.add(mall);
                        }
                        break;
                    case "moreService":
                        List<IMenuBean> moreService = getMoreService();
                        if (moreService != null && moreService.size() > 0) {
                            lists.add(moreService);
                        }
                        break;
                    case "exit":
                        List<IMenuBean> temporaryMenu = getTemporaryMenu();
                        if (temporaryMenu != null && temporaryMenu.size() > 0) {
                            lists.add(temporaryMenu);
                        }
                        break;
                    // A spacer needs the whole config list, because whether it shows depends on
                    // the sections it is bound to.
                    case "empty":
                        List<IMenuBean> empty = getEmptyMenuBean(configMenuBean, configMenuBeans);
                        if (empty != null) {
                            lists.add(empty);
                        }
                        break;
                    // Any type not named above is treated as a custom entry and shows only when
                    // convertToMenuBean returns an item, that is, when it has a title.
                    default:
                        List<IMenuBean> newMenu = new ArrayList<>();
                        IMenuBean menuBean = convertToMenuBean(configMenuBean);
                        if (menuBean != null) {
                            newMenu.add(menuBean);
                            lists.add(newMenu);
                        }
                }
            }
        }
        // The cast depends on MenuUtils returning an ArrayList at runtime; any other List type
        // would throw ClassCastException here.
        return (ArrayList<MenuBean>) MenuUtils.IMenuBeansChangeToMenuBeans(lists, this);
    }

    /**
     * Only the avatar group is included, and it is converted with the IPersonal variant of the
     * MenuUtils helper instead of the one the config path uses.
     */
    private ArrayList<MenuBean> getDefaultMenuBeans() {
        List<List<IMenuBean>> lists = new ArrayList<>();
        lists.add(getHeadMenu());
        return (ArrayList<MenuBean>) MenuUtils.IPersonalMenuBeansChangeToMenuBeans(lists, this);
    }

    /**
     * Returns a one-item spacer list, or null to drop the spacer. A spacer with no bindTypes
     * always shows. Otherwise at least one entry in allMenu must have a bound type and also
     * produce a non-empty list. Example: bindTypes ["mall"] while the mall is unsupported leaves
     * offset at -1, so the spacer is dropped.
     */
    private List<IMenuBean> getEmptyMenuBean(PersonalMenuBean emptyMenuBean, List<PersonalMenuBean> allMenu) {
        String[] bindTypes = emptyMenuBean.getBindTypes();
        int offset = -1;
        if (bindTypes != null && bindTypes.length > 0) {
            for (int i = 0; i < allMenu.size(); i++) {
                PersonalMenuBean personalMenuBean = allMenu.get(i);
                for (int j = 0; j < bindTypes.length; j++) {
                    // The break leaves only the inner loop, so the scan goes on and offset ends at
                    // the last matching index; only its difference from -1 matters.
                    if (personalMenuBean != null && bindTypes[j].equals(personalMenuBean.getType())) {
                        // Builds the bound section's items in full just to test whether they would
                        // be empty, so the same service and config lookups run again here.
                        List<IMenuBean> menuBeans = getMenuBeansByType(personalMenuBean);
                        if (menuBeans != null && menuBeans.size() > 0) {
                            offset = i;
                            break;
                        }
                    }
                }
            }
            if (offset == -1) {
                return null;
            }
        }
        List<IMenuBean> emptyMenu = new ArrayList<>();
        IMenuBean iMenuBean = new IMenuBean();
        iMenuBean.setTag("empty");
        // The spacer's configured height goes into the title-size field; the spacer has no title,
        // so that field carries the height.
        iMenuBean.setTitleSize(emptyMenuBean.getHeight());
        emptyMenu.add(iMenuBean);
        return emptyMenu;
    }

    /**
     * On API 21 and above this gives at most one help-center item, shown when its link config is
     * visible. Below 21 it gives a FAQ item and a feedback item, in that order. Every branch also
     * needs is_about_menu_faq_need, where pack config overrides the resource default.
     */
    private List<IMenuBean> getFaq() {
        List<IMenuBean> menuBeans = new ArrayList<>();
        Context context = MicroContext.getApplication();
        boolean isSupportFaq = PackConfig.getBoolean("is_about_menu_faq_need", context.getResources().getBoolean(R.bool.is_about_menu_faq_need));
        if (isSupportFaq && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LinkBean link = ConfigUtils.path("help_center", RouterConstants.getUri("helpCenter"));
            if (link.isShow()) {
                IMenuBean helpBean = new IMenuBean();
                helpBean.setTitle(MicroContext.getApplication().getString(R.string.help_center));
                helpBean.setClick("help_center");
                helpBean.setTag("help");
                helpBean.setIconResId(R.drawable.personal_icon_helpcenter);
                helpBean.setIcon("personal_icon_big_help_center");
                helpBean.setTarget(link.getLink());
                helpBean.setBigIconResId(R.drawable.personal_icon_big_help_center);
                helpBean.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_me_help));
                menuBeans.add(helpBean);
            }
        }
        if (isSupportFaq && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            IMenuBean faqBean = new IMenuBean();
            faqBean.setTitle(MicroContext.getApplication().getString(R.string.feedback_faq));
            faqBean.setClick("1");
            faqBean.setIcon("ty_about_help");
            faqBean.setTag("help");
            faqBean.setIconResId(R.drawable.personal_icon_helpcenter);
            faqBean.setNeedToken("0");
            String faqLink = PreferencesUtil.getString("common_config_faq");
            // isEmpty also covers null, so the target is never null; a missing saved FAQ link
            // becomes an empty target.
            faqBean.setTarget(TextUtils.isEmpty(faqLink) ? "" : faqLink);
            faqBean.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_me_problem));
            menuBeans.add(faqBean);
        }
        if (isSupportFaq && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            IMenuBean feedbackBean = new IMenuBean();
            feedbackBean.setTitle(MicroContext.getApplication().getString(R.string.menu_title_feed_back));
            feedbackBean.setClick("feedback");
            feedbackBean.setIconResId(R.drawable.personal_icon_helpcenter);
            feedbackBean.setIcon("ty_feedback_icon");
            feedbackBean.setTag("help");
            feedbackBean.setTarget(RouterConstants.getUri("helpAndFeedBack"));
            feedbackBean.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_me_feedback));
            menuBeans.add(feedbackBean);
        }
        return menuBeans;
    }

    /**
     * Always returns exactly one avatar item, with no title and no target. change later gives it
     * the message red-dot state because of its tag.
     */
    public static List<IMenuBean> getHeadMenu() {
        List<IMenuBean> headMenus = new ArrayList<>();
        IMenuBean headBean = new IMenuBean();
        headBean.setClick("avatar");
        headBean.setTag("avatar");
        headBean.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_user_info));
        headMenus.add(headBean);
        return headMenus;
    }

    /**
     * Returns "" when nobody is logged in; otherwise returns the stored nickname, which may itself
     * be null.
     */
    @Override
    public String getNickName() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user == null) {
            return "";
        }
        return user.getNickName();
    }

    private List<IMenuBean> getHomePage() {
        List<IMenuBean> menuBeans = new ArrayList<>();
        // path takes a config key and a default route. The item shows only if the returned link is
        // visible, and its target comes from the link, not straight from the default route.
        LinkBean link = ConfigUtils.path("family_manager", RouterConstants.getUri("family_manage"));
        if (link.isShow()) {
            IMenuBean familyBean = new IMenuBean();
            familyBean.setTitle(MicroContext.getApplication().getString(R.string.family_manage));
            familyBean.setClick("family");
            familyBean.setIcon("personal_icon_big_family");
            familyBean.setTag("family");
            familyBean.setIconResId(R.drawable.personal_icon_family);
            familyBean.setBigIconResId(R.drawable.personal_icon_big_family);
            familyBean.setTarget(link.getLink());
            familyBean.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_me_family));
            menuBeans.add(familyBean);
        }
        return menuBeans;
    }

    /**
     * Shows the order entry only when a mall service is registered, reports support, and has a
     * non-empty user-center URL; the URL is read again for the target.
     */
    private List<IMenuBean> getMall() {
        List<IMenuBean> menuBeans = new ArrayList<>();
        TuyaMallService mallService = (TuyaMallService) MicroContext.findServiceByInterface(TuyaMallService.class.getName());
        if (mallService != null) {
            if (mallService.isSupportMall() && !TextUtils.isEmpty(mallService.getMallUserCenterUrl())) {
                IMenuBean orderBean = new IMenuBean();
                orderBean.setTitle(MicroContext.getApplication().getString(R.string.ty_profile_myorder));
                orderBean.setClick("order");
                orderBean.setTag("mall");
                orderBean.setIconResId(R.drawable.personal_icon_mall);
                orderBean.setTarget(mallService.getMallUserCenterUrl());
                menuBeans.add(orderBean);
            }
        }
        return menuBeans;
    }

    /**
     * Builds one entry's items the way getConfigMenuBeans does, and exists so getEmptyMenuBean can
     * test whether a bound section would show. "empty" yields an empty list, so a spacer cannot be
     * kept alive by another spacer.
     */
    private List<IMenuBean> getMenuBeansByType(PersonalMenuBean configMenuBean) {
        List<IMenuBean> menuBeans = new ArrayList<>();
        if (configMenuBean == null || configMenuBean.getType() == null) {
            return menuBeans;
        }
        switch (configMenuBean.getType()) {
            case "avatar":
                menuBeans = getHeadMenu();
                break;
            case "family":
                menuBeans = getHomePage();
                break;
            case "message":
                menuBeans = getMessageCenter();
                break;
            case "help":
                menuBeans = getFaq();
                break;
            case "mall":
                menuBeans = getMall();
                break;
            case "moreService":
                menuBeans = getMoreService();
                break;
            case "exit":
                menuBeans = getTemporaryMenu();
                break;
            case "thirdService":
                // getThirdServiceMenu can return null here, so callers must check for null as well
                // as size.
                menuBeans = getThirdServiceMenu();
                break;
            case "empty":
                break;
            default:
                List<IMenuBean> newMenu = new ArrayList<>();
                IMenuBean menuBean = convertToMenuBean(configMenuBean);
                if (menuBean != null) {
                    newMenu.add(menuBean);
                }
                menuBeans = newMenu;
        }
        return menuBeans;
    }

    private List<IMenuBean> getMessageCenter() {
        List<IMenuBean> menuBeans = new ArrayList<>();
        LinkBean link = ConfigUtils.path("message_center", RouterConstants.getUri("messageCenter"));
        if (link.isShow()) {
            IMenuBean messageBean = new IMenuBean();
            messageBean.setTitle(MicroContext.getApplication().getString(R.string.message_center));
            messageBean.setIcon("personal_icon_big_message");
            messageBean.setClick("message");
            messageBean.setTag("message");
            messageBean.setIconResId(R.drawable.personal_icon_message);
            messageBean.setBigIconResId(R.drawable.personal_icon_big_message);
            messageBean.setTarget(link.getLink());
            messageBean.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_me_info));
            menuBeans.add(messageBean);
        }
        return menuBeans;
    }

    /**
     * The region comes from the app's manifest metadata. For "international" the pack-config
     * switch must also be on; for any other region only the saved visibility flag and the link
     * config decide. Both branches build the same item.
     */
    private List<IMenuBean> getMoreService() {
        List<IMenuBean> menuBeans = new ArrayList<>();
        Context context = MicroContext.getApplication();
        String region = ResUtils.getMetaData(context, "region");
        if (!region.isEmpty() && TextUtils.equals("international", region)) {
            boolean is_more_service_support = PackConfig.getBoolean("is_recommend_service_support", context.getResources().getBoolean(R.bool.is_recommend_service_support));
            if (is_more_service_support) {
                // This flag is set and cleared by requestThirdIntegration and forced off by
                // setThirdServiceFlag.
                if (PreferencesUtil.getBoolean("common_personal_more_service_is_visiable")) {
                    LinkBean link = ConfigUtils.path("more_service", RouterConstants.getUri("more_service"));
                    if (link.isShow()) {
                        IMenuBean moreServiceBean = new IMenuBean();
                        moreServiceBean.setTitle(MicroContext.getApplication().getString(R.string.more_service_recommand_service));
                        moreServiceBean.setClick("more_service");
                        moreServiceBean.setTag("moreService");
                        moreServiceBean.setIconResId(R.drawable.personal_icon_moreserve);
                        moreServiceBean.setTarget(link.getLink());
                        moreServiceBean.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_me_more));
                        menuBeans.add(moreServiceBean);
                    }
                }
            }
        } else {
            if (PreferencesUtil.getBoolean("common_personal_more_service_is_visiable")) {
                LinkBean link = ConfigUtils.path("more_service", RouterConstants.getUri("more_service"));
                if (link.isShow()) {
                    IMenuBean moreServiceBean = new IMenuBean();
                    moreServiceBean.setTitle(MicroContext.getApplication().getString(R.string.more_service_recommand_service));
                    moreServiceBean.setClick("more_service");
                    moreServiceBean.setTag("moreService");
                    moreServiceBean.setIconResId(R.drawable.personal_icon_moreserve);
                    moreServiceBean.setTarget(link.getLink());
                    moreServiceBean.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_me_more));
                    menuBeans.add(moreServiceBean);
                }
            }
        }
        return menuBeans;
    }

    public static List<IMenuBean> getSettingMenu() {

        List<IMenuBean> menuBeans = new ArrayList<>();
        // Same pattern as the other builders: one settings item when the link config for "setting"
        // is visible, else an empty list.
        LinkBean link = ConfigUtils.path("setting", RouterConstants.getUri("setting"));
        if (link.isShow()) {
            IMenuBean settingBean = new IMenuBean();
            settingBean.setTitle(MicroContext.getApplication().getString(R.string.activity_title_setting));
            settingBean.setClick("setting");
            settingBean.setTag("setting");
            settingBean.setIconResId(R.drawable.personal_setting_icon);
            settingBean.setTarget(link.getLink());
            menuBeans.add(settingBean);
        }
        return menuBeans;
    }

    /**
     * The exit-experience entry appears only while the logged-in account is a temporary one.
     */
    public static List<IMenuBean> getTemporaryMenu() {

        List<IMenuBean> menuBeans = new ArrayList<>();
        if (isTemporaryUser()) {
            IMenuBean iMenuBean = new IMenuBean();
            iMenuBean.setTitle(MicroContext.getApplication().getString(R.string.user_exit_experience));
            iMenuBean.setClick("temporary");
            iMenuBean.setTag("exit");
            iMenuBean.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_temporary_exit));
            iMenuBean.setTarget(RouterConstants.getUri("login_exit_experience"));
            menuBeans.add(iMenuBean);
        }
        return menuBeans;
    }

    /**
     * Returns null rather than an empty list when no services are loaded. Otherwise it returns a
     * single untitled placeholder that stands for the whole third-service block, whatever the
     * number of services.
     */
    public static List<IMenuBean> getThirdServiceMenu() {

        if (thirdBeans != null && thirdBeans.size() > 0) {
            List<IMenuBean> menuBeans = new ArrayList<>();
            IMenuBean boutiqueBean = new IMenuBean();
            boutiqueBean.setClick("thirdService");
            boutiqueBean.setTag("thirdService");
            menuBeans.add(boutiqueBean);
            return menuBeans;
        }
        return null;
    }

    /**
     * Reports false when no login service is registered.
     */
    public static boolean isTemporaryUser() {
        LoginUserService userService = (LoginUserService) MicroContext.getServiceManager().findServiceByInterface(LoginUserService.class.getName());
        if (userService != null) {
            return userService.isTemporaryUser();
        }
        return false;
    }

    /**
     * Called by MenuUtils for each converted item. Checks run in order and later ones overwrite
     * earlier ones. The message-center item first gets its dot from KeyValueCache, then the tag
     * check replaces it with the OR of three preference flags. Example: alarm true, family and
     * notification false gives a visible dot.
     */
    @Override
    public void change(MenuBean menuBean, IMenuBean iMenuBean) {
        // This event name is replaced if the item's click value also matches one of the cases
        // below.
        if ("personal_me_verify".equals(iMenuBean.getIcon())) {
            menuBean.setEventName("event_profile_phone");
        }

        String clickStr = iMenuBean.getClick();
        if (clickStr != null) {
            switch (iMenuBean.getClick()) {
                case "family":
                    menuBean.setEventName("12CcnbbvnPSaJjkkhgLba");
                    break;
                case "message":
                    menuBean.setEventName("4OvyEdiLK9KUNq1AQiHZM");
                    break;
                case "help_center":
                    menuBean.setEventName("3d3afeb5377d0eb737f1bbb164f76ec4");
                    break;
                case "scan":
                    menuBean.setEventName("5f41264617d4e0abbe955c91be405b15");
                    break;
                case "more_service":
                    menuBean.setEventName("4VzodLLDpFRLVXFuMflAJ");
                    break;
                case "setting":
                    menuBean.setEventName("4Hvstmb44rDapaK1nprXT");
                    break;
            }
        }
        if ("personal_icon_big_message".equals(iMenuBean.getIcon())) {
            menuBean.setNeedShowRedDot(KeyValueCache.getBoolean("message_has_new"));
        }

        // Only the "taste" tag gets past this guard, so in practice this block only gives that
        // item its experience event name.
        if (!TextUtils.isEmpty(iMenuBean.getTag()) && "taste".equals(iMenuBean.getTag())) {
            switch (iMenuBean.getTag()) {
                case "taste":
                    menuBean.setEventName("event_experience_in_person_center");
                    break;
                case "scan":
                    menuBean.setEventName("event_scan_enter");
                    break;
            }
        }

        // The avatar shares the message-center dot, so unread alarm, family or notification
        // messages also mark the header.
        if ("message".equals(iMenuBean.getTag()) || "avatar".equals(iMenuBean.getTag())) {
            boolean alarm = PreferencesUtil.getBoolean("message_alarm_has_new", false);
            boolean family = PreferencesUtil.getBoolean("message_family_has_new", false);
            boolean notification = PreferencesUtil.getBoolean("message_notification_has_new", false);
            menuBean.setNeedShowRedDot(alarm || family || notification);
        }

        // The help-center dot follows the feedback flag that updateRedDot keeps in step with the
        // unread count.
        if ("personal_icon_big_help_center".equals(iMenuBean.getIcon())) {
            menuBean.setNeedShowRedDot(PreferencesUtil.getBoolean("message_feedback_new", false));
        }
    }

    /**
     * Returns one flat list in this order: message, help center, mall order, scan, FAQ, more
     * service, feedback, each with the same gates as the matching single builder. The more-service
     * entry here checks only the saved flag and link config, not the region or pack-config switch
     * that getMoreService adds.
     */
    public List<IMenuBean> getMessageAndHelpCenter() {
        Context context = MicroContext.getApplication();
        boolean isSupportFaq = PackConfig.getBoolean("is_about_menu_faq_need", context.getResources().getBoolean(R.bool.is_about_menu_faq_need));
        boolean isScanSupport = PackConfig.getBoolean("is_scan_support", context.getResources().getBoolean(R.bool.is_scan_support));
        context.getResources().getBoolean(R.bool.is_mall_support_self);
        List<IMenuBean> menuBeans = new ArrayList<>();

        LinkBean messageLink = ConfigUtils.path("message_center", RouterConstants.getUri("messageCenter"));
        if (messageLink.isShow()) {
            IMenuBean messageBean = new IMenuBean();
            messageBean.setTitle(context.getString(R.string.message_center));
            messageBean.setIcon("personal_icon_big_message");
            messageBean.setClick("message");
            messageBean.setTag("message");
            messageBean.setIconResId(R.drawable.personal_icon_message);
            messageBean.setBigIconResId(R.drawable.personal_icon_big_message);
            messageBean.setTarget(messageLink.getLink());
            messageBean.setItemContentDesc(context.getString(R.string.auto_test_me_info));
            menuBeans.add(messageBean);
        }

        if (isSupportFaq && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LinkBean link = ConfigUtils.path("help_center", RouterConstants.getUri("helpCenter"));
            if (link.isShow()) {
                IMenuBean helpBean = new IMenuBean();
                helpBean.setTitle(context.getString(R.string.help_center));
                helpBean.setClick("help_center");
                helpBean.setTag("help");
                helpBean.setIconResId(R.drawable.personal_icon_helpcenter);
                helpBean.setIcon("personal_icon_big_help_center");
                helpBean.setTarget(link.getLink());
                helpBean.setBigIconResId(R.drawable.personal_icon_big_help_center);
                helpBean.setItemContentDesc(context.getString(R.string.auto_test_me_help));
                menuBeans.add(helpBean);
            }
        }

        TuyaMallService mallService = (TuyaMallService) MicroContext.findServiceByInterface(TuyaMallService.class.getName());
        if (mallService != null) {
            boolean isSupportMall = mallService.isSupportMall();
            if (isSupportMall && !TextUtils.isEmpty(mallService.getMallUserCenterUrl())) {
                IMenuBean orderBean = new IMenuBean();
                orderBean.setTitle(context.getString(R.string.ty_profile_myorder));
                orderBean.setClick("order");
                orderBean.setTag("mall");
                orderBean.setIconResId(R.drawable.personal_icon_mall);
                orderBean.setTarget(mallService.getMallUserCenterUrl());
                menuBeans.add(orderBean);
            }
        }

        if (isScanSupport) {
            // Scan uses its own default route with a source parameter, and is gated by
            // is_scan_support as well as its link config.
            LinkBean link = ConfigUtils.path("scan", RouterConstants.getUri("scan?extra_source_from=1"));
            if (link.isShow()) {
                IMenuBean scanBean = new IMenuBean();
                scanBean.setTitle(context.getString(R.string.ty_profile_scan));
                scanBean.setClick("scan");
                scanBean.setIcon("personal_icon_big_scan");
                scanBean.setIconResId(R.drawable.personal_icon_big_scan);
                scanBean.setBigIconResId(R.drawable.personal_icon_big_scan);
                scanBean.setTag("scan");
                scanBean.setTarget(link.getLink());
                scanBean.setItemContentDesc(context.getString(R.string.auto_test_me_scan));
                menuBeans.add(scanBean);
            }
        }

        // The FAQ and feedback items appear only below API 21, where the help-center item above is
        // not built, so each device gets one of the two forms.
        if (isSupportFaq && !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)) {
            IMenuBean faqBean = new IMenuBean();
            faqBean.setTitle(MicroContext.getApplication().getString(R.string.feedback_faq));
            faqBean.setClick("1");
            faqBean.setIcon("ty_about_help");
            faqBean.setTag("help");
            faqBean.setIconResId(R.drawable.personal_icon_helpcenter);
            faqBean.setNeedToken("0");
            String faqLink = PreferencesUtil.getString("common_config_faq");
            faqBean.setTarget(TextUtils.isEmpty(faqLink) ? "" : faqLink);
            faqBean.setItemContentDesc(context.getString(R.string.auto_test_me_problem));
            menuBeans.add(faqBean);
        }

        if (PreferencesUtil.getBoolean("common_personal_more_service_is_visiable")) {
            LinkBean link = ConfigUtils.path("more_service", RouterConstants.getUri("more_service"));
            if (link.isShow()) {
                IMenuBean moreServiceBean = new IMenuBean();
                moreServiceBean.setTitle(context.getString(R.string.more_service_recommand_service));
                moreServiceBean.setClick("more_service");
                moreServiceBean.setTag("moreService");
                moreServiceBean.setIconResId(R.drawable.personal_icon_moreserve);
                moreServiceBean.setTarget(link.getLink());
                moreServiceBean.setItemContentDesc(context.getString(R.string.auto_test_me_more));
                menuBeans.add(moreServiceBean);
            }
        }
        if (isSupportFaq && !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)) {
            IMenuBean feedbackBean = new IMenuBean();
            feedbackBean.setTitle(context.getString(R.string.menu_title_feed_back));
            feedbackBean.setClick("feedback");
            feedbackBean.setIconResId(R.drawable.personal_icon_helpcenter);
            feedbackBean.setIcon("ty_feedback_icon");
            feedbackBean.setTag("help");
            feedbackBean.setTarget(RouterConstants.getUri("helpAndFeedBack"));
            feedbackBean.setItemContentDesc(context.getString(R.string.auto_test_me_feedback));
            menuBeans.add(feedbackBean);
        }

        return menuBeans;
    }

    @Override
    public ArrayList<MenuBean> getPersonalCenterMenuList() {
        // Returns only the default avatar group; config-ordered menus come from
        // getConfigMenuBeans.
        return getDefaultMenuBeans();
    }

    @Override
    public void getThirdService() {
        // The success payload is passed on unchanged. On failure, the error code and message come
        // from businessResponse, which the failure path therefore needs to be non-null.
        mPersonalBusiness.requestThirdService(new Business.ResultListener<String>() {
            @Override
            public void onSuccess(BusinessResponse businessResponse, String threeServiceUrl, String errorMsg) {
                resultSuccess(WHAT_GET_THIRD_SERVICE_SUCCESS, threeServiceUrl);
            }

            @Override
            public void onFailure(BusinessResponse businessResponse, String threeServiceUrl, String errorMsg) {
                resultError(WHAT_GET_THIRD_SERVICE_ERROR, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }
        });
    }

    @Override
    public boolean getThirdServiceFlag() {
        // Defaults to false when never set; setThirdServiceFlag writes it.
        return PreferencesUtil.getBoolean("common_personal_more_service_is_open", false);
    }

    @Override
    public List<SingleServiceBean> getThirdServiceList() {
        // Returns the shared static list itself, not a copy, so a caller that changes it changes
        // it for every model instance.
        return thirdBeans;
    }

    @Override
    public String getUserName() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user == null) {
            return "";
        }
        String userName = user.getMobile();
        if (TextUtils.isEmpty(userName)) {
            userName = user.getUsername();
            if (CommonUtil.isEmail(userName)) {
                return userName;
            }
            return "";
        }
        return userName;
    }

    @Override
    public void onDestroy() {
        mPersonalBusiness.onDestroy();
    }

    /**
     * Rebuilds thirdBeans from the response. Only group 1 entries are kept, and any null from the
     * converter is dropped. A null or empty response leaves the current list untouched.
     */
    @Override
    public void requestThirdIntegration() {
        mPersonalBusiness.requestThirdIntegration(new Business.ResultListener<ArrayList<ThirdIntegrationBean>>() {
            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<ThirdIntegrationBean> threeIntegrationBeans, String errorMsg) {
                if (threeIntegrationBeans != null && threeIntegrationBeans.size() > 0) {
                    if (thirdBeans != null) {
                        thirdBeans.clear();
                        for (ThirdIntegrationBean thirdIntegrationBean : threeIntegrationBeans) {
                            // Group must be a numeric string; parseInt throws on null or
                            // non-numeric values, and nothing here catches that.
                            if (Integer.parseInt(thirdIntegrationBean.getGroup()) == 1) {
                                SingleServiceBean singleServiceBean = changeThirdIntegrationBean(thirdIntegrationBean);
                                if (singleServiceBean != null) {
                                    thirdBeans.add(singleServiceBean);
                                }
                            }
                        }
                        int three = thirdBeans.size();
                        int two = threeIntegrationBeans.size();
                        // More entries came back than were kept, so some services are outside
                        // group 1. Example: 5 returned, 3 kept shows the more-service entry; 4
                        // returned, 4 kept hides it. The handler is told only when the stored flag
                        // actually changes.
                        if (two > three) {
                            if (!PreferencesUtil.getBoolean("common_personal_more_service_is_visiable", false)) {
                                //有更新
                                PreferencesUtil.set("common_personal_more_service_is_visiable", true);
                                resultSuccess(WHAT_GET_MORE_SERVICE_SUCCESS, true);
                            }
                        } else {
                            if (PreferencesUtil.getBoolean("common_personal_more_service_is_visiable", false)) {
                                //已是最新的
                                PreferencesUtil.set("common_personal_more_service_is_visiable", false);
                                resultSuccess(WHAT_GET_MORE_SERVICE_SUCCESS, false);
                            }
                        }
                        // Sent whenever the list was rebuilt, even if the visibility flag did not
                        // change, so the menu is redrawn with the new services.
                        resultSuccess(WHAT_REFRESH_LIST, true);
                    }
                }
            }

            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<ThirdIntegrationBean> threeIntegrationBeans, String errorMsg) {
                // On failure the open flag is set, while the more-service entry is hidden and the
                // shared list is emptied.
                setThirdServiceFlag(true);
            }
        });
    }

    /**
     * Whatever flag is passed, this always hides the more-service entry and empties the shared
     * service list. Callers that want the list kept must refill it afterwards.
     */
    @Override
    public void setThirdServiceFlag(boolean flag) {
        PreferencesUtil.set("common_personal_more_service_is_open", flag);
        PreferencesUtil.set("common_personal_more_service_is_visiable", false);
        List<SingleServiceBean> singleServiceBeanList = getThirdServiceList();// 获取本地保存的内容
        if (singleServiceBeanList != null) {
            singleServiceBeanList.clear();
        }
    }

    @Override
    public void updateCommonConfig() {

        // On success the privacy and user-agreement URLs are stored and the customer-service phone
        // goes to the handler. On failure nothing happens, so previously stored URLs stay in use.
        mPersonalBusiness.getCommonServices(new Business.ResultListener<CommonServicesBean>() {
            @Override
            public void onSuccess(BusinessResponse businessResponse, CommonServicesBean commonServicesBean, String errorCode) {
                PreferencesUtil.set("common_config_privacy", commonServicesBean.getPrivacyAgreementUrl());
                PreferencesUtil.set("common_config_serviceagreement", commonServicesBean.getUserAgreementUrl());
                resultSuccess(WHAT_GET_CUSTOMER_PHONE_SUCCESS, commonServicesBean.getCustomerServicePhone());
            }

            @Override
            public void onFailure(BusinessResponse businessResponse, CommonServicesBean commonServicesBean, String errorCode) {
            }
        });
    }

    @Override
    public void updateRedDot() {
        // Message and feedback state come from two independent requests, and either may finish
        // first. Each one writes its own preference keys, which change reads when the list is
        // rebuilt.
        mPersonalBusiness.requestMessageNew(new Business.ResultListener<MessageHasNew>() {
            @Override
            public void onSuccess(BusinessResponse businessResponse, MessageHasNew messageHasNew, String errorCode) {
                if (messageHasNew != null) {
                    // The tab shows a dot if any of the three message kinds has something new. The
                    // same value goes out as both a tab and a list refresh.
                    boolean tabRed = messageHasNew.isAlarm() || messageHasNew.isFamily() || messageHasNew.isNotification();
                    PreferencesUtil.set("message_alarm_has_new", messageHasNew.isAlarm());
                    PreferencesUtil.set("message_family_has_new", messageHasNew.isFamily());
                    PreferencesUtil.set("message_notification_has_new", messageHasNew.isNotification());
                    PreferencesUtil.set("personal_tab_has_new", tabRed);
                    resultSuccess(WHAT_REFRESH_TAB, tabRed);
                    resultSuccess(WHAT_REFRESH_LIST, tabRed);
                }
            }

            @Override
            public void onFailure(BusinessResponse businessResponse, MessageHasNew messageHasNew, String errorCode) {
            }
        });

        FeedbackService service = (FeedbackService) MicroContext.getServiceManager().findServiceByInterface(FeedbackService.class.getName());
        if (service != null) {
            service.feedbackUnRead(new Business.ResultListener<Boolean>() {
                @Override
                public void onSuccess(BusinessResponse businessResponse, Boolean unRead, String errorCode) {
                    // The raw result string is read as an unread count. The flag and refresh
                    // change only on transitions. Example: "3" with the flag off sets it and
                    // refreshes, a second "3" does nothing, and "0" then clears it and refreshes.
                    if (!TextUtils.isEmpty(businessResponse.getResult())) {
                        try {
                            int hasNew = Integer.parseInt(businessResponse.getResult());
                            if (hasNew > 0 && !PreferencesUtil.getBoolean("message_feedback_new", false)) {

                                PreferencesUtil.set("message_feedback_new", true);
                                resultSuccess(WHAT_REFRESH_LIST, true);
                            } else if (hasNew == 0 && PreferencesUtil.getBoolean("message_feedback_new", false)) {

                                PreferencesUtil.set("message_feedback_new", false);
                                resultSuccess(WHAT_REFRESH_LIST, true);
                            }
                        } catch (Exception e) {
                        }
                    }
                }

                @Override
                public void onFailure(BusinessResponse businessResponse, Boolean unRead, String errorCode) {
                }
            });
        }
    }

    @Override
    public void userInfoUpdate() {
        // Copies the server profile into both the home-SDK user and the fusion user and saves each
        // one. A null profile or a missing local user skips that part.
        mPersonalBusiness.userInfoUpdate(new Business.ResultListener<PersonalBean>() {
            @Override
            public void onSuccess(BusinessResponse businessResponse, PersonalBean personalBean, String s) {
                if (personalBean != null) {
                    User user = TuyaHomeSdk.getUserInstance().getUser();
                    if (user != null) {
                        user.setTimezoneId(personalBean.getTimezoneId());
                        user.setMobile(personalBean.getMobile());
                        user.setHeadPic(personalBean.getHeadPic());
                        user.setNickName(personalBean.getNickname());
                        user.setEmail(personalBean.getEmail());
                        user.setRegFrom(personalBean.getRegFrom());
                        user.setTempUnit(personalBean.getTempUnit());
                        user.setDomain(personalBean.getDomain());
                        user.setUsername(personalBean.getUsername());
                        try {
                            // A non-numeric or missing user type falls back to 1 instead of
                            // failing the whole update.
                            user.setUserType(Integer.parseInt(personalBean.getUserType()));
                        } catch (Exception e) {
                            user.setUserType(1);
                        }
                        // Extras are replaced only when the server sends them, so a null value
                        // keeps the stored extras.
                        if (personalBean.getExtras() != null) {
                            user.setExtras(personalBean.getExtras());
                        }
                        TuyaHomeSdk.getUserInstance().saveUser(user);
                    }

                    FusionUser fusionUser = FusionSdk.getUserInstance().getUser();
                    if (fusionUser != null) {
                        fusionUser.setSex(personalBean.getSex());
                        fusionUser.setRealName(personalBean.getRealName());
                        fusionUser.setHeadPic(personalBean.getHeadPic());
                        fusionUser.setNickName(personalBean.getNickname());
                        FusionSdk.getUserInstance().saveUser(fusionUser);
                        // The refresh message is sent only when a fusion user exists, even if the
                        // home user was updated above; it goes straight to the handler, not
                        // through resultSuccess.
                        mHandler.sendEmptyMessage(WHAT_UPDATE_PERSONAL_INFO_LIST);
                    }
                }
            }

            @Override
            public void onFailure(BusinessResponse businessResponse, PersonalBean personalBean, String s) {
            }
        });
    }

    @Override
    public void queryAuthorizeStatus(long groupId) {
    }

    @Override
    public void changeAuthorizeStatus(final long groupId, final boolean isOpen) {

    }
}
