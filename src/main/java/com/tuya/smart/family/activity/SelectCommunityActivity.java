/*
 * Lets the user pick a community project from a list narrowed by a chosen province or city and by
 * typed search text, then returns the project's id, address and name to the caller and finishes.
 * The presenter is created last in onCreate and feeds data back through udpateProvincesData,
 * updateCityData and updateProjectData. communityProjectUiBeans holds the full converted list, and
 * communityProjectUiChooseLocationBeans holds the subset for the last province or city picked.
 * Every location change or keystroke re-applies the search text on top of that subset, falling
 * back to the full list while no location has been chosen.
 */
package com.tuya.smart.family.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.tuya.smart.family.adapter.CityPopWindowAdapter;
import com.tuya.smart.family.adapter.SelectCommunityAdapter;
import com.tuya.smart.family.bean.CommunityProjectBean;
import com.tuya.smart.family.bean.CommunityProjectUiBean;
import com.tuya.smart.family.bean.StateCityBean;
import com.tuya.smart.family.bean.StateProvinceBean;
import com.tuya.smart.family.component.CleanEditText;
import com.tuya.smart.family.host.R;
import com.tuya.smart.family.manager.CityPopWindowManager;
import com.tuya.smart.family.presenter.SelectAddFamilyPresenter;
import com.tuya.smart.family.presenter.SelectCommunityPresenter;
import com.tuya.smart.family.utils.SearchUtils;
import com.tuya.smart.family.view.ISelectCommunityView;
import com.tuya.smart.uispecs.component.toast.TYToast;

import java.util.ArrayList;

import unnamed.ActivityLauncher;
import unnamed.BaseActivity2;
import unnamed.ClickTracker;

//选择小区界面
public class SelectCommunityActivity extends BaseActivity2 implements ISelectCommunityView {
    /**
     * Returned by getPageName as this page's name.
     */
    public static String TAG = "SelectCommunityActivity";

    public Context mContext;
    public Activity mActivity;
    public TextView tvState;
    public TextView tvCity;
    public LinearLayout llState;
    public LinearLayout llCity;
    public ImageView ivState;
    public ImageView ivCity;
    public RecyclerView mRecyclerView;
    public LinearLayout llEmpty;
    public CleanEditText mInputSearchQuery;

    /**
     * Names are shown in the header by updateLocationName; codes drive the list filter and mark
     * the current entry when a popup opens.
     */
    public String stateName;
    public String stateCode;
    public String cityName;
    public String cityCode;

    public SelectCommunityAdapter mAdapter;

    public CityPopWindowManager mCityPopWindows;
    public CityPopWindowManager mStatePopWindows;

    /**
     * Result of the last province or city filter; stays null until the user picks a location, and
     * the search watcher then searches communityProjectUiBeans instead.
     */
    public ArrayList<CommunityProjectUiBean> communityProjectUiChooseLocationBeans;
    /**
     * Full list built from communityProjectBeans by SearchUtils; every location filter starts from
     * this list.
     */
    public ArrayList<CommunityProjectUiBean> communityProjectUiBeans;
    public ArrayList<CommunityProjectBean> communityProjectBeans;

    //授权选中的省
    public StateProvinceBean stateProvincesBean;
    //授权省份列表
    public ArrayList<StateProvinceBean> stateProvincesBeans;

    //授权选中的市
    public StateCityBean stateCityBean;
    //授权选中省对应的城市列表
    public ArrayList<StateCityBean> stateCityBeans;

    public SelectCommunityPresenter mPresenter;

    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;

    @Override
    public String getPageName() {
        return TAG;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        mActivity = this;
        setContentView(R.layout.activity_select_community);
        initToolbar();
        initView();
        initData();
        initAdapter();
        initPresenter();
    }

    private void initView() {
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.xhzj_select_community);
        hideTitleBarLine();

        tvState = findViewById(R.id.tv_state);
        tvCity = findViewById(R.id.tv_city);
        llState = findViewById(R.id.ll_state);
        llCity = findViewById(R.id.ll_city);
        ivState = findViewById(R.id.iv_state);
        ivCity = findViewById(R.id.iv_city);
        mRecyclerView = findViewById(R.id.rv);
        llEmpty = findViewById(R.id.ll_empty);
        mInputSearchQuery = findViewById(R.id.input_search_query);
        mInputSearchQuery.showRight(false);

        Drawable drawable = getResources().getDrawable(R.drawable.scene_search);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mInputSearchQuery.setCompoundDrawables(drawable,null,null,null);
        mInputSearchQuery.setLeftDrawable(drawable);

        mInputSearchQuery.addTextChangedListener(new TextWatcherImpl());
        mInputSearchQuery.setOnRightListener(new CleanEditText.RightDrawableListener() {
            @Override
            public void onRightDrawableClick(View view) {
                mInputSearchQuery.setText("");
            }
        });

        llState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh popup manager is built on every tap; only onStateClick does anything in
                // this listener.
                mStatePopWindows = new CityPopWindowManager(mContext, new CityPopWindowAdapter.OnItemClickListener() {
                    @Override
                    public void onStateClick(StateProvinceBean stateProvincesBean) {
                        // Qualified with the outer class because the parameter shadows the field
                        // of the same name.
                        SelectCommunityActivity.this.stateProvincesBean = stateProvincesBean;
                        stateName = stateProvincesBean.getProvince();
                        stateCode = stateProvincesBean.getProvinceCode();

                        //收起弹框
                        mStatePopWindows.hide();

                        //请求城市数据
                        if (mPresenter!=null) {
                            // The province's cities come back through updateCityData, which also
                            // resets the city label to its placeholder.
                            mPresenter.getCitiesList(SelectCommunityActivity.this.stateProvincesBean.getProvinceCode());
                        }

                        //根据省code过滤匹配小区
                        communityProjectUiChooseLocationBeans = SearchUtils.searchCommunityProjectUiBeanForProvinceCode(communityProjectUiBeans,stateCode);
                        // Keeps the search text in force: with an empty query the province subset
                        // is shown as is; otherwise the subset is searched for the query.
                        String query = mInputSearchQuery.getText() == null ? "" : mInputSearchQuery.getText().toString();
                        updateAdapter(TextUtils.isEmpty(query) ? communityProjectUiChooseLocationBeans : SearchUtils.searchCommunityProjectUiBeanForString(communityProjectUiChooseLocationBeans, query));

                        updateLocationName();
                    }

                    @Override
                    public void onCityClick(StateCityBean cityBean) {

                    }
                });


                // The current stateCode is passed so the popup can mark the province already
                // chosen.
                mStatePopWindows.setStateData(stateProvincesBeans, stateCode);
                mStatePopWindows.show(llState);
                // The arrow points up while the popup is open, and the dismiss listener below
                // turns it back down.
                ivState.setImageDrawable(getResources().getDrawable(R.drawable.baseline_keyboard_arrow_up_24));

                mStatePopWindows.setListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        ivState.setImageDrawable(getResources().getDrawable(R.drawable.baseline_keyboard_arrow_down_24));
                    }
                });
                ClickTracker.trackClick(view);
            }
        });

        llCity.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("JavaChineseString")
            public void onClick(View view) {
                mCityPopWindows = new CityPopWindowManager(mContext, new CityPopWindowAdapter.OnItemClickListener() {
                    @Override
                    public void onStateClick(StateProvinceBean stateProvincesBean) {

                    }

                    @Override
                    public void onCityClick(StateCityBean cityBean) {
                        cityName = cityBean.getCity();
                        cityCode = cityBean.getCityCode();

                        // Like the province filter, this starts again from the full list, so the
                        // city filter replaces the province filter rather than combining with it.
                        communityProjectUiChooseLocationBeans = SearchUtils.searchCommunityProjectUiBeanForCityCode(communityProjectUiBeans,cityCode);
                        String query = mInputSearchQuery.getText() == null ? "" : mInputSearchQuery.getText().toString();
                        updateAdapter(TextUtils.isEmpty(query) ? communityProjectUiChooseLocationBeans : SearchUtils.searchCommunityProjectUiBeanForString(communityProjectUiChooseLocationBeans, query));
                        mCityPopWindows.hide();

                        updateLocationName();
                    }
                });

                // stateCityBeans is set only by updateCityData, so until a province has been
                // chosen and its cities have arrived, a hint toast is shown and the popup built
                // above is never shown.
                if (stateCityBeans == null) {
                    TYToast.show(mContext, getResources().getString(R.string.xhzj_empty_choose_location_tip));
                    ClickTracker.trackClick(view);
                    return;
                }

                // cityCode marks the previously chosen city, if any, in the popup.
                mCityPopWindows.setCityData(stateCityBeans, cityCode);
                mCityPopWindows.show(llCity);
                ivCity.setImageDrawable(getResources().getDrawable(R.drawable.baseline_keyboard_arrow_up_24));

                mCityPopWindows.setListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        ivCity.setImageDrawable(getResources().getDrawable(R.drawable.baseline_keyboard_arrow_down_24));
                    }
                });
                ClickTracker.trackClick(view);
            }
        });
    }

    private void initData() {
    }

    private void initAdapter() {
        mAdapter = new SelectCommunityAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        communityProjectUiBeans = SearchUtils.searchCommunityProjectUiBean(communityProjectBeans);
        updateAdapter(communityProjectUiBeans);
        mAdapter.setListener(new SelectCommunityAdapter.OnItemListener() {
            @Override
            public void onItemClick(CommunityProjectUiBean communityProjectUiBean) {
                // The caller receives the project's name under the key "companyName", together
                // with "projectId" and "address", and the result code COMMUNITY_RESULT_OK.
                Intent intent = new Intent();
                intent.putExtra("projectId",communityProjectUiBean.getProjectId());
                intent.putExtra("address",communityProjectUiBean.getAddress());
                intent.putExtra("companyName",communityProjectUiBean.getProjectName());
                mActivity.setResult(SelectAddFamilyPresenter.COMMUNITY_RESULT_OK, intent);
                ActivityLauncher.finish(mActivity);
            }
        });

    }

    private void initPresenter() {
        // The activity serves as both the Context and the ISelectCommunityView; initData starts
        // loading, and the answers arrive through the update methods below.
        mPresenter = new SelectCommunityPresenter(this,this);
        mPresenter.initData();
    }

    //刷新列表及空视图
    private void updateAdapter(ArrayList<CommunityProjectUiBean> list){

        // A null or empty list shows the empty view and hides the list; the adapter still receives
        // the list either way.
        if (list == null || list.size() == 0) {
            llEmpty.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            llEmpty.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }

        if (mAdapter != null) {
            mAdapter.setData(list);
        }
    }

    private void updateLocationName() {
        // Empty names are skipped, so each label keeps its layout text until a value is set.
        if (!TextUtils.isEmpty(stateName)) {
            tvState.setText(stateName);
        }

        if (!TextUtils.isEmpty(cityName)) {
            tvCity.setText(cityName);
        }
    }


    /**
     * Runs the search on each text change and shows the clear icon only while there is text.
     */
    public class TextWatcherImpl implements TextWatcher {

        private TextWatcherImpl() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Typing one letter, for example, searches the location subset if one exists, or else
            // the full list; clearing the box shows that same list again, unfiltered.
            if (s.length() > 0) {
                mInputSearchQuery.showRight(true);
                if (communityProjectUiChooseLocationBeans == null) {
                    updateAdapter(SearchUtils.searchCommunityProjectUiBeanForString(communityProjectUiBeans,s.toString()));
                } else {
                    updateAdapter(SearchUtils.searchCommunityProjectUiBeanForString(communityProjectUiChooseLocationBeans,s.toString()));
                }
            } else {
                mInputSearchQuery.showRight(false);
                if (communityProjectUiChooseLocationBeans == null) {
                    updateAdapter(communityProjectUiBeans);
                }else {
                    updateAdapter(communityProjectUiChooseLocationBeans);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    @Override
    public void udpateProvincesData(ArrayList<StateProvinceBean> statesList) {

        // A null list is ignored, so earlier province data is kept.
        if (statesList == null) return;

        stateProvincesBeans = statesList;
    }

    @Override
    public void updateCityData(ArrayList<StateCityBean> cityBeans) {
        stateCityBeans = cityBeans;
        // The first city, or null when the list is null or empty.
        stateCityBean = (cityBeans == null || cityBeans.isEmpty()) ? null : cityBeans.get(0);
        // The city label goes back to this fixed placeholder after each new province; cityCode is
        // not reset here.
        cityName = "城市";

        updateLocationName();

    }

    @Override
    public void updateProjectData(ArrayList<CommunityProjectBean> communityProjectBeans) {
        // A null list is ignored; otherwise the full UI list is rebuilt from the new projects and
        // shown.
        if (communityProjectBeans == null) return;

        this.communityProjectBeans = communityProjectBeans;
        communityProjectUiBeans = SearchUtils.searchCommunityProjectUiBean(communityProjectBeans);
        updateAdapter(communityProjectUiBeans);
    }
}
