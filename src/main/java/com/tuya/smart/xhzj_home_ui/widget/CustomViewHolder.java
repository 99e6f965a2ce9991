/*
 * Builds each banner page as a Fresco image view that fills its parent, fits the image centered,
 * rounds all four corners by 10 dp and loads the bean's photo URL. Every call creates a new view
 * and a new drawee hierarchy.
 */
package com.tuya.smart.xhzj_home_ui.widget;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.banner.holder.BannerViewHolder;
import com.tuya.smart.utils.DensityUtil;
import com.tuya.smart.xhzj_home_ui.bean.HomeBannerDataBean;

public class CustomViewHolder implements BannerViewHolder<HomeBannerDataBean> {

    @Override
    public View createView(Context context, int i, HomeBannerDataBean bean) {
        SimpleDraweeView simpleDraweeView = new SimpleDraweeView(context);
        simpleDraweeView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));//设置布局大小
        //1.设置缩放类型
        simpleDraweeView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RoundingParams roundingParams = new RoundingParams();
        //四个角一样大，圆角大小为10dp
        roundingParams.setCornersRadius(DensityUtil.dip2px(context,10));
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(context.getResources());
        GenericDraweeHierarchy hierarchy = builder.build();
        //2.设置图片缩放类型
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        hierarchy.setRoundingParams(roundingParams);
        // This replaces the view's default hierarchy, so the rounding and scale type take effect
        // for the image loaded next.
        simpleDraweeView.setHierarchy(hierarchy);

        // Uri.parse throws on null, so each banner bean needs a non-null photo.
        simpleDraweeView.setImageURI(Uri.parse(bean.photo));
        return simpleDraweeView;
    }

}
