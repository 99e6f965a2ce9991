/*
 * Lists community people and cars for a scene condition, showing a car icon or a user icon per row
 * and a checkbox taken from the bean's check flag. `setData` replaces the shown rows. A row click
 * makes that bean the only checked one, reports it to the listener set through `setItemClick`, and
 * rebinds every row so the checkboxes match the flags.
 */
package com.tuya.smart.scene.condition.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.scene.biz.ui.R;
import com.tuya.smart.scene.condition.bean.ConditionHomeSceneBean;
import com.tuya.smart.uispecs.component.CheckBox;

import java.util.ArrayList;
import java.util.List;

import unnamed.ClickTracker;

public class ConditionHomeSceneAdapter extends RecyclerView.Adapter<ConditionHomeSceneAdapter.ConditionHomeSceneViewHolder> {

    public Context mContext;
    /**
     * Final and owned by the adapter. `setData` copies entries into it, so the caller's list is
     * not kept.
     */
    public final List<ConditionHomeSceneBean> mData = new ArrayList<>();
    public OnItemListener mListener;

    public ConditionHomeSceneAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setData(List<ConditionHomeSceneBean> dataList) {
        mData.clear();
        // `ArrayList.addAll` throws on null, so callers must pass a list. The activity only calls
        // this with a non-empty list.
        mData.addAll(dataList);
        notifyDataSetChanged();
    }

    public void setItemClick(OnItemListener listener){
        mListener = listener;
    }

    @Override
    public void onBindViewHolder(ConditionHomeSceneViewHolder holder, int position) {
        final ConditionHomeSceneBean bean = mData.get(position);
        // The icon depends only on `isCar`, so each bean must have that flag set before it reaches
        // the adapter.
        if(bean.isCar()){
            holder.headPic.setImageResource(R.drawable.scene_condition_icon_car);
        }else{
            holder.headPic.setImageResource(R.drawable.scene_condition_icon_user);
        }

        // The displayed check state comes from the bean, which is why a click changes the flags
        // and then rebinds all rows.
        holder.iv_selected.setChecked(bean.isCheck());
        holder.tv_name.setText(bean.getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked bean is checked and reported first. The loop then clears every other
                // bean, comparing by identity, so two equal beans would still be treated as
                // separate rows.
                bean.setCheck(true);
                mListener.onItemClick(bean);
                for (ConditionHomeSceneBean h:mData){
                    if(h==bean){
                        continue;
                    }
                    h.setCheck(false);
                }
                notifyDataSetChanged();
                ClickTracker.trackClick(v);
            }
        });
    }

    @Override
    public ConditionHomeSceneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ConditionHomeSceneViewHolder(View.inflate(mContext, R.layout.scene_item_home_scene,null));
    }

    public class ConditionHomeSceneViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView headPic;
        public CheckBox iv_selected;
        public TextView tv_name;


        public ConditionHomeSceneViewHolder(View itemView) {
            super(itemView);
            headPic = itemView.findViewById(R.id.iv_head_pic);
            iv_selected = itemView.findViewById(R.id.iv_selected);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * Receives the clicked bean. The activity uses it to remember the chosen id and name.
     */
    public interface OnItemListener{
        void onItemClick(ConditionHomeSceneBean item);
    }
}
