/*
 * Shows the full set of life service entries in a four-column grid. The entries arrive ready-made
 * from the launching intent as a parcelable list under LIFE_SERVICE_DATA. initView reads that list
 * and hands it to a LifeServiceAdapter, with a spacing decoration between cells. The left toolbar
 * icon closes the screen and records the click.
 */
package com.tuya.smart.xhzj_home_ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.personal.utils.statusbar.bar.StateAppBar;
import com.tuya.smart.utils.DensityUtil;
import com.tuya.smart.xhzj_home_ui.R;
import com.tuya.smart.xhzj_home_ui.adapter.LifeServiceAdapter;
import com.tuya.smart.xhzj_home_ui.adapter.SpaceItemDecoration;
import com.tuya.smart.xhzj_home_ui.bean.LifeServiceBean;

import java.util.ArrayList;

import unnamed.BaseActivity2;
import unnamed.ClickTracker;

public class LifeServiceActivity extends BaseActivity2 {

    /**
     * Intent extra key for the ArrayList of LifeServiceBean that callers put before starting this
     * activity; without it the list read in initView is null.
     */
    public static final String LIFE_SERVICE_DATA = "life_service_data";

    public ArrayList<LifeServiceBean> mLifeServiceData;

    public RecyclerView mRecyclerView;
    public LifeServiceAdapter mLifeServiceAdapter;

    @Override
    public String getPageName() {
        return LifeServiceActivity.class.getSimpleName();
    }

    @Override
    public void initSystemBarColor() {
        // Replaces the base status bar setup with a translucent status bar so the page content
        // shows behind it.
        StateAppBar.translucentStatusBar(this, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_life_service);

        initView();
    }

    private void initView() {
        findViewById(R.id.iv_menu_left_1).setOnClickListener(v -> {
            finish();
            ClickTracker.trackClick(v);
        });

        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.xhzj_all_service);

        AppCompatImageView ivBg = findViewById(R.id.iv_bg);
        ivBg.setAlpha(0.5f);

        mLifeServiceData = getIntent().getParcelableArrayListExtra(LIFE_SERVICE_DATA);

        mRecyclerView = findViewById(R.id.recyclerView);
        mLifeServiceAdapter = new LifeServiceAdapter(this);

        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // The 16 dp gap is converted to pixels for the current screen density before being given
        // to the decoration.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(this, 16.0f)));
        mRecyclerView.setAdapter(mLifeServiceAdapter);

        // The list goes in after the adapter is attached, so the grid fills straight from the
        // intent's entries in their given order.
        mLifeServiceAdapter.setData(mLifeServiceData);
    }
}
