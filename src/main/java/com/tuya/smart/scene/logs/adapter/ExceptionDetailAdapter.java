/*
 * RecyclerView adapter that shows execution exception details as cards, each with an icon, a name,
 * an id and a result message whose color depends on the entry's status. setData replaces the
 * adapter-owned list. onCreateViewHolder inflates a row, and its ViewHolder gives the row
 * container a shadow background once. onBindViewHolder then fills that row from the entry at the
 * given position. setData sends no change notification, so a notify call has to follow it before
 * the list redraws.
 */
package com.tuya.smart.scene.logs.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.scene.base.widget.ShadowDrawable;
import com.tuya.smart.scene.biz.ui.R;
import com.tuya.smart.scene.logs.interactor.bean.ExecExceptionDetail;

import java.util.ArrayList;
import java.util.List;

import unnamed.ContextColorResolver;

public class ExceptionDetailAdapter extends RecyclerView.Adapter<ExceptionDetailAdapter.ViewHolder> {

    /**
     * Status value shown in the success color; every other status, for example 0, gets the m2
     * color.
     */
    public static final int SUCCESS_CODE = 1;

    public final Context mContext;
    public final List<ExecExceptionDetail> mDetailList;

    /**
     * The list starts empty, so getItemCount returns 0 until setData is called.
     */
    public ExceptionDetailAdapter(@NonNull Context context) {
        mContext = context;
        mDetailList = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return mDetailList.size();
    }

    /**
     * Entries are copied into the adapter's own list, so later changes to the caller's list do not
     * reach the adapter.
     */
    public void setData(@NonNull List<ExecExceptionDetail> data) {
        mDetailList.clear();
        mDetailList.addAll(data);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        final ExecExceptionDetail execExceptionDetail = mDetailList.get(position);
        // A null entry leaves the row's views as they were last bound.
        if (execExceptionDetail != null) {
            // Empty name or id values use GONE rather than blank text, so the row collapses around
            // the missing line.
            if (TextUtils.isEmpty(execExceptionDetail.getName())) {
                viewHolder.mDetailName.setVisibility(View.GONE);
            } else {
                viewHolder.mDetailName.setVisibility(View.VISIBLE);
                viewHolder.mDetailName.setText(execExceptionDetail.getName());
            }
            if (TextUtils.isEmpty(execExceptionDetail.getId())) {
                viewHolder.mDetailId.setVisibility(View.GONE);
            } else {
                viewHolder.mDetailId.setVisibility(View.VISIBLE);
                viewHolder.mDetailId.setText(execExceptionDetail.getId());
            }

            // The color is chosen before the message visibility, so it is applied even when the
            // message view ends up hidden.
            if(execExceptionDetail.getStatus() == SUCCESS_CODE) {
                viewHolder.mDetailExecResult.setTextColor(mContext.getResources().getColor(R.color.ty_theme_color_b6_n3));
            } else {
                viewHolder.mDetailExecResult.setTextColor(mContext.getResources().getColor(R.color.ty_theme_color_m2));
            }

            if (TextUtils.isEmpty(execExceptionDetail.getMsg())) {
                viewHolder.mDetailExecResult.setVisibility(View.GONE);
            } else {
                viewHolder.mDetailExecResult.setVisibility(View.VISIBLE);
                viewHolder.mDetailExecResult.setText(execExceptionDetail.getMsg());
            }

            // Passing null for an empty icon clears the image, so a recycled row does not keep the
            // previous entry's icon; the String cast picks the setImageURI(String) overload.
            if (!TextUtils.isEmpty(execExceptionDetail.getIcon())) {
                viewHolder.mDetailIcon.setImageURI(execExceptionDetail.getIcon());
            } else {
                viewHolder.mDetailIcon.setImageURI((String) null);
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.scene_adapter_exection_detail, viewGroup, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final SimpleDraweeView mDetailIcon;
        public final TextView mDetailName;
        public final TextView mDetailId;
        public final TextView mDetailExecResult;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mDetailIcon = itemView.findViewById(R.id.iv_detail_icon);
            mDetailName = itemView.findViewById(R.id.tv_detail_name);
            mDetailId = itemView.findViewById(R.id.tv_detail_id);
            mDetailExecResult = itemView.findViewById(R.id.tv_exec_result);
            // The shadow is set in the constructor, so each inflated row gets it once instead of
            // on every bind; the resolved b6 color is passed for both color arguments.
            LinearLayout detailView = itemView.findViewById(R.id.ll_detail_item);
            Context context = itemView.getContext();
            int shadowColor = ContextColorResolver.resolveColor(context, R.color.ty_theme_color_b6);
            ShadowDrawable.setShadowDrawable(
                    detailView,
                    shadowColor,
                    context.getResources().getDimensionPixelOffset(R.dimen.dp_6),
                    shadowColor,
                    context.getResources().getDimensionPixelOffset(R.dimen.dp_0),
                    context.getResources().getDimensionPixelOffset(R.dimen.dp_0),
                    context.getResources().getDimensionPixelOffset(R.dimen.dp_0));
        }
    }


}
