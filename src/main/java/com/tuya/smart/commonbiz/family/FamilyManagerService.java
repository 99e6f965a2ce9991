/*
 * Keeps the signed-in user's current home id and name plus the last fetched home list, and stores
 * the id in shared preferences under a per-user key. Nearly every getter first calls syncUser,
 * which resets the cached state when the uid changes, reloads the stored id and starts an
 * asynchronous listing; a failed listing is retried on the next sync for the same user. When a
 * listing returns, refreshHomeList keeps the stored home if it is still joined, else switches to
 * the first joined home through shiftCurrentFamily, else clears it. Leaving, dismissing and
 * answering invitations all end in that same listing.
 */
package com.tuya.smart.commonbiz.family;

import android.content.Context;
import android.content.SharedPreferences;

import com.tuya.iotfusion.api.home.FusionHomeBean;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.callback.IFusionGetHomeListCallback;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeExObserver;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeObserver;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The family service: which home is the user's current one (kept per user across starts), the
 * homes last listed, and the home/member operations that change it. A home counts as usable
 * (joined) with home status 2, 4 or 5 or when it has no status (0).
 */
public class FamilyManagerService extends AbsFamilyService {
    /**
     * The key below gets the uid appended, e.g. uid "u1" is stored under "current_home_id_u1", so
     * each account on the device keeps its own current home.
     */
    public static final String PREFS = "family_manager";
    public static final String KEY_CURRENT_HOME = "current_home_id_";

    /**
     * Copy-on-write, so an observer may register or unregister while a notification loop runs;
     * each loop walks a snapshot.
     */
    public final List<OnFamilyChangeObserver> mShiftObservers = new CopyOnWriteArrayList<>();
    /**
     * Constructed with -1; shiftCurrentFamily tags each home switched to and onHomeGone passes
     * each removed home to requested.
     */
    public final LastRemovedFamily mLastRemovedFamily = new LastRemovedFamily(-1);
    /**
     * Replaced by syncUser and refreshHomeList rather than changed in place;
     * getCurrentHomeBeanList hands out this same list object.
     */
    public List<FusionHomeBean> mHomeList = new ArrayList<>();
    /**
     * 0 means no current home; it changes only through store or when syncUser reloads it from
     * preferences.
     */
    public long mCurrentHomeId;
    /**
     * Can be null while a home id is set; getCurrentHomeName then looks it up from the SDK's home
     * cache.
     */
    public String mCurrentHomeName;
    /**
     * The uid the cached state belongs to; null when nobody is signed in.
     */
    public String mUid;
    /**
     * Set by a failed listing; syncUser clears it and lists again on its next call for the same
     * signed-in user.
     */
    private volatile boolean mListFailed;

    /**
     * Status 0 counts as joined so homes without a status stay usable; any other code, such as 1
     * or 3, is skipped when a current home is chosen.
     */
    public static boolean isJoined(FusionHomeBean home) {
        int status = home.getHomeStatus();
        return status == 0 || status == 2 || status == 4 || status == 5;
    }

    /** Reads the stored current home when the user changed (or on first use). */
    public void syncUser() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        String uid = user == null ? null : user.getUid();
        // Null-safe comparison: the same uid, or both null, means there is nothing to reload.
        if (uid == null ? mUid == null : uid.equals(mUid)) {
            // The flag is cleared before listing again, so a second failure waits for another call
            // instead of looping.
            if (mListFailed && uid != null) {
                mListFailed = false;
                refreshHomeList();
            }
            return;
        }
        mUid = uid;
        // Drops the previous user's homes and name so they are never returned for the new user.
        mHomeList = new ArrayList<>();
        mCurrentHomeName = null;
        // Gives 0 when signed out or when nothing was stored yet; the listing that follows then
        // picks the first joined home.
        mCurrentHomeId = uid == null ? 0 : prefs().getLong(KEY_CURRENT_HOME + uid, 0);
        if (uid != null) {
            refreshHomeList();
        }
    }

    public SharedPreferences prefs() {
        return MicroContext.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Lists the homes again; when the current home is gone (or none is set) the first joined
     * home becomes current, and with no joined home left the observers hear that none is left.
     */
    public void refreshHomeList() {
        // Asynchronous: until onSuccess runs, the getters return the values held before this call.
        FusionSdk.getHomeManagerInstance().queryHomeList(new IFusionGetHomeListCallback() {
            @Override
            public void onSuccess(List<FusionHomeBean> list) {
                // A null list counts as empty, so the loop finds neither a current nor a first
                // home.
                mHomeList = list == null ? new ArrayList<FusionHomeBean>() : list;
                FusionHomeBean current = null;
                FusionHomeBean first = null;
                // Example: list [A status 1, B status 2, C status 0] with A stored as current: A
                // is skipped, first becomes B, current stays null, so the code below switches to
                // B.
                for (FusionHomeBean home : mHomeList) {
                    if (!isJoined(home)) {
                        continue;
                    }
                    if (first == null) {
                        first = home;
                    }
                    if (home.getHomeId() == mCurrentHomeId) {
                        current = home;
                    }
                }
                // The stored home is still joined: only its name is refreshed and no observer is
                // told.
                if (current != null) {
                    mCurrentHomeName = current.getName();
                } else if (first != null) {
                    shiftCurrentFamily(first.getHomeId(), first.getName());
                } else if (mCurrentHomeId != 0) {
                    store(0, null);
                    for (OnFamilyChangeObserver observer : mShiftObservers) {
                        if (observer instanceof OnFamilyChangeExObserver) {
                            ((OnFamilyChangeExObserver) observer).onNotifyNoneFamily();
                        }
                    }
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                mListFailed = true;
            }
        });
    }

    /**
     * Updates memory and, when a user is signed in, that user's preference entry; apply() writes
     * in the background. Signed out, only memory changes.
     */
    public void store(long homeId, String name) {
        mCurrentHomeId = homeId;
        mCurrentHomeName = name;
        if (mUid != null) {
            prefs().edit().putLong(KEY_CURRENT_HOME + mUid, homeId).apply();
        }
    }

    @Override
    public long getCurrentHomeId() {
        // May reset to the stored id and start a listing; the value returns before that listing
        // finishes.
        syncUser();
        return mCurrentHomeId;
    }

    @Override
    public long getIotCurrentHomeId() {
        long homeId = getCurrentHomeId();
        // Maps to the IoT-side home id; a result of 0 or less falls back to the Tuya id itself.
        long iotHomeId = FusionSdk.getHomeManagerInstance().getIotHomeIdByTuyaId(homeId);
        return iotHomeId > 0 ? iotHomeId : homeId;
    }

    @Override
    public String getCurrentHomeName() {
        syncUser();
        // Fetched lazily once and kept until a store or user change replaces it.
        if (mCurrentHomeName == null && mCurrentHomeId != 0) {
            FusionHomeBean home = FusionSdk.getDataInstance().getHomeBean(mCurrentHomeId);
            if (home != null) {
                mCurrentHomeName = home.getName();
            }
        }
        return mCurrentHomeName;
    }

    @Override
    public void shiftCurrentFamily(long homeId, String homeName) {
        // Syncing first makes the id land under the current user's key; a sync after store would
        // reset what was just stored if the user had changed.
        syncUser();
        store(homeId, homeName);
        mLastRemovedFamily.tagLastFamily(homeId);
        FusionSdk.getHomeManagerInstance().updateIotCurrentHomeId(homeId);
        for (OnFamilyChangeObserver observer : mShiftObservers) {
            observer.onFamilyShift(homeId, homeName);
        }
    }

    @Override
    public void registerFamilyShiftObserver(OnFamilyChangeObserver observer) {
        // Null and already registered observers are ignored, so each observer is told once per
        // event.
        if (observer != null && !mShiftObservers.contains(observer)) {
            mShiftObservers.add(observer);
        }
    }

    @Override
    public void unRegisterFamilyShiftObserver(OnFamilyChangeObserver observer) {
        mShiftObservers.remove(observer);
    }

    @Override
    public List<FusionHomeBean> getCurrentHomeBeanList() {
        syncUser();
        return mHomeList;
    }

    /** After the user left or removed homeId: the observers hear it and another home is chosen. */
    public void onHomeGone(long homeId, boolean isMine) {
        // Taken before refreshHomeList can change the current home; a name is passed only when the
        // removed home was the current one.
        boolean current = homeId == mCurrentHomeId;
        String name = current ? mCurrentHomeName : null;
        mLastRemovedFamily.requested(homeId);
        for (OnFamilyChangeObserver observer : mShiftObservers) {
            if (observer instanceof OnFamilyChangeExObserver) {
                ((OnFamilyChangeExObserver) observer).onCurrentFamilyRemoved(homeId, name, current);
            }
        }
        // The home list decides what comes next: another joined home, or none left.
        refreshHomeList();
    }

    @Override
    public void leaveHome(final long homeId, long memberId, final IResultCallback callback) {
        FusionSdk.getMemberInstance().removeMember(homeId, memberId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                // Observers hear of the removal before the caller's callback runs; the next
                // current home is chosen later, when the listing returns.
                onHomeGone(homeId, false);
                callback.onSuccess();
            }
        });
    }

    @Override
    public void dismissHome(final long homeId, final IResultCallback callback) {
        // The remove request takes the home id as a string.
        new FamilyBusiness().removeHome(String.valueOf(homeId), new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                onHomeGone(homeId, true);
                callback.onSuccess();
            }
        });
    }

    @Override
    public void removeMember(long homeId, long memberId, IResultCallback callback) {
        // Passes the callback straight through; unlike leaveHome it neither notifies observers nor
        // lists homes again.
        FusionSdk.getMemberInstance().removeMember(homeId, memberId, callback);
    }

    @Override
    public void processInvitation(final long homeId, final boolean accept, final IResultCallback callback) {
        FusionSdk.getMemberInstance().processInvitation(homeId, accept, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                // Lists again after accepting or declining so the home list and current home
                // follow the answer.
                refreshHomeList();
                callback.onSuccess();
            }
        });
    }

    /** Tells the getter the current home (id and name) at once; there is nothing to cancel later. */
    @Override
    public void requestCurrentFamilyInfo(com.tuya.smart.commonbiz.api.family.OnCurrentFamilyGetter getter) {
        if (getter != null) {
            // getCurrentHomeId runs first and syncs the user, so the name is read for the same
            // user as the id.
            getter.onCurrentFamilyInfoGet(getCurrentHomeId(), getCurrentHomeName());
        }
    }

    @Override
    public void cancelRequestCurrentFamilyInfo(com.tuya.smart.commonbiz.api.family.OnCurrentFamilyGetter getter) {
    }
}
