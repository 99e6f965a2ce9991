/*
 * Loads, marks and deletes messages through two network business objects while keeping a local
 * cache database in step with the server. Each operation posts LOADING to the Result's
 * networkState and calls the server. On failure it posts the error code and message; on success it
 * first issues the matching cache update (mark read or delete), then posts SUCCESS and the data.
 * requestMessageListByType queries the cache and the server together, and change converts every
 * server list and also writes each converted row back to the cache. requestMessageBySrcId goes to
 * the server first and reads the cache only when that call fails.
 */
package com.tuya.smart.message.base.lifecycle.repository;

import android.text.TextUtils;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.message.R;
import com.tuya.smart.message.base.bean.GroupBean;
import com.tuya.smart.message.base.bean.MessageListWrapBean;
import com.tuya.smart.message.base.bean.MessageStatusBean;
import com.tuya.smart.message.base.bean.MessageWrapBean;
import com.tuya.smart.message.base.bean.result.NetworkState;
import com.tuya.smart.message.base.bean.result.Result;
import com.tuya.smart.message.base.business.MessageBusiness;
import com.tuya.smart.message.base.business.PersonalBusiness;
import com.tuya.smart.message.base.utils.TimeUtils;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.message.MessageBean;
import com.tuya.smart.sdk.bean.message.MessageType;
import com.selvelio.xhzj.optimize.ZhCacheManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.CacheDatabase;

/**
 * 优化消息列表的实现类
 */
public class MessageRepositoryImpl implements MessageRepository {

    public static final String TAG = "MessageRepositoryImpl";
    /**
     * Handles the read, mark-read and delete calls; cancelAll cancels it together with
     * mMessageBusiness.
     */
    public PersonalBusiness business = new PersonalBusiness();

    /**
     * Handles list loading and the family lookups by device or scene.
     */
    public com.tuya.smart.message.base.business.MessageBusiness mMessageBusiness = new MessageBusiness();


    @Override
    public void cancelAll() {
        business.cancelAll();
        mMessageBusiness.cancelAll();
    }


    /**
     * 优化消息列表，转换数据，存入数据库
     */
    public List<MessageStatusBean> change(int messageType, final MessageListWrapBean mMessageListWrapBean) {
        // Turns each server message into a display bean with a view type, day and month, and
        // builds a matching cache row for it. The output keeps the order of getDatas.
        final List<MessageStatusBean> list = new ArrayList<>();
        MessageStatusBean bean = null;
        ArrayList<CacheDatabase.Entry> entries = new ArrayList<>();
        CacheDatabase.Entry entry = null;
        for (MessageBean messageBean : mMessageListWrapBean.getDatas()) {
            bean = new MessageStatusBean();
            bean.setChecked(false);
            bean.setEdit(false);
            // The cast throws ClassCastException for any item that is not a MessageWrapBean.
            // Because msgTypeContent is overwritten with the title here, every check below tests
            // the title.
            messageBean.setMsgTypeContent(((MessageWrapBean)messageBean).getMsgTitle());
            // Maps category to view type: 1 becomes 5, 2 becomes 2, 3 is decided by the title
            // below, and anything else, including the 0 passed by requestMessageBySrcId, becomes
            // 4.
            if (messageType == 1) {
                bean.setType(5);
            } else if (messageType == 2) {
                bean.setType(2);
            } else if (messageType == 3) {
                // The test is contains on the resource text, so a title that is only part of that
                // text also matches. The emptiness check is needed because contains("") is always
                // true.
                if (!TextUtils.isEmpty(messageBean.getMsgTypeContent()) && TuyaSdk.getApplication().getString(R.string.xhzj_message_common_title).contains(messageBean.getMsgTypeContent())) {
                    bean.setType(3);
                } else if (messageBean.getMsgType() == 3) {
                    if (TextUtils.isEmpty(messageBean.getMsgTypeContent())
                    || TuyaSdk.getApplication().getString(R.string.xhzj_data_oauth_apply).contains(messageBean.getMsgTypeContent())
                    || TuyaSdk.getApplication().getString(R.string.xhzj_msg_door_bell).contains(messageBean.getMsgTypeContent())) {
                        bean.setType(3);
                    } else if (messageBean.getMsgTypeContent().startsWith("http://") || messageBean.getMsgTypeContent().startsWith("https://")) {
                        bean.setType(7);
                    } else {
                        bean.setType(8);
                    }
                } else {
                    bean.setType(3);
                }
            } else {
                bean.setType(4);
            }
            bean.setData(messageBean);
            // Day and month come from the message time formatted with the patterns "dd" and "MM".
            bean.setDay(TimeUtils.format(bean.getData().getTime(), "dd"));
            bean.setMonth(TimeUtils.format(bean.getData().getTime(), "MM"));
            list.add(bean);
            // The row stores the category passed in, not the view type. Its read flag is 0 for
            // unread and 1 for read, and the bean is stored as JSON so queryDbList can rebuild a
            // MessageStatusBean from it.
            entry = new CacheDatabase.Entry(messageBean.getId(), messageBean.getTime(), messageType, messageBean.getMsgSrcId(), messageBean.isHasNotRead() ? 0 : 1, ZhCacheManager.getInstance().toJson(bean));
            entries.add(entry);
        }
        // All rows are saved in one call after the loop, with no listener, so a save failure is
        // not reported. An empty page still returns an empty list.
        ZhCacheManager.getInstance().saveDbEntries(entries, null);
        return list;


    }


    @Override
    public void getFamilyByDevice(String devId, Business.ResultListener<GroupBean> mOUTListener) {
        // Passes the caller's listener straight through, so no LOADING or cache step happens here.
        mMessageBusiness.getFamilyByDevice(devId, mOUTListener);

    }

    @Override
    public void getFamilyByScene(String devId, Business.ResultListener<GroupBean> mOUTListener) {
        // Passes devId as given to the scene lookup.
        mMessageBusiness.getFamilyByScene(devId, mOUTListener);
    }

    @Override
    public void hasReadAllMessages(final int messageType, final Result<Boolean> result) {
        //网络请求状态通知-》请求
        result.networkState.postValue(NetworkState.LOADING);
        // The cache update for every row of this category is issued before SUCCESS and the
        // server's Boolean are posted.
        business.hasReadAllMessage(messageType, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                //网络请求状态通知-》失败
                result.networkState.postValue(NetworkState.falied(businessResponse.getErrorCode(), businessResponse.getErrorMsg()));
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                //网络请求状态通知-》成功
                ZhCacheManager.getInstance().markDbTypeRead(messageType, null);
                result.networkState.postValue(NetworkState.SUCCESS);
                //网络请求数据通知-》成功
                result.t.postValue(aBoolean);
            }
        });
    }

    @Override
    public void readMessages(final String msgIds, final int msgType, final Result<Boolean> result) {
        //网络请求状态通知-》请求
        result.networkState.postValue(NetworkState.LOADING);
        // The same msgIds string goes to the server and to markDbEntriesRead, so both must use the
        // same id format.
        business.readMessage(msgIds, msgType, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                //网络请求状态通知-》失败
                result.networkState.postValue(NetworkState.falied(businessResponse.getErrorCode(), businessResponse.getErrorMsg()));
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                //网络请求状态通知-》成功
                ZhCacheManager.getInstance().markDbEntriesRead(msgIds, null);
                result.networkState.postValue(NetworkState.SUCCESS);
                //网络请求数据通知-》成功
                result.t.postValue(aBoolean);
            }
        });
    }

    @Override
    public void removeMessageByIds(final int messageType, final String where, final String srcId, final Result<Boolean> result) {
        //网络请求状态通知-》请求
        result.networkState.postValue(NetworkState.LOADING);
        // The same where and srcId values go to the server and to the cache delete, so a
        // server-side delete removes the same rows locally.
        business.removeMessage(where, srcId, messageType, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                //网络请求状态通知-》失败
                result.networkState.postValue(NetworkState.falied(businessResponse.getErrorCode(), businessResponse.getErrorMsg()));
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                //网络请求状态通知-》成功

                ZhCacheManager.getInstance().deleteDbEntries(where, srcId, messageType, null);
                result.networkState.postValue(NetworkState.SUCCESS);
                //网络请求数据通知-》成功
                result.t.postValue(aBoolean);
            }

        });

    }

    @Override
    public void hasReadMessageByIds(final int msgType, final String msgIds, final Result<Boolean> result) {
        //网络请求状态通知-》请求
        result.networkState.postValue(NetworkState.LOADING);
        // Unlike readMessages, success does not touch the cache, so cached rows keep their old
        // read flag until a later list load rewrites them.
        business.hasReadMessageList(msgType, msgIds, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                //网络请求状态通知-》失败
                result.networkState.postValue(NetworkState.falied(businessResponse.getErrorCode(), businessResponse.getErrorMsg()));
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                //网络请求状态通知-》成功
                result.networkState.postValue(NetworkState.SUCCESS);
                //网络请求数据通知-》成功
                result.t.postValue(aBoolean);
            }

        });
    }

    @Override
    public void deleteMessageByIds(final int messageType, final String msgIds, final String spurceID, final Result<Boolean> mDeleteBeanLiveData) {
        //网络请求状态通知-》请求
        mDeleteBeanLiveData.networkState.postValue(NetworkState.LOADING);
        // Deletes cache rows on success with the same arguments that removeMessageByIds uses with
        // its where value.
        business.deleteMessageList(messageType, msgIds, spurceID, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                //网络请求状态通知-》失败
                mDeleteBeanLiveData.networkState.postValue(NetworkState.falied(businessResponse.getErrorCode(), businessResponse.getErrorMsg()));
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                //网络请求状态通知-》成功
                ZhCacheManager.getInstance().deleteDbEntries(msgIds, spurceID, messageType, null);
                mDeleteBeanLiveData.networkState.postValue(NetworkState.SUCCESS);
                //网络请求数据通知-》成功
                mDeleteBeanLiveData.t.postValue(aBoolean);
            }
        });
    }

    @Override
    public void requestMessageListByType(final int messageType, final int offset, int limit, final Result<List<MessageStatusBean>> mBeanResult) {
        //网络请求状态通知-》请求
        mBeanResult.networkState.postValue(NetworkState.LOADING);
        // Category 1 maps to MSG_REPORT, 2 to MSG_FAMILY, and any other value to MSG_NOTIFY.
        MessageType mtype;
        if (messageType == 1) {
            mtype = MessageType.MSG_REPORT;
        } else if (messageType == 2) {
            mtype = MessageType.MSG_FAMILY;
        } else {
            mtype = MessageType.MSG_NOTIFY;
        }
        // Cache rows for this category, with an empty source id, are posted as soon as they
        // arrive, and a cache failure is ignored. Both queries post to the same t, so whichever
        // answers last decides what observers see.
        ZhCacheManager.getInstance().queryDbList(messageType + "", "", offset, limit, MessageStatusBean.class, new ZhCacheManager.AsyncListen<ArrayList<MessageStatusBean>>() {
            @Override
            public void onSuccess(ArrayList<MessageStatusBean> data) {
                mBeanResult.t.postValue(data);
            }

            @Override
            public void onFailed(String result) {

            }
        });
        // The server is queried by the enum value, while change stores the rows under messageType,
        // so the next cache query for this category finds them.
        mMessageBusiness.requestMessageList(mtype.getValue() + "", "", offset, limit, new Business.ResultListener<MessageListWrapBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, MessageListWrapBean messageBeans, String s) {
                //网络请求状态通知-》失败
                mBeanResult.networkState.postValue(NetworkState.falied(businessResponse.getErrorCode(), businessResponse.errorMsg));

            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, MessageListWrapBean messageBeans, String s) {
                // The converted list is posted before SUCCESS, so observers have the data by the
                // time the state changes.
                mBeanResult.t.postValue(change(messageType, messageBeans));
                //网络请求状态通知-》成功
                mBeanResult.networkState.postValue(NetworkState.SUCCESS);
            }

        });
    }

    @Override
    public void requestMessageBySrcId(final int messageType, final String spurceID, int offset, int limit, final Result<List<MessageStatusBean>> mBeanResult) {
        mBeanResult.networkState.postValue(NetworkState.LOADING);
        // The category number is sent as a string together with the source id, with no mapping to
        // an enum.
        mMessageBusiness.requestMessageList(messageType + "", spurceID, offset, limit, new Business.ResultListener<MessageListWrapBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, MessageListWrapBean messageBeans, String s) {
                mBeanResult.networkState.postValue(NetworkState.falied(businessResponse.errorCode, businessResponse.errorMsg));
                // On failure the fallback reads cache category "0", the same category that the
                // success path writes through change(0, ...).
                ZhCacheManager.getInstance().queryDbList("0", spurceID, offset, limit, MessageStatusBean.class, new ZhCacheManager.AsyncListen<ArrayList<MessageStatusBean>>() {
                    @Override
                    public void onSuccess(ArrayList<MessageStatusBean> data) {
                        mBeanResult.t.postValue(data);
                    }

                    @Override
                    public void onFailed(String result) {

                    }
                });
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, MessageListWrapBean messageBeans, String s) {
                // With category 0, every item gets view type 4 and is cached under "0", which is
                // what the failure fallback reads.
                mBeanResult.t.postValue(change(0, messageBeans));
                mBeanResult.networkState.postValue(NetworkState.SUCCESS);
            }
        });
    }

    private String changeAdapterType(int type) {
        String adapterType = "4";
        switch (type) {
            case 1:
                adapterType = "5";
                break;
            case 2:
                adapterType = "2";
                break;
            case 3:
                adapterType = "3,8,7";
                break;
            default:
                break;

        }
        return adapterType;
    }

}
