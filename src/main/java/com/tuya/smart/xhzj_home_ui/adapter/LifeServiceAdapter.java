/*
 * Shows life-service tiles, each with an icon and a name, and routes a tap according to the item's
 * redirect string. Some http addresses open dedicated activities. Other addresses have
 * placeholders such as {homeId} filled from the current home and then go to UrlRouter. Entries
 * marked "local" open LifeServiceActivity with every non-local entry from the list given to
 * setAllData. If setAllData has not been called, that list is empty.
 */
package com.tuya.smart.xhzj_home_ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.iotfusion.api.home.FusionHomeBean;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.xhzj_home_ui.R;
import com.tuya.smart.xhzj_home_ui.activity.HealthManagerActivity;
import com.tuya.smart.xhzj_home_ui.activity.LifeServiceActivity;
import com.tuya.smart.xhzj_home_ui.bean.LifeServiceBean;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import unnamed.ClickTracker;
import unnamed.KeyValueCache;

public class LifeServiceAdapter extends RecyclerView.Adapter<LifeServiceAdapter.ViewHolder> {

    public static final String TAG = "LifeServiceAdapter";

    public Context mContext;
    /**
     * These are the visible tiles, filled by setData. mAllData is a separate full list that is
     * used only when a "local" tile is tapped.
     */
    public List<LifeServiceBean> mData;

    public LifeServiceAdapter(Context context) {
        this.mContext = context;
        mData = new ArrayList();

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Copies the items and rebinds every tile. A null argument throws after the old items are
     * cleared.
     */
    public void setData(List<LifeServiceBean> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    // 所有数据
    public ArrayList<LifeServiceBean> mAllData;

    /**
     * Keeps the list passed in, so changes to it show up in the next "local" tap.
     */
    public void setAllData(ArrayList<LifeServiceBean> allData) {
        mAllData = allData;
    }

    /**
     * Drops every entry whose redirect contains "local" anywhere. Returns an empty list when no
     * full list is set or it is empty.
     */
    public ArrayList<LifeServiceBean> generaLifeServiceList() {
        ArrayList<LifeServiceBean> list = new ArrayList<>();
        if (mAllData != null && mAllData.size() > 0) {
            for (LifeServiceBean bean : mAllData) {
                if (!bean.getRedirectH5().contains("local")) {
                    list.add(bean);
                }
            }
        }
        return list;
    }

    public static final String KEY_SPACE_ID = "{spaceId}";
    public static final String KEY_SPACE_NAME = "{spaceName}";
    public static final String KEY_HOME_ID = "{homeId}";
    public static final String KEY_IS_ADMIN = "{isAdmin}";
    public static final String KEY_TOKEN_ID = "{token}";

    /**
     * If no home bean exists for the current home id, the string comes back unchanged with its
     * placeholders intact. String.replace substitutes every occurrence of a token.
     */
    private String checkRedirectH5(String redirectH5) {
        long currentHomeId = SceneUtil.getHomeId();
        FusionHomeBean bean = FusionSdk.getDataInstance().getHomeBean(currentHomeId);
        if (bean != null) {
            if (redirectH5.contains(KEY_SPACE_ID) && bean.getSpaceId() != null) {
                redirectH5 = redirectH5.replace(KEY_SPACE_ID, bean.getSpaceId());
            }
            if (redirectH5.contains(KEY_SPACE_NAME) && bean.getSpaceName() != null) {
                try {
                    // The space name is URL-encoded in UTF-8, so "My Home" becomes "My+Home". If
                    // encoding fails, the placeholder is removed instead.
                    redirectH5 = redirectH5.replace(KEY_SPACE_NAME, URLEncoder.encode(bean.getSpaceName(), StandardCharsets.UTF_8.toString()));
                } catch (Exception e) {
                    redirectH5 = redirectH5.replace(KEY_SPACE_NAME, "");
                }

            }
            if (redirectH5.contains(KEY_HOME_ID)) {
                redirectH5 = redirectH5.replace(KEY_HOME_ID, String.valueOf(bean.getFusionHomeId()));
            }
            if (redirectH5.contains(KEY_IS_ADMIN)) {
                // Roles 1 and 2 become "1", and every other role becomes "0".
                if (bean.getRole() == 1 || bean.getRole() == 2) {
                    redirectH5 = redirectH5.replace(KEY_IS_ADMIN, "1");
                } else {
                    redirectH5 = redirectH5.replace(KEY_IS_ADMIN, "0");
                }
            }
            if (redirectH5.contains(KEY_TOKEN_ID)) {
                String key = KeyValueCache.getString("key_mini_program_token");
                // If the cached token is missing or empty, the {token} placeholder stays in the
                // URL.
                if (!TextUtils.isEmpty(key)) {
                    redirectH5 = redirectH5.replace(KEY_TOKEN_ID, key);
                }
            }
        }
        return redirectH5;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LifeServiceBean bean = mData.get(position);
        // For "local" entries the photo value becomes the path of a res-scheme URI. Otherwise it
        // is parsed as a full address.
        if (bean.getRedirectH5().contains("local")) {
            Uri uri = new Uri.Builder()
                    .scheme("res")
                    .path(bean.getPhoto())
                    .build();
            holder.iv_icon.setImageURI(uri);
        } else {
            holder.iv_icon.setImageURI(Uri.parse(bean.getPhoto()));
        }
        holder.tv_text.setText(bean.getName());
        // A new listener is set on each bind, and it captures this row's bean, so a reused view
        // opens the right service.
        holder.ll_item.setOnClickListener(v -> {
            // The http check comes before the "local" check, so an http address that contains
            // "local" takes this branch.
            if (bean.getRedirectH5().startsWith("http")) {
                if(bean.getRedirectH5().contains("/third-app-center-h5/mirror")){
                    Intent intent = new Intent(mContext, HealthManagerActivity.class);
                    // The query string is appended with "?" whether or not the address already has
                    // one.
                    intent.putExtra("url", bean.getRedirectH5() + "?AppType=android-xhzj");
                    mContext.startActivity(intent);
                }else if (bean.getRedirectH5().contains("/third-app-center-h5/envirMonitor")){
                    Intent intent = new Intent().setClassName(mContext, "com.ralranor.zhcommon.activity.CommonWebViewActivity");
                    intent.putExtra("url", bean.getRedirectH5());
                    mContext.startActivity(intent);
                }else if (bean.getRedirectH5().contains("/third-app-center-h5/lowCarbon")){
                    Intent intent = new Intent().setClassName(mContext, "com.ralranor.zhcommon.activity.CommonWebViewActivity");
                    intent.putExtra("url", bean.getRedirectH5());
                    // This is the only difference from the previous branch: an extra boolean
                    // "right" set to true.
                    intent.putExtra("right", true);
                    mContext.startActivity(intent);
                }else {
                    // Only these two fallback paths fill placeholders. The dedicated-activity
                    // branches pass the raw address.
                    String redirectH5 = checkRedirectH5(bean.getRedirectH5());
                    UrlRouter.execute(mContext, redirectH5);
                }
            } else if (bean.getRedirectH5().contains("local")) {
                Intent intent = new Intent(mContext, LifeServiceActivity.class);
                ArrayList<LifeServiceBean> list = generaLifeServiceList();
                intent.putParcelableArrayListExtra("life_service_data", list);
                mContext.startActivity(intent);
            } else {
                String redirectH5 = checkRedirectH5(bean.getRedirectH5());
                UrlRouter.execute(new UrlBuilder(mContext, redirectH5));
            }
            ClickTracker.trackClick(v);
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated without a parent, so the layout's root XML layout parameters are
        // not applied.
        return new ViewHolder(View.inflate(mContext, R.layout.layout_life_service, null));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout ll_item;
        public SimpleDraweeView iv_icon;
        public TextView tv_text;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_item = itemView.findViewById(R.id.ll_item);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            tv_text = itemView.findViewById(R.id.tv_text);

        }
    }
}
