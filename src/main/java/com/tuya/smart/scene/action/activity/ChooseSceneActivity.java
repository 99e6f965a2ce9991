/*
 * Lists the home's scenes of the kind named by the "type" extra, ticks those already among the
 * scene's tasks, and on save passes the ticked ones to ChooseSmartPresenter. Each row's bean,
 * checkbox and switch go into three lists at the same index. The save handler walks those lists by
 * index, copies each ticked bean, applies its row's switch when there is one, and calls choose. A
 * row layout without a switch stores null in mSwitches.
 */
package com.tuya.smart.scene.action.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.action.presenter.ChooseSmartPresenter;
import com.tuya.smart.scene.action.view.IChooseSmartView;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.biz.ui.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity2;

/**
 * Picks the home's tap-to-run scenes (type 0) to run, or automations (type 1) to switch on or off (each
 * row's switch), as actions of the scene being edited; the ones it already has ("scenes") start ticked.
 */
public class ChooseSceneActivity extends BaseActivity2 implements IChooseSmartView {
    public ChooseSmartPresenter mPresenter;
    public LinearLayout mList;
    /**
     * mScenes, mChecks and mSwitches grow together, one entry per row, so index i names the same
     * scene in all three; the save handler relies on this.
     */
    public final List<SmartSceneBean> mScenes = new ArrayList<>();
    public final List<CheckBox> mChecks = new ArrayList<>();
    /**
     * Holds null for rows whose layout has no sw_scene_on view.
     */
    public final List<Switch> mSwitches = new ArrayList<>();
    public int mType;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_choose_scene);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        // 0 when the extra is missing, which selects the tap-to-run row layout.
        mType = getIntent().getIntExtra("type", 0);
        mPresenter = new ChooseSmartPresenter(this, this);
        mPresenter.setSceneId(getIntent().getStringExtra("extra_scene_id"));
        mPresenter.setRouteCallbackKey(getIntent().getStringExtra("keyCallback"));
        // The tasks the scene already has. When null, no row starts ticked and each switch keeps
        // its scene's own state.
        List<SceneTask> chosen = (List<SceneTask>) getIntent().getSerializableExtra("scenes");
        mList = findViewById(R.id.ll_scenes);
        List<SmartSceneBean> scenes = mPresenter.getSmartList(mType);
        if (scenes != null) {
            for (SmartSceneBean scene : scenes) {
                // Type 0 uses scene_item_choose_scene; any other type uses
                // scene_item_choose_smart.
                View row = LayoutInflater.from(this).inflate(mType == 0 ? R.layout.scene_item_choose_scene : R.layout.scene_item_choose_smart, mList, false);
                CheckBox check = row.findViewById(R.id.cb_scene);
                Switch on = row.findViewById(R.id.sw_scene_on);
                check.setText(scene.getName());
                // findViewById gives null when the row layout lacks the switch, hence this check
                // and the one on save.
                if (on != null) {
                    // The default is the scene's enabled flag; a matching task below overrides it.
                    on.setChecked(scene.isEnabled());
                }
                if (chosen != null) {
                    for (SceneTask task : chosen) {
                        // Matching is by scene id against the task's entity id. Executor
                        // "ruleEnable" turns the switch on and any other executor turns it off; if
                        // several tasks match, the last one decides.
                        if (scene.getId().equals(task.getEntityId())) {
                            check.setChecked(true);
                            if (on != null) {
                                on.setChecked("ruleEnable".equals(task.getActionExecutor()));
                            }
                        }
                    }
                }
                mList.addView(row);
                mScenes.add(scene);
                mChecks.add(check);
                mSwitches.add(on);
            }
        }
        findViewById(R.id.btn_choose_save).setOnClickListener(v -> {
            List<SmartSceneBean> picked = new ArrayList<>();
            // Index i is valid in all three lists because they were filled together.
            for (int i = 0; i < mChecks.size(); i++) {
                if (mChecks.get(i).isChecked()) {
                    // a chosen automation is switched on or off as its row's switch shows
                    SmartSceneBean scene = new SmartSceneBean(mScenes.get(i));
                    if (mSwitches.get(i) != null) {
                        // Rows without a switch keep whatever enabled flag the new bean was built
                        // with.
                        scene.setEnabled(mSwitches.get(i).isChecked());
                    }
                    picked.add(scene);
                }
            }
            // Called even when nothing is ticked, in which case picked is empty.
            mPresenter.choose(picked, false, mType);
        });
    }

    @Override
    public String getPageName() {
        return "ChooseSceneActivity";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Presenter teardown runs after the activity's own.
        mPresenter.onDestroy();
    }
}
