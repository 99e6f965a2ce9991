package com.tuya.smart.optimus.security.base.api.bean.service;

/**
 * ServiceConfigBean: as the home security cloud answers it (parsed by fastjson): the links of the
 * security service's help and service pages.
 */
public class ServiceConfigBean {
    private String help_url;
    private String service_url;

    public String getHelp_url() {
        return help_url;
    }

    public void setHelp_url(String help_url) {
        this.help_url = help_url;
    }

    public String getService_url() {
        return service_url;
    }

    public void setService_url(String service_url) {
        this.service_url = service_url;
    }
}
