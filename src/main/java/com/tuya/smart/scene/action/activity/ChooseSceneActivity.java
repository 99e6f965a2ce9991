package com.tuya.smart.scene.action.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.action.presenter.ChooseSmartPresenter;
import com.tuya.smart.scene.action.view.IChooseSmartView;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.biz.ui.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity2;

/**
 * Picks the home's tap-to-run scenes (type 0) to run, or automations (type 1) to switch, as actions of the
 * scene being edited; the ones it already has ("scenes") start ticked.
 */
public class ChooseSceneActivity extends BaseActivity2 implements IChooseSmartView {
    public ChooseSmartPresenter mPresenter;
    public LinearLayout mList;
    public final List<SmartSceneBean> mScenes = new ArrayList<>();
    public final List<CheckBox> mChecks = new ArrayList<>();
    public int mType;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_choose_scene);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        mType = getIntent().getIntExtra("type", 0);
        mPresenter = new ChooseSmartPresenter(this, this);
        mPresenter.setSceneId(getIntent().getStringExtra("extra_scene_id"));
        mPresenter.setRouteCallbackKey(getIntent().getStringExtra("keyCallback"));
        List<SceneTask> chosen = (List<SceneTask>) getIntent().getSerializableExtra("scenes");
        mList = findViewById(R.id.ll_scenes);
        List<SmartSceneBean> scenes = mPresenter.getSmartList(mType);
        if (scenes != null) {
            for (SmartSceneBean scene : scenes) {
                CheckBox check = (CheckBox) LayoutInflater.from(this).inflate(R.layout.scene_item_choose_scene, mList, false);
                check.setText(scene.getName());
                if (chosen != null) {
                    for (SceneTask task : chosen) {
                        if (scene.getId().equals(task.getEntityId())) {
                            check.setChecked(true);
                        }
                    }
                }
                mList.addView(check);
                mScenes.add(scene);
                mChecks.add(check);
            }
        }
        findViewById(R.id.btn_choose_save).setOnClickListener(v -> {
            List<SmartSceneBean> picked = new ArrayList<>();
            for (int i = 0; i < mChecks.size(); i++) {
                if (mChecks.get(i).isChecked()) {
                    picked.add(mScenes.get(i));
                }
            }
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
        mPresenter.onDestroy();
    }
}
