/*
 * Walks a project's space tree one level per activity instance until the user picks a house (space
 * type 7). The pick is returned to the caller, announced on the SDK event bus, and followed by
 * SelectActivityStackUtil.finishActivity. The top level (type "2") asks SelectHousePresenter for
 * the project's spaces. Deeper levels (type "1") read the child list that the parent level stored
 * in the SelectHouseData singleton under the tree id. mData holds the current level's unfiltered
 * list, the search box filters it, and mShowingSearchResult stops filtered results from replacing
 * it.
 */
package com.tuya.smart.family.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.family.adapter.SelectHouseAdapter;
import com.tuya.smart.family.bean.HouseProjectBean;
import com.tuya.smart.family.bean.HouseProjectUiBean;
import com.tuya.smart.family.component.CleanEditText;
import com.tuya.smart.family.data.SelectHouseData;
import com.tuya.smart.family.event.SelectHouseEventModel;
import com.tuya.smart.family.host.R;
import com.tuya.smart.family.presenter.SelectAddFamilyPresenter;
import com.tuya.smart.family.presenter.SelectHousePresenter;
import com.tuya.smart.family.utils.SearchUtils;
import com.tuya.smart.family.utils.SelectActivityStackUtil;
import com.tuya.smart.family.view.ISelectHouseView;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;

import unnamed.ActivityLauncher;
import unnamed.BaseActivity2;

public class SelectHouseActivity extends BaseActivity2 implements ISelectHouseView {

    public HouseProjectBean projectHouseBean;
    public ArrayList<HouseProjectUiBean> projectHouseUiBeans;
    /**
     * Intent "type" values: TYPE_OUTSIDE loads the top level from the presenter, and TYPE_INSIDE
     * marks a nested level opened by this activity itself.
     */
    public static String TYPE_OUTSIDE = "2";
    public static String TYPE_INSIDE = "1";
    public String type;
    /**
     * Breadcrumb text received in the "path" extra and also shown in tvPath.
     */
    public String pathStr;

    public TextView tvPath;
    public RecyclerView mRecyclerView;
    public LinearLayout llEmpty;
    public SelectHouseAdapter mAdapter;
    public CleanEditText mInputSearchQuery;

    public SelectHousePresenter mPresenter;

    public static String TAG = "SelectHouseActivity";
    public Context mContext;
    public Activity mActivity;

    /**
     * The unfiltered list for this level, against which every search runs.
     */
    public ArrayList<HouseProjectUiBean> mData;
    /**
     * True only during a search-driven updateAdapter call.
     */
    private boolean mShowingSearchResult;


    @Override
    public String getPageName() {
        return TAG;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            String spaceId = data.getStringExtra("spaceId");
            String houseName = data.getStringExtra("houseName");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers this instance with SelectActivityStackUtil, whose finishActivity is called
        // once a house is chosen.
        SelectActivityStackUtil.attachActivity(this);
        mContext = this;
        mActivity = this;
        setContentView(R.layout.activity_select_house);
        initToolbar();
        initView();
        // initAdapter must run before initData: on nested levels initData calls updateAdapter at
        // once, which reaches mAdapter.updateTitleHouse without a null check.
        initAdapter();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mPresenter != null) {
            // Lets the presenter release its own resources along with the screen.
            mPresenter.onDestroy();
        }
    }

    private void initView() {
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.xhzj_join_select_house_title);
        hideTitleBarLine();

        tvPath = findViewById(R.id.tv_path);
        mRecyclerView = findViewById(R.id.rv);
        llEmpty = findViewById(R.id.ll_empty);

        mInputSearchQuery = findViewById(R.id.input_search_query);
        Drawable drawable = getResources().getDrawable(R.drawable.scene_search);

        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mInputSearchQuery.setCompoundDrawables(drawable,null,null,null);
        mInputSearchQuery.setLeftDrawable(drawable);

        mInputSearchQuery.showRight(false);
        mInputSearchQuery.addTextChangedListener(new TextWatcherImpl());
        mInputSearchQuery.setOnRightListener(new CleanEditText.RightDrawableListener() {
            @Override
            public void onRightDrawableClick(View view) {
                mInputSearchQuery.setText("");
            }
        });

    }

    ///初始化列表适配器
    private void initAdapter() {
        mAdapter = new SelectHouseAdapter(this, mListener);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    //初始化列表数据
    private void initData() {
        mPresenter = new SelectHousePresenter(this,this);

        String projectId = getIntent().getStringExtra("projectId");
        String path = getIntent().getStringExtra("path");
        pathStr = path;
        // The presenter may later replace this text through updateProjectName.
        tvPath.setText(path);

        type = getIntent().getStringExtra("type");
        // Callers must supply the "type" extra; any value other than TYPE_OUTSIDE is treated as a
        // nested level.
        if (type.equals(TYPE_OUTSIDE)) {
            mPresenter.getProjectSpaces(projectId);
        } else {
            String treeId = getIntent().getStringExtra("treeId");
            // The parent level stored this list under treeId just before starting this activity.
            mData = SelectHouseData.getInstance().getHouseProjectUiBeanForTreeId(treeId);
            updateAdapter(mData);
        }
    }

    //刷新列表及空视图
    @Override
    public void updateAdapter(ArrayList<HouseProjectUiBean> list){
        // Search results are shown without being saved, so clearing the query can bring back the
        // full level.
        if (!mShowingSearchResult) {
            mData = list;
        }

        if (list == null || list.isEmpty()) {
            llEmpty.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            llEmpty.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);

            //所有空间项都是房屋(7)时才显示搜索框
            boolean flag = true;
            for (HouseProjectUiBean houseProjectUiBean : list) {
                if (houseProjectUiBean.getItemType() == 2) {
                    flag = houseProjectUiBean.getSpaceType() == 7 ? true:false;

                    if (flag == false) break;
                } else {
                    continue;
                }
            }
            if (flag) {
                updateViewForSpaceType(7);
            } else {
                updateViewForSpaceType(6);
            }
        }

        if (mAdapter != null) {
            mAdapter.setData(list);
        }
    }

    //文案更新
    @Override
    public void updateProjectName(String projectName){
        if (tvPath ==null) return;
        tvPath.setText(projectName);
    }

    @Override
    public void updateViewForSpaceType(int spaceType) {
        // Space type 7 shows the search box; any other value hides it and passes true to
        // updateTitleHouse.
        if (spaceType == 7) {
            mInputSearchQuery.setVisibility(View.VISIBLE);
            mAdapter.updateTitleHouse(false);
        } else {
            mInputSearchQuery.setVisibility(View.GONE);
            mAdapter.updateTitleHouse(true);
        }
    }


    public SelectHouseAdapter.OnItemClickListener mListener = new SelectHouseAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(HouseProjectUiBean houseProjectUiBean) {

            // Clicks on entries with item type 1 are ignored.
            if (houseProjectUiBean.getItemType() == 1) return;

            if (houseProjectUiBean.getSpaceType() == 7) {
                 //选择房屋
                Intent intent = new Intent();
                // The caller gets the house's tree id as "spaceId" and its value as "houseName",
                // with result code HOUSE_RESULT_OK.
                intent.putExtra("spaceId",houseProjectUiBean.getTreeId());
                intent.putExtra("houseName",houseProjectUiBean.getValue());
                mActivity.setResult(SelectAddFamilyPresenter.HOUSE_RESULT_OK, intent);
                ActivityLauncher.finish(mActivity);

                //修改申请授权页面选中的房产数据
                TuyaSdk.getEventBus().post(new SelectHouseEventModel(houseProjectUiBean.getTreeId(),houseProjectUiBean.getValue()));

                // Finishes the activities registered with SelectActivityStackUtil, which closes
                // the remaining levels of the chain.
                SelectActivityStackUtil.finishActivity();
            } else {
                //进入下一级界面
                Intent intent = new Intent(mContext, SelectHouseActivity.class);
                intent.putExtra("projectId",houseProjectUiBean.getProjectId());
                intent.putExtra("type",SelectHouseActivity.TYPE_INSIDE);
                intent.putExtra("treeId",houseProjectUiBean.getTreeId());
                // Caches the children before launch, since the new instance reads them back by the
                // same treeId in initData.
                SelectHouseData.getInstance().setHouseProjectUiBeanForTreeId(houseProjectUiBean.getTreeId(),houseProjectUiBean.getChildList());

                intent.putExtra("path",houseProjectUiBean.getFullValue());
                // HOUSE_RESULT_OK doubles as the request code when the next level is launched.
                ActivityLauncher.startActivityForResult((Activity) mContext,intent,SelectAddFamilyPresenter.HOUSE_RESULT_OK,0,false);
            }
        }
    };

    public class TextWatcherImpl implements TextWatcher {

        private TextWatcherImpl() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 0) {
                mInputSearchQuery.showRight(true);
                // The flag is raised only around this call, so updateAdapter shows the filtered
                // list but leaves mData as the level's full list.
                mShowingSearchResult = true;
                updateAdapter(SearchUtils.searchHouseProjectUiBeanForString(mData,s.toString()));
                mShowingSearchResult = false;
            } else {
                mInputSearchQuery.showRight(false);
                // An empty box shows the saved full list for this level again.
                updateAdapter(mData);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
