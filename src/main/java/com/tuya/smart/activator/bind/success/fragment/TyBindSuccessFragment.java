/*
 * Reads the lists from TyBindSuccessServiceImpl, hands them to BindSuccessPresenter, and rebuilds
 * every row each time the presenter calls onUpdateDevList. done checks the names, copies each
 * model pick into its bean, and sends a rename for each changed name. pendingRenames works as a
 * countdown so that saveRooms goes on only after the last rename answers. The flow ends in
 * finishConfigDevsToRoom or in onDestroy after back, and both report through service.finish.
 */
package com.tuya.smart.activator.bind.success.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tuya.smart.R;
import com.tuya.smart.activator.bind.success.TyBindSuccessServiceImpl;
import com.tuya.smart.activator.bind.success.adapter.ModelChooseAdapter;
import com.tuya.smart.activator.bind.success.api.TyBindSuccessService;
import com.tuya.smart.activator.bind.success.bean.DesignDrawingBean;
import com.tuya.smart.activator.bind.success.bean.DevConfigFacadeBean;
import com.tuya.smart.activator.bind.success.bean.DeviceBaseBean;
import com.tuya.smart.activator.bind.success.bean.RoomBaseBean;
import com.tuya.smart.activator.bind.success.interfaces.IChooseModelCallback;
import com.tuya.smart.activator.bind.success.mvp.contract.BindSuccessContract;
import com.tuya.smart.activator.bind.success.mvp.present.BindSuccessPresenter;
import com.tuya.smart.activator.bind.success.view.MaxHeightListView;
import com.tuya.smart.activator.config.api.TuyaDeviceActivatorImpl;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The pairing success page (BindSuccessPresenter drives it; BindSuccessActivity hosts it): each new device
 * with its name (editable), the rooms of the home to put it in and, where the home has design models, the
 * model to bind it to (ModelChooseAdapter). Done saves the changed names, then the rooms and models, then
 * closes the flow.
 */
public class TyBindSuccessFragment extends Fragment implements BindSuccessContract.View {

    private TyBindSuccessServiceImpl service;
    private BindSuccessPresenter presenter;
    private LinearLayout container;
    private View root;
    /**
     * devices and nameViews are index-aligned: nameViews[i] edits devices[i], and done depends on
     * that.
     */
    private final List<DevConfigFacadeBean> devices = new ArrayList<>();
    private final List<EditText> nameViews = new ArrayList<>();
    /**
     * Only devices whose model list was shown have an entry. DevConfigFacadeBean does not override
     * equals or hashCode, so entries are keyed by object identity.
     */
    private final Map<DevConfigFacadeBean, ModelChooseAdapter> modelChoices = new HashMap<>();
    /**
     * Holds the number of renames still waiting for an answer, plus one for done's own final
     * saveRooms call.
     */
    private int pendingRenames;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.pairing_activity_bind_success, parent, false);
        service = MicroServiceManager.getInstance().findServiceByInterface(TyBindSuccessService.class.getName());
        container = root.findViewById(R.id.pairing_success_devices);
        presenter = new BindSuccessPresenter(requireActivity(), this);
        // The presenter gets the service's live lists, not copies.
        presenter.setDeviceList(service.getDeviceList(), service.getFailureList());
        root.findViewById(R.id.pairing_success_done).setOnClickListener(v -> done());
        return root;
    }

    @Override
    public void onUpdateDevList(List<RoomBaseBean> roomList, List<DevConfigFacadeBean> devConfigList) {
        devices.clear();
        devices.addAll(devConfigList);
        // The presenter is given the same devices list instance that done later edits and passes
        // back.
        presenter.setDeviceBindList(devices);
        ((TextView) root.findViewById(R.id.pairing_success_title)).setText(
                getString(R.string.pairing_success_title, presenter.getSuccessDevId().size()));
        // All three collections are reset before the rebuild. Otherwise old name fields would
        // break the index alignment and old adapters would still be read on done.
        container.removeAllViews();
        nameViews.clear();
        modelChoices.clear();
        for (final DevConfigFacadeBean device : devices) {
            EditText name = new EditText(requireContext());
            name.setText(device.getName());
            container.addView(name);
            // Every device gets a name field, failed ones included, which keeps the indexes
            // aligned.
            nameViews.add(name);
            // A failed device shows only its disabled name and the failStatus text, with no room
            // or model choice.
            if (device.getFailStatus() != null) {
                name.setEnabled(false);
                TextView fail = new TextView(requireContext());
                fail.setText(device.getFailStatus());
                container.addView(fail);
                continue;
            }
            RadioGroup rooms = new RadioGroup(requireContext());
            rooms.setOrientation(RadioGroup.HORIZONTAL);
            for (RoomBaseBean room : roomList) {
                RadioButton button = new RadioButton(requireContext());
                button.setText(room.getRoomName());
                // Each button gets its own id, which the RadioGroup uses to keep only one button
                // checked.
                button.setId(View.generateViewId());
                // The room id is captured per button, so each listener reports its own room.
                final long roomId = room.getRoomId();
                button.setOnCheckedChangeListener((b, checked) -> {
                    // Only the newly checked room is reported. The uncheck of the previous button
                    // in the same group sends nothing.
                    if (checked) {
                        DeviceBaseBean choice = new DeviceBaseBean();
                        choice.setDevId(device.getDevId());
                        choice.setRoomId(roomId);
                        choice.setChecked(true);
                        presenter.updateRoomData(choice);
                    }
                });
                rooms.addView(button);
            }
            container.addView(rooms);
            // The list is built from the device's model list and its current bindModelId, and kept
            // in modelChoices so done can read the pick.
            if (presenter.judgeDeviceHasEnabledBindModel(device)) {
                MaxHeightListView models = new MaxHeightListView(requireContext(), null);
                ModelChooseAdapter adapter = new ModelChooseAdapter(this, device.getDesignDrawingList(), device.getBindModelId());
                models.setAdapter(adapter);
                container.addView(models);
                modelChoices.put(device, adapter);
            }
        }
    }

    /** A model already bound to another device: the user confirms before it is taken. */
    public void showModelHasBindTip(String tip, IChooseModelCallback callback) {
        // Confirm calls callback.onConfirm and cancel calls callback.onCancel. This method decides
        // nothing itself.
        FamilyDialogUtils.showConfirmAndCancelDialog(requireActivity(), getString(R.string.ty_simple_confirm_title), tip,
                getString(R.string.cancel), getString(R.string.xhzj_choose_bind_model_anyway),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        callback.onConfirm();
                    }

                    @Override
                    public void onCancelClick() {
                        callback.onCancel();
                    }
                });
    }

    /**
     * Room list updates are ignored, so rows keep the rooms they were built with.
     */
    @Override
    public void onUpdateRoomList(List<RoomBaseBean> roomList) {
    }

    @Override
    public void showButtonLoading(boolean isShow) {
        // While loading, the done button is disabled, so a second tap cannot start another save
        // meanwhile.
        root.findViewById(R.id.pairing_success_done).setEnabled(!isShow);
    }

    private void done() {
        for (EditText name : nameViews) {
            // Only enabled fields are checked, so a failed device's name may stay empty. Any
            // enabled name that is blank after trimming stops done with a toast before anything is
            // saved.
            if (name.isEnabled() && TextUtils.isEmpty(name.getText().toString().trim())) {
                ToastUtil.shortToast(requireContext(), getString(R.string.pairing_name_empty));
                return;
            }
        }
        for (Map.Entry<DevConfigFacadeBean, ModelChooseAdapter> choice : modelChoices.entrySet()) {
            DesignDrawingBean model = choice.getValue().getChooseDeviceModel();
            // Devices without a shown model list keep their bindModelId unchanged.
            choice.getKey().setBindModelId(model == null ? null : model.designObjId);
        }
        // The count starts at 1 for the final saveRooms call below. For example, two changed names
        // raise it to 3: the two rename answers and the final call each subtract one, and only the
        // third to arrive reaches 0 and saves. This holds even if a rename answers before the loop
        // ends.
        pendingRenames = 1;
        for (int i = 0; i < devices.size(); i++) {
            final DevConfigFacadeBean device = devices.get(i);
            String name = nameViews.get(i).getText().toString().trim();
            // Renames go out only for devices that did not fail and whose trimmed name differs
            // from the bean's name.
            if (device.getFailStatus() == null && !name.equals(device.getName())) {
                pendingRenames++;
                String channel = device.getChannel() == null ? "tuya" : device.getChannel();
                presenter.renameTitle(device.getDevId(), name, channel, result -> {
                    // The bean takes the returned name, so pressing done again does not resend an
                    // unchanged rename.
                    device.setName(result);
                    saveRooms();
                });
            }
        }
        // With no changed names the count drops from 1 to 0 here and saving starts at once.
        saveRooms();
    }

    /** Once every rename has answered, the rooms and design models are saved. */
    private void saveRooms() {
        // Still waiting: a later rename answer will call this again.
        if (--pendingRenames > 0) {
            return;
        }
        // When no room was picked, only the design models are sent. Otherwise updateDeviceToRoom
        // is called instead.
        if (presenter.isRoomMapEmpty()) {
            presenter.updateDeviceBindDesignModels(devices);
        } else {
            presenter.updateDeviceToRoom();
        }
    }

    @Override
    public void finishConfigDevsToRoom() {
        List<String> ids = presenter.getSuccessDevId();
        // The page that started the flow (the home's device list) hears which devices were added.
        TuyaDeviceActivatorImpl.getInstance().activeDeviceSuccess(ids);
        // false marks a normal exit through done. The listener, such as the one RoutePresenter
        // registers, then closes the page that opened the flow.
        service.finish(false, ids);
        requireActivity().finish();
    }

    @Override
    public void onDestroy() {
        // The presenter is torn down before the close is reported.
        presenter.onDestroy();
        // Left with back instead of done: the listener hears the quick back (after done it has heard already).
        if (requireActivity().isFinishing()) {
            service.finish(true, presenter.getSuccessDevId());
        }
        super.onDestroy();
    }
}
