/*
 * The value page for one function. OperateListPresenter shows either a list of values
 * (showChooseList) or a number picker (showNumPicker). A picker row i stands for the value min + i
 * * step: setNumPikerDefaultValue maps a value to a row and getChoose(true) maps it back. Save
 * calls saveOperationData and then finishes. initView runs only when the presenter has data, so
 * with no data the page stays empty.
 */
package com.tuya.smart.scene.action.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.tuya.smart.scene.action.presenter.OperateListPresenter;
import com.tuya.smart.scene.action.view.IOperateListView;
import com.tuya.smart.scene.base.bean.OperateBean;
import com.tuya.smart.scene.condition.activity.ConditionValueOperatorActivity;
import com.tuya.smart.scene.biz.ui.R;

import java.util.List;

import unnamed.BaseActivity2;

/**
 * The value of one function: pick one of its values, or set a number and save.
 */
public class OperateListActivity extends BaseActivity2 implements IOperateListView {
    public OperateListPresenter mPresenter;
    public LinearLayout mList;
    public NumberPicker mPicker;
    public View mSave;
    /**
     * The last tapped list value; until a tap it is null, and so is getChoose(false).
     */
    public OperateBean mChosen;
    public int mMin;
    /**
     * The step between picker rows. It is 1 until showNumPicker runs and is never below 1
     * afterwards, so the divisions below can't divide by zero.
     */
    public int mStep = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_simple_list);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        mList = findViewById(R.id.ll_list);
        mPicker = findViewById(R.id.np_value);
        mSave = findViewById(R.id.btn_list_next);
        // The page closes after saveOperationData returns, whatever that save did.
        mSave.setOnClickListener(v -> {
            mPresenter.saveOperationData();
            finish();
        });
        mPresenter = new OperateListPresenter(this, this);
        if (mPresenter.mData != null) {
            mPresenter.initView();
        }
    }

    @Override
    public String getPageName() {
        return "OperateListActivity";
    }

    @Override
    public void showDpChanged() {
    }

    @Override
    public void showHumidityTip() {
    }

    @Override
    public void setBarTitle(String title) {
        setTitle(title);
    }

    @Override
    public void hideFinishMenu() {
        // Hides the save button, leaving the list taps as the only way to choose.
        mSave.setVisibility(View.GONE);
    }

    @Override
    public void showChooseList(List<OperateBean> list) {
        mList.removeAllViews();
        for (final OperateBean item : list) {
            TextView row = (TextView) LayoutInflater.from(this).inflate(R.layout.scene_item_voice_brocast, mList, false);
            row.setText(item.getTitle());
            // The selected state comes from the bean; a tap doesn't change it here, it only
            // reports the item to the presenter.
            row.setSelected(item.isChoose());
            row.setOnClickListener(v -> {
                // Stored before the presenter is told, so getChoose(false) already returns this
                // item's key inside onValueItemClick.
                mChosen = item;
                mPresenter.onValueItemClick(item);
            });
            mList.addView(row);
        }
    }

    @Override
    public void showNumPicker(int max, int min, int step, int scale) {
        mMin = min;
        // Example: max 100, min 10, step 5 passes (100 − 10) / 5 = 18 as the last row. Row 3
        // stands for 25, which reads 2.5 with scale 1. A step of 0 or less becomes 1.
        mStep = Math.max(step, 1);
        // The picker shows only on number functions; list functions leave it as the layout has it.
        mPicker.setVisibility(View.VISIBLE);
        // each row shows the value it saves (min + row * step), with the schema's scale
        ConditionValueOperatorActivity.rows(mPicker, (max - min) / mStep, i -> java.math.BigDecimal.valueOf(min + (long) i * mStep, scale).toPlainString());
    }

    @Override
    public void setNumPikerDefaultValue(int value) {
        // Integer division truncates off-grid values: 27 with min 10 and step 5 gives row 3, which
        // is 25.
        mPicker.setValue((value - mMin) / mStep);
    }

    @Override
    public Object getChoose(boolean isValue) {
        if (isValue) {
            // Returns the raw unscaled value. Example: row 3 gives 10 + 3 * 5 = 25.
            return mMin + mPicker.getValue() * mStep;
        }
        return mChosen == null ? null : mChosen.getKey();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is destroyed after the activity.
        mPresenter.onDestroy();
    }
}
