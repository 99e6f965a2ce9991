package com.tuya.smart.ipc.recognition.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem;
import com.tuya.smart.ipc.recognition.bean.FaceDetailCatalogBean;
import com.tuya.smart.ipc.recognition.bean.FaceRecordAllBean;
import com.tuya.smart.ipc.recognition.presenter.FaceDetailPresenter;
import com.tuya.smart.ipc.recognition.view.IFaceDetailView;

import java.util.List;

import unnamed.BaseActivity2;

/**
 * A known face (extras "extra_camera_uuid", "faceId", "name", "path"), opened by a long press in the
 * face list: its name, renamed here, and its recognition records by day, each opening its record.
 */
public class FaceDetailActivity extends BaseActivity2 implements IFaceDetailView {

    public FaceDetailPresenter mPresenter;
    public TextView mName;
    public EditText mNewName;
    public LinearLayout mRecords;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.attachActivity(this);
        String name = getIntent().getStringExtra("name");
        FaceDetectItem face = new FaceDetectItem(name, getIntent().getStringExtra("path"), FaceDetectItem.STATUS.UNDERMINED,
                getIntent().getStringExtra("faceId"), 0, null);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mName = new TextView(this);
        mNewName = new EditText(this);
        Button rename = new Button(this);
        rename.setId(R.id.camera_face_rename);
        rename.setText(R.string.ipc_ai_fr_list_person_more_rename);
        mRecords = new LinearLayout(this);
        mRecords.setOrientation(LinearLayout.VERTICAL);
        root.addView(mName);
        root.addView(mNewName);
        root.addView(rename);
        root.addView(mRecords);
        setContentView(root);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        mPresenter = new FaceDetailPresenter(this, this, getIntent().getStringExtra(CameraFaceDetectActivity.EXTRA_CAMERA_UUID), face);
        updateName(name);
        rename.setOnClickListener(v -> mPresenter.renameFace(mNewName.getText().toString(), face.getId()));
        mPresenter.getMoreFace();
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        ActivityUtils.detachActivity(this);
        super.onDestroy();
    }

    @Override
    public void initList(List<FaceDetailCatalogBean> list) {
        mRecords.removeAllViews();
        updateList(list);
    }

    @Override
    public void updateList(List<FaceDetailCatalogBean> list) {
        for (FaceDetailCatalogBean day : list) {
            TextView date = new TextView(this);
            date.setText(day.getDate());
            mRecords.addView(date);
            for (FaceRecordAllBean record : day.getBeanList()) {
                TextView row = new TextView(this);
                row.setText(record.getDevName());
                row.setOnClickListener(v -> mPresenter.gotoRecordActivity(this, record, 0));
                mRecords.addView(row);
            }
        }
    }

    @Override
    public void updateName(String name) {
        mPresenter.setName(name);
        mName.setText(name);
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }
}
