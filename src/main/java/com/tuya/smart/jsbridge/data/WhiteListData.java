package com.tuya.smart.jsbridge.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud's web white list: hosts pages may be opened from (whiteList) and hosts whose pages may
 * use the app's bridge (authList). An entry "*.example" also covers its sub-domains.
 */
public class WhiteListData {
    private List<String> whiteList = new ArrayList<>();
    private List<String> authList = new ArrayList<>();

    public List<String> getWhiteList() {
        return whiteList;
    }

    public void setWhiteList(List<String> whiteList) {
        this.whiteList = whiteList;
    }

    public List<String> getAuthList() {
        return authList;
    }

    public void setAuthList(List<String> authList) {
        this.authList = authList;
    }
}
