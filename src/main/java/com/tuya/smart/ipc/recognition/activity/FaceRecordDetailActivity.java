/*
 * Shows one recognition record as a single TextView with three lines: the "name" extra, the
 * record's time as formatted by WidgetUtil.parseTime, and the camera name from the "bean" extra.
 */
package com.tuya.smart.ipc.recognition.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.tuya.smart.ipc.recognition.bean.FaceRecordAllBean;
import com.tuya.smart.ipc.recognition.utils.WidgetUtil;

import unnamed.BaseActivity2;

/**
 * One recognition record of a known face (extras "bean", "name"): who, when and which camera.
 */
public class FaceRecordDetailActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FaceRecordAllBean bean = (FaceRecordAllBean) getIntent().getSerializableExtra("bean");
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("name") + "\n" + WidgetUtil.parseTime(bean.getCreateTime()) + "\n" + bean.getDevName());
        setContentView(text);
        initToolbar();
        setDisplayHomeAsUpEnabled();
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }
}
