/*
 * Shows two lists of accounts, shared-with and shared-from, loaded through a SharedModel whose
 * answers come back as handler messages to onResult. Both loads run in onResume, so each return to
 * the page refreshes them. The page is registered on the SDK event bus between onCreate and
 * onDestroy, and a ShareRefreshMessage reloads only the sent list. A row tap opens the share edit
 * route with that account's relation id and a type that tells the two lists apart.
 */
package com.tuya.smart.sharedevice.ui;

import android.os.Bundle;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sharedevice.R;
import com.tuya.smart.sharedevice.ShareDeviceRouter;
import com.tuya.smart.sharedevice.message.ShareRefreshMessage;
import com.tuya.smart.sharedevice.model.SharedModel;
import com.tuya.smart.utils.ToastUtil;

import java.util.List;

import unnamed.BaseActivity2;

/**
 * Route friend: the accounts this user shares devices with (in the current home) and the
 * accounts that share devices with this user; a tap opens that share (route activity_share_edit).
 */
public class SharedListActivity extends BaseActivity2 {
    private SharedModel mModel;
    private LinearLayout mSent;
    private LinearLayout mReceived;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_activity_list);
        setTitle(getString(R.string.share_title_list));
        mSent = findViewById(R.id.share_ll_sent);
        mReceived = findViewById(R.id.share_ll_received);
        // onResult runs for every answer the model posts to this handler.
        mModel = new SharedModel(this, new SafeHandler(this::onResult));
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mModel.getSentList();
        mModel.getReceivedList();
    }

    @SuppressWarnings("unchecked")
    private boolean onResult(Message msg) {
        switch (msg.what) {
            case SharedModel.WHAT_GET_SENT_LIST_SUCCESS:
                // Sent rows carry type -1 and received rows carry 101, passed on as
                // intent_share_type.
                show(mSent, (List<SharedUserInfoBean>) ((Result) msg.obj).obj, -1);
                break;
            case SharedModel.WHAT_GET_RECEIVED_LIST_SUCCESS:
                show(mReceived, (List<SharedUserInfoBean>) ((Result) msg.obj).obj, 101);
                break;
            case SharedModel.WHAT_ERROR:
                // An error from either load only shows a toast; the lists stay as they were.
                ToastUtil.showToast(this, ((Result) msg.obj).error);
                break;
            default:
                break;
        }
        // The message is always treated as handled.
        return true;
    }

    private void show(LinearLayout list, List<SharedUserInfoBean> users, int shareType) {
        list.removeAllViews();
        for (SharedUserInfoBean user : users) {
            TextView row = ShareRows.add(list, user.getRemarkName() + " (" + user.getUserName() + ")");
            row.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putLong("intent_share_relation_id", user.getMemeberId());
                bundle.putInt("intent_share_type", shareType);
                UrlRouter.execute(UrlRouter.makeBuilder(this, ShareDeviceRouter.ACTIVITY_SHARE_EDIT, bundle));
            });
        }
    }

    public void onEvent(ShareRefreshMessage message) {
        // Only the sent list reloads; the received list waits for the next onResume.
        mModel.getSentList();
    }

    @Override
    public String getPageName() {
        return "SharedListActivity";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered here so the bus no longer reaches this page after destroy.
        TuyaSdk.getEventBus().unregister(this);
        mModel.onDestroy();
    }
}
