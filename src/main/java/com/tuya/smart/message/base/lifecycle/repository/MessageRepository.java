/*
 * Declares the message list's requests: paging messages by type or by source id, marking them
 * read, removing or deleting them, and finding the home of a device or scene. Most requests report
 * through a Result, whose two LiveData carry the data and the request state. The home lookups use
 * a ResultListener instead.
 */
package com.tuya.smart.message.base.lifecycle.repository;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.message.base.bean.GroupBean;
import com.tuya.smart.message.base.bean.MessageStatusBean;
import com.tuya.smart.message.base.bean.result.Result;

import java.util.List;

/** The message list's data: the cloud's messages and the local cache. */
public interface MessageRepository {

    void cancelAll();

    void getFamilyByDevice(String devId, Business.ResultListener<GroupBean> listener);

    void getFamilyByScene(String ruleId, Business.ResultListener<GroupBean> listener);

    void hasReadAllMessages(int messageType, Result<Boolean> result);

    void readMessages(String msgIds, int msgType, Result<Boolean> result);

    void removeMessageByIds(int messageType, String ids, String srcId, Result<Boolean> result);

    void hasReadMessageByIds(int msgType, String msgIds, Result<Boolean> result);

    void deleteMessageByIds(int messageType, String msgIds, String srcId, Result<Boolean> result);

    /**
     * Pages by offset and limit; rows arrive in result.t and the request state in
     * result.networkState.
     */
    void requestMessageListByType(int messageType, int offset, int limit, Result<List<MessageStatusBean>> result);

    /**
     * Same paging, narrowed to the messages of one source id.
     */
    void requestMessageBySrcId(int messageType, String srcId, int offset, int limit, Result<List<MessageStatusBean>> result);
}
