/*
 * Lets the user pick one community person or car for the current home as a scene condition.
 * `onCreate` builds the list view, creates the presenter and only then loads data, because
 * `initData` calls `mPrsenter` and the results land in `mAdapter` through `updateListData`. The
 * `type` intent extra picks the request: 14 asks for the face list, and any other value asks for
 * the car list. Tapping a row stores its id and name here. The toolbar button then passes them to
 * the presenter and closes the page.
 */
package com.tuya.smart.scene.condition.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.iotfusion.api.home.FusionHomeBean;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.biz.ui.R;
import com.tuya.smart.scene.condition.adapter.ConditionHomeSceneAdapter;
import com.tuya.smart.scene.condition.bean.ConditionHomeSceneBean;
import com.tuya.smart.scene.condition.presenter.ConditionHomeScenePresenter;
import com.tuya.smart.scene.condition.view.IConditionHomeSceneView;
import com.tuya.smart.uispecs.component.toast.TYToast;

import java.util.List;

import unnamed.BaseActivity2;
import unnamed.ClickTracker;

public class ConditionHomeSceneActivity extends BaseActivity2 implements IConditionHomeSceneView {
    public String TAG = "ConditionHomeSceneActivity";

    public RecyclerView mRecyclerView;
    public ConditionHomeSceneAdapter mAdapter;
    public Context mContext;
    public ConditionHomeScenePresenter mPrsenter;
    /**
     * Both stay null until a row is tapped. They are filled only by the adapter's click callback
     * in `initView`.
     */
    public String selectedId,name;
    public String spaceId;
    /**
     * Read once from the intent extras in `initData`. 14 loads the face list and every other value
     * loads the car list.
     */
    public int type;
    public LinearLayout llEmpty;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.scene_activity_condition_home);
        initToolbar();
        initMenu();
        setDisplayHomeAsUpEnabled();

        // The view and adapter must exist before `initData` runs, since a presenter reply calls
        // `updateListData`, which touches `mRecyclerView`, `llEmpty` and `mAdapter`.
        initView();
        initPresenter();
        initData();
    }

    private void initData() {
        // If no home bean is found for the current home id, `spaceId` keeps its previous value,
        // which is null on a fresh create, and that value is still sent to the presenter.
        FusionHomeBean fusionHomeBean = FusionSdk.getDataInstance().getHomeBean(SceneUtil.getHomeId());
        if(fusionHomeBean != null){
            spaceId = fusionHomeBean.getSpaceId();
        }
        type = getIntent().getExtras().getInt("type");
        if (type == 14) {
            mPrsenter.getCommunityFaceList(spaceId);
        } else {
            mPrsenter.getCommunityCarList(spaceId);
        }
    }

    private void initMenu() {
        TextView menuItem = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When nothing has been chosen, both fields are null, so the toast is shown and
                // the page stays open. Otherwise the choice is handed to the presenter and the
                // activity finishes.
                if(TextUtils.isEmpty(selectedId) && TextUtils.isEmpty(name) ){
                    TYToast.show(mContext,mContext.getResources().getString(R.string.xhzj_condition_home_scene_un_choose_tip));
                }else{
                    mPrsenter.saveCondition(selectedId,name);
                    finish();
                }
                ClickTracker.trackClick(v);
            }
        });
        menuItem.setText(getString(R.string.next));
        menuItem.setContentDescription(getString(R.string.auto_test_toolbar_menu));
    }

    private void initPresenter() {
        mPrsenter = new ConditionHomeScenePresenter(this,this,this);
    }

    private void initView() {
        setTitle(R.string.xhzj_scene_condition_home_title);
        mRecyclerView = findViewById(R.id.rv);
        llEmpty = (LinearLayout) findViewById(R.id.ll_empty);

        mAdapter = new ConditionHomeSceneAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setItemClick(new ConditionHomeSceneAdapter.OnItemListener() {
            @Override
            public void onItemClick(ConditionHomeSceneBean item) {
                // A null item is ignored, so the previous selection is kept.
                if(item == null){
                    return;
                }
                selectedId = item.getId();
                name = item.getName();
            }
        });
    }

    @Override
    public String getPageName() {
        return "ConditionHomeSceneActivity";
    }

    @Override
    public void updateListData(List<ConditionHomeSceneBean> dataList) {
            // With a null or empty result, the list is hidden and the empty layout is shown. The
            // adapter keeps whatever data it held before.
            if (dataList==null || dataList.size()==0) {
                mRecyclerView.setVisibility(View.GONE);
                llEmpty.setVisibility(View.VISIBLE);
                return;
            }
            mRecyclerView.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);
            mAdapter.setData(dataList);
    }
}
