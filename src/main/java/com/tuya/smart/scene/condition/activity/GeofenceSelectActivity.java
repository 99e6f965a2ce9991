/*
 * Builds a geofence scene condition from a typed latitude, longitude and radius plus an arrive or
 * leave choice. It adds the condition to the scene whose id comes in the intent. The locate button
 * checks the point and asks PlaceLocationPresenter for its address. updateCityName writes the name
 * and color it is given into the address line, and save later reads that line as the condition's
 * name. Both buttons go through point(), so an invalid point stops either one with a tip.
 */
package com.tuya.smart.scene.condition.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.android.gms.maps.model.LatLng;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.biz.ui.R;
import com.tuya.smart.scene.condition.presenter.PlaceLocationPresenter;
import com.tuya.smart.scene.condition.view.IPlaceLocationView;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity2;

/**
 * The geofence condition: a point (latitude and longitude, entered here in place of the map view),
 * a radius, and whether arriving or leaving triggers; the point's address is looked up and shown.
 */
public class GeofenceSelectActivity extends BaseActivity2 implements IPlaceLocationView {
    public PlaceLocationPresenter mPresenter;
    public EditText mEtLat;
    public EditText mEtLng;
    public EditText mEtRadius;
    public RadioButton mRbArrive;
    public android.widget.TextView mTvAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_geofence);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.scene_geofence);
        mEtLat = findViewById(R.id.et_lat);
        mEtLng = findViewById(R.id.et_lng);
        mEtRadius = findViewById(R.id.et_radius);
        mRbArrive = findViewById(R.id.rb_arrive);
        mTvAddress = findViewById(R.id.tv_address);
        mPresenter = new PlaceLocationPresenter(this, this);
        findViewById(R.id.btn_locate).setOnClickListener(v -> {
            LatLng point = point();
            if (point != null) {
                mPresenter.getGeoAddress(point, this);
            }
        });
        findViewById(R.id.btn_list_next).setOnClickListener(v -> save());
    }

    /** The entered point, or null (with a tip) when it is not a valid latitude/longitude. */
    public LatLng point() {
        try {
            // Input is trimmed first; empty or non-numeric text throws NumberFormatException,
            // which is caught below and falls through to the tip.
            double lat = Double.parseDouble(mEtLat.getText().toString().trim());
            double lng = Double.parseDouble(mEtLng.getText().toString().trim());
            // Both bounds are inclusive, so 90 and -180 pass while 90.5 does not.
            if (lat >= -90 && lat <= 90 && lng >= -180 && lng <= 180) {
                return new LatLng(lat, lng);
            }
        } catch (NumberFormatException ignored) {
        }
        ToastUtil.shortToast(this, getString(R.string.scene_geofence_invalid));
        return null;
    }

    public void save() {
        LatLng point = point();
        if (point == null) {
            return;
        }
        int radius;
        try {
            // A non-numeric radius becomes 0, so the single check below rejects it as well.
            radius = Integer.parseInt(mEtRadius.getText().toString().trim());
        } catch (NumberFormatException e) {
            radius = 0;
        }
        // The radius must be at least 100: "150" passes, while "99" or "abc" shows the tip and
        // saves nothing.
        if (radius < 100) {
            ToastUtil.shortToast(this, getString(R.string.scene_geofence_invalid));
            return;
        }
        String address = mTvAddress.getText().toString();
        // An unchecked arrive button means leaving. The expression becomes [["$action", "==",
        // "enter"]], or the same with "exit".
        String type = mRbArrive.isChecked() ? "enter" : "exit";
        List<Object> expr = new ArrayList<>();
        List<Object> rule = new ArrayList<>();
        rule.add("$action");
        rule.add("==");
        rule.add(type);
        expr.add(rule);
        SceneCondition condition = new SceneCondition();
        condition.setEntityType(10);
        // Packs point and radius into one string; for example, 31.2, 121.5 and 150 give
        // "31.2,121.5,150".
        condition.setEntityId(point.latitude + "," + point.longitude + "," + radius);
        // When the address line is empty, the name falls back to the geofence title, and the
        // display text reuses this name.
        condition.setEntityName(TextUtils.isEmpty(address) ? getString(R.string.scene_geofence) : address);
        condition.setEntitySubIds("geofence");
        condition.setExpr(expr);
        condition.setExprDisplay(getString(mRbArrive.isChecked() ? R.string.scene_geofence_arrive : R.string.scene_geofence_leave)
                + " " + condition.getEntityName());
        // Passes index -1 to both the model update and the update event, so the two agree on which
        // condition changed.
        SceneDataModelManager.getInstance().sceneConditionUpdate(getIntent().getStringExtra("extra_scene_id"), condition, -1);
        SceneEventSender.updateSceneCondition(-1);
        finish();
    }

    @Override
    public void updateCityName(String name, int color) {
        mTvAddress.setText(name);
        mTvAddress.setTextColor(color);
    }

    @Override
    public String getPageName() {
        return "GeofenceSelectActivity";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
