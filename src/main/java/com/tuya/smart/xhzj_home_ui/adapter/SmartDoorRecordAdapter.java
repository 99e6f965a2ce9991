/*
 * Shows door-access records in a list that mixes month header rows with record rows, told apart by
 * the bean's type. Each bind shows one of the two sections and hides the other. Record rows turn
 * the numeric access method and result into localized text, and they style the result badge.
 */
package com.tuya.smart.xhzj_home_ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.xhzj_home_ui.R;
import com.tuya.smart.xhzj_home_ui.bean.SmartWalkRecordUIBean;

import java.util.ArrayList;

public class SmartDoorRecordAdapter extends RecyclerView.Adapter<SmartDoorRecordAdapter.ViewHolder> {


    /**
     * setData copies into this list, and a null argument throws after the list is cleared.
     */
    public ArrayList<SmartWalkRecordUIBean> mData;

    public Context mContext;

    public static final String TAG = "SmartDoorRecordAdapter";


    public SmartDoorRecordAdapter(Context context){
        this.mContext = context;
        mData = new ArrayList<>();
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setData(ArrayList<SmartWalkRecordUIBean> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SmartWalkRecordUIBean bean = mData.get(position);
        holder.updateData(mContext,bean);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, because RecyclerView attaches it.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_home_smart_door_record,parent,false);
        return new ViewHolder(v);
    }

    /**
     * This is an inner class so that it can use the adapter's mContext. The context argument of
     * updateData is not read.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        public LinearLayout ll_header,ll_content;
        public TextView tv_month,tv_year,tv_time,tv_name,tv_method,tv_status;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_header = itemView.findViewById(R.id.ll_header);
            tv_month = itemView.findViewById(R.id.tv_month);
            tv_year = itemView.findViewById(R.id.tv_year);
            ll_content = itemView.findViewById(R.id.ll_content);
            tv_method = itemView.findViewById(R.id.tv_method);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
        public void updateData(Context context,SmartWalkRecordUIBean bean){
            /**
             * 1：header
             * 2：content
             */
            if(bean.getType() == 1){
                ll_header.setVisibility(View.VISIBLE);
                ll_content.setVisibility(View.GONE);
                // The localized month suffix is appended to the month value. For example, a month
                // of "5" is shown as "5" followed by that string.
                tv_month.setText(bean.getMonth()+mContext.getResources().getString(R.string.month));
                tv_year.setText(bean.getYear());

            }else if (bean.getType() == 2){
                ll_header.setVisibility(View.GONE);
                ll_content.setVisibility(View.VISIBLE);
                int type = bean.getAccessType();
                /**
                 * 2：远程开门
                 * 3：人脸识别开门
                 * 4：门卡开门
                 * 5：二维码开门
                 *
                 * */
                if(type == 2){
                    tv_method.setText(mContext.getString(R.string.xhzj_smart_pass_remote_open_door_title));
                }else if (type == 3){
                    tv_method.setText(mContext.getString(R.string.xhzj_smart_pass_face_open_door_title));
                }else if (type == 4){
                    tv_method.setText(mContext.getString(R.string.xhzj_smart_pass_card_open_door_title));
                }else if (type == 5){
                    tv_method.setText(mContext.getString(R.string.xhzj_smart_pass_qrcode_open_door_title));
                }
                tv_time.setText(bean.getTime());
                tv_name.setText(bean.getDeviceName());

                /**
                 * accessStatus
                 * 1：成功，2：失败
                 * */
                if(bean.getAccessStatus() == 1){
                    tv_status.setText(mContext.getResources().getString(R.string.xhzj_smart_pass_open_door_success));
                    tv_status.setTextColor(Color.parseColor("#41D86A"));
                    tv_status.setBackground(mContext.getResources().getDrawable(R.drawable.shape_home_smart_door_record_success_bg));
                }else if (bean.getAccessStatus() == 2){
                    tv_status.setText(mContext.getResources().getString(R.string.xhzj_smart_pass_open_door_fail));
                    tv_status.setTextColor(Color.parseColor("#848588"));
                    tv_status.setBackground(mContext.getResources().getDrawable(R.drawable.shape_home_smart_door_record_fail_bg));
                }
            }
        }
    }
}
