/*
 * Generic message envelope that pairs a request-type string with a typed payload. The constants
 * are the type strings for the Wi-Fi list, device log and network-config status exchanges.
 */
package com.tuya.smart.config.bean;

public class ApTcpBean<T> {
    public static final String GET_WIFI_LIST = "get_wifi_list";
    public static final String REC_WIFI_LIST = "wifi_list_rpt";

    public static final String REC_DEV_LOG = "dev_log_rpt";
    public static final String GET_LOG_COLLECT = "dev_log_collect";

    public static final String REC_NETCFG_STAT = "netcfg_stat_rpt";
    public static final String GET_NETCFG_STAT = "query_netcfg_stat";

    public String reqType;
    public T data;

    public T getData() {
        return data;
    }

    public String getReqType() {
        return reqType;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setReqType(String reqType) {
        this.reqType = reqType;
    }
}
