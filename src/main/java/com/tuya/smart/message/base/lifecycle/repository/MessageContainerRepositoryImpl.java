/*
 * Builds the three message-category tabs of a message center and refreshes their has-new flags
 * from the server. Each tab carries a title, a category number, a has-new flag read from
 * preferences, a test tag, a fixed identifier string and an icon. The preference keys are the only
 * state the two methods share: getMessageList only reads them, and the success path of
 * requestMessageNew writes all three before rebuilding the list. A failed request, or a success
 * with a null body, leaves both the stored flags and the LiveData unchanged.
 */
package com.tuya.smart.message.base.lifecycle.repository;

import android.content.Context;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.message.R;
import com.tuya.smart.message.base.bean.MessageContainerBean;
import com.tuya.smart.message.base.bean.MessageHasNew;
import com.tuya.smart.message.base.business.PersonalBusiness;

import java.util.ArrayList;
import java.util.List;

import androidx.lifecycle.MutableLiveData;

public class MessageContainerRepositoryImpl implements MessageContainerRepository {


    /**
     * Network helper used by requestMessageNew; cancelAll tears it down through onDestroy.
     */
    public PersonalBusiness mPersonalBusiness = new PersonalBusiness();

    @Override
    public void cancelAll() {
        mPersonalBusiness.onDestroy();
    }


    @Override
    public List<MessageContainerBean> getMessageList(final Context context) {
        List<MessageContainerBean> messageList = new ArrayList<>();
        // Tabs are always added in the order alarm (1), family (2), notification (3). A flag that
        // has never been stored reads as false.
        messageList.add(new MessageContainerBean(
                context.getString(R.string.message_center_alarm),
                1,
                PreferencesUtil.getBoolean("message_alarm_has_new", false),
                context.getString(R.string.auto_test_message_tag_alarm),
                "4lPNGV7FJd0TytMWAIlYq",
                R.drawable.personal_message_icon_tab_alarm
        ));

        messageList.add(new MessageContainerBean(
                context.getString(R.string.message_center_family),
                2,
                PreferencesUtil.getBoolean("message_family_has_new", false),
                context.getString(R.string.auto_test_message_tag_family),
                "44NhlNmZYtiAkePW4MFus",
                R.drawable.personal_message_icon_tab_family
        ));
        messageList.add(new MessageContainerBean(
                context.getString(R.string.message_center_notify),
                3,
                PreferencesUtil.getBoolean("message_notification_has_new", false),
                context.getString(R.string.auto_test_message_tag_notify),
                "4iaqCi29r7orQ4GCrnENN",
                R.drawable.personal_message_icon_tab_notification
        ));
        return messageList;
    }

    @Override
    public void requestMessageNew(final Context context, final MutableLiveData<List<MessageContainerBean>> mMessageLiveData) {

        // The failure callback is empty, so observers receive nothing and keep whatever list they
        // last had.
        mPersonalBusiness.requestMessageNew(new Business.ResultListener<MessageHasNew>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, MessageHasNew messageHasNew, String s) {
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, MessageHasNew messageHasNew, String s) {
                if (messageHasNew != null) {
                    // All three keys are written before getMessageList runs, because that method
                    // reads its flags back from preferences rather than from the response.
                    PreferencesUtil.set("message_alarm_has_new", messageHasNew.isAlarm());
                    PreferencesUtil.set("message_family_has_new", messageHasNew.isFamily());
                    PreferencesUtil.set("message_notification_has_new", messageHasNew.isNotification());
                    List<MessageContainerBean> messageList = getMessageList(context);
                    // postValue may be called from any thread, unlike setValue, and the posted
                    // list is a fresh one rather than the previous list mutated.
                    mMessageLiveData.postValue(messageList);
                }
            }
        });
    }

}
