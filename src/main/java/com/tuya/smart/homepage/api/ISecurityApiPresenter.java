package com.tuya.smart.homepage.api;

import com.tuya.smart.homepage.security.api.SecurityApi;

/**
 * A home page presenter that shows the security entrance.
 */
public interface ISecurityApiPresenter {
    SecurityApi getSecurityApi();

    void setSecurityApi(SecurityApi securityApi);

    void onSecurityClick();
}
