/*
 * A native component for the web white list. The update-list action answers at once whether a
 * non-empty list is stored. The request-list action fetches the list from the cloud through
 * BrowserBusiness and stores a non-null result. Whether the fetch succeeds or fails, it can then
 * ask the webview component to load the container's address with the given headers.
 */
package com.tuya.smart.jsbridge.core;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.business.BrowserBusiness;
import com.tuya.smart.jsbridge.data.WhiteListData;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.jsbridge.utils.WhiteListDataManageUtils;

import java.util.Map;

/**
 * The web white list: whether it is stored already (update list), and fetching it from the cloud
 * (request list: {load the page afterwards, its request headers}).
 */
public class WhiteListNativeComponent implements INativeComponent {

    /**
     * Created on the first request and reused by later ones.
     */
    public BrowserBusiness mBusiness;

    @Override
    public Object doAction(final HybridContext context, int action, Object params) {
        // Returns a Boolean: true only when the stored whiteList is non-null and non-empty;
        // authList is not looked at.
        if (action == R.id.whitelist_update_list_action) {
            WhiteListData data = WhiteListDataManageUtils.getCurrentWhiteListData();
            return data.getWhiteList() != null && !data.getWhiteList().isEmpty();
        } else if (action == R.id.whitelist_request_list_action) {
            // params must be Object[]{Boolean loadAfter, Map headers}; e.g. {true, headers} loads
            // the page with those headers once the fetch ends.
            Object[] values = (Object[]) params;
            final boolean loadAfter = (boolean) values[0];
            final Map<?, ?> headers = (Map<?, ?>) values[1];
            if (mBusiness == null) {
                mBusiness = new BrowserBusiness();
            }
            mBusiness.getHostWhiteList(new Business.ResultListener<WhiteListData>() {
                @Override
                public void onFailure(BusinessResponse response, WhiteListData data, String apiName) {
                    // A failed fetch keeps whatever list is stored and still loads the page when
                    // asked.
                    load(context, loadAfter, headers);
                }

                @Override
                public void onSuccess(BusinessResponse response, WhiteListData data, String apiName) {
                    // A null result leaves the stored list as it was.
                    if (data != null) {
                        WhiteListDataManageUtils.updateWhiteListData(data);
                    }
                    load(context, loadAfter, headers);
                }
            });
        }
        // The request action returns null at once; its effect comes later through the listener.
        return null;
    }

    private void load(HybridContext context, boolean loadAfter, Map<?, ?> headers) {
        // Loads only when loadAfter is true and the container still exists when the callback runs;
        // context must be non-null for the request action.
        if (loadAfter && context.getContainerInstance() != null) {
            context.getComponentManager().doAction(R.id.webview_component, R.id.webview_load_header_action, headers);
        }
    }

    @Override
    public int getId() {
        return R.id.whitelist_component;
    }
}
