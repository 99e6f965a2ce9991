/*
 * Backs a personal-info screen: it reads the signed-in user's profile from the home SDK user and
 * the fusion SDK user, sends nickname, real-name, sex and avatar changes to the server, and builds
 * the rows of the profile menu. Request results go back to the caller through the base class's
 * resultSuccess and resultError, keyed by the int constants declared below. Construction at once
 * starts a user-info refresh and a timezone-list fetch. The fetched list is stored in the shared
 * `list` field and read later when a timezone row is built, so a row built before
 * GET_TIMEZONE_SUCC shows the not-set text. Menu rows come either from the fixed default layout or
 * from a configured list of typed entries, where "empty" spacer entries may depend on other
 * entries having content.
 */
package com.tuya.smart.personal.base.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.iotfusion.api.user.FusionUser;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.sdk.user.bean.StorageSign;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.api.IBooleanCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.bean.PersonalBean;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.RouterConstants;
import com.tuya.smart.personal.base.bean.TimezoneeBean;
import com.tuya.smart.personal.base.business.PersonalBusiness;
import com.tuya.smart.personal.base.business.TimeZoneBusiness;
import com.tuya.smart.personal.base.utils.MenuUtils;
import com.tuya.smart.personal.utils.PersonalMenuBean;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import unnamed.TempUnitHelper;

/**
 * PersonalInfo数据层
 */
public class PersonalInfoModel extends BaseModel implements IPersonalInfoModel {
    /**
     * Message codes for resultSuccess and resultError. The numbers are not in order (user info
     * fails with 5 and succeeds with 6), so match on the constant, never on its position or
     * neighbour.
     */
    public static final int RENAME_NICKNAME_ERROR = 1;
    public static final int RENAME_NICKNAME_SUCCESS = 2;
    public static final int GET_USER_INFO_SUCC = 6;
    public static final int GET_USER_INFO_FAILED = 5;
    public static final int GET_TIMEZONE_SUCC = 7;
    public static final int GET_TIMEZONE_FAILED = 8;
    public static final int RENAME_REALNAME_ERROR = 16;
    public static final int RENAME_REALNAME_SUCCESS = 17;
    public static final int CHANGE_SEX_ERROR = 18;
    public static final int CHANGE_SEX_SUCCESS = 19;
    /**
     * Tags put on menu rows. The unit, timeZone, nick and security values equal the type keys that
     * getConfigMenuBeans switches on, so a tag can be compared with a config type.
     */
    public static final String MENU_TAG_BIND_PHONE = "bind_phone";
    public static final String MENU_TAG_CHANGE_PASSWORD = "change_password";


    public static final String MENU_TAG_OPERATE_GESTURE = "operate_gesture";
    public static final String MENU_TAG_CHANGE_GESTURE = "change_gesture";
    public static final String MENU_TAG_TERMINATE_ACCOUNT = "terminate_account";
    public static final String MENU_TAG_GESTURE_PASSWORD = "gesture_password";
    public static final String MENU_TAG_TYPE_TEMPERATURE_UNIT = "unit";
    public static final String MENU_TAG_TYPE_TIMEZONE = "timeZone";
    public static final String MENU_TAG_TYPE_NICK_NAME = "nick";
    public static final String MENU_TAG_TYPE_ACCOUNT_AND_SAFETY = "security";


    public PersonalBusiness mpersonalBusiness;
    public TimeZoneBusiness mTimeZoneBusiness;
    /**
     * Starts empty and is replaced as a whole by the timezone response. accountAndPlace and
     * placeAndCelsius scan it for the user's timezone id, so before the response arrives every
     * lookup misses.
     */
    public List<TimezoneeBean> list = new ArrayList<>();


    /**
     * Two requests start inside the constructor, so the handler passed in must be ready to receive
     * GET_USER_INFO_SUCC, GET_TIMEZONE_SUCC or GET_TIMEZONE_FAILED as soon as the model exists.
     */
    public PersonalInfoModel(Context context, SafeHandler handler) {
        super(context, handler);
        mpersonalBusiness = new PersonalBusiness();
        mTimeZoneBusiness = new TimeZoneBusiness();
        updateUserInfo();
        mTimeZoneBusiness.requestTimeZone(new Business.ResultListener<ArrayList<TimezoneeBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<TimezoneeBean> bizResult, String apiName) {
                // On failure the server's code and message are passed on and `list` keeps its old
                // contents, which is still the empty list on the first load.
                resultError(GET_TIMEZONE_FAILED, bizResponse.getErrorCode(), (bizResponse.getErrorMsg()));
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<TimezoneeBean> bizResult, String apiName) {
                // The success message carries no payload; a listener has to rebuild the menu to
                // show the timezone display text.
                list = bizResult;
                resultSuccess(GET_TIMEZONE_SUCC, null);
            }
        });
    }

    @Override
    public String getEmail() {
        // Returns "" only when no user is cached; otherwise it returns whatever the user object
        // holds. getMobile below follows the same rule.
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user != null) {
            return user.getEmail();
        }
        return "";
    }

    @Override
    public String getMobile() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user != null) {
            return user.getMobile();
        }
        return "";
    }

    @Override
    public String getNickName() {
        // The nickname comes from the fusion SDK user, while email and mobile come from the home
        // SDK user. These are separate objects, which is why uploadUserAvatar updates both.
        FusionUser user = FusionSdk.getUserInstance().getUser();
        if (user == null) {
            return "";
        }
        return user.getNickName();
    }

    @Override
    public void onDestroy() {
        mpersonalBusiness.onDestroy();
    }

    @Override
    public void reNickName(final String nickName) {

        // On success the message carries the nickname that was sent, not a value read back from
        // the server. The UI therefore shows the requested name.
        mpersonalBusiness.reNickName(nickName, new Business.ResultListener<Boolean>() {

            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                resultError(RENAME_NICKNAME_ERROR, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                resultSuccess(RENAME_NICKNAME_SUCCESS, nickName);
            }

        });


    }

    @Override
    public void reRealName(final String realName) {
        // Same pattern as reNickName: the requested real name is echoed back in the
        // RENAME_REALNAME_SUCCESS message.
        mpersonalBusiness.reRealName(realName, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                resultError(RENAME_REALNAME_ERROR, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                resultSuccess(RENAME_REALNAME_SUCCESS, realName);
            }
        });
    }

    @Override
    public void reSex(final int sex) {
        // The int sex is echoed back, boxed, as the CHANGE_SEX_SUCCESS payload.
        mpersonalBusiness.reSex(sex, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                resultError(CHANGE_SEX_ERROR, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                resultSuccess(CHANGE_SEX_SUCCESS, sex);
            }
        });
    }

    public void updateUserInfo() {
        // On success GET_USER_INFO_SUCC is posted with no payload, and callers read the fresh
        // values through the getters. On error nothing is reported, so the caller keeps the values
        // that were cached before.
        TuyaHomeSdk.getUserInstance().updateUserInfo(new IResultCallback() {
            @Override
            public void onSuccess() {
                //同步成功
                resultSuccess(GET_USER_INFO_SUCC, null);
            }

            @Override
            public void onError(String code, String error) {
                //同步失败
            }
        });

    }

    /**
     * Runs a three-step chain. It asks the server for a signed storage target for savePath, PUTs
     * the raw file bytes there, then tells the server to set the avatar to savePath. A failure at
     * any step ends the chain with debugCallback.onError, and debugCallback may be null. OkHttp
     * runs enqueue callbacks on a background thread, so the later callbacks can arrive off the
     * main thread.
     */
    public void uploadUserAvatar(final File file, final String savePath, final IBooleanCallback debugCallback) {
        mpersonalBusiness.getUploadPath(savePath, new Business.ResultListener<StorageSign>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, StorageSign bizResult, String apiName) {
                if (null != debugCallback) {
                    debugCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, StorageSign bizResult, String apiName) {
                // The file is sent as an octet-stream PUT body to the URL from the StorageSign,
                // and the Content-Type header is also set explicitly.
                Request.Builder request = new Request.Builder()
                        .url(bizResult.getUrl())
                        .put(RequestBody.create(MediaType.parse("application/octet-stream"), file));

                request.addHeader("Content-Type", "application/octet-stream");

                // A new OkHttpClient is built for each upload.
                Call call = new OkHttpClient().newCall(request.build());
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (null != debugCallback) {
                            // Transport failures such as no connection report code "-1" with the
                            // exception message.
                            debugCallback.onError("-1", e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is closed at once because only the status code is used, and
                        // code() and message() can still be read after closing.
                        response.body().close();
                        // Only exactly 200 counts as success. A 201 or 204, for example, goes to
                        // the else branch and is reported as an error with that code.
                        if (response.code() == 200) {
                            // The server is told the storage path, not the upload URL. The string
                            // it returns becomes the new head picture on both cached users.
                            mpersonalBusiness.changeUserAvatar(savePath, new Business.ResultListener<String>() {
                                @Override
                                public void onFailure(BusinessResponse bizResponse, String bizResult, String apiName) {
                                    if (null != debugCallback) {
                                        debugCallback.onError("" + bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                                    }
                                }

                                @Override
                                public void onSuccess(BusinessResponse bizResponse, String bizResult, String apiName) {
                                    // The home SDK user is updated and persisted through saveUser.
                                    // The fusion user below only has setHeadPic called on it.
                                    User user = TuyaHomeSdk.getUserInstance().getUser();
                                    if (user != null) {
                                        user.setHeadPic(bizResult);
                                        TuyaHomeSdk.getUserInstance().saveUser(user);
                                    }
                                    FusionUser user1 = FusionSdk.getUserInstance().getUser();
                                    if (user1 != null) {
                                        user1.setHeadPic(bizResult);
                                    }

                                    if (null != debugCallback) {
                                        debugCallback.onSuccess();
                                    }
                                }
                            });
                        } else {
                            if (null != debugCallback) {
                                // The numeric status becomes a string, so a 403 is reported as
                                // "403" with the HTTP reason message.
                                debugCallback.onError("" + response.code(), response.message());
                            }
                        }
                    }
                });

            }
        });

    }

    /**
     * The default layout is a single group of three rows: a spacer with title size 16, the avatar
     * row, and the nickname row.
     */
    private List<MenuBean> getDefaultMenuBeans() {
        List<List<IMenuBean>> arrList = new ArrayList<>();
        arrList.add(headAndNickName());
        return MenuUtils.IPersonalMenuBeansChangeToMenuBeans(arrList, null);
    }

    /**
     * Walks the configured entries in order and turns each type into one group of rows. Null
     * entries and entries without a type are skipped. For example, the config [avatar,
     * empty(bindTypes nick), nick] yields three groups: avatar, spacer, nickname. A missing or
     * empty config yields no groups.
     */
    private ArrayList<MenuBean> getConfigMenuBeans(List<PersonalMenuBean> personalMenuBeanList) {
        List<List<IMenuBean>> arrList = new ArrayList<>();
        if (personalMenuBeanList != null && personalMenuBeanList.size() > 0) {
            for (int i = 0; i < personalMenuBeanList.size(); i++) {
                PersonalMenuBean personalMenuBean = personalMenuBeanList.get(i);

                if (personalMenuBean == null || TextUtils.isEmpty(personalMenuBean.getType())) {
                    continue;
                }

                List<IMenuBean> mList;
                switch (personalMenuBean.getType()) {
                    case "avatar":
                        mList = getHeadMenu();
                        if (mList != null && mList.size() > 0) {
                            arrList.add(mList);
                        }
                        break;
                    case "nick":
                        mList = nickNameAndPhone();
                        if (mList != null && mList.size() > 0) {
                            arrList.add(mList);
                        }
                        break;
                    case "security":
                        mList = accountAndSafety();
                        if (mList != null && mList.size() > 0) {
                            arrList.add(mList);
                        }
                        break;
                    case "unit":
                        mList = accountAndCelsius();
                        if (mList != null && mList.size() > 0) {
                            arrList.add(mList);
                        }
                        break;
                    case "timeZone":
                        mList = accountAndPlace();
                        // Unlike the cases above, timeZone and empty only need a non-null list.
                        // accountAndPlace always returns one row, so a timeZone group is always
                        // added.
                        if (mList != null) {
                            arrList.add(mList);
                        }
                        break;
                    case "empty":
                        // getEmptyMenuBean returns null when the spacer's bound types have no
                        // content, and the spacer is then dropped.
                        mList = getEmptyMenuBean(personalMenuBean, personalMenuBeanList);
                        if (mList != null) {
                            arrList.add(mList);
                        }
                        break;
                    default:
                        // Any unknown type becomes a single row built from the config's icon,
                        // title and url. convertToMenuBean runs twice here, and the row added is
                        // the one from the second call. An entry with no title is skipped.
                        mList = new ArrayList<>();
                        if (convertToMenuBean(personalMenuBean) != null) {
                            mList.add(convertToMenuBean(personalMenuBean));
                            arrList.add(mList);
                        }
                        break;
                }

            }
        }


        return (ArrayList<MenuBean>) MenuUtils.IMenuBeansChangeToMenuBeans(arrList, null);
    }

    /**
     * Returns the fixed default layout from getDefaultMenuBeans, not a configured one.
     */
    public List<MenuBean> getMenuList() {
        return getDefaultMenuBeans();
    }


    /**
     * A null or empty nickname is replaced by the prompt text, so the row always has visible
     * content.
     */
    private ArrayList<IMenuBean> nickNameAndPhone() {
        ArrayList<IMenuBean> nickList = new ArrayList<>();
        String name = getNickName();
        if (TextUtils.isEmpty(name)) {
            name = mContext.getString(R.string.click_set_neekname);
        }

        IMenuBean nickNameMB = new IMenuBean(R.string.ty_add_share_nickname, name, "", MENU_TAG_TYPE_NICK_NAME);
        nickNameMB.setItemContentDesc(mContext.getString(R.string.auto_test_center_nickname));
        nickList.add(nickNameMB);

        return nickList;
    }


    /**
     * Shows the display text of the user's timezone. If no user is cached, the id stays "" and is
     * compared as "". For example, before the list arrives `list` is empty, itemId stays "", and
     * the row shows the not-set string.
     */
    private ArrayList<IMenuBean> accountAndPlace() {

        ArrayList<IMenuBean> accountList = new ArrayList<>();
        String itemId = "";
        String timezoneId = "";
        if (TuyaHomeSdk.getUserInstance().getUser() != null) {
            timezoneId = TuyaHomeSdk.getUserInstance().getUser().getTimezoneId();
        }


        // The first entry whose id matches wins.
        for (TimezoneeBean item : list) {
            if (item.getTimezoneId().equals(timezoneId)) {
                itemId = item.getDisplay();
                break;
            }
        }
        IMenuBean timezoneMB = null;
        if (TextUtils.isEmpty(itemId)) {
            // The not-set text is read from the application context via TuyaSdk, while the content
            // description is read from mContext.
            timezoneMB = new IMenuBean(R.string.ty_personalcenter_time_zone, TuyaSdk.getApplication().getString(R.string.ty_gesture_not_set), "", MENU_TAG_TYPE_TIMEZONE);
            timezoneMB.setItemContentDesc(mContext.getString(R.string.auto_test_center_timezone));
        } else {
            timezoneMB = new IMenuBean(R.string.ty_personalcenter_time_zone, itemId, "", MENU_TAG_TYPE_TIMEZONE);
            timezoneMB.setItemContentDesc(mContext.getString(R.string.auto_test_center_timezone));
        }


        accountList.add(timezoneMB);

        return accountList;
    }

    private ArrayList<IMenuBean> accountAndCelsius() {

        ArrayList<IMenuBean> accountList = new ArrayList<>();
        // The value shown is whatever TempUnitHelper.getTempUnit returns at build time, so the row
        // changes only when the menu is rebuilt.
        IMenuBean celsiuMB = new IMenuBean(R.string.temperature_unit, TempUnitHelper.getTempUnit(), "", MENU_TAG_TYPE_TEMPERATURE_UNIT);
        celsiuMB.setItemContentDesc(mContext.getString(R.string.auto_test_center_temp));
        accountList.add(celsiuMB);

        return accountList;
    }

    /**
     * Builds one group of two rows, unit first and then timezone, using the same timezone lookup
     * and not-set fallback as accountAndPlace.
     */
    private ArrayList<IMenuBean> placeAndCelsius() {

        ArrayList<IMenuBean> accountList = new ArrayList<>();

        String itemId = "";
        String timezoneId = "";
        if (TuyaHomeSdk.getUserInstance().getUser() != null) {
            timezoneId = TuyaHomeSdk.getUserInstance().getUser().getTimezoneId();
        }
        IMenuBean celsiuMB = new IMenuBean(R.string.temperature_unit, TempUnitHelper.getTempUnit(), "", MENU_TAG_TYPE_TEMPERATURE_UNIT);
        celsiuMB.setItemContentDesc(mContext.getString(R.string.auto_test_center_temp));


        for (TimezoneeBean item : list) {
            if (item.getTimezoneId().equals(timezoneId)) {
                itemId = item.getDisplay();
                break;
            }
        }
        IMenuBean timezoneMB = null;
        if (TextUtils.isEmpty(itemId)) {
            timezoneMB = new IMenuBean(R.string.ty_personalcenter_time_zone, TuyaSdk.getApplication().getString(R.string.ty_gesture_not_set), "", MENU_TAG_TYPE_TIMEZONE);
            timezoneMB.setItemContentDesc(mContext.getString(R.string.auto_test_center_timezone));
        } else {
            timezoneMB = new IMenuBean(R.string.ty_personalcenter_time_zone, itemId, "", MENU_TAG_TYPE_TIMEZONE);
            timezoneMB.setItemContentDesc(mContext.getString(R.string.auto_test_center_timezone));
        }

        accountList.add(celsiuMB);
        accountList.add(timezoneMB);

        return accountList;
    }

    private ArrayList<IMenuBean> accountAndSafety() {

        ArrayList<IMenuBean> accountList = new ArrayList<>();
        // setTag below makes the tag "security", equal to MENU_TAG_TYPE_ACCOUNT_AND_SAFETY and to
        // the config type that selects this row.
        IMenuBean IMenuBean = new IMenuBean(MicroContext.getApplication().getString(R.string.account_security), "", "1", "account_and_safety");
        IMenuBean.setTag("security");
        IMenuBean.setItemContentDesc(mContext.getString(R.string.auto_test_center_account));
        accountList.add(IMenuBean);

        return accountList;
    }

    /**
     * Static and built from the application context via MicroContext, so no model instance is
     * needed. It returns one avatar row whose click and tag are both "avatar".
     */
    public static List<IMenuBean> getHeadMenu() {
        List<IMenuBean> arrList = new ArrayList<>();
        IMenuBean headPic = new IMenuBean();
        headPic.setClick("avatar");
        headPic.setTag("avatar");
        headPic.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_user_info));
        arrList.add(headPic);
        return arrList;
    }

    /**
     * Combines a spacer, getHeadMenu's avatar row and nickNameAndPhone's nickname row into one
     * group, in that order.
     */
    private ArrayList<IMenuBean> headAndNickName() {
        ArrayList<IMenuBean> headList = new ArrayList<>();

        IMenuBean check = new IMenuBean();
        check.setTag("empty");
        check.setTitleSize(16);
        headList.add(check);


        IMenuBean headPic = new IMenuBean();
        headPic.setClick("avatar");
        headPic.setTag("avatar");
        headPic.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_user_info));
        headList.add(headPic);

        String nickName = getNickName();
        if (TextUtils.isEmpty(nickName)) {
            nickName = mContext.getString(R.string.click_set_neekname);
        }
        IMenuBean nickNameMB = new IMenuBean(R.string.ty_add_share_nickname, nickName, "", MENU_TAG_TYPE_NICK_NAME);
        nickNameMB.setItemContentDesc(mContext.getString(R.string.auto_test_center_nickname));

        headList.add(nickNameMB);
        return headList;
    }



    /**
     * If the username equals the phone or the email, the username is shown as the account.
     * Otherwise a phone row is shown, with the "never bound" text when the phone is empty. For
     * example, a username equal to the cached email gives the account row. With no cached user it
     * returns null.
     */
    private IMenuBean addPhoneMenu() {
        IMenuBean IMenuBean = null;
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user != null) {
            String phoneNumber = getMobile();
            String emailNumber = getEmail();
            if (user.getUsername().equals(phoneNumber) || user.getUsername().equals(emailNumber)) {

                IMenuBean = new IMenuBean(TuyaSdk.getApplication().getString(R.string.personal_devices_user_account), user.getUsername(), "0", "");
            } else {
                if (TextUtils.isEmpty(phoneNumber)) {
                    IMenuBean = new IMenuBean(R.string.phone_number, TuyaSdk.getApplication().getString(R.string.never_bind), "", MENU_TAG_BIND_PHONE);
                } else {
                    IMenuBean = new IMenuBean(R.string.phone_number, phoneNumber, "syteNo://bind_cellphone_change", MENU_TAG_BIND_PHONE);
                }
            }
            IMenuBean.setItemContentDesc(mContext.getString(R.string.auto_test_center_account));
        }

        return IMenuBean;
    }

    /**
     * A spacer that has bindTypes is kept only if some entry anywhere in the full config list has
     * a type in bindTypes and yields a non-empty group. Bound entries need not sit next to the
     * spacer. Without bindTypes the spacer is always kept. For example, bindTypes ["nick"] with a
     * nick entry present gives one nickname row, index becomes that entry's position, and the
     * spacer survives.
     */
    private List<IMenuBean> getEmptyMenuBean(PersonalMenuBean personalMenuBean, List<PersonalMenuBean> personalMenuBeanList) {
        String[] typeArray = personalMenuBean.getBindTypes();
        int index = -1;
        if (typeArray != null && typeArray.length > 0) {
            for (int j = 0; j < personalMenuBeanList.size(); j++) {
                PersonalMenuBean personalMenuBean2 = personalMenuBeanList.get(j);
                for (int i = 0; i < typeArray.length; i++) {

                    if (typeArray[i].equals(personalMenuBean2.getType())) {
                        List<IMenuBean> boundList = getMenuBeansByType(personalMenuBean2);
                        if (boundList != null && boundList.size() > 0) {
                            // Only the inner loop breaks, so the scan goes on and index ends at
                            // the last match. Only the check against -1 uses it.
                            index = j;
                            break;
                        }
                    }
                }
            }
            if (index == -1) {
                return null;
            }

        }
        List<IMenuBean> mList = new ArrayList<>();
        IMenuBean check = new IMenuBean();
        check.setTag("empty");
        // The configured height is used as the spacer's title size.
        check.setTitleSize(personalMenuBean.getHeight());
        mList.add(check);
        return mList;
    }

    /**
     * Mirrors the switch in getConfigMenuBeans but only returns the rows. "empty" gives an empty
     * list, so one spacer can never count as content for another.
     */
    private List<IMenuBean> getMenuBeansByType(PersonalMenuBean personalMenuBean) {
        List<IMenuBean> mList = new ArrayList<>();
        if (personalMenuBean != null && !TextUtils.isEmpty(personalMenuBean.getType())) {
            switch (personalMenuBean.getType()) {
                case "avatar":
                    mList = getHeadMenu();
                    break;
                case "nick":
                    mList = nickNameAndPhone();
                    break;
                case "security":
                    mList = accountAndSafety();
                    break;
                case "unit":
                    mList = accountAndCelsius();
                    break;
                case "timeZone":
                    mList = accountAndPlace();
                    break;
                case "empty":
                    break;
                default:
                    if (convertToMenuBean(personalMenuBean) != null) {
                        mList.add(convertToMenuBean(personalMenuBean));
                    }
                    break;
            }
        }
        return mList;
    }

    private IMenuBean convertToMenuBean(PersonalMenuBean personalMenuBean) {
        IMenuBean iMenuBean = new IMenuBean();
        if (personalMenuBean != null) {
            try {
                // The icon name is resolved to a drawable id by name at runtime. A result of 0
                // means no match, and the icon is then left unset. Any exception is printed and
                // ignored, so the row is still built.
                int resId = mContext.getResources().getIdentifier(personalMenuBean.getIcon(), "drawable", mContext.getPackageName());
                if (resId != 0) {
                    iMenuBean.setIconResId(resId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A missing title makes the result null, which callers use to drop the entry. The icon
            // lookup above has already run by then.
            if (TextUtils.isEmpty(personalMenuBean.getTitle())) {
                return null;
            }
            iMenuBean.setTitle(personalMenuBean.getTitle());
            if (!TextUtils.isEmpty(personalMenuBean.getUrl())) {
                // The config url is mapped through RouterConstants.getUri and set only when it is
                // non-empty.
                iMenuBean.setTarget(RouterConstants.getUri(personalMenuBean.getUrl()));
            }
            // The tag is the config type, so click handling can tell which configured entry was
            // tapped.
            iMenuBean.setTag(personalMenuBean.getType());
        }
        // A null config returns a blank IMenuBean, not null, so the callers' null checks do not
        // filter it out.
        return iMenuBean;
    }

    /** Reads the user again from the cloud (same as updateUserInfo). */
    public void userInfoUpdate() {
        updateUserInfo();
    }
}
