/*
 * Holds the scanned devices and draws each row from its state and process counter. In the
 * processing state, process 0 means waiting and 1 or more means being added, counted in seconds.
 * One main-thread Runnable ticks once a second while any device is being added. It fails a device
 * that runs past TIMEOUT_SECONDS and tells the timeout listener. The state-changing methods go
 * through setState, which resets the counter and stores a per-row message that onBindViewHolder
 * shows for failed and retry rows.
 */
package com.tuya.smart.activator.bluescan.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.R;
import com.tuya.smart.activator.bluescan.api.bean.TyDeviceStateEnum;
import com.tuya.smart.activator.bluescan.api.bean.TyDiscoverDeviceData;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices the scan found, one row each: name, state and its button (add, cancel while it is being
 * added, retry). A device being added counts seconds up to the activation timeout; at the timeout it is
 * failed and the listener moves on to the next device.
 */
public class BlueScanDeviceAdapter extends RecyclerView.Adapter<BlueScanDeviceAdapter.ViewHolder> {
    public interface ChildClickListener {
        void onAddDeviceClick(TyDiscoverDeviceData data);

        void onCancelClick(TyDiscoverDeviceData data);

        void onRetryClick(TyDiscoverDeviceData data);
    }

    /**
     * Called once for each device the tick fails for running past the timeout.
     */
    public interface ItemDeviceTimeOutListener {
        void onTimeOutItem();
    }

    /** Seconds a device may take (the presenter's activation timeout). */
    public static final int TIMEOUT_SECONDS = 120;

    private final Context mContext;
    private final List<TyDiscoverDeviceData> mDataList = new ArrayList<>();
    /**
     * Uses the main looper, so ticks and notify calls run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ChildClickListener mChildClickListener;
    private ItemDeviceTimeOutListener mTimeOutListener;
    /**
     * Runs once a second. Each device being added gains one second, and ticking stops once no
     * device is still counting. Example: a device started at process 1 reaches 121 on the 120th
     * tick, about 120 s later, and is failed then.
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            boolean running = false;
            for (int i = 0; i < mDataList.size(); i++) {
                TyDiscoverDeviceData data = mDataList.get(i);
                // Waiting devices (process 0) are skipped, so time does not run for them before
                // their turn.
                if (data.getDeviceState() == TyDeviceStateEnum.DEVICE_PROCESS_STATE && data.getProcess() > 0) {
                    data.setProcess(data.getProcess() + 1);
                    if (data.getProcess() > TIMEOUT_SECONDS) {
                        // failureItemStatus resets process to 0 through setState, so this device
                        // is not counted again on later ticks.
                        failureItemStatus(i, mContext.getString(R.string.ty_activator_add_device_failure));
                        if (mTimeOutListener != null) {
                            mTimeOutListener.onTimeOutItem();
                        }
                    } else {
                        running = true;
                        notifyItemChanged(i);
                    }
                }
            }
            // The tick is not rescheduled when nothing is counting. startItemStatus or addData
            // starts it again.
            if (running) {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public BlueScanDeviceAdapter(Context context) {
        mContext = context;
    }

    public void setOnChildClickListener(ChildClickListener listener) {
        mChildClickListener = listener;
    }

    public void setItemDeviceTimeOutListener(ItemDeviceTimeOutListener listener) {
        mTimeOutListener = listener;
    }

    public List<TyDiscoverDeviceData> getDataList() {
        return mDataList;
    }

    public void addData(TyDiscoverDeviceData data) {
        mDataList.add(data);
        notifyItemInserted(mDataList.size() - 1);
        // A device added already in the processing state starts the clock. If its process is 0,
        // the first tick finds nothing to count and stops.
        if (data.getDeviceState() == TyDeviceStateEnum.DEVICE_PROCESS_STATE) {
            startTicking();
        }
    }

    /**
     * Scans the whole list on each call and counts rows in the complete state.
     */
    public int getCurrentSuccessedDeviceNum() {
        int n = 0;
        for (TyDiscoverDeviceData data : mDataList) {
            if (data.getDeviceState() == TyDeviceStateEnum.DEVICE_COMPLETE_STATE) {
                n++;
            }
        }
        return n;
    }

    /** The devices start being added now. */
    public void startItemStatus(List<TyDiscoverDeviceData> dataList) {
        for (TyDiscoverDeviceData data : dataList) {
            data.setDeviceState(TyDeviceStateEnum.DEVICE_PROCESS_STATE);
            // Process 1 marks the device as being added and is the second the tick counts up from.
            data.setProcess(1);
        }
        notifyDataSetChanged();
        startTicking();
    }

    /** The devices wait for the one being added. */
    public void processItemStatus(List<TyDiscoverDeviceData> dataList) {
        for (TyDiscoverDeviceData data : dataList) {
            data.setDeviceState(TyDeviceStateEnum.DEVICE_PROCESS_STATE);
            // Process 0 shows the device as waiting and keeps it out of the tick's count.
            data.setProcess(0);
        }
        notifyDataSetChanged();
    }

    /** "Add all": every device not added yet waits its turn; without a Wi-Fi, those that need one stay. */
    public void startAllStatus(boolean hasWifi) {
        for (TyDiscoverDeviceData data : mDataList) {
            TyDeviceStateEnum state = data.getDeviceState();
            // Only add and retry rows change; rows in any other state keep it. When hasWifi is
            // false, a row whose isNeedWifiDevice is true also keeps its state.
            if ((state == TyDeviceStateEnum.DEVICE_ADD_STATE || state == TyDeviceStateEnum.DEVICE_RETRY_STATE)
                    && (hasWifi || !data.isNeedWifiDevice())) {
                data.setDeviceState(TyDeviceStateEnum.DEVICE_PROCESS_STATE);
                data.setProcess(0);
            }
        }
        notifyDataSetChanged();
    }

    public void successItemStatus(int position) {
        setState(position, TyDeviceStateEnum.DEVICE_COMPLETE_STATE, null);
    }

    /** A device already added stays added (a mesh batch's end fails only the ones that did not join). */
    public void failureItemStatus(int position, String errorMsg) {
        // An out-of-range position skips this check and is then ignored by setState.
        if (position >= 0 && position < mDataList.size()
                && mDataList.get(position).getDeviceState() == TyDeviceStateEnum.DEVICE_COMPLETE_STATE) {
            return;
        }
        setState(position, TyDeviceStateEnum.DEVICE_FAIL_STATE, errorMsg);
    }

    public void retryItemStatus(int position, String retryMsg) {
        setState(position, TyDeviceStateEnum.DEVICE_RETRY_STATE, retryMsg);
    }

    /** A cancelled device can be added again. */
    public void cancelItemStatus(int position) {
        setState(position, TyDeviceStateEnum.DEVICE_ADD_STATE, null);
    }

    public void stopUiRefresh() {
        mHandler.removeCallbacks(mTick);
    }

    /**
     * Messages indexed by row position. The list is padded with nulls up to the list size when a
     * state is set, and positions beyond its size read as null when binding.
     */
    private final List<String> mMessages = new ArrayList<>();

    private void setState(int position, TyDeviceStateEnum state, String message) {
        if (position < 0 || position >= mDataList.size()) {
            return;
        }
        TyDiscoverDeviceData data = mDataList.get(position);
        data.setDeviceState(state);
        // Every state change here stops the counting. A row is ticked again only after
        // startItemStatus gives it process 1.
        data.setProcess(0);
        while (mMessages.size() < mDataList.size()) {
            mMessages.add(null);
        }
        mMessages.set(position, message);
        notifyItemChanged(position);
    }

    private void startTicking() {
        // Removing the pending tick first keeps only one tick queued, so repeated starts do not
        // make the clock run faster.
        mHandler.removeCallbacks(mTick);
        mHandler.postDelayed(mTick, 1000);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pairing_item_blue_scan_device, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final TyDiscoverDeviceData data = mDataList.get(position);
        holder.name.setText(data.getDeviceName());
        // A row that was never given a message gets null, which TextView shows as empty status
        // text for fail and retry rows.
        String message = position < mMessages.size() ? mMessages.get(position) : null;
        holder.progress.setVisibility(View.GONE);
        holder.button.setVisibility(View.VISIBLE);
        switch (data.getDeviceState()) {
            case DEVICE_PROCESS_STATE:
                holder.status.setText(data.getProcess() > 0 ? R.string.pairing_ble_adding : R.string.pairing_ble_waiting);
                holder.progress.setVisibility(View.VISIBLE);
                holder.button.setText(R.string.cancel);
                // The child click listener must be set before rows are bound, or this click throws
                // NullPointerException.
                holder.button.setOnClickListener(v -> mChildClickListener.onCancelClick(data));
                break;
            case DEVICE_COMPLETE_STATE:
                holder.status.setText(R.string.pairing_ble_added);
                holder.button.setVisibility(View.GONE);
                break;
            case DEVICE_FAIL_STATE:
                holder.status.setText(message);
                holder.button.setVisibility(View.GONE);
                break;
            case DEVICE_RETRY_STATE:
                holder.status.setText(message);
                holder.button.setText(R.string.pairing_ble_retry);
                holder.button.setOnClickListener(v -> mChildClickListener.onRetryClick(data));
                break;
            // The add state and any other state not listed, including cancel, show the add button
            // with an empty status.
            default:
                holder.status.setText("");
                holder.button.setText(R.string.pairing_ble_add);
                holder.button.setOnClickListener(v -> mChildClickListener.onAddDeviceClick(data));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView status;
        final Button button;
        final ProgressBar progress;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.pairing_ble_name);
            status = itemView.findViewById(R.id.pairing_ble_status);
            button = itemView.findViewById(R.id.pairing_ble_action);
            progress = itemView.findViewById(R.id.pairing_ble_progress);
        }
    }
}
