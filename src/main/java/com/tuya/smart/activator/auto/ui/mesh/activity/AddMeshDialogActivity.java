/*
 * Runs a dialog-like page that either adds mesh sub-devices found by a bluetooth scan or replays
 * the rows of an earlier add. The type extra picks the mode, and the mesh_type extra picks the
 * plain or SIG mesh presenter. Both modes decode their data extra with fastjson. The presenter
 * pushes rows and a title through updateView, enables or disables Done through openAnimationView,
 * and ends the page through finishActivity with the result intent it builds. Done itself only
 * calls the presenter's finish.
 */
package com.tuya.smart.activator.auto.ui.mesh.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.R;
import com.tuya.smart.activator.auto.ui.mesh.adatper.MeshNewAddDeviceAdapter;
import com.tuya.smart.activator.auto.ui.mesh.bean.MeshAddDeviceBean;
import com.tuya.smart.activator.auto.ui.mesh.presenter.AddMeshDeviceDialogPresenter;
import com.tuya.smart.activator.auto.ui.mesh.presenter.AddSigMeshDeviceDialogPresenter;
import com.tuya.smart.activator.auto.ui.mesh.view.IAddMeshDeviceDialogView;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.bean.SigMeshSearchDeviceBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity2;

/**
 * Adds the mesh (or SIG mesh) sub-devices a bluetooth scan found to the home's mesh
 * (AddMeshDeviceDialogPresenter / AddSigMeshDeviceDialogPresenter), or shows how an earlier add went;
 * "Done" returns config_data / success_data / config_id to the page that opened it.
 */
public class AddMeshDialogActivity extends BaseActivity2 implements IAddMeshDeviceDialogView {
    /** 0: add the found devices; 1: show the rows of an earlier add. */
    public static final String EXTRA_TYPE = "type";
    /**
     * Only the exact value "sigmesh" selects the SIG mesh presenter and bean type; any other
     * value, or none, selects plain mesh.
     */
    public static final String EXTRA_MESH_TYPE = "mesh_type";

    private AddMeshDeviceDialogPresenter mPresenter;
    /**
     * Created with the activity so the list can be attached to it before any rows arrive; each
     * setData call replaces its rows.
     */
    private final MeshNewAddDeviceAdapter mAdapter = new MeshNewAddDeviceAdapter();
    private TextView mTitle;
    private Button mDone;

    /**
     * data: for type 0 the JSON list of the found devices (each a SearchDeviceBean's JSON, a SigMeshSearchDeviceBean's for SIG mesh), for type 1 the
     * rows an earlier add returned; meshTypeOrGwId: "sigmesh" for SIG mesh devices.
     */
    public static void gotoAddMeshDeviceActivity(Context context, String data, int type, String configId,
                                                 int requestCode, String meshTypeOrGwId) {
        // The context must be an Activity, because the page is started for a result and the cast
        // below throws for any other context.
        Intent intent = new Intent(context, AddMeshDialogActivity.class);
        intent.putExtra("data", data);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra("config_id", configId);
        intent.putExtra(EXTRA_MESH_TYPE, meshTypeOrGwId);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    public String getPageName() {
        return "AddMeshDialogActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitle = new TextView(this);
        root.addView(mTitle);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(mAdapter);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        mDone = new Button(this);
        mDone.setText(R.string.searchv2_done);
        // mPresenter is read when Done is tapped, after onCreate has set it in either branch.
        mDone.setOnClickListener(v -> mPresenter.finish());
        root.addView(mDone);
        setContentView(root);

        String data = getIntent().getStringExtra("data");
        boolean sig = "sigmesh".equals(getIntent().getStringExtra(EXTRA_MESH_TYPE));
        // Type 1 replays stored rows; any other type runs the add, including a missing extra,
        // which defaults to 0.
        if (getIntent().getIntExtra(EXTRA_TYPE, 0) == 1) {
            // The replay presenter gets an empty found list because its rows come from
            // setCompleteData instead. A null parse result becomes an empty list, so
            // setCompleteData never gets null.
            mPresenter = sig ? new AddSigMeshDeviceDialogPresenter(this, this, new ArrayList<>())
                    : new AddMeshDeviceDialogPresenter(this, this, new ArrayList<>());
            List<MeshAddDeviceBean> rows = JSON.parseArray(data, MeshAddDeviceBean.class);
            mPresenter.setCompleteData(rows == null ? new ArrayList<>() : rows);
            mPresenter.updateUi();
            return;
        }
        ArrayList<SearchDeviceBean> found = new ArrayList<>();
        // The data is a JSON array of strings, and each string is itself a bean's JSON, so each
        // item is parsed a second time; a null array leaves found empty.
        List<String> items = JSON.parseArray(data, String.class);
        if (items != null) {
            for (String item : items) {
                found.add(JSON.parseObject(item, sig ? SigMeshSearchDeviceBean.class : SearchDeviceBean.class));
            }
        }
        mPresenter = sig ? new AddSigMeshDeviceDialogPresenter(this, this, found)
                : new AddMeshDeviceDialogPresenter(this, this, found);
        // A non-empty checkMesh result starts the add at once. Otherwise nothing starts here, and
        // doLocalConfig waits for createMeshResult(true).
        if (!TextUtils.isEmpty(mPresenter.checkMesh())) {
            mPresenter.doLocalConfig();
        }
    }

    @Override
    public void updateView(List<MeshAddDeviceBean> list, String title) {
        mTitle.setText(title);
        mAdapter.setData(list);
    }

    @Override
    public void openAnimationView(boolean open) {
        // Done is disabled while the presenter's animation is open, so the page cannot be closed
        // through it in the middle of an add.
        mDone.setEnabled(!open);
    }

    @Override
    public void createMeshResult(boolean success) {
        if (success) {
            mPresenter.doLocalConfig();
        }
    }

    @Override
    public void finishActivity(Intent result, boolean allAdded) {
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
