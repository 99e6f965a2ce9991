/*
 * Adds spacing around scene list items according to the SmartSceneBean stored as the item view's
 * tag.
 */
package com.tuya.smart.scene.main.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.utils.DensityUtil;

public class SceneItemDecoration extends RecyclerView.ItemDecoration {

    public Context mContext;

    public SceneItemDecoration(Context context) {
        this.mContext = context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // Smart scenes get 10 dp left and right and 6 dp top and bottom, and other scenes get 5 dp
        // on every side; a view without a SmartSceneBean tag, including a null tag, leaves outRect
        // as passed in.
        Object tagObj = view.getTag();
        if(tagObj != null && tagObj instanceof SmartSceneBean){
            if(((SmartSceneBean)tagObj).isSmartScene()){
                // dip2px converts dp to pixels for the context's screen density, so the spacing
                // scales with the display.
                outRect.left = DensityUtil.dip2px(mContext,10);
                outRect.right = DensityUtil.dip2px(mContext,10);
                outRect.top = DensityUtil.dip2px(mContext,6);
                outRect.bottom = DensityUtil.dip2px(mContext, 6);
            }else{
                outRect.left = DensityUtil.dip2px(mContext, 5);
                outRect.right = DensityUtil.dip2px(mContext, 5);
                outRect.top = DensityUtil.dip2px(mContext, 5);
                outRect.bottom = DensityUtil.dip2px(mContext, 5);
            }
        }
    }
}
