/*
 * Lets the user set a value condition with an operator picker, a value picker and, for weather, a
 * city row, all filled by ConditionValueOperatorPresenter through the view callbacks. The value
 * picker holds row indexes; showValueTypeView keeps the ShowValueBean that save later uses to turn
 * the row back into a number for saveCondition. The static rows helper also builds the number
 * picker of ConditionOperateListActivity.
 */
package com.tuya.smart.scene.condition.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.tuya.smart.scene.base.bean.ShowValueBean;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.biz.ui.R;
import com.tuya.smart.scene.condition.view.IConditionValueOperatorView;

import java.util.List;

import com.tuya.smart.scene.condition.presenter.ConditionValueOperatorPresenter;
import unnamed.BaseActivity2;

/**
 * A value condition (temperature, humidity, a device's number): operator, value and, for weather, the
 * city (the home's, or one chosen on the city list; without a home location it offers to set one).
 */
public class ConditionValueOperatorActivity extends BaseActivity2 implements IConditionValueOperatorView {
    public ConditionValueOperatorPresenter mPresenter;
    public NumberPicker mOperatorPicker;
    public NumberPicker mValuePicker;
    public TextView mTvCity;
    public ShowValueBean mShowValueBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_condition_operate);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        mOperatorPicker = findViewById(R.id.np_operator);
        mValuePicker = findViewById(R.id.np_value);
        mTvCity = findViewById(R.id.tv_city);
        findViewById(R.id.btn_list_next).setOnClickListener(v -> save());
        mPresenter = new ConditionValueOperatorPresenter(this, this);
    }

    public void save() {
        // The row is turned back into a value as min + row * step, with a step below 1 read as 1;
        // e.g. min -20, step 1 and row 45 give 25. With no bean yet the value is 0, and with no
        // visible operator picker operator 0 is sent.
        int value = mShowValueBean == null ? 0 : mShowValueBean.getMinValue() + mValuePicker.getValue() * Math.max(mShowValueBean.getStep(), 1);
        mPresenter.saveCondition(mOperatorPicker.getVisibility() == View.VISIBLE ? mOperatorPicker.getValue() : 0, value);
    }

    @Override
    public String getPageName() {
        return "ConditionValueOperatorActivity";
    }

    @Override
    public void setToolBarTitle(String title) {
        setTitle(title);
    }

    @Override
    public void showLocationView() {
        mTvCity.setVisibility(View.VISIBLE);
        // This listener and the one in showGotoSetFamilyPosition replace each other, so the city
        // row does what the last of the two calls set.
        mTvCity.setOnClickListener(v -> mPresenter.gotoLocation());
    }

    @Override
    public void showGotoSetFamilyPosition() {
        mTvCity.setVisibility(View.VISIBLE);
        mTvCity.setHint(R.string.scene_set_home_location);
        mTvCity.setOnClickListener(v -> mPresenter.setFamilyPosition());
    }

    @Override
    public void setLocationCityName(String city) {
        mTvCity.setText(city);
    }

    @Override
    public String getLocalTextName() {
        return mTvCity.getText().toString();
    }

    @Override
    public void showCurrentLocation() {
        mTvCity.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDisplayDataView() {
    }

    @Override
    public void showOperatorsView(List<String> operators, String chosen) {
        String[] names = new String[operators.size()];
        // A chosen operator that is not found leaves index 0, the first operator; if several
        // match, the last one wins.
        int index = 0;
        for (int i = 0; i < names.length; i++) {
            names[i] = SceneUtil.getChoosedOperator(operators.get(i));
            if (operators.get(i).equals(chosen)) {
                index = i;
            }
        }
        mOperatorPicker.setVisibility(View.VISIBLE);
        mOperatorPicker.setMinValue(0);
        mOperatorPicker.setMaxValue(names.length - 1);
        mOperatorPicker.setDisplayedValues(names);
        mOperatorPicker.setValue(index);
    }

    @Override
    public void showValueTypeView(ShowValueBean bean) {
        mShowValueBean = bean;
        int step = Math.max(bean.getStep(), 1);
        mValuePicker.setVisibility(View.VISIBLE);
        // each row shows the value it saves (min + row * step), with the schema's scale and unit
        rows(mValuePicker, (bean.getMaxValue() - bean.getMinValue()) / step, i -> java.math.BigDecimal.valueOf(bean.getMinValue() + (long) i * step, bean.getScale())
                .toPlainString() + (bean.getUnit() == null ? "" : bean.getUnit()));
        mValuePicker.setValue((bean.getCurrentValue() - bean.getMinValue()) / step);
    }

    /** The picker's rows 0 to last, read as the label gives them; its field keeps only digits unless given the rows' texts, too many for a very wide range. */
    public static void rows(NumberPicker picker, int last, NumberPicker.Formatter label) {
        // Old labels are cleared before the range changes, so a shorter previous label array is
        // never read against a larger maximum.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(last);
        picker.setFormatter(label);
        // Labels are built only when there are fewer than 100000 rows; above that, the formatter
        // alone labels the rows. E.g. last 200 builds 201 labels, one per row.
        if (picker.getMaxValue() < 100000) {
            String[] labels = new String[picker.getMaxValue() + 1];
            for (int i = 0; i < labels.length; i++) {
                labels[i] = label.format(i);
            }
            picker.setDisplayedValues(labels);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
