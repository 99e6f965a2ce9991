/*
 * Lets the user choose which of a home's scenes a member may run, then returns the chosen rule
 * ids. onCreate reads the home and member ids, fills a ViewPager with SceneListFragment pages, and
 * asks ScenePickPresenter for data. The two presenter callbacks replace mManual or mSmart, apply
 * any preselected ids from the intent, and refresh the attached pages, which read the lists back
 * through getScenes. The SceneAuthBean objects are shared: SceneAdapter keeps the same list and
 * writes each check box into the bean, so checkedScenes sees the user's choices directly. save
 * either goes through the presenter or, with no member id, finishes at once with the result.
 */
package com.tuya.smart.familymember.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.tuya.smart.family.host.R;
import com.tuya.smart.familymember.adapter.SceneAdapter;
import com.tuya.smart.familymember.adapter.ScenePagerAdapter;
import com.tuya.smart.familymember.fragment.SceneListFragment;
import com.tuya.smart.familymember.presenter.ScenePickPresenter;
import com.tuya.smart.familymember.view.IScenePickView;
import com.tuya.smart.home.sdk.bean.scene.SceneAuthBean;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity2;

/**
 * Picks the scenes and automations a custom member may run; saved in the cloud for an existing
 * member, handed back ("extra_args_scene_auth_ids") for one being invited.
 */
public class ScenePickActivity extends BaseActivity2 implements IScenePickView, SceneAdapter.OnSelectionChangeListener {
    public static final String TAG = "ScenePickActivity";
    public ScenePickPresenter mPresenter;
    public long mHomeId;
    public long mMemberId;
    public List<SceneAuthBean> mManual = new ArrayList<>();
    public List<SceneAuthBean> mSmart = new ArrayList<>();
    public ViewPager mPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_scene_pick);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.family_right_scenes);
        // A missing extra gives 0; a member id of 0 later makes save skip the cloud and return the
        // ids locally.
        mHomeId = getIntent().getLongExtra("extra_args_home_id", 0);
        mMemberId = getIntent().getLongExtra("extra_args_member_id", 0);
        mPager = findViewById(R.id.vp_scene);
        // Pages created before the data arrives show the initial empty lists until refreshPages
        // runs.
        mPager.setAdapter(new ScenePagerAdapter(this, getSupportFragmentManager(), this));
        setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        mPresenter = new ScenePickPresenter(this, this);
        // The two lists come back through separate callbacks, in either order, each refreshing the
        // pages on its own.
        mPresenter.reqSceneData(mHomeId, mMemberId);
    }

    public List<SceneAuthBean> getScenes(int position) {
        // Any position other than 0 maps to the automation list.
        return position == 0 ? mManual : mSmart;
    }

    /**
     * Manual scenes come first, then smart ones, each in list order; with manual [a✓, b] and smart
     * [c✓], the result is [a, c].
     */
    public List<SceneAuthBean> checkedScenes() {
        List<SceneAuthBean> checked = new ArrayList<>();
        for (SceneAuthBean scene : mManual) {
            if (scene.isAuth()) {
                checked.add(scene);
            }
        }
        for (SceneAuthBean scene : mSmart) {
            if (scene.isAuth()) {
                checked.add(scene);
            }
        }
        return checked;
    }

    public void save() {
        List<SceneAuthBean> checked = checkedScenes();
        // Only a positive member id is saved in the cloud; the presenter's success callback then
        // finishes the screen. Otherwise the ids go straight back to the caller.
        if (mMemberId > 0) {
            mPresenter.saveSceneAuthData(mHomeId, mMemberId, checked);
        } else {
            onSaveSceneDataSuc(checked);
        }
    }

    public void applySelections(List<SceneAuthBean> scenes) {
        // With no preselection the flags stay as loaded; otherwise every flag is overwritten, so
        // with selections ["a"] and beans a and b, a becomes checked and b unchecked.
        ArrayList<String> selections = getIntent().getStringArrayListExtra("extra_args_selections");
        if (selections == null) {
            return;
        }
        for (SceneAuthBean scene : scenes) {
            scene.setAuth(selections.contains(scene.getRuleId()));
        }
    }

    public void refreshPages() {
        // Only pages already attached are refreshed here; a page created later loads the current
        // list in its own onCreateView.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SceneListFragment) {
                ((SceneListFragment) fragment).refresh();
            }
        }
    }

    @Override
    public void onGetSceneManualData(List<SceneAuthBean> manualList) {
        // A null list becomes an empty one, so getScenes and checkedScenes never meet null.
        mManual = manualList == null ? new ArrayList<SceneAuthBean>() : manualList;
        applySelections(mManual);
        refreshPages();
    }

    @Override
    public void onGetSceneSmartData(List<SceneAuthBean> smartList) {
        mSmart = smartList == null ? new ArrayList<SceneAuthBean>() : smartList;
        applySelections(mSmart);
        refreshPages();
    }

    @Override
    public void onReqSceneDataFailed(String error, String errorCode) {
        ToastUtil.showToast(this, error);
    }

    @Override
    public void onSaveSceneDataSuc(List<SceneAuthBean> sceneAuthList) {
        // The ids keep the order of the list passed in.
        ArrayList<String> ids = new ArrayList<>();
        for (SceneAuthBean scene : sceneAuthList) {
            ids.add(scene.getRuleId());
        }
        Intent data = new Intent();
        data.putStringArrayListExtra("extra_args_scene_auth_ids", ids);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onSaveSceneDataFailed(String error, String errorCode) {
        ToastUtil.showToast(this, error);
    }

    /**
     * Nothing to do here, because SceneAdapter has already stored the new state in the bean.
     */
    @Override
    public void onSelectionChange(SceneAuthBean scene, boolean selected) {
    }

    @Override
    public String getPageName() {
        return TAG;
    }
}
