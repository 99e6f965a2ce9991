/*
 * Lets the user pick a duration in whole minutes, and optionally a comparison operator, for a
 * device condition. ChooseTimePresenter fills the pickers through the view callbacks after getData
 * and receives the result through saveData.
 */
package com.tuya.smart.scene.condition.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.biz.ui.R;
import com.tuya.smart.scene.condition.presenter.ChooseTimePresenter;
import com.tuya.smart.scene.condition.view.IChooseTimeView;

import java.util.List;

import unnamed.BaseActivity2;

/**
 * How long a device's data point must keep its value before the condition holds (a duration in
 * minutes, up to the data point's maximum).
 */
public class ChooseTimeActivity extends BaseActivity2 implements IChooseTimeView {
    public ChooseTimePresenter mPresenter;
    public NumberPicker mOperatorPicker;
    public NumberPicker mValuePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_condition_operate);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        mOperatorPicker = findViewById(R.id.np_operator);
        mValuePicker = findViewById(R.id.np_value);
        // The picker holds minutes but the presenter gets seconds, e.g. row 5 saves 300. The
        // listener reads mPresenter only on a tap, after the next line has created it.
        findViewById(R.id.btn_list_next).setOnClickListener(v -> mPresenter.saveData(mValuePicker.getValue() * 60L));
        mPresenter = new ChooseTimePresenter(this, this);
        mPresenter.getData();
    }

    @Override
    public String getPageName() {
        return "ChooseTimeActivity";
    }

    @Override
    public void showTitle(String title) {
        setTitle(title);
    }

    @Override
    public void showOperators(String chosen, List<String> operators) {
        if (operators == null || operators.isEmpty()) {
            return;
        }
        String[] names = new String[operators.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = SceneUtil.getChoosedOperator(operators.get(i));
        }
        mOperatorPicker.setVisibility(View.VISIBLE);
        mOperatorPicker.setMinValue(0);
        mOperatorPicker.setMaxValue(names.length - 1);
        mOperatorPicker.setDisplayedValues(names);
        // A chosen operator that is not in the list gives -1, so the picker falls back to the
        // first operator.
        int index = operators.indexOf(chosen);
        mOperatorPicker.setValue(Math.max(index, 0));
    }

    @Override
    public int getChooseOperator() {
        // Callers get -1 instead of a row index whenever the operator picker is not visible;
        // showOperators does not make it visible when given no operators.
        return mOperatorPicker.getVisibility() == View.VISIBLE ? mOperatorPicker.getValue() : -1;
    }

    /**
     * All three picker kinds share this one minute picker. The top row is maxSeconds / 60 but at
     * least 1, so a maximum under a minute still offers 0 and 1. The current value is cut to whole
     * minutes, e.g. 150 seconds shows 2.
     */
    private void showMinutes(long maxSeconds, long value) {
        mValuePicker.setVisibility(View.VISIBLE);
        mValuePicker.setMinValue(0);
        mValuePicker.setMaxValue((int) Math.max(maxSeconds / 60, 1));
        mValuePicker.setValue((int) (value / 60));
    }

    @Override
    public void showHMNumberPicker(long maxSeconds, long value) {
        showMinutes(maxSeconds, value);
    }

    @Override
    public void showHMSNumberPicker(long maxSeconds, long value) {
        showMinutes(maxSeconds, value);
    }

    @Override
    public void showMSNumberPicker(long maxSeconds, long value) {
        showMinutes(maxSeconds, value);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
