/*
 * Supplies the message center's tabs and refreshes their new-message flags into a LiveData.
 */
package com.tuya.smart.message.base.lifecycle.repository;

import android.content.Context;

import com.tuya.smart.message.base.bean.MessageContainerBean;

import java.util.List;

import androidx.lifecycle.MutableLiveData;

/** The message center's tabs and their "has new" flags. */
public interface MessageContainerRepository {

    void cancelAll();

    List<MessageContainerBean> getMessageList(Context context);

    /**
     * Delivers the refreshed tab list through liveData instead of returning it.
     */
    void requestMessageNew(Context context, MutableLiveData<List<MessageContainerBean>> liveData);
}
