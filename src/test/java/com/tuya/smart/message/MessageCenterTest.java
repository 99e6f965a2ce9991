/*
 * Calls MessageRepositoryImpl directly, with no screens, against a signed-in account whose cloud
 * messages sit in the user object's messages array. Each call gets a Result pairing a data
 * LiveData with a network-state LiveData, and FamilyTestSupport.idle runs the queued work before
 * either is read. list wraps the data LiveData to record every page posted and keeps the longest,
 * since both the cached and the cloud page may be posted. Tests then compare what the repository
 * returned with that cloud array.
 */
package com.tuya.smart.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.family.FamilyTestSupport;
import com.tuya.smart.message.base.bean.MessageStatusBean;
import com.tuya.smart.message.base.bean.result.NetworkState;
import com.tuya.smart.message.base.bean.result.Result;
import com.tuya.smart.message.base.lifecycle.repository.MessageRepositoryImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.cloud.apis.MessageApis;
import unnamed.KeyValueCache;
import androidx.lifecycle.MutableLiveData;

/** The message center's list, read, all-read and delete jobs through MessageRepositoryImpl. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {
    private JSONObject user;
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own repository.
     */
    private final MessageRepositoryImpl repository = new MessageRepositoryImpl();

    @Before
    public void signIn() {
        KeyValueCache.putBoolean(com.tuya.app.Dead.NO_REMIND, true);
        user = FamilyTestSupport.signIn("13800000021");
    }

    @After
    public void signOut() {
        FamilyTestSupport.signOut();
    }

    private static <T> Result<T> result() {
        // The first LiveData carries the data and the second the network state, read as t and
        // networkState.
        return new Result<>(new MutableLiveData<>(), new MutableLiveData<>());
    }

    /**
     * The fullest of the lists the repository posted (the cached page and the cloud page come in either
     * order, and a later post replaces one the main thread has not delivered yet, so posts are counted).
     */
    private List<MessageStatusBean> list(int type) {
        // Copy-on-write because postValue may be called off the main thread while the loop below
        // reads the list.
        List<List<MessageStatusBean>> seen = new CopyOnWriteArrayList<>();
        Result<List<MessageStatusBean>> result = new Result<>(new MutableLiveData<List<MessageStatusBean>>() {
            @Override
            public void postValue(List<MessageStatusBean> page) {
                // Recorded before super.postValue, which drops a value that is replaced before the
                // main thread delivers it.
                seen.add(page);
                super.postValue(page);
            }
        }, new MutableLiveData<>());
        // Asks for page 0 with 15 items.
        repository.requestMessageListByType(type, 0, 15, result);
        FamilyTestSupport.idle();
        // The network state must report success after the posted pages are delivered.
        assertEquals(NetworkState.STATUS_SUCCESS, result.networkState.getValue().status);
        List<MessageStatusBean> fullest = new ArrayList<>();
        for (List<MessageStatusBean> page : seen) {
            // Strict comparison keeps the first of equal-sized pages; if nothing was posted, an
            // empty list is returned.
            if (page.size() > fullest.size()) {
                fullest = page;
            }
        }
        return fullest;
    }

    private JSONArray cloudMessages() {
        return user.getJSONArray("messages");
    }

    @Test
    public void alarmsListReadAndDelete() {
        // deliver returns the new message's id, used below to check order and deletion.
        String first = MessageApis.deliver(user.getString("uid"), 1, 1, "dev1", "Door open", "front door");
        String second = MessageApis.deliver(user.getString("uid"), 1, 1, "dev2", "Smoke", "kitchen");
        MessageApis.deliver(user.getString("uid"), 3, 1, "sys", "Notice", "maintenance");

        List<MessageStatusBean> alarms = list(1);
        assertEquals(2, alarms.size());
        // The alarm delivered last comes first.
        assertEquals(second, alarms.get(0).getData().getId());
        // The test expects row type 5 for an alarm.
        assertEquals(5, alarms.get(0).getType());
        assertTrue(alarms.get(0).getData().isHasNotRead());

        Result<Boolean> read = result();
        repository.readMessages(first, 1, read);
        FamilyTestSupport.idle();
        assertTrue(read.t.getValue());
        // Only the first delivered message, index 0, was marked read.
        assertFalse(cloudMessages().getJSONObject(0).getBooleanValue("hasNotRead"));
        assertTrue(cloudMessages().getJSONObject(1).getBooleanValue("hasNotRead"));

        Result<Boolean> all = result();
        repository.hasReadAllMessages(1, all);
        FamilyTestSupport.idle();
        // Reading all of type 1 clears the second alarm too, while the type-3 notice keeps its
        // flag.
        assertFalse(cloudMessages().getJSONObject(1).getBooleanValue("hasNotRead"));
        assertTrue("the notice stays unread", cloudMessages().getJSONObject(2).getBooleanValue("hasNotRead"));

        Result<Boolean> removed = result();
        // Deletes the first alarm by its id, with the third argument empty.
        repository.removeMessageByIds(1, first, "", removed);
        FamilyTestSupport.idle();
        assertTrue(removed.t.getValue());
        alarms = list(1);
        // The fresh list drops the deleted alarm.
        assertEquals(1, alarms.size());
        assertEquals(second, alarms.get(0).getData().getId());
    }

    @Test
    public void noticeTitlesChooseTheRowKind() {
        MessageApis.deliver(user.getString("uid"), 3, 1, "sys", "System notice", "maintenance");
        MessageApis.deliver(user.getString("uid"), 3, 3, "sys", "Welcome", "hello");
        List<MessageStatusBean> notices = list(3);
        // The two notices, differing in title and in the third delivery argument, get row types 8
        // and 3.
        assertEquals(8, notices.get(0).getType());
        assertEquals(3, notices.get(1).getType());
    }

    @Test
    public void deletingNothingFailsWithTheCloudsCode() {
        MessageApis.deliver(user.getString("uid"), 2, 1, "home", "Member joined", "Ann");
        Result<Boolean> removed = result();
        // An empty id string is sent as the delete request.
        repository.removeMessageByIds(2, "", "", removed);
        FamilyTestSupport.idle();
        NetworkState state = removed.networkState.getValue();
        assertEquals(NetworkState.STATUS_FAILED, state.status);
        // The failure carries the cloud's error code, and the stored message is kept.
        assertEquals("PARAM_ILLEGAL", state.errorCode);
        assertEquals(1, cloudMessages().size());
    }
}
