// Stand-in for the cloud SDK's com.tuya.smart.android.base.provider.ApiUrlProvider (not in the first
// commit): where the cloud lives. The cloud here is in-process, so the URLs are only kept.
package com.tuya.smart.android.base.provider;

import android.content.Context;

import com.tuya.smart.android.network.IApiUrlProvider;
import com.tuya.smart.android.user.bean.Domain;

public class ApiUrlProvider implements IApiUrlProvider {
    protected final Context mContext;
    private String region;
    private boolean proprietaryCloud;
    private Domain defaultDomain;
    private String domainJson;

    public ApiUrlProvider(Context context) {
        this.mContext = context;
    }

    public String getApiUrl() {
        return defaultDomain == null ? null : defaultDomain.getMobileApiUrl();
    }

    /** The address kept before any region was chosen. */
    public String getOldApiUrl() {
        return defaultDomain == null ? null : defaultDomain.getMobileApiUrl();
    }

    public String getApiUrlByCountryCode(String countryCode) {
        return getApiUrl();
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void useProprietaryCloud(boolean use) {
        this.proprietaryCloud = use;
    }

    public void setDefaultDomain(Domain domain) {
        this.defaultDomain = domain;
    }

    public void setDomainJson(String domainJson) {
        this.domainJson = domainJson;
    }
}
