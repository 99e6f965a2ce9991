/*
 * Shows a device's functions as rows, each with the value chosen so far, and hands taps to
 * ActionCreateListPresenter. onCreate builds the layout and the presenter, wires "next" to
 * onTaskClick and then calls initList. The presenter answers through updateList, which redraws
 * every row. A row tap goes back to the presenter's onItemClick. getSuperScene reads the
 * "sceneSuperType" extra, and onDestroy passes teardown on to the presenter.
 */
package com.tuya.smart.scene.action.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.syteno.stencil.bean.ActionBeanWrapper;
import com.tuya.smart.scene.action.presenter.ActionCreateListPresenter;
import com.tuya.smart.scene.action.view.IFuncListView;
import com.tuya.smart.scene.base.manager.OperatorGenerateDataManager;
import com.tuya.smart.scene.biz.ui.R;

import java.util.List;

import unnamed.BaseActivity2;

/**
 * A device's functions for a scene action, each with the value chosen; "next" adds the action.
 */
public class ActionCreateListActivity extends BaseActivity2 implements IFuncListView {
    /**
     * Created in onCreate; the "next" button and each row's click handler call it, so it must
     * exist before any row is drawn.
     */
    public ActionCreateListPresenter mPresenter;
    public LinearLayout mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_simple_list);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        mList = findViewById(R.id.ll_list);
        // mList is found before the presenter is built and initList runs, so any updateList call
        // from the presenter has a container to fill.
        mPresenter = new ActionCreateListPresenter(this, this);
        findViewById(R.id.btn_list_next).setOnClickListener(v -> mPresenter.onTaskClick());
        mPresenter.initList();
    }

    @Override
    public String getPageName() {
        return "ActionCreateListActivity";
    }

    @Override
    public void updateList(List<ActionBeanWrapper> list) {
        // Each update rebuilds the rows from scratch, so a later call never duplicates rows; an
        // empty list leaves the page blank.
        mList.removeAllViews();
        for (final ActionBeanWrapper function : list) {
            // attachToRoot is false: the row gets mList's layout params but is only added at the
            // end of the loop.
            View row = LayoutInflater.from(this).inflate(R.layout.scene_item_edit_row, mList, false);
            ((android.widget.TextView) row.findViewById(R.id.tv_row_title)).setText(function.getName());
            ((android.widget.TextView) row.findViewById(R.id.tv_row_subtitle)).setText(OperatorGenerateDataManager.valueText(function, false, false));
            // The shared row layout carries a delete control that this list does not use.
            row.findViewById(R.id.tv_row_delete).setVisibility(View.GONE);
            // function is a final loop variable, so each lambda keeps the wrapper of its own row.
            row.setOnClickListener(v -> mPresenter.onItemClick(function));
            mList.addView(row);
        }
    }

    @Override
    public boolean getSuperScene() {
        // false when the intent has no such extra.
        return getIntent().getBooleanExtra("sceneSuperType", false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is torn down after the activity's own teardown.
        mPresenter.onDestroy();
    }
}
