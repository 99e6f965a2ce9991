/*
 * The user types the address and both coordinates; confirm checks them and returns them to the
 * caller, which reads the extras by the same MapPresenter keys. Leaving by back never calls
 * setResult. A caller that checks for MapPresenter.MAP_RESULT_OK, as FamilySettingActivity does,
 * therefore ignores it.
 */
package com.tuya.smart.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.tuya.smart.family.host.R;
import com.tuya.smart.family.presenter.MapPresenter;
import com.tuya.smart.utils.ToastUtil;

import unnamed.BaseActivity2;

/**
 * Picks a place (route "map_location_setting"): an address and its coordinates, handed back with
 * result code 10001 and the extras "address", "lat", "lng".
 */
public class FamilyMapActivity extends BaseActivity2 {
    public static final String TAG = "FamilyMapActivity";
    public EditText mEtAddress;
    public EditText mEtLat;
    public EditText mEtLng;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_map);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.family_location);
        mEtAddress = findViewById(R.id.et_address);
        mEtLat = findViewById(R.id.et_lat);
        mEtLng = findViewById(R.id.et_lng);
        setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    public void confirm() {
        String address = mEtAddress.getText().toString().trim();
        double lat;
        double lng;
        // Empty or non-numeric coordinates throw NumberFormatException and end in the
        // invalid-place toast.
        try {
            lat = Double.parseDouble(mEtLat.getText().toString().trim());
            lng = Double.parseDouble(mEtLng.getText().toString().trim());
        } catch (NumberFormatException e) {
            ToastUtil.showToast(this, getString(R.string.family_location_invalid));
            return;
        }
        // The bounds are inclusive: latitude 90 and longitude -180 pass, while latitude 90.5
        // fails. An empty address fails too.
        if (TextUtils.isEmpty(address) || lat < -90 || lat > 90 || lng < -180 || lng > 180) {
            ToastUtil.showToast(this, getString(R.string.family_location_invalid));
            return;
        }
        Intent data = new Intent();
        data.putExtra(MapPresenter.ADDRESS, address);
        data.putExtra(MapPresenter.LAT, lat);
        data.putExtra(MapPresenter.LNG, lng);
        // The result code and the extra keys come from MapPresenter, so the sender and reader
        // share them.
        setResult(MapPresenter.MAP_RESULT_OK, data);
        finish();
    }

    @Override
    public String getPageName() {
        return TAG;
    }
}
