/*
 * Holds the state of the message-list screen as a ViewModel. Each action either hands a request to
 * a MessageRepository, which reports the outcome through the Result holder passed to it, or sends
 * the user to another screen. Refresh fills mBeanResult from page 0, while loadMore fills
 * mLoadMoreResult, each LIMIT items at a time, so observers can tell a reload from an added page.
 * Delete and mark-as-read act on the items flagged checked in the caller's list, joining their ids
 * into one comma-separated string. router and onItemClick pick a destination from the message type
 * and its action URL, and some paths first ask the repository which family owns a device or scene.
 */
package com.tuya.smart.message.base.lifecycle.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.message.MessageRouterConstants;
import com.tuya.smart.message.R;
import com.tuya.smart.message.base.bean.GroupBean;
import com.tuya.smart.message.base.bean.MessageStatusBean;
import com.tuya.smart.message.base.bean.MessageWrapBean;
import com.tuya.smart.message.base.bean.result.MessageType;
import com.tuya.smart.message.base.bean.result.Result;
import com.tuya.smart.message.base.lifecycle.repository.MessageRepository;
import com.tuya.smart.message.base.lifecycle.repository.MessageRepositoryImpl;
import com.tuya.smart.message.utils.StatUtils;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.video.activity.VideoActivity;
import com.tuya.smart.video.bean.MediaType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class MessageModel extends ViewModel {
    /**
     * Page size that both refresh and loadMore send to the repository.
     */
    public static final int LIMIT = 15;

    /**
     * hasReadChecked refuses to send more than this many unread items, and the same number is
     * formatted into the warning dialog.
     */
    public final int MAXIMUM_SELECT_NUM = 200;

    /**
     * Receives the first page from refresh. Each Result wraps two MutableLiveData, and
     * hasReadChecked posts straight to its t field when there is nothing to send.
     */
    public Result<List<MessageStatusBean>> mBeanResult = new Result<>(new MutableLiveData<>(), new MutableLiveData<>());

    /**
     * Receives later pages from loadMore, kept apart from mBeanResult so observers can append
     * rather than replace.
     */
    public Result<List<MessageStatusBean>> mLoadMoreResult = new Result<>(new MutableLiveData<>(), new MutableLiveData<>());

    /**
     * Passed to the repository by delete; it is not touched when delete returns early on an empty
     * list.
     */
    public Result<Boolean> mIsDeleteMutableResult = new Result<>(new MutableLiveData<>(), new MutableLiveData<>());

    /**
     * Target of hasReadChecked, either from the repository or posted true locally when no ids were
     * collected.
     */
    public Result<Boolean> mHasReadCheckedResult = new Result<>(new MutableLiveData<>(), new MutableLiveData<>());

    /**
     * Shared by hasReadMessage and hasReadAll, so an observer cannot tell which call produced a
     * given value.
     */
    public Result<Boolean> mHasReadAllResult = new Result<>(new MutableLiveData<>(), new MutableLiveData<>());

    /**
     * Filled only by onItemClick when an unread modal message is opened.
     */
    public Result<Boolean> mReadMessages = new Result<>(new MutableLiveData<>(), new MutableLiveData<>());

    /**
     * Posted by changeEdit with the new edit state.
     */
    public MutableLiveData<Boolean> mIsEdit = new MutableLiveData<>();

    /**
     * Set true while the owning family of a panel device is looked up in router, and set back to
     * false on both success and failure.
     */
    public MutableLiveData<Boolean> mIsShowProgress = new MutableLiveData<>();

    public MessageRepository mRepository;

    public MessageModel() {
        // Every instance builds its own MessageRepositoryImpl; onCleared cancels its requests.
        mRepository = new MessageRepositoryImpl();
    }


    /**
     * 过滤出没有读取过的消息
     *
     * @param list 消息列表
     * @return 校验之后没有被读取的消息
     */
    private List<MessageStatusBean> filterHasNotRead(List<MessageStatusBean> list) {
        // Keeps only items whose data reports unread, in their original order. Checked state is
        // ignored here.
        List<MessageStatusBean> result = new ArrayList<>();
        for (MessageStatusBean statusBean : list) {
            if (statusBean.getData().isHasNotRead()) {
                result.add(statusBean);
            }
        }
        return result;
    }

    /**
     * 获取选中消息对应的id
     */
    private String getIds(List<MessageStatusBean> list) {
        StringBuilder sb = new StringBuilder();
        for (MessageStatusBean messageStatusBean : list) {
            // Only checked items with data are used, so a list with nothing checked yields an
            // empty string.
            if (messageStatusBean.isChecked() && messageStatusBean.getData() != null) {
                sb.append(messageStatusBean.getData().getId());
                sb.append(",");
            }
        }
        // Drops the trailing comma: checked ids 7 and 9 build "7,9," and return "7,9". An empty
        // builder is left empty.
        if (sb.length() > 0) {
            sb.delete(sb.length() - 1, sb.length());
        }
        return sb.toString();
    }

    /**
     * Same joining as getIds, but it collects each checked item's msgSrcId instead of its id.
     */
    private String getMsgSrcIds(List<MessageStatusBean> list) {
        StringBuilder sb = new StringBuilder();
        for (MessageStatusBean messageStatusBean : list) {
            if (messageStatusBean.isChecked() && messageStatusBean.getData() != null) {
                sb.append(messageStatusBean.getData().getMsgSrcId());
                sb.append(",");
            }
        }
        if (sb.length() > 0) {
            sb.delete(sb.length() - 1, sb.length());
        }
        return sb.toString();
    }

    /**
     * 设置编辑/取消编辑 状态
     *
     * @param isEdit 是否可以编辑
     * @param list   数据列表
     */
    public void changeEdit(boolean isEdit, List<MessageStatusBean> list) {
        // Entering edit mode clears every check so a new selection starts empty. Leaving edit mode
        // leaves the checks as they are.
        for (MessageStatusBean messageStatusBean : list) {
            messageStatusBean.setEdit(isEdit);
            if (isEdit) {
                messageStatusBean.setChecked(false);
            }
        }
        // postValue lets this run off the main thread; observers get the latest posted value.
        mIsEdit.postValue(isEdit);
    }

    /**
     * 删除选中的消息
     */
    public void delete(Context context, List<MessageStatusBean> list, int status, String msgSrcId) {
        // A null or empty list sends no request and posts nothing.
        if (list == null || list.size() == 0) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        String msgSrcIds = "";
        // Status 1 sends the joined source ids and an empty id string. Any other status sends the
        // joined message ids and an empty source-id string.
        if (status == 1) {
            msgSrcIds = getMsgSrcIds(list);
        } else {
            for (MessageStatusBean messageStatusBean : list) {
                if (messageStatusBean.isChecked() && messageStatusBean.getData() != null) {
                    sb.append(messageStatusBean.getData().getId());
                    sb.append(",");
                }
            }
            if (sb.length() > 0) {
                sb.delete(sb.length() - 1, sb.length());
            }
        }
        // Status 4 is sent as 1, but with the ids built by the else branch. For example, status 4
        // with checked ids 3 and 5 sends (1, "3,5", "").
        mRepository.removeMessageByIds(status == 4 ? 1 : status, sb.toString(), msgSrcIds, mIsDeleteMutableResult);

    }

    /**
     * 设置已读
     */
    public void hasReadChecked(Context context, List<MessageStatusBean> list, int messageType) {
        // Only message types 1 and 3 are handled. For any other type the method returns without
        // posting a result.
        if (messageType != 1 && messageType != 3) {
            return;
        }

        // Already-read items are dropped, so they are neither sent again nor counted toward the
        // limit.
        list = list == null ? null : filterHasNotRead(list);
        // The count covers every unread item in the list, checked or not. With 201 unread items
        // the call is blocked even if only one is checked.
        if (list != null && list.size() > MAXIMUM_SELECT_NUM) {
            // The dialog's confirm handler does nothing, and the method returns without posting a
            // result.
            FamilyDialogUtils.showConfirmAndCancelDialog(
                    context,
                    String.format(context.getString(R.string.ty_message_info_selected_too_many), MAXIMUM_SELECT_NUM),
                    "", new FamilyDialogUtils.ConfirmListener() {
                        @Override
                        public void onConfirmClick() {
                        }
                    });
            return;
        }
        String sb = getIds(list);
        // If no checked unread item is left, true is posted directly so the screen goes on as if
        // the request had succeeded.
        if (!TextUtils.isEmpty(sb)) {
            mRepository.readMessages(sb, messageType, mHasReadCheckedResult);
        } else {
            mHasReadCheckedResult.t.postValue(true);
        }
    }

    /**
     * 设置已读
     */
    public void hasReadMessage(String messageId, int messageType) {
        // Same type filter as hasReadChecked. The id is forwarded unchanged.
        if (messageType != 1 && messageType != 3) {
            return;
        }
        mRepository.readMessages(messageId, messageType, mHasReadAllResult);
    }

    /**
     * 全部标记为已读
     */
    public void hasReadAll(int messageType) {
        // Only type 1 can be marked all read. Other types return without a result.
        if (messageType != 1) {
            return;
        }
        mRepository.hasReadAllMessages(messageType, mHasReadAllResult);
    }

    /**
     * 分页请求
     */
    public void loadMore(int messageType, String msSrcId, int pageNo) {
        // Type 4 is fetched by source id, and every other type by type. The caller tracks pageNo;
        // refresh always uses 0.
        if (messageType != 4) {
            mRepository.requestMessageListByType(messageType, pageNo, LIMIT, mLoadMoreResult);
        } else {
            mRepository.requestMessageBySrcId(4, msSrcId, pageNo, LIMIT, mLoadMoreResult);
        }
    }

    /**
     * 下拉刷新
     */
    public void refresh(int messageType, String msSrcId) {
        // Same split as loadMore, but it always asks for page 0 and reports into mBeanResult.
        if (messageType != 4) {
            mRepository.requestMessageListByType(messageType, 0, LIMIT, mBeanResult);
        } else {
            mRepository.requestMessageBySrcId(4, msSrcId, 0, LIMIT, mBeanResult);
        }
    }

    /**
     * 关闭或释放资源
     */
    @Override
    public void onCleared() {
        super.onCleared();
        // Stops outstanding repository requests once the ViewModel is discarded.
        mRepository.cancelAll();
    }

    /**
     * 查看消息详情
     */
    public void onItemClick(Activity context, MessageStatusBean bean) {
        //多条展示进入次级页面
        if (bean.getType() == 5) {
            // A type 5 item opens the details page with type 4 and its source id, which loadMore
            // and refresh on that page then use to fetch by source id. The modal check below is
            // not an else, so a type 5 modal message also shows the dialog.
            Bundle bundle = new Bundle();
            bundle.putInt("type", 4);
            bundle.putString("msg_src_id", bean.getData().getMsgSrcId());
            UrlRouter.execute(context, MessageRouterConstants.getUri("message_details"), bundle);

        }
        //静默消息点击子项处理
        if (bean.getData().getActionURL() != null && bean.getData().getActionURL().contains("zhType=modalMessage")) {
            // Marks the message read only if it is still unread, using the notice type value. The
            // dialog is shown either way.
            if (bean.getData().isHasNotRead()) {
                mRepository.readMessages(bean.getData().getId(), MessageType.MessageTypeNotice.getValue(), mReadMessages);
            }
            dialogTitleAndTipShow(context, bean.getData().getMsgTitle(), bean.getData().getMsgContent());
        }
    }

    /**
     * dialog弹窗提示点击子项标题/内容
     */
    public void dialogTitleAndTipShow(Activity context, String title, String tip) {
        // Shows the title and content with a single know_it button and an empty cancel label. Both
        // listeners just return true.
        FamilyDialogUtils.showConfirmAndCancelDialog(context, title, tip, context.getResources().getString(R.string.know_it), ""
                , new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        return true;
                    }
                });
    }

    /**
     * 路由跳转事件，处理各种特殊情况的跳转
     *
     * @param context 当前页面
     * @param bean    被点击的消息
     */
    public void router(final Activity context, MessageStatusBean bean) {
        // This test matches "modalMessage" anywhere in the URL, which is wider than the
        // "zhType=modalMessage" test in onItemClick.
        if (bean.getData().getActionURL() != null && bean.getData().getActionURL().indexOf("modalMessage") != -1) {
            String dataUrl = "";
            final String actionURL = bean.getData().getActionURL();
            if (actionURL.indexOf("modalMessage") != -1) {
                // Takes everything after the first '?'. With no '?', indexOf gives -1, so the
                // substring starts at 0 and the whole URL is kept.
                String link = actionURL.substring(actionURL.indexOf("?") + 1, actionURL.length());
                dataUrl = link;
                // Each "&"-separated parameter is checked on its own for the link prefix.
                String[] strings = link.split("&");
                // link 参数为 Base64 编码的地址
                for (String str : strings) {
                    if (str.startsWith("link=")) {
                        // The link parameter's value is Base64-decoded into the page address. If
                        // several parameters match, the last one wins; a value that is not Base64
                        // is skipped. With none, the raw query string is used.
                        String dataStr = str.substring(str.indexOf("link=") + 5, str.length());
                        try {
                            dataUrl = new String(Base64.decode(dataStr, Base64.DEFAULT));
                        } catch (IllegalArgumentException e) {
                            // not Base64: no address to decode
                        }
                    }
                }
            }
            // Opens the no-title web route with the resolved address and returns, so modal
            // messages never log the click event below.
            UrlRouter.execute(UrlRouter.makeBuilder(context, "tuyanotitleweb").putString(
                    "Uri", dataUrl
            ).putString("Title", context.getResources().getString(R.string.xhzj_community_notification)));
            return;
        }


        //首页邀请情况返回所属家庭列表
        if (bean.getType() == 3 && !TextUtils.isEmpty(bean.getData().getMsgTypeContent()) && bean.getData().getMsgTypeContent().contains(context.getString(R.string.xhzj_invite_message_title))) {
            // A type 3 item whose type content contains the invite title opens family management.
            UrlRouter.execute(context, MessageRouterConstants.getUri("family_manage"));
            return;
        }

        // The containment here is reversed: the localized text must contain the message's type
        // content, so any type content that is part of that text matches.
        if ((bean.getType() == 3 && !TextUtils.isEmpty(bean.getData()
                .getMsgTypeContent())) && context.getString(R.string.xhzj_data_oauth_apply).contains(bean.getData().getMsgTypeContent())) {
            UrlRouter.execute(context, MessageRouterConstants.getUri("personal_family_authorize"));
            return;
        }

        //消息点击埋点
        //生成统计项
        Map<String, String> map = new HashMap<>();
        // The click event is logged before the URL check, so messages with an empty action URL are
        // still counted.
        map.put("message_id", bean.getData().getId());
        StatUtils.event("19u83Z9wofCEb6uY6U5t1", map);
        final String actionURL = bean.getData().getActionURL();
        // With no action URL there is nowhere to go after logging.
        if (TextUtils.isEmpty(actionURL)) {
            return;
        }
        Uri uri = Uri.parse(actionURL);
        // 跳转到panel
        if (TextUtils.equals(uri.getHost(), "panel")) {
            final String devId = uri.getQueryParameter("devId");
            mIsShowProgress.postValue(true);
            mRepository.getFamilyByDevice(devId, new Business.ResultListener<GroupBean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, GroupBean familyBean, String apiName) {
                    mIsShowProgress.postValue(false);
                    // On failure, the tip is built from the response's error code and message.
                    NetworkErrorHandler.showErrorTip(context, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, GroupBean familyBean, String apiName) {
                    mIsShowProgress.postValue(false);
                    final AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
                    final AbsPanelCallerService panelCallerService = (AbsPanelCallerService) MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService.class.getName());
                    // If either service is missing, nothing opens; the progress flag has already
                    // been cleared.
                    if (null != familyService && null != panelCallerService) {
                        // The switch prompt appears only when the device's family is not the
                        // current home and is not shared. Otherwise the panel opens directly.
                        if (familyService.getCurrentHomeId() != familyBean.getId() && !familyBean.isSharing()) {
                            FamilyDialogUtils.showConfirmAndCancelDialog(
                                    context,
                                    String.format(context.getString(R.string.ty_messageCenter_deviceShowInHome_tips), familyBean.getName()),
                                    "",
                                    context.getString(R.string.ty_messageCenter_change_home),
                                    context.getString(R.string.ty_ez_status_failed_know),
                                    new BooleanConfirmAndCancelListener() {
                                        @Override
                                        public boolean onConfirm(Object data) {
                                            // The family is switched before the panel opens, so
                                            // the panel starts under the device's home.
                                            familyService.shiftCurrentFamily(familyBean.getId(), familyBean.getName());
                                            panelCallerService.goPanelWithCheckAndTip(context, devId, R.string.ty_messageCenter_deviceRemove_tips);
                                            return true;
                                        }

                                        @Override
                                        public boolean onCancel(Object data) {
                                            return true;
                                        }
                                    });
                        } else {
                            panelCallerService.goPanelWithCheckAndTip(context, devId, R.string.ty_messageCenter_deviceRemove_tips);
                        }
                    }
                }
            });
        } else if (TextUtils.equals(uri.getHost(), "editScene")) {
            String sceneId = uri.getQueryParameter("sceneId");
            // Unlike the panel branch, no progress flag is posted during this lookup.
            mRepository.getFamilyByScene(sceneId, new Business.ResultListener<GroupBean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, GroupBean familyBean, String apiName) {
                    NetworkErrorHandler.showErrorTip(context, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, GroupBean familyBean, String apiName) {
                    AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());

                    // Without the family service, nothing happens on success.
                    if (null == familyService) {
                        return;
                    }

                    // If the scene is in the current home, its URL opens directly. Otherwise the
                    // user must confirm the home switch first.
                    if (familyService.getCurrentHomeId() == familyBean.getId()) {
                        UrlRouter.execute(context, actionURL);
                    } else {
                        FamilyDialogUtils.showConfirmAndCancelDialog(context, String.format(context.getString(R.string.ty_messageCenter_autoShowInHome_tips), familyBean.getName()), "", context.getString(R.string.ty_messageCenter_change_home), context.getString(R.string.ty_ez_status_failed_know), new BooleanConfirmAndCancelListener() {
                            @Override
                            public boolean onConfirm(Object data) {
                                familyService.shiftCurrentFamily(familyBean.getId(), familyBean.getName());
                                UrlRouter.execute(context, actionURL);
                                return true;
                            }

                            @Override
                            public boolean onCancel(Object data) {
                                return true;
                            }
                        });
                    }
                }
            });
        } else if (TextUtils.equals(uri.getHost(), "executeFail")) {
            // This route also receives the message time under the "time" key.
            Bundle bundle = new Bundle();
            bundle.putLong("time", bean.getData().getTime());
            UrlRouter.execute(context, actionURL, bundle);
        } else {
            UrlRouter.execute(context, actionURL);
        }

    }

    /**
     * 播放消息中的媒体
     */
    public void media(Context context, String cover, MediaType type, MessageStatusBean bean) {
        // Builds the extras for VideoActivity. The media type is passed as its enum constant name,
        // and the title comes from the message's type content.
        Bundle bundle = new Bundle();
        bundle.putString("message_media_url", cover);
        bundle.putString("message_media_type", type.name());
        bundle.putString("message_media_title", bean.getData().getMsgTypeContent());
        bundle.putLong("message_media_date", bean.getData().getTime());
        // An explicit Intent is started here rather than going through UrlRouter.
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
