/*
 * Lists add-mesh rows as plain text views. Each row shows the device name, or its id when the name
 * is null, followed by a state text when the status is one of the four ADD_DEVICE codes. setData
 * replaces the whole list and redraws it.
 */
package com.tuya.smart.activator.auto.ui.mesh.adatper;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.R;
import com.tuya.smart.activator.auto.ui.mesh.bean.MeshAddDeviceBean;

import java.util.ArrayList;
import java.util.List;

/** The add-mesh-devices dialog's rows: each device's name and state (being added, added, failed, failed and retryable). */
public class MeshNewAddDeviceAdapter extends RecyclerView.Adapter<MeshNewAddDeviceAdapter.Holder> {
    public static final int ADD_DEVICE_TRYING = 1;
    public static final int ADD_DEVICE_SUCC = 2;
    public static final int ADD_DEVICE_FAIL_TIP = 3;
    public static final int ADD_DEVICE_FAIL_TRY = 4;
    /** The state texts, by state (ADD_DEVICE_TRYING first). */
    private static final int[] STATE_TEXTS = {R.string.pairing_ble_adding, R.string.pairing_ble_added, R.string.fail, R.string.fail};

    private final List<MeshAddDeviceBean> rows = new ArrayList<>();

    /**
     * Copies the given rows into the adapter's own list; data must not be null, because addAll
     * would throw.
     */
    public void setData(List<MeshAddDeviceBean> data) {
        rows.clear();
        rows.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(new TextView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MeshAddDeviceBean row = rows.get(position);
        TextView view = (TextView) holder.itemView;
        view.setText(row.getName() == null ? row.getId() : row.getName());
        // Statuses 1 to 4 index STATE_TEXTS by status minus 1, so status 3 gives index 2, the fail
        // text; status 0 or any value above 4 shows the name alone.
        if (row.getStatus() >= ADD_DEVICE_TRYING && row.getStatus() <= ADD_DEVICE_FAIL_TRY) {
            view.append("  " + view.getContext().getString(STATE_TEXTS[row.getStatus() - ADD_DEVICE_TRYING]));
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }
}
