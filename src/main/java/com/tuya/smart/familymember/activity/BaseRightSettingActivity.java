/*
 * Base activity for screens that edit a family member's role and rights. showRightSettingDialog
 * builds a bottom dialog listing role and rights entries: tapping a role entry updates
 * currentSelectedRole and calls onRoleSelected, while the rooms and scenes entries open picker
 * activities for a result. The footer's cancel and save buttons forward to onRightSettingCancel
 * and onRightSettingConfirm together with the dialog and the current role. Picker results come
 * back through onGetRightsResult, which stores them so the next picker launch preselects them. The
 * callback hooks here do nothing or return false unless overridden.
 */
package com.tuya.smart.familymember.activity;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.family.host.R;
import com.tuya.smart.familymember.adapter.FamilyRightAdapter;
import com.tuya.smart.familymember.bean.TenantDevice;
import com.tuya.smart.familymember.view.IRightSettingView;
import com.tuya.smart.home.sdk.bean.RoomAuthBean;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.dialog.ContentCustomManager;
import com.tuya.smart.uispecs.component.dialog.CustomDialog;
import com.tuya.smart.uispecs.component.dialog.FamilyDialog;
import com.tuya.smart.uispecs.component.dialog.FooterConfirmAndCancelManager;
import com.tuya.smart.uispecs.component.dialog.IFooterManager;
import com.tuya.smart.uispecs.component.dialog.TitleManager;
import com.tuya.smart.uispecs.component.util.Utils;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityLauncher;
import unnamed.BaseActivity2;

public abstract class BaseRightSettingActivity extends BaseActivity2 implements IRightSettingView {
    /**
     * Set by showRightSettingDialog to the dialog just shown and read by the footer callbacks and
     * cancelRightSettingDialog. It is null until the first dialog is built.
     */
    public CustomDialog customDialog;
    /**
     * Role chosen in the dialog: 1 for the admin entry, 0 for member, -1 for custom and -2 for
     * tenant. It starts as the role passed to showRightSettingDialog.
     */
    public int currentSelectedRole;

    public int adapterType = 0;

    /**
     * Request codes for the pickers. onGetRightsResult acts only on the rooms and scenes codes,
     * and only with RESULT_OK.
     */
    public static final int REQ_GET_ROOMS = 2004;
    public static final int REQ_GET_SCENES = 2005;
    public static final int REQ_GET_DEVICES = 2006;

    /**
     * Scene rule ids and rooms last returned by the pickers. While they are null, no preselection
     * is sent to the picker.
     */
    public List<String> selectedRuleIds = null;

    public List<RoomAuthBean> selectedRooms = null;
    
    public List<TenantDevice> selectedDevices = new ArrayList<>();

    public int[] footImages = new int[]{R.drawable.family_arrow, R.drawable.family_add_icon};

    public BaseRightSettingActivity(int adapterType) {
        this.adapterType = adapterType;
    }

    @Override
    public void getSceneAuthSuc(int size) {
    }

    @Override
    public void getSceneAuthFail(String errorCode, String errorMsg) {

    }

    @Override
    public void getRoomAuthSuc(int size) {
    }

    @Override
    public void getRoomAuthFail(String errorCode, String errorMsg) {

    }

    public void onRulesSelected(List<String> ruleIds) {
    }

    public void onRoomsSelected(List<RoomAuthBean> rooms) {
    }

    public void cancelRightSettingDialog() {
        if (customDialog != null) {
            customDialog.dismiss();
        }
    }

    /**
     * The listener reads customDialog and currentSelectedRole when a button is pressed, not when
     * the manager is made. It therefore sees the dialog assigned after build and the role from the
     * latest tap. The hook's boolean is returned to the dialog listener unchanged.
     */
    public IFooterManager getFooterManager(Context context, String cancel, String confirm) {
        FooterConfirmAndCancelManager footerManager = new FooterConfirmAndCancelManager(context, cancel, confirm, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onCancel(Object o) {
                return BaseRightSettingActivity.this.onRightSettingCancel(customDialog, currentSelectedRole, o);
            }

            @Override
            public boolean onConfirm(Object o) {
                return BaseRightSettingActivity.this.onRightSettingConfirm(customDialog, currentSelectedRole, o);
            }
        });
        return footerManager;
    }

    public boolean onRightSettingConfirm(CustomDialog dialog, int selectedRole, Object o) {
        return false;
    }

    public boolean onRightSettingCancel(CustomDialog dialog, int selectedRole, Object o) {
        return false;
    }

    public void onRoleSelected(CustomDialog dialog, int selectedRole) {

    }

    /**
     * Handles only successful scene and room picker results. Other codes, including
     * REQ_GET_DEVICES, and any non-OK result leave the stored selections as they were. Storing a
     * result lets toSelectScenes and toSelectRooms send it back as the preselection.
     */
    public void onGetRightsResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_GET_SCENES && RESULT_OK == resultCode) {
            // 获取到选中的规则
            selectedRuleIds = data.getStringArrayListExtra("extra_args_scene_auth_ids");
            onRulesSelected(selectedRuleIds);
        } else if (requestCode == REQ_GET_ROOMS && RESULT_OK == resultCode) {
            // 获取到选中的房间
            selectedRooms = data.getParcelableArrayListExtra("extra_args_auth_rooms");
            onRoomsSelected(selectedRooms);
        }
    }

    @Override
    public void toSelectRooms(long homeId, long memberId) {
        Intent intent = new Intent(this, RoomPickActivity.class);
        intent.putExtra("extra_args_home_id", homeId);
        intent.putExtra("extra_args_member_id", memberId);
        if (selectedRooms != null) {
            // The rooms picker takes preselected rooms as a long array of room ids, so the stored
            // list is mapped in order. For example, rooms with ids 7 and 9 become {7, 9}.
            long[] selections = new long[selectedRooms.size()];
            long selection = 0l;
            int length = selectedRooms.size();
            for (int i = 0; i < length; i++) {
                selection = selectedRooms.get(i).getRoomId();
                selections[i] = selection;
            }
            intent.putExtra("extra_args_selections", selections);
        }

        ActivityLauncher.launchForResult(this, intent, REQ_GET_ROOMS, 3,false);
    }

    @Override
    public void toSelectScenes(long homeId, long memberId) {
        Intent intent = new Intent(this, ScenePickActivity.class);
        intent.putExtra("extra_args_home_id", homeId);
        intent.putExtra("extra_args_member_id", memberId);
        if (selectedRuleIds != null) {
            intent.putStringArrayListExtra("extra_args_selections",
                    new ArrayList<String>(selectedRuleIds));
        }
        ActivityLauncher.launchForResult(this, intent, REQ_GET_SCENES, 3, false);
    }

    /**
     * Passes homeId, memberId and mobile as strings, which DevicesPickActivity reads with
     * getStringExtra. An empty memberId there makes the picker hand its selection back instead of
     * saving it.
     */
    @Override
    public void toSelectDevices(String homeId, String memberId, String mobile, ArrayList<TenantDevice> datas) {
        Intent intent = new Intent(this, DevicesPickActivity.class);
        intent.putExtra(DevicesPickActivity.EXTRA_ARGS_HOME_ID, homeId);
        intent.putExtra(DevicesPickActivity.EXTRA_ARGS_MOBILE, mobile);
        intent.putExtra(DevicesPickActivity.EXTRA_ARGS_MEMBER_ID, memberId);
        ActivityLauncher.launchForResult(this, intent, REQ_GET_DEVICES, 3, false);
    }

    @Override
    public void showRightSettingDialog(final Context context, final long homeId, final long memberId, int memberStatus, int selectedRole, boolean
            hasTeanantPermission, boolean isMemberAdded) {
        // Stored before the dialog exists, so the footer callbacks and the item handler start from
        // the role the caller passed in.
        currentSelectedRole = selectedRole;

        RecyclerView recyclerView = new RecyclerView(context);
        FamilyDialog.Builder builder =
                FamilyDialog.Builder.create().hasSpace(false).TitleBuild(new TitleManager(context, context.getString(R.string
                        .family_role_setting), false)).ContentBuild(new ContentCustomManager
                        (context, recyclerView));

        // The footer is attached only when the manager is non-null, so an override of
        // getFooterManager that returns null leaves FooterBuild uncalled.
        final Object footerManager = getFooterManager(context, context.getString(R.string.cancel),
                context.getString(R.string.save));
        if (footerManager != null) {
            builder.FooterBuild((IFooterManager) footerManager);
        }

        // The dialog height is fixed at half the screen display height. Its content is the
        // RecyclerView created above, which gets its layout manager and adapter only after show.
        customDialog = builder.isFromBottom(Boolean.TRUE)
                .CancelBuild(Boolean.TRUE)
                .setFixedHeight(Utils.getScreenDispalyHeight(context) / 2)
                .build().show(context);

        final List<FamilyRightAdapter.MenuItem> menuItems = FamilyRightAdapter.MenuItem.get(context, hasTeanantPermission,
                memberStatus, selectedRole, isMemberAdded);
        final FamilyRightAdapter adapter;
        adapter = new FamilyRightAdapter(context, adapterType, menuItems, new FamilyRightAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(FamilyRightAdapter adapter, FamilyRightAdapter.MenuItem item) {
                // Role entries change currentSelectedRole and the visible options, then notify
                // onRoleSelected. The rooms and scenes entries open a picker only when homeId is
                // non-zero.
                switch (item.type) {
                    // admin
                    case 0:
                        currentSelectedRole = 1;
                        adapter.switchCustomOptions(false);
                        onRoleSelected(customDialog, currentSelectedRole);
                        break;
                    // member
                    case 1:
                        currentSelectedRole = 0;
                        adapter.switchCustomOptions(false);
                        onRoleSelected(customDialog, currentSelectedRole);
                        break;
                    // custom
                    case 2:
                        currentSelectedRole = -1;
                        adapter.switchCustomOptions(true);
                        onRoleSelected(customDialog, currentSelectedRole);
                        break;
                    // tenant
                    case 5:
                        currentSelectedRole = -2;
                        adapter.switchTenantOptions(true);
                        onRoleSelected(customDialog, currentSelectedRole);
                        break;
                    // rooms
                    case 3:
                        if (homeId != 0) {
                            toSelectRooms(homeId, memberId);
                        }
                        break;
                    // scenes
                    case 4:
                        if (homeId != 0) {
                            toSelectScenes(homeId, memberId);
                        }
                        break;
                }
            }

        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    /**
     * 获取选中的设备
     */
    public void onDeviceSelected(List<TenantDevice> tenantDevices) {

    }


}
