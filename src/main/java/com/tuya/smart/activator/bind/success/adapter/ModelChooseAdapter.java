/*
 * List adapter that shows design models and lets the user choose one, tracking the choice in a map
 * from each bean to a chosen flag. The constructor seeds the map from the preselected model id.
 * Row clicks change it through refreshChooseStatus or refreshCancelStatus, and each change redraws
 * the list. Choosing a model that is already bound first goes through the fragment's tip dialog,
 * and getChooseDeviceModel reads the current choice back from the map.
 */
package com.tuya.smart.activator.bind.success.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.activator.bind.success.R;
import com.tuya.smart.activator.bind.success.bean.DesignDrawingBean;
import com.tuya.smart.activator.bind.success.fragment.TyBindSuccessFragment;
import com.tuya.smart.activator.bind.success.interfaces.IChooseModelCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.ClickTracker;

public class ModelChooseAdapter extends BaseAdapter {

    public TyBindSuccessFragment mContext;
    public List<DesignDrawingBean> mDataList;
    /**
     * Holds an entry for every bean in mDataList from construction on; getView unboxes the value,
     * so a bean added to the list later would throw NullPointerException.
     */
    public Map<DesignDrawingBean, Boolean> mChooseStatusMap;
    public LayoutInflater inflater;

    public ModelChooseAdapter(TyBindSuccessFragment context, List<DesignDrawingBean> dataList, String chooseDesignObjId) {
        mContext = context;
        mDataList = dataList;
        mChooseStatusMap = new HashMap<>();
        inflater = LayoutInflater.from(mContext.requireContext());
        for (DesignDrawingBean designDrawingBean : dataList) {
            // getDesignObjId must not be null here; every bean whose id matches is marked chosen,
            // so duplicate ids would mark several.
            if (designDrawingBean.getDesignObjId().equals(chooseDesignObjId)) {
                mChooseStatusMap.put(designDrawingBean, true);
            } else {
                mChooseStatusMap.put(designDrawingBean, false);
            }
        }
    }

    private void refreshCancelStatus(DesignDrawingBean designDrawingBean) {
        mChooseStatusMap.put(designDrawingBean, false);
        notifyDataSetChanged();
    }


    /**
     * Clears every flag before setting the given one, so after this call exactly one model is
     * chosen.
     */
    final void refreshChooseStatus(DesignDrawingBean designDrawingBean) {
        for (DesignDrawingBean bean : mDataList) {
            mChooseStatusMap.put(bean, false);
        }
        mChooseStatusMap.put(designDrawingBean, true);
        notifyDataSetChanged();
    }

    public DesignDrawingBean getChooseDeviceModel() {
        DesignDrawingBean chooseBean = null;
        // Iterates in HashMap order, not list order, and returns the first chosen bean, or null
        // when none is chosen.
        Iterator<DesignDrawingBean> iterator = mChooseStatusMap.keySet().iterator();
        while (iterator.hasNext()) {
            DesignDrawingBean designDrawingBean = iterator.next();
            if (mChooseStatusMap.get(designDrawingBean)) {
                return designDrawingBean;
            }
        }
        return chooseBean;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DesignDrawingBean designDrawingBean = mDataList.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.choose_model_item_layout, parent, false);
        }
        // The flag is captured when the row is bound and the click listener below uses this copy;
        // notifyDataSetChanged rebinds the rows, so it is current again after each change.
        boolean chosen = mChooseStatusMap.get(designDrawingBean);
        TextView tv_model_id = convertView.findViewById(R.id.tv_model_id);
        TextView tv_model_name = convertView.findViewById(R.id.tv_model_name);
        TextView tv_model_bind_status = convertView.findViewById(R.id.tv_model_bind_status);
        ImageView iv_state = convertView.findViewById(R.id.iv_state);
        LinearLayout cl_item = convertView.findViewById(R.id.cl_item);

        if (chosen) {
            iv_state.setImageResource(R.drawable.bg_model_state_checked);
        } else {
            iv_state.setImageResource(R.drawable.bg_model_state_unchecked);
        }
        if (designDrawingBean.isBinded()) {
            tv_model_bind_status.setText(R.string.xhzj_device_model_bind);
            tv_model_bind_status.setTextColor(Color.parseColor("#747E8C"));
        } else {
            tv_model_bind_status.setText(R.string.xhzj_device_model_unbind);
            tv_model_bind_status.setTextColor(Color.parseColor("#FFA71B"));
        }
        tv_model_name.setText(designDrawingBean.getDesignObjName());
        tv_model_id.setText("模型ID：" + designDrawingBean.getDesignObjId());
        // The listener is set again on every bind because convertView may be a reused row from
        // another position.
        cl_item.setOnClickListener(v -> {
            if (chosen) {
                refreshCancelStatus(designDrawingBean);
            } else {
                // For a bound model the choice is applied only in onCancel of the tip callback;
                // onConfirm leaves the selection as it is.
                if (designDrawingBean.isBinded()) {
                    mContext.showModelHasBindTip(mContext.getString(R.string.xhzj_choose_bind_model_hint), new IChooseModelCallback() {
                        @Override
                        public void onConfirm() {

                        }

                        @Override
                        public void onCancel() {
                            refreshChooseStatus(designDrawingBean);
                        }
                    });
                } else {
                    refreshChooseStatus(designDrawingBean);
                }

            }
            // The click is tracked after every branch, including the one that waits for the tip.
            ClickTracker.trackClick(v);
        });
        return convertView;
    }
}
