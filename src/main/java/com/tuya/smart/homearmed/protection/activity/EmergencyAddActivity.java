/*
 * Adds or edits one emergency contact of the current home. If the intent carries a "contact" JSON
 * string, it is parsed, its fields fill the form, and saving edits that contact. Otherwise saving
 * adds a new contact placed at the "sequence" extra. Either request closes the page on success and
 * leaves it open on failure, where SecurityHome.succeeded shows the message.
 */
package com.tuya.smart.homearmed.protection.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.homearmed.base.BusinessBaseActivity;
import com.tuya.smart.homearmed.data.repository.EmergencyRepository;
import com.tuya.smart.homearmed.protection.R;
import com.tuya.smart.optimus.security.base.api.bean.emergency.EmergencyContactBean;
import com.tuya.smart.uispecs.component.toast.TYToast;

import java.util.ArrayList;

/**
 * Adds an emergency contact, or edits the one handed in ("contact"), through EmergencyRepository.
 */
public class EmergencyAddActivity extends BusinessBaseActivity {
    public final EmergencyRepository mRepository = new EmergencyRepository();
    public EditText mFirstNameEt;
    public EditText mLastNameEt;
    public EditText mAreaCodeEt;
    public EditText mPhoneEt;
    /**
     * Null in add mode; in edit mode it is set once from the intent. save() chooses add or edit by
     * it.
     */
    public EmergencyContactBean mContact;

    @Override
    public String getPageName() {
        return "EmergencyAddActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.protection_activity_emergency_add);
        initToolbar();
        mFirstNameEt = findViewById(R.id.protection_emergency_first_name_et);
        mLastNameEt = findViewById(R.id.protection_emergency_last_name_et);
        mAreaCodeEt = findViewById(R.id.protection_emergency_area_code_et);
        mPhoneEt = findViewById(R.id.protection_emergency_phone_et);
        String contact = getIntent().getStringExtra("contact");
        if (contact != null) {
            // EmergencyListActivity.edit writes this extra with JSON.toJSONString of the same bean
            // type.
            mContact = JSON.parseObject(contact, EmergencyContactBean.class);
            mFirstNameEt.setText(mContact.getFirstName());
            mLastNameEt.setText(mContact.getLastName());
            mAreaCodeEt.setText(mContact.getAreaCode());
            mPhoneEt.setText(mContact.getPhone());
        }
        setTitle(getString(mContact == null ? R.string.protection_emergency_add_title : R.string.protection_emergency_edit_title));
        findViewById(R.id.protection_emergency_save_tv).setOnClickListener(v -> save());
    }

    private void save() {
        String firstName = mFirstNameEt.getText().toString().trim();
        String lastName = mLastNameEt.getText().toString().trim();
        String areaCode = mAreaCodeEt.getText().toString().trim();
        String phone = mPhoneEt.getText().toString().trim();
        // Only the first name is checked. The last name, area code and phone may be empty and are
        // then sent as empty strings.
        if (firstName.isEmpty()) {
            TYToast.show(this, getString(R.string.protection_emergency_name_empty));
            return;
        }
        if (mContact == null) {
            // The sequence defaults to 0 without the extra. The list page passes its contact
            // count, so a home with 3 contacts places the new one at 3, after indices 0 to 2.
            mRepository.addEmergencyContacts(SecurityHome.gid(), phone, firstName, lastName, areaCode,
                    getIntent().getIntExtra("sequence", 0))
                    .observe(this, resource -> {
                        if (SecurityHome.succeeded(this, resource)) {
                            finish();
                        }
                    });
            return;
        }
        // The parsed bean keeps its id and sequence; only the four form fields change before it is
        // sent as a one-item list.
        mContact.setFirstName(firstName);
        mContact.setLastName(lastName);
        mContact.setAreaCode(areaCode);
        mContact.setPhone(phone);
        ArrayList<EmergencyContactBean> changed = new ArrayList<>();
        changed.add(mContact);
        mRepository.editConnectWithHomeId(SecurityHome.gid(), changed).observe(this, resource -> {
            if (SecurityHome.succeeded(this, resource)) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRepository.onDestroy();
    }
}
