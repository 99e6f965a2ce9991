// Stand-in for the cloud SDK type com.tuya.smart.interior.device.ITuyaGroupCache (not in the first commit): groups as the cloud answered them (ITuyaGroupPlugin.getGroupCacheInstance()).
package com.tuya.smart.interior.device;

import com.tuya.smart.interior.device.bean.GroupRespBean;

public interface ITuyaGroupCache {
    GroupRespBean getGroupRespBean(long groupId);
}
