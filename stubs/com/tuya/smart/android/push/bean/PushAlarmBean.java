// Stand-in for the cloud SDK type com.tuya.smart.android.push.bean.PushAlarmBean (not in the first commit): an alarm pushed to the app, with its data map.
package com.tuya.smart.android.push.bean;

import java.util.Map;

public class PushAlarmBean {
    private Map<String, Object> datas;

    public Map<String, Object> getDatas() {
        return datas;
    }

    public void setDatas(Map<String, Object> datas) {
        this.datas = datas;
    }
}
