/*
 * Queries a member's room and scene authorizations; each member model extends it.
 */
package com.tuya.smart.familymember.model;

public interface IRightSettingModel {
    void queryRoomAuthInfo(long homeId, long uId);

    void querySceneAuthInfo(long homeId, long uId);
}
