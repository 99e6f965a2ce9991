/*
 * Loads the authorised-app list once in onCreate and again after each successful unbind. mApps and
 * the adapter rows are kept in the same order, so one list position indexes both. Tapping a row
 * unbinds that app by its capp id and user id. A failure of either request only shows the server's
 * message in tvError. The business object is released in onDestroy.
 */
package com.tuya.smart.safety.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.bean.CloudProjectBean;
import com.tuya.smart.safety.base.business.AuthManageBusiness;

import java.util.ArrayList;

import unnamed.BaseActivity2;

/**
 * The third-party apps the user authorised (e.g. by approving a QR-code login); tapping one
 * removes its authorisation.
 */
public class AuthorizedAppsActivity extends BaseActivity2 implements AdapterView.OnItemClickListener {

    public static final String TAG = "AuthorizedAppsActivity";

    public AuthManageBusiness mBusiness;
    /**
     * Parallel to the adapter rows: row i is always mApps.get(i), since both are refilled in the
     * same load.
     */
    public ArrayList<CloudProjectBean> mApps = new ArrayList<>();
    public ArrayAdapter<String> mAdapter;
    public TextView tvEmpty;
    public TextView tvError;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.safety_activity_authorized_apps);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.safety_authorized_apps));
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        tvError = (TextView) findViewById(R.id.tv_error_msg);
        ListView listView = (ListView) findViewById(R.id.lv_apps);
        // Backed by its own ArrayList so that clear and addAll can change it.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        mBusiness = new AuthManageBusiness();
        load();
    }

    public String getPageName() {
        return TAG;
    }

    public void load() {
        mBusiness.requestCappList(new Business.ResultListener<ArrayList<CloudProjectBean>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<CloudProjectBean> list, String apiName) {
                // The previous rows and empty state stay as they were.
                tvError.setText(response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<CloudProjectBean> list, String apiName) {
                // A null list counts as empty, which clears the rows and shows the empty text.
                mApps.clear();
                if (list != null) {
                    mApps.addAll(list);
                }
                ArrayList<String> rows = new ArrayList<>();
                for (CloudProjectBean app : mApps) {
                    // For example, an app named X becomes the row "X  (<unbind label>)".
                    rows.add(app.getName() + "  (" + getString(R.string.safety_unbind) + ")");
                }
                mAdapter.clear();
                mAdapter.addAll(rows);
                // The empty text shows only when there are no rows.
                tvEmpty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position indexes mApps because its order matches the rows.
        CloudProjectBean app = mApps.get(position);
        mBusiness.unBindCapp(new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean ok, String apiName) {
                tvError.setText(response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean ok, String apiName) {
                // Reloads from the server instead of removing the row locally, so the list matches
                // the server's state.
                load();
            }
        }, app.getCappId(), app.getUserId());
    }

    @Override
    public void onDestroy() {
        mBusiness.onDestroy();
        super.onDestroy();
    }
}
