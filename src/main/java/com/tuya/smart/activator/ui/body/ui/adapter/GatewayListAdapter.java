/*
 * Reuses GatewayAdapter's view holders unchanged and, after each bind, sets the activate button's
 * content description to one fixed string resource, so every row gets the same accessibility
 * label.
 */
package com.tuya.smart.activator.ui.body.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.tuya.smart.activator.ui.body.R;

public class GatewayListAdapter extends GatewayAdapter {

    public Context mContext;
    public GatewayListAdapter(Context context) {
        super(context);
         mContext = context;
    }

    @Override
    public void onBindViewHolder(@NonNull GatewayViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Runs after the parent bind, so this label replaces any description the parent set.
        holder.mActivateBtn.setContentDescription(mContext.getString(R.string.auto_test_zigbee_gateway_add));
    }

    @NonNull
    @Override
    public GatewayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
       return  super.onCreateViewHolder(parent, viewType);
    }
}
