/*
 * Shows the home's known faces as checkbox rows with add, merge and delete buttons, all built in
 * code. The presenter loads the service state once at creation and, on each resume, the face list
 * and the new-face check. Its answers come back through the view methods, which rebuild the rows.
 * Selection is stored in the list items themselves, so merge and delete simply hand the current
 * items to the presenter.
 */
package com.tuya.smart.ipc.recognition.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem;
import com.tuya.smart.ipc.recognition.bean.FaceServiceStatueBean;
import com.tuya.smart.ipc.recognition.presenter.FaceDetectPresenter;
import com.tuya.smart.ipc.recognition.view.IFaceDetectView;
import com.tuya.smart.ipc.recognition.widget.FaceAddDialog;
import com.tuya.smart.ipc.recognition.widget.ShowTipsDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity2;

/**
 * A camera's face recognition (route "camera_face_recognition", extra "extra_camera_uuid"): the
 * home's known faces, each selectable; the selected ones are merged into one or deleted; new faces
 * the cameras saw are confirmed on their own page; a long press opens a face (rename, records).
 */
public class CameraFaceDetectActivity extends BaseActivity2 implements IFaceDetectView {

    /**
     * The detail page reads the device id under this same key.
     */
    public static final String EXTRA_CAMERA_UUID = "extra_camera_uuid";

    public FaceDetectPresenter mPresenter;
    public LinearLayout mList;
    public TextView mServiceState;
    /**
     * Replaced, not copied, by each updateFaceList, so the buttons always pass the last list
     * shown.
     */
    public List<FaceDetectItem> mItems = new ArrayList<>();
    public FaceAddDialog mAddDialog;
    public String mDevId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDevId = getIntent().getStringExtra(EXTRA_CAMERA_UUID);
        ActivityUtils.attachActivity(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mServiceState = new TextView(this);
        mList = new LinearLayout(this);
        mList.setOrientation(LinearLayout.VERTICAL);
        root.addView(mServiceState);
        root.addView(mList);
        // Ids are set on the buttons so that findViewById can find them once the content view is
        // set.
        root.addView(button(R.id.camera_face_add, R.string.ipc_ai_fr_new_faces));
        root.addView(button(R.id.camera_face_merge, R.string.ipc_ai_fr_merge));
        root.addView(button(R.id.camera_face_delete, R.string.ipc_ai_fr_list_person_more_delete));
        setContentView(root);
        initToolbar();
        setTitle(getString(R.string.ipc_ai_fr_title));
        setDisplayHomeAsUpEnabled();
        mPresenter = new FaceDetectPresenter(this, this, this, mDevId);
        findViewById(R.id.camera_face_add).setOnClickListener(v -> mPresenter.addFace(this));
        findViewById(R.id.camera_face_merge).setOnClickListener(v -> mPresenter.mergeFace(mItems));
        // Delete asks for confirmation in a dialog first, while merge and add act at once.
        findViewById(R.id.camera_face_delete).setOnClickListener(v ->
                new ShowTipsDialog(this, R.style.face_detect_dialog, view -> mPresenter.deleteFace(mItems)).show());
        mPresenter.getServiceState();
    }

    private Button button(int id, int text) {
        Button button = new Button(this);
        button.setId(id);
        button.setText(text);
        return button;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both run on every resume, so faces added or changed on other pages are reloaded on
        // return.
        mPresenter.getFaceList();
        mPresenter.checkHaveFace();
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        ActivityUtils.detachActivity(this);
        super.onDestroy();
    }

    @Override
    public void showAddFaceListDialog(int faceNum) {
        // Zero or a negative count means no dialog is shown.
        if (faceNum <= 0) {
            return;
        }
        // The dialog is built once with the screen width and then reused; later calls only update
        // the count, so a call with 3 and then one with 5 shows 5.
        if (mAddDialog == null) {
            mAddDialog = new FaceAddDialog(this, R.style.face_detect_dialog, getResources().getDisplayMetrics().widthPixels,
                    faceNum, v -> mPresenter.addFace(this));
        }
        mAddDialog.setFaceNum(faceNum);
        mAddDialog.show();
    }

    @Override
    public void updateFaceList(List<FaceDetectItem> list) {
        mItems = list;
        mList.removeAllViews();
        for (FaceDetectItem item : list) {
            CheckBox row = new CheckBox(this);
            row.setText(item.getName());
            row.setChecked(item.isSelect());
            // Checking a row writes straight into its item, which is how merge and delete learn
            // the selection.
            row.setOnCheckedChangeListener((v, checked) -> item.setSelect(checked));
            row.setOnLongClickListener(v -> {
                // The detail page gets the device id plus the face's id, name and picture path
                // from getAver.
                startActivity(new Intent(this, FaceDetailActivity.class).putExtra(EXTRA_CAMERA_UUID, mDevId)
                        .putExtra("faceId", item.getId()).putExtra("name", item.getName()).putExtra("path", item.getAver()));
                // Returning true consumes the long press, so the checkbox does not also toggle.
                return true;
            });
            mList.addView(row);
        }
    }

    @Override
    public void deleteFace(List<FaceDetectItem> list) {
        // Deleting and merging both end by redrawing from the list the presenter returns.
        updateFaceList(list);
    }

    @Override
    public void finishTransform() {
        // After a transform the presenter reloads the list, rather than the view redrawing itself.
        mPresenter.updateFaceList();
    }

    @Override
    public void finishMerge(List<FaceDetectItem> list) {
        updateFaceList(list);
    }

    @Override
    public void updateServiceState(FaceServiceStatueBean bean) {
        // A null state clears the text.
        mServiceState.setText(bean == null ? "" : bean.getStatus());
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }
}
