/*
 * Lays out a recommended scene's page and leaves loading to RecommandPresenter, which fills it
 * through initTopView and initBottomView. The condition and action lists get their adapters before
 * the presenter is built, so a callback from its constructor finds them ready. The use button
 * hands control to the presenter.
 */
package com.tuya.smart.scene.main.activity;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.scene.base.bean.RecommendSceneActionWrapper;
import com.tuya.smart.scene.base.bean.RecommendSceneConditionWrapper;
import com.tuya.smart.scene.biz.ui.R;
import com.tuya.smart.scene.main.adapter.RecommandConditionAdapter;
import com.tuya.smart.scene.main.adapter.RecommandTaskAdapter;
import com.tuya.smart.scene.main.presenter.RecommandPresenter;
import com.tuya.smart.scene.main.view.IRecommandView;

import java.util.List;

/**
 * A recommended scene (a template of the cloud): its name, description, conditions and actions as they
 * fit the home; "use" opens the editor on a new scene made from it.
 */
public class RecommandActivity extends unnamed.BaseActivity2 implements IRecommandView {
    public RecommandPresenter mPresenter;
    public TextView mName;
    public TextView mDescription;
    public SimpleDraweeView mBackground;
    public RecyclerView mConditions;
    public RecyclerView mActions;
    public RecommandConditionAdapter mConditionAdapter;
    public RecommandTaskAdapter mActionAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_recommand);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        mName = findViewById(R.id.tv_recommand_name);
        mDescription = findViewById(R.id.tv_recommand_des);
        mBackground = findViewById(R.id.sdv_recommand_bg);
        mConditions = findViewById(R.id.rv_recommand_conditions);
        mActions = findViewById(R.id.rv_recommand_actions);
        mConditions.setLayoutManager(new LinearLayoutManager(this));
        mActions.setLayoutManager(new LinearLayoutManager(this));
        mConditionAdapter = new RecommandConditionAdapter(this);
        mActionAdapter = new RecommandTaskAdapter(this);
        mConditions.setAdapter(mConditionAdapter);
        mActions.setAdapter(mActionAdapter);
        // The listener reads mPresenter only when clicked, so assigning it on the next line is
        // enough.
        findViewById(R.id.btn_recommand_use).setOnClickListener(v -> mPresenter.gotoEditSceneActivity());
        mPresenter = new RecommandPresenter(this, this);
    }

    @Override
    public String getPageName() {
        return "RecommandActivity";
    }

    @Override
    public void initTopView(String name, String description, String bgColor, String background) {
        mName.setText(name);
        mDescription.setText(description);
        // Color.parseColor throws IllegalArgumentException on a string it cannot read as a color,
        // so bgColor must be a valid color such as #RRGGBB.
        mBackground.setBackgroundColor(Color.parseColor(bgColor));
        // The color is always set, but a picture loads only when a URL is given. An empty
        // background leaves just the color.
        if (!TextUtils.isEmpty(background)) {
            mBackground.setImageURI(Uri.parse(background));
        }
    }

    @Override
    public void initBottomView(List<RecommendSceneConditionWrapper> conditions, List<RecommendSceneActionWrapper> actions) {
        mConditionAdapter.setData(conditions);
        // The action adapter copies the list into its own, and a null list gives an empty one.
        mActionAdapter.setData(actions);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
