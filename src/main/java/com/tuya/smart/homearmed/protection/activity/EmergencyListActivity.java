/*
 * Lists the current home's emergency contacts in the order the repository returns them and keeps
 * that list in mContacts. The list is reloaded on every resume, so returning from the add or edit
 * form shows its changes. Removing or moving a contact sends the change and reloads on success.
 * Each row is inflated from a layout and wired to edit, delete, call and move-up actions bound to
 * its contact or position.
 */
package com.tuya.smart.homearmed.protection.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.homearmed.base.BusinessBaseActivity;
import com.tuya.smart.homearmed.data.repository.EmergencyRepository;
import com.tuya.smart.homearmed.protection.ProtectionRouter;
import com.tuya.smart.homearmed.protection.R;
import com.tuya.smart.optimus.security.base.api.bean.emergency.EmergencyContactBean;

import java.util.ArrayList;

/**
 * The home's emergency contacts in call order (EmergencyRepository): add one, open one to edit it,
 * move one up the order, remove one, call one.
 */
public class EmergencyListActivity extends BusinessBaseActivity {
    public final EmergencyRepository mRepository = new EmergencyRepository();
    public LinearLayout mListLl;
    /**
     * Mirrors the last loaded list: moveUp reorders it in place, and the add button reads its size
     * as the new sequence.
     */
    public final ArrayList<EmergencyContactBean> mContacts = new ArrayList<>();

    @Override
    public String getPageName() {
        return "EmergencyListActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.protection_activity_emergency_list);
        initToolbar();
        setTitle(getString(R.string.protection_emergency_title));
        mListLl = findViewById(R.id.protection_emergency_list_ll);
        findViewById(R.id.protection_emergency_add_tv).setOnClickListener(v -> {
            // a new contact is called last
            Bundle bundle = new Bundle();
            bundle.putInt("sequence", mContacts.size());
            UrlRouter.execute(UrlRouter.makeBuilder(this, ProtectionRouter.ACTIVITY_SECURITY_EMERGENCY_ADD, bundle));
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume rather than onCreate refreshes the list after the add or edit page
        // finishes.
        load();
    }

    public void load() {
        mRepository.getLocationEmergencyConnect(SecurityHome.gid()).observe(this, resource -> {
            if (SecurityHome.succeeded(this, resource) && resource.getData() != null) {
                mContacts.clear();
                mContacts.addAll(resource.getData());
                show();
            }
        });
    }

    private void show() {
        mListLl.removeAllViews();
        for (int i = 0; i < mContacts.size(); i++) {
            EmergencyContactBean contact = mContacts.get(i);
            View row = LayoutInflater.from(this).inflate(R.layout.protection_layout_emergency_item, mListLl, false);
            ((TextView) row.findViewById(R.id.protection_emergency_name_tv)).setText(contact.getFirstName() + " " + contact.getLastName());
            ((TextView) row.findViewById(R.id.protection_emergency_phone_tv)).setText(
                    TextUtils.isEmpty(contact.getAreaCode()) ? contact.getPhone() : contact.getAreaCode() + "-" + contact.getPhone());
            row.findViewById(R.id.protection_emergency_root_rl).setOnClickListener(v -> edit(contact));
            row.findViewById(R.id.protection_emergency_delete_iv).setOnClickListener(v -> remove(contact));
            row.findViewById(R.id.protection_emergency_call_iv).setOnClickListener(v -> call(contact));
            // The index is captured per row, so it holds only until the list changes; each load
            // redraws every row.
            final int position = i;
            row.findViewById(R.id.protection_emergency_up_iv).setOnClickListener(v -> moveUp(position));
            mListLl.addView(row);
        }
    }

    private void edit(EmergencyContactBean contact) {
        Bundle bundle = new Bundle();
        // The whole bean is sent as JSON, so the form can rebuild it with its id and sequence.
        bundle.putString("contact", JSON.toJSONString(contact));
        UrlRouter.execute(UrlRouter.makeBuilder(this, ProtectionRouter.ACTIVITY_SECURITY_EMERGENCY_ADD, bundle));
    }

    private void remove(EmergencyContactBean contact) {
        ArrayList<Integer> ids = new ArrayList<>();
        // Deletes by id, as a one-item list.
        ids.add(contact.getId());
        mRepository.deleteConnectWithHomeId(SecurityHome.gid(), ids).observe(this, resource -> {
            if (SecurityHome.succeeded(this, resource)) {
                load();
            }
        });
    }

    /** The contact changes place with the one before it; the new order is saved for all. */
    public void moveUp(int position) {
        // Position 0 has no contact before it, and an index past the end is ignored.
        if (position <= 0 || position >= mContacts.size()) {
            return;
        }
        // Example: [A, B, C] with position 2. C is removed and inserted at 1, giving [A, C, B].
        // The loop below then sets sequences 0, 1 and 2.
        mContacts.add(position - 1, mContacts.remove(position));
        for (int i = 0; i < mContacts.size(); i++) {
            // Every sequence is rewritten from its index, so the whole list is sent, not just the
            // two contacts that moved.
            mContacts.get(i).setSequence(i);
        }
        // mContacts is already reordered before the request. If it fails, the local order stays
        // changed until the next load replaces it.
        mRepository.editConnectWithHomeId(SecurityHome.gid(), mContacts).observe(this, resource -> {
            if (SecurityHome.succeeded(this, resource)) {
                load();
            }
        });
    }

    private void call(EmergencyContactBean contact) {
        // Same dial format as AlarmActivity: a plus, the area code, then the phone, or the phone
        // alone.
        String number = TextUtils.isEmpty(contact.getAreaCode()) ? contact.getPhone() : "+" + contact.getAreaCode() + contact.getPhone();
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRepository.onDestroy();
    }
}
