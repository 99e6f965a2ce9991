/*
 * One text field whose meaning depends on the type extra. The label, starting value and title come
 * from extras, and the save button routes the trimmed text to the presenter method for that type.
 * For every type but a home rename the presenter is asked for room names, which appear as tappable
 * suggestions that fill the field. Each success callback returns the entered name to the caller
 * under name with RESULT_OK. The exception is a room for a home being created, which is returned
 * under addRoomName with its own result code.
 */
package com.tuya.smart.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.host.R;
import com.tuya.smart.family.presenter.UpdateNamePresenter;
import com.tuya.smart.family.utils.FamilyRowUtils;
import com.tuya.smart.family.view.IUpdateNameView;
import com.tuya.smart.utils.ToastUtil;

import java.util.List;

import unnamed.BaseActivity2;

/**
 * Edits one name, by "type": a home's name (update_family_name), a new room of a home (add_room),
 * a room for a home being created (add_other_room, handed back as result 1002 "addRoomName") or a
 * room's name (update_room_name). Suggested room names can be tapped.
 */
public class UpdateNameActivity extends BaseActivity2 implements IUpdateNameView {
    public static final String TAG = "UpdateNameActivity";
    public static final String TYPE_UPDATE_FAMILY_NAME = "update_family_name";
    public static final String TYPE_ADD_ROOM = "add_room";
    public static final String TYPE_ADD_OTHER_ROOM = "add_other_room";
    public static final String TYPE_UPDATE_ROOM_NAME = "update_room_name";
    /**
     * A separate result code lets the caller tell a pending room name apart from a plain
     * RESULT_OK.
     */
    public static final int RESULT_ADD_OTHER_ROOM = 1002;
    public UpdateNamePresenter mPresenter;
    public EditText mEtName;
    public String mType;
    public FamilyBean mFamilyBean;
    /**
     * Set at each save attempt so the success callbacks return exactly the name that was sent,
     * even if the field changed meanwhile.
     */
    public String mNewName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_update_name);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        Intent intent = getIntent();
        mType = intent.getStringExtra("type");
        mFamilyBean = (FamilyBean) intent.getSerializableExtra("familybean");
        String title = intent.getStringExtra("_title_");
        if (title != null) {
            setTitle(title);
        }
        ((TextView) findViewById(R.id.tv_name_label)).setText(intent.getStringExtra("update_name"));
        mEtName = findViewById(R.id.et_name);
        mEtName.setText(intent.getStringExtra("update_value"));
        setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        mPresenter = new UpdateNamePresenter(this, this);
        // A home rename needs no room suggestions, so only that type skips the lookup.
        if (!TYPE_UPDATE_FAMILY_NAME.equals(mType)) {
            mPresenter.getRoomNames();
        }
    }

    public void save() {
        // Trimming first means an entry of only spaces is rejected with a toast and nothing is
        // sent.
        mNewName = mEtName.getText().toString().trim();
        if (TextUtils.isEmpty(mNewName)) {
            ToastUtil.showToast(this, getString(R.string.family_name_empty));
            return;
        }
        if (TYPE_UPDATE_FAMILY_NAME.equals(mType)) {
            // The bean is changed in place before the request, so it holds the new name even if
            // the update fails.
            mFamilyBean.setFamilyName(mNewName);
            mPresenter.updateName(mFamilyBean);
        } else if (TYPE_ADD_ROOM.equals(mType)) {
            mPresenter.save(mFamilyBean.getHomeId(), mNewName);
        } else if (TYPE_ADD_OTHER_ROOM.equals(mType)) {
            mPresenter.addOtherRoom(mNewName);
        } else if (TYPE_UPDATE_ROOM_NAME.equals(mType)) {
            // Home and room ids are read from the intent at save time, and 0 is used when one is
            // missing. A type matching none of the branches sends nothing.
            mPresenter.updateRoomName(getIntent().getLongExtra("homeId", 0), getIntent().getLongExtra("roomId", 0), mNewName);
        }
    }

    @Override
    public void updateRoomNames(List<String> names) {
        LinearLayout list = findViewById(R.id.ll_recommend_names);
        list.removeAllViews();
        // Earlier suggestions were already cleared above, so a null list simply leaves none.
        if (names == null) {
            return;
        }
        for (final String name : names) {
            FamilyRowUtils.addRow(list, name, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mEtName.setText(name);
                }
            });
        }
    }

    @Override
    public void updateFail(String errorCode, String error) {
        ToastUtil.showToast(this, error);
    }

    @Override
    public void updateRoomSuc() {
        finishWithName(RESULT_OK);
    }

    @Override
    public void updateSuc() {
        finishWithName(RESULT_OK);
    }

    @Override
    public void saveSuc(TRoomBean roomBean) {
        finishWithName(RESULT_OK);
    }

    @Override
    public void saveOtherSuc() {
        Intent data = new Intent();
        data.putExtra("addRoomName", mNewName);
        // Code 1002 with addRoomName, rather than RESULT_OK with name, lets the caller treat this
        // name as a room to add to the home being set up.
        setResult(RESULT_ADD_OTHER_ROOM, data);
        finish();
    }

    /**
     * Shared exit for the rename and add paths, returning mNewName under name, which is the extra
     * RoomSettingActivity reads.
     */
    public void finishWithName(int resultCode) {
        Intent data = new Intent();
        data.putExtra("name", mNewName);
        setResult(resultCode, data);
        finish();
    }

    @Override
    public void showKeyBord() {
        // Only focuses the field; the view never opens the keyboard itself.
        mEtName.requestFocus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public String getPageName() {
        return TAG;
    }
}
