/*
 * Holds gateways in the order they were added, and each row's button reports that row's gateway to
 * a single OnActivateListener. addGateway is the only way in: it appends, announces one insert at
 * the end, and tells the caller whether the gateway was new.
 */
package com.tuya.smart.activator.ui.body.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.R;
import com.tuya.smart.activator.core.api.bean.SearchDeviceInfoBean;

import java.util.ArrayList;
import java.util.List;

/** The wired gateways found on the phone's network, one row each with its "add" button. */
public class GatewayAdapter extends RecyclerView.Adapter<GatewayAdapter.GatewayViewHolder> {
    public interface OnActivateListener {
        void onActivate(SearchDeviceInfoBean gateway);
    }

    /**
     * Only grows; nothing is removed, so a gateway keeps its position once inserted.
     */
    private final List<SearchDeviceInfoBean> mGateways = new ArrayList<>();
    private OnActivateListener mListener;

    /**
     * The context is not kept; inflation uses the parent view's context.
     */
    public GatewayAdapter(Context context) {
    }

    public void setOnActivateListener(OnActivateListener listener) {
        mListener = listener;
    }

    /** A gateway already listed (same gateway id) is not added twice; returns whether it was added. */
    public boolean addGateway(SearchDeviceInfoBean gateway) {
        // A gateway without an hgw bean has a null id, and equals(null) is false, so such a
        // gateway is always added. Listed gateways without a bean are skipped in the comparison.
        String gwId = gateway.getHgwBean() == null ? null : gateway.getHgwBean().getGwId();
        for (SearchDeviceInfoBean known : mGateways) {
            if (known.getHgwBean() != null && known.getHgwBean().getGwId().equals(gwId)) {
                return false;
            }
        }
        mGateways.add(gateway);
        // Only the new last row is announced: for example, the third gateway is inserted at
        // position 2.
        notifyItemInserted(mGateways.size() - 1);
        return true;
    }

    @NonNull
    @Override
    public GatewayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GatewayViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pairing_item_gateway, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GatewayViewHolder holder, int position) {
        final SearchDeviceInfoBean gateway = mGateways.get(position);
        // The row shows the name, else the gateway id, else empty text when there is no hgw bean.
        holder.mName.setText(gateway.getName() != null ? gateway.getName()
                : gateway.getHgwBean() == null ? "" : gateway.getHgwBean().getGwId());
        // The listener is read at click time, so one set after binding still gets the tap; with
        // none set, the tap does nothing.
        holder.mActivateBtn.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onActivate(gateway);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mGateways.size();
    }

    public static class GatewayViewHolder extends RecyclerView.ViewHolder {
        public final TextView mName;
        public final Button mActivateBtn;

        public GatewayViewHolder(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.pairing_gateway_name);
            mActivateBtn = itemView.findViewById(R.id.pairing_gateway_add);
        }
    }
}
