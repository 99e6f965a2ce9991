/*
 * Wraps the server requests behind the personal-center screens: profile edits, user info, MFA,
 * family checks and delegated authorization, avatar upload signing, integration lists, the message
 * center and shared app config. Each method builds a new parameter object with an API name and
 * version and sets whether a session is required. It then adds any post fields and passes the
 * object to one of the async helpers inherited from Business. The result is delivered to the
 * caller's listener, typed by the expected result class. The class declares no fields of its own,
 * and no method depends on another having run first.
 */
package com.tuya.smart.personal.base.business;

import com.tuya.sdk.user.bean.StorageSign;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.login.base.bean.PersonalBean;
import com.tuya.smart.personal.base.bean.CommonConfigBean;
import com.tuya.smart.personal.base.bean.CommonServicesBean;
import com.tuya.smart.personal.base.bean.FamilyAuthorizeStatusBean;
import com.tuya.smart.personal.base.bean.MessageHasNew;
import com.tuya.smart.personal.ui.base.bean.ThirdIntegrationBean;
import com.tuya.smart.sdk.bean.message.MessageBean;
import com.ralranor.zhcommon.bean.ZhApiParams;

import java.util.ArrayList;

public class PersonalBusiness extends Business {
    /**
     * Used by userInfoUpdate to fetch the current user's PersonalBean at version 1.0.
     */
    public static final String API_USER_INFO_UPDATE = "tuya.m.user.info.get";//获取用户信息

    public static final String API_SETTING_USER_MFA = "tuya.m.user.mfa.setting";

    public static final String API_MESSAGE_LIST = "tuya.m.msg.list";//消息列表

    /**
     * There are two new-message endpoints: this one backs requestMessageUserNew and is read as a
     * plain Boolean, while API_MESSAGE_NEW backs requestMessageNew and is parsed into a
     * MessageHasNew object.
     */
    public static final String API_MESSAGE_USER_NEW = "tuya.m.user.msg.new";//后台信息推送查询
    public static final String API_MESSAGE_NEW = "coli.aiot.m.msg.new";//后台信息推送查询

    public static final String API_MESSAGE_HAS_READ = "tuya.m.msg.read.batch";//消息列表标记是已读 - 报警已读
    public static final String API_MESSAGE_HAS_READ_ALL = "tuya.m.msg.read.all";//一键已读 - 报警已读
    public static final String API_MESSAGE_DELETE = "tuya.m.msg.remove";//报警删除接口
    public static final String API_COMMON_CONFIG = "tuya.m.app.build.common.get";//公司和面板的配置

    /**
     * <p>修改昵称
     */
    public void reNickName(String nickname, ResultListener<Boolean> listener) {
        // The three profile-field setters share this endpoint at version 3.2, and each request
        // carries exactly one field; the avatar change uses the same endpoint at version 3.1.
        TuyaApiParams apiParams = new ZhApiParams("tuya.m.user.update", "3.2");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("nickname", nickname);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * <p>修改性别
     */
    public void reSex(int sex, ResultListener<Boolean> listener) {
        TuyaApiParams apiParams = new ZhApiParams("tuya.m.user.update", "3.2");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("sex", sex);
        asyncRequest(apiParams, Boolean.class, listener);
    }
    /**
     * <p>修改名称
     */
    public void reRealName(String realName, ResultListener<Boolean> listener) {
        TuyaApiParams apiParams = new ZhApiParams("tuya.m.user.update", "3.2");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("realName", realName);
        asyncRequest(apiParams, Boolean.class, listener);
    }
    /**
     * <p>获取用户信息
     */
    public void userInfoUpdate(ResultListener<PersonalBean> listener) {
        TuyaApiParams apiParams = new ZhApiParams(API_USER_INFO_UPDATE, "1.0");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, PersonalBean.class, listener);
    }

    /**
     * Unlike the other methods, the listener comes first and the value second; mfaOn is posted as
     * given.
     */
    public void mfaUserSetting(ResultListener<Boolean> listener, Integer mfaOn) {
        TuyaApiParams tuyaApiParams = new ZhApiParams(API_SETTING_USER_MFA, "1.0");
        tuyaApiParams.setSessionRequire(true);
        tuyaApiParams.putPostData("mfaOn", mfaOn);
        asyncRequestBoolean(tuyaApiParams, listener);
    }
    /**
     * <p>创建家庭是否是自建家庭
     */
    public void checkFamilyIsSelfBuilt( long familyId, ResultListener<Boolean> listener) {
        TuyaApiParams apiParams = new ZhApiParams("coli.aiot.home.isCommunityRoom", "1.0");
        // The family id is sent as a long under homeId.
        apiParams.putPostData("homeId", familyId);
        apiParams.setSessionRequire(true);
        asyncRequestBoolean(apiParams, listener);
    }

    /**
     * 获取上传路径
     */
    public void getUploadPath(String uploadFileName, ResultListener<StorageSign> resultStringListener) {
        // Built with ApiParams instead of ZhApiParams, unlike every other request in this class.
        // The fixed type, method and biz fields request an image PUT signature for the avatar,
        // which is parsed into a StorageSign.
        TuyaApiParams apiParams = new ApiParams("tuya.m.storage.upload.sign", "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("uploadFileName", uploadFileName);
        apiParams.putPostData("type", "image");
        apiParams.putPostData("method", "PUT");
        apiParams.putPostData("biz", "avatar");
        asyncRequest(apiParams, StorageSign.class, resultStringListener);
    }

    /**
     * 修改头像
     */
    public void changeUserAvatar(String imageUrl, ResultListener<String> listener) {
        // Same endpoint as the profile setters but at version 3.1, and the result is read as a
        // String rather than a Boolean.
        TuyaApiParams apiParams = new ZhApiParams("tuya.m.user.update", "3.1");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("headImg", imageUrl);
        asyncRequest(apiParams, String.class, listener);
    }

    /**
     * 获取服务
     */
    public void getCommonServices(final ResultListener<CommonServicesBean> listener){
        TuyaApiParams apiParams = new ZhApiParams("coli.aiot.app.unified.config.get","1.0");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, CommonServicesBean.class, listener);
    }

    /**
     * 查询代授权
     */
    public void queryAuthorize(final ResultListener<ArrayList<FamilyAuthorizeStatusBean>> listener){
        TuyaApiParams apiParams = new ZhApiParams("coli.aiot.family.authorize.query","1.0");
        apiParams.setSessionRequire(true);
        // asyncArrayList parses the reply into elements of the given bean class and hands the
        // listener an ArrayList of them.
        asyncArrayList(apiParams, FamilyAuthorizeStatusBean.class, listener);
    }

    /**
     * 同意代授权和拒绝代授权
     */
    public void changeAuthorize(String familyId, boolean check, final ResultListener<Boolean> listener){
        TuyaApiParams zhApiParams = new ZhApiParams("coli.aiot.family.authorize.change","1.0");
        // homeId is sent as a String here, while checkFamilyIsSelfBuilt sends a long; the boolean
        // status carries the agree or refuse choice named in the Javadoc.
        zhApiParams.putPostData("homeId",familyId);
        zhApiParams.putPostData("status",check);
        zhApiParams.setSessionRequire(true);
        asyncRequestBoolean(zhApiParams,listener);
    }

    /**
     * 获取第三方支持的对接
     */
    public void requestThirdIntegration(final ResultListener<ArrayList<ThirdIntegrationBean>> listener) {
        TuyaApiParams apiParams = new ZhApiParams("tuya.m.app.third.party.info", "4.0");
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, ThirdIntegrationBean.class, listener);
    }

    /**
     * 获取信息中心的消息
     */
    public void requestMessageList(ResultListener<ArrayList<MessageBean>> listResultListener) {
        TuyaApiParams apiParams = new ZhApiParams(API_MESSAGE_LIST, "2.0");
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, MessageBean.class, listResultListener);
    }

    /**
     * <p>是否有新消息
     */
    public void requestMessageUserNew(ResultListener<Boolean> listResultListener) {
        TuyaApiParams apiParams = new ZhApiParams(API_MESSAGE_USER_NEW, "1.0");
        apiParams.setSessionRequire(true);
        asyncRequestBoolean(apiParams, listResultListener);
    }

    /**
     * <p>是否有新消息
     */
    public void requestMessageNew(ResultListener<MessageHasNew> listResultListener) {
        TuyaApiParams apiParams = new ZhApiParams(API_MESSAGE_NEW, "1.0");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, MessageHasNew.class, listResultListener);
    }

    /**
     * <p>删除消息
     */
    public void deleteMessageList(int messageListType, String messageIds, String messageDeviceIds, final Business.ResultListener<Boolean> listener) {
        TuyaApiParams apiParams = new ZhApiParams(API_MESSAGE_DELETE, "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("msgType", messageListType);
        // ids and msgSrcIds are each left out when null or empty, while msgType is always sent.
        // For example, a null messageIds with a non-empty messageDeviceIds produces a body with
        // only msgType and msgSrcIds.
        if (messageIds != null && !messageIds.isEmpty()) {
            apiParams.putPostData("ids", messageIds);
        }
        if (messageDeviceIds != null && !messageDeviceIds.isEmpty()) {
            apiParams.putPostData("msgSrcIds", messageDeviceIds);
        }
        asyncRequestBoolean(apiParams, listener);
    }

    /**
     * <p>标记消息是已读
     */
    public void hasReadMessageList(int messageListType, String msgIds, final ResultListener<Boolean> listener) {
        TuyaApiParams apiParams = new ZhApiParams(API_MESSAGE_HAS_READ, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("msgType", messageListType);
        // When msgIds is null or empty, only msgType is posted.
        if (msgIds != null && !msgIds.isEmpty()) {
            apiParams.putPostData("ids", msgIds);
        }
        asyncRequestBoolean(apiParams, listener);
    }

    /**
     * <p>标记全部已读
     */
    public void hasReadAllMessage(int messageListType, final ResultListener<Boolean> listener) {
        TuyaApiParams apiParams = new ZhApiParams(API_MESSAGE_HAS_READ_ALL, "1.0");
        apiParams.setSessionRequire(true);
        // No ids are sent, only the message type.
        apiParams.putPostData("msgType", messageListType);
        asyncRequestBoolean(apiParams, listener);
    }

    /**
     * <p>获取第三方对接内的品牌
     */
    public void requestThirdService(ResultListener<String> listResultListener) {
        TuyaApiParams apiParams = new ZhApiParams("coli.aiot.third.service.get", "1.0");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, String.class, listResultListener);
    }

    /**
     * <p>请求服务协议常量参数数据
     */
    public void requestCommonConfig(ResultListener<CommonConfigBean> listResultListener) {
        TuyaApiParams apiParams = new ZhApiParams(API_COMMON_CONFIG, "1.0");
        // The only request in this class that sets the session requirement to false; every other
        // request sets it to true.
        apiParams.setSessionRequire(false);
        asyncRequest(apiParams, CommonConfigBean.class, listResultListener);

    }
}
