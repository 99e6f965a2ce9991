/*
 * Loads the cloud's country list into a searchable list and returns the chosen country to the
 * caller. onCreate reads the current code from the intent, hooks the search field to filter and
 * starts the query. A successful answer fills mAll and reruns filter with whatever is already
 * typed. filter rebuilds mShown and the adapter rows together, so a row's position is its index in
 * mShown, which onItemClick relies on. onDestroy releases the business object.
 */
package com.tuya.smart.login_country.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.login.R;
import com.tuya.smart.login.country.api.bean.CountryDataRespBean;
import com.tuya.smart.login_country.business.CountryListBusiness;
import com.tuya.smart.login_country.global.Constants;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.BaseActivity2;

/**
 * Route "country_list": the cloud's countries, filtered by what is typed in the search field. A
 * pick returns COUNTRY_NAME, PHONE_CODE and flag_url to the caller.
 */
public class CountryListActivity extends BaseActivity2 implements AdapterView.OnItemClickListener {

    public static final String TAG = "CountryListActivity";

    /**
     * Extra keys under which the caller reads the chosen name and phone code from the result
     * intent.
     */
    public static final String RESULT_COUNTRY_NAME = "COUNTRY_NAME";
    public static final String RESULT_PHONE_CODE = "PHONE_CODE";

    /**
     * mAll holds every loaded country; mShown holds the filtered subset in the same order as the
     * rows on screen.
     */
    public CountryListBusiness mBusiness;
    public ArrayList<CountryDataRespBean> mAll = new ArrayList<>();
    public ArrayList<CountryDataRespBean> mShown = new ArrayList<>();
    public ArrayAdapter<String> mAdapter;
    public EditText etSearch;
    public TextView tvEmpty;
    public ListView listView;
    public String mCurrentCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_country_activity_country_list);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        // The current code may arrive under either extra name, and the first one found wins. Rows
        // are marked only where a country's code equals this value.
        mCurrentCode = getIntent().getStringExtra(Constants.KEY_COUNTRY_CODE);
        if (mCurrentCode == null) {
            mCurrentCode = getIntent().getStringExtra("country_code");
        }
        etSearch = (EditText) findViewById(R.id.et_search);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        listView = (ListView) findViewById(R.id.lv_country);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Refilters on every edit, so the list follows the search text as it changes.
                filter(s.toString());
            }
        });
        mBusiness = new CountryListBusiness();
        // The device's region code is passed as the query's country argument.
        mBusiness.queryCountryList(Locale.getDefault().getCountry(), new Business.ResultListener<ArrayList<CountryDataRespBean>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<CountryDataRespBean> list, String apiName) {
                // On failure the error message appears in the empty view and the list stays empty.
                tvEmpty.setText(response.getErrorMsg());
                tvEmpty.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<CountryDataRespBean> list, String apiName) {
                // The list is replaced rather than appended to, and a null list leaves it empty.
                // Filtering with the current text keeps any search typed before the answer
                // arrived.
                mAll.clear();
                if (list != null) {
                    mAll.addAll(list);
                }
                filter(etSearch.getText().toString());
            }
        });
    }

    public String getPageName() {
        return TAG;
    }

    /** Keeps the countries whose name, Chinese name or phone code contains the text. */
    public void filter(String text) {
        // The key is trimmed and lower-cased with Locale.ROOT, as contains does, so matching
        // ignores case. For example, " +86 " becomes "+86": names are matched against "+86" and
        // codes against "86".
        String key = text.trim().toLowerCase(Locale.ROOT);
        mShown.clear();
        ArrayList<String> rows = new ArrayList<>();
        for (CountryDataRespBean bean : mAll) {
            if (key.isEmpty() || contains(bean.getName(), key) || contains(bean.getChinese(), key)
                    || contains(bean.getCode(), key.startsWith("+") ? key.substring(1) : key)) {
                mShown.add(bean);
                String row = bean.getName() + " +" + bean.getCode();
                // The country whose code equals mCurrentCode gets a trailing check mark.
                rows.add(TextUtils.equals(bean.getCode(), mCurrentCode) ? row + "  ✓" : row);
            }
        }
        mAdapter.clear();
        mAdapter.addAll(rows);
        mAdapter.notifyDataSetChanged();
        // Resetting the text here replaces an earlier failure message as soon as filter runs
        // again.
        tvEmpty.setText(R.string.login_country_no_result);
        tvEmpty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private static boolean contains(String value, String key) {
        return value != null && value.toLowerCase(Locale.ROOT).contains(key);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes mShown, which was built in the same order as the adapter rows.
        CountryDataRespBean bean = mShown.get(position);
        Intent data = new Intent();
        data.putExtra(RESULT_COUNTRY_NAME, bean.getName());
        data.putExtra(RESULT_PHONE_CODE, bean.getCode());
        // flag_url is always returned as an empty string.
        data.putExtra(Constants.FLAG_URL, "");
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void onDestroy() {
        mBusiness.onDestroy();
        super.onDestroy();
    }
}
