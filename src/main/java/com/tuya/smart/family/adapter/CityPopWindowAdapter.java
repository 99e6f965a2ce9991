/*
 * One adapter serves two lists, states/provinces and cities, and shows only one of them at a time.
 * isCity chooses which one is shown. Each setter switches the mode, stores the selected code for
 * its list, copies the new data in and redraws. Binding marks a row with the ivFunc icon when its
 * code equals the stored code. A click goes to onStateClick or onCityClick depending on the mode.
 */
package com.tuya.smart.family.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.family.bean.StateCityBean;
import com.tuya.smart.family.bean.StateProvinceBean;
import com.tuya.smart.family.host.R;

import java.util.ArrayList;

import unnamed.ClickTracker;

public class CityPopWindowAdapter extends RecyclerView.Adapter<CityPopWindowAdapter.ViewHolder> {
    public ArrayList<StateCityBean> mCityData;
    public ArrayList<StateProvinceBean> mStateData;
    /**
     * The mode flag read by getItemCount, onBindViewHolder and the click listener. The list that
     * is not shown keeps its contents, so switching back shows it again without a reload.
     */
    public boolean isCity = false;
    public LayoutInflater mInflater;
    public OnItemClickListener mListener;
    public Context mContext;
    /**
     * Selected codes for each list. They are compared with the row codes when rows are bound; an
     * empty or null code marks no row.
     */
    public String mChooseCityCode;
    public String mChooseStateCode;

    public CityPopWindowAdapter(Context context, OnItemClickListener mListener) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        this.mListener = mListener;
        mCityData = new ArrayList<>();
        mStateData = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        if (isCity) {
            return mCityData.size();
        }
        return mStateData.size();
    }

    /**
     * A null list returns before anything changes, so the mode stays as it was. Any non-null list,
     * even an empty one, switches to city mode.
     */
    public void setCityData(ArrayList<StateCityBean> data, String chooseCode) {
        if (data == null) {
            return;
        }
        isCity = true;
        mChooseCityCode = chooseCode;
        mCityData.clear();
        mCityData.addAll(data);
        // 可以使用更有效率的方式,例如notifyItemRangeInserted
        notifyDataSetChanged();
    }

    /**
     * Same as setCityData, but switches to state mode. A null list leaves the mode and the stored
     * data unchanged.
     */
    public void setStateData(ArrayList<StateProvinceBean> data, String chooseCode) {
        if (data == null) {
            return;
        }
        isCity = false;
        mChooseStateCode = chooseCode;
        mStateData.clear();
        mStateData.addAll(data);
        // 可以使用更有效率的方式,例如notifyItemRangeInserted
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onStateClick(StateProvinceBean object);

        void onCityClick(StateCityBean object);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final StateCityBean cityBean;
        final StateProvinceBean stateBean;
        // Only the bean for the current mode is filled in; the other is captured as null.
        if (isCity) {
            cityBean = mCityData.get(position);
            holder.updateCity(cityBean, mChooseCityCode);
            stateBean = null;
        } else {
            cityBean = null;
            stateBean = mStateData.get(position);
            holder.updateState(stateBean, mChooseStateCode);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    // The mode is read again when the click happens rather than at bind time. The
                    // bean passed on is the one captured at bind time for that mode, which is null
                    // if the mode has changed since the row was bound.
                    if (isCity) {
                        mListener.onCityClick(cityBean);
                    } else {
                        mListener.onStateClick(stateBean);
                    }
                }
                ClickTracker.onViewClicked(v);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.pop_window_item_select_city, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTvTitle;
        public ImageView ivFunc;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_func_title);
            ivFunc = (ImageView) itemView.findViewById(R.id.iv_func);
        }

        /**
         * The check icon shows only when chooseCityCode is non-empty and equals the row's code.
         * For example, choose code "A1" against row codes "A1" and "B2" gives visible and gone.
         * Every branch sets visibility explicitly because a recycled row keeps its last state.
         */
        public void updateCity(StateCityBean stateCityBean, String chooseCityCode) {
            if (null == stateCityBean) {
                return;
            }
            mTvTitle.setText(stateCityBean.getCity());
            if (TextUtils.isEmpty(chooseCityCode)) {
                ivFunc.setVisibility(View.GONE);
            } else {
                if (stateCityBean.getCityCode().equals(chooseCityCode)) {
                    ivFunc.setVisibility(View.VISIBLE);
                } else {
                    ivFunc.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Same marking rule as updateCity, comparing getProvinceCode with chooseStateCode.
         */
        public void updateState(StateProvinceBean bean, String chooseStateCode) {
            if (null == bean) {
                return;
            }
            mTvTitle.setText(bean.getProvince());
            if (TextUtils.isEmpty(chooseStateCode)) {
                ivFunc.setVisibility(View.GONE);
            } else {
                if (bean.getProvinceCode().equals(chooseStateCode)) {
                    ivFunc.setVisibility(View.VISIBLE);
                } else {
                    ivFunc.setVisibility(View.GONE);
                }
            }
        }
    }
}
