/*
 * Shows one known face: its name, a rename field and its recognition records by day in a
 * RecyclerView, all built in code. The face is rebuilt from the extras and given to the presenter
 * along with the device id. The presenter loads the records and answers through initList or
 * updateList, and each of those puts in a new adapter. The edit, select all and delete buttons
 * work on that adapter and do nothing, or show a hint, until a list has arrived; a tap on a record
 * goes back to the presenter to open it.
 */
package com.tuya.smart.ipc.recognition.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.recognition.adapter.FaceDetailAdapter;
import com.tuya.smart.ipc.recognition.adapter.FaceDetailChildAdapter;
import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem;
import com.tuya.smart.ipc.recognition.bean.FaceDetailCatalogBean;
import com.tuya.smart.ipc.recognition.bean.FaceRecordAllBean;
import com.tuya.smart.ipc.recognition.presenter.FaceDetailPresenter;
import com.tuya.smart.ipc.recognition.view.IFaceDetailView;

import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity2;

/**
 * A known face (extras "extra_camera_uuid", "faceId", "name", "path"), opened by a long press in the
 * face list: its name, renamed here, and its recognition records by day (FaceDetailAdapter), each
 * opening its record; "Edit" lets records be selected, "Select all" selects all of them (or none when
 * all are), "Delete" deletes the selected ones.
 */
public class FaceDetailActivity extends BaseActivity2 implements IFaceDetailView, FaceDetailChildAdapter.OnClickListener {

    public FaceDetailPresenter mPresenter;
    public TextView mName;
    public EditText mNewName;
    public RecyclerView mRecords;
    public FaceDetailAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.attachActivity(this);
        String name = getIntent().getStringExtra("name");
        // Only the name, path and id come from the extras; the status is set to UNDERMINED and the
        // two other fields to 0 and null.
        FaceDetectItem face = new FaceDetectItem(name, getIntent().getStringExtra("path"), FaceDetectItem.STATUS.UNDERMINED,
                getIntent().getStringExtra("faceId"), 0, null);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mName = new TextView(this);
        mNewName = new EditText(this);
        Button rename = new Button(this);
        rename.setId(R.id.camera_face_rename);
        rename.setText(R.string.ipc_ai_fr_list_person_more_rename);
        Button edit = new Button(this);
        edit.setId(R.id.camera_face_record_edit);
        edit.setText(R.string.ipc_ai_fr_list_person_more_edit);
        Button selectAll = new Button(this);
        selectAll.setId(R.id.camera_face_record_select_all);
        selectAll.setText(R.string.select_all);
        Button delete = new Button(this);
        delete.setId(R.id.camera_face_record_delete);
        delete.setText(R.string.ipc_ai_fr_list_person_more_delete);
        mRecords = new RecyclerView(this);
        mRecords.setLayoutManager(new LinearLayoutManager(this));
        root.addView(mName);
        root.addView(mNewName);
        root.addView(rename);
        root.addView(edit);
        root.addView(selectAll);
        root.addView(delete);
        root.addView(mRecords);
        setContentView(root);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        mPresenter = new FaceDetailPresenter(this, this, getIntent().getStringExtra(CameraFaceDetectActivity.EXTRA_CAMERA_UUID), face);
        // Sets the name on both the presenter and the label before any rename can happen.
        updateName(name);
        // Sends the typed text and the face id; the label is not changed here, only through
        // updateName.
        rename.setOnClickListener(v -> mPresenter.renameFace(mNewName.getText().toString(), face.getId()));
        edit.setOnClickListener(v -> {
            // Before the records arrive there is no adapter, and the edit button does nothing.
            if (mAdapter != null) {
                mAdapter.transformStatus();
            }
        });
        selectAll.setOnClickListener(v -> {
            if (mAdapter == null) {
                return;
            }
            // Works as a toggle. If every record is already selected, all are cleared and the
            // label goes back to select all. Otherwise all are selected, and the label changes
            // only when selectAll reports true. For example, 2 of 5 selected becomes all 5
            // selected, with the label "cancel select all".
            if (mAdapter.checkAll()) {
                mAdapter.selectNone();
                selectAll.setText(R.string.select_all);
            } else if (mAdapter.selectAll()) {
                selectAll.setText(R.string.cancel_select_all);
            }
        });
        delete.setOnClickListener(v -> deleteSelected());
        // Starts loading the records; the list arrives later through initList.
        mPresenter.getMoreFace();
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        ActivityUtils.detachActivity(this);
        super.onDestroy();
    }

    private void deleteSelected() {
        // With no list, or with nothing selected, the user gets a hint and no request is sent.
        if (mAdapter == null || mAdapter.checkSelectNum() == 0) {
            ToastUtil.shortToast(this, R.string.ipc_ai_fr_record_select_tip);
            return;
        }
        // The selection is copied into a new list before cancel runs, so the presenter keeps it
        // whatever cancel does to the adapter.
        mPresenter.deleteRecord(new ArrayList<>(mAdapter.deleteSelected()));
        mAdapter.cancel();
    }

    @Override
    public void initList(List<FaceDetailCatalogBean> list) {
        updateList(list);
    }

    @Override
    public void updateList(List<FaceDetailCatalogBean> list) {
        // Each list gets a new adapter, so any edit mode or selection from before is dropped.
        mAdapter = new FaceDetailAdapter(this, list, this);
        mRecords.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(FaceRecordAllBean bean, int position) {
        mPresenter.gotoRecordActivity(this, bean, position);
    }

    @Override
    public void updateName(String name) {
        // Keeps the presenter's copy of the name in step with the label.
        mPresenter.setName(name);
        mName.setText(name);
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }
}
