/*
 * Hosts the add-mesh-gateway steps as fragments in a single container that
 * AddMeshGwDialogPresenter fills. onCreate decodes the found gateways from the data extra, hands
 * them to the presenter and asks it for the first step, the Wi-Fi choice. Each later step arrives
 * through addFragmentWithDefaultAnimation. The presenter ends the page with finishActivity, whose
 * flag picks the result code.
 */
package com.tuya.smart.activator.auto.ui.mesh.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.syteno.stencil.base.fragment.BaseFragment;
import com.tuya.smart.activator.auto.ui.mesh.presenter.AddMeshGwDialogPresenter;
import com.tuya.smart.activator.auto.ui.mesh.view.IAddMeshGwDeviceDialogView;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity2;

/**
 * Adds a mesh gateway a bluetooth scan found (AddMeshGwDialogPresenter): the Wi-Fi it joins, then its
 * pairing into the home's mesh; the outcome (devId, config_id) goes back to the page that opened it.
 */
public class AddMeshGwDialogActivity extends BaseActivity2 implements IAddMeshGwDeviceDialogView {
    /**
     * The container's view id, set in onCreate and used as the target of every fragment replace.
     */
    private static final int CONTAINER_ID = 0x5e4c0002;
    private AddMeshGwDialogPresenter mPresenter;

    /** data: the JSON list of the found gateways (each a SearchDeviceBean's JSON). */
    public static void gotoAddMeshGwDeviceActivity(Context context, String data, String configId, int requestCode) {
        Intent intent = new Intent(context, AddMeshGwDialogActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("config_id", configId);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    public String getPageName() {
        return "AddMeshGwDialogActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER_ID);
        setContentView(container);
        ArrayList<SearchDeviceBean> found = new ArrayList<>();
        // Each array item is a gateway's JSON string, parsed again into a SearchDeviceBean; a null
        // array leaves the list empty.
        List<String> items = JSON.parseArray(getIntent().getStringExtra("data"), String.class);
        if (items != null) {
            for (String item : items) {
                found.add(JSON.parseObject(item, SearchDeviceBean.class));
            }
        }
        mPresenter = new AddMeshGwDialogPresenter(this, this, found);
        mPresenter.showWifiChooseFragment();
    }

    @Override
    public void addFragmentWithDefaultAnimation(BaseFragment fragment) {
        // replace keeps one step on screen at a time. commitAllowingStateLoss lets a step change
        // even after the activity state is saved, but then that change is not restored.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(CONTAINER_ID, fragment).commitAllowingStateLoss();
    }

    @Override
    public void finishActivity(Intent result, boolean success) {
        // A failed add still returns the presenter's intent, but with RESULT_CANCELED.
        setResult(success ? RESULT_OK : RESULT_CANCELED, result);
        finish();
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
