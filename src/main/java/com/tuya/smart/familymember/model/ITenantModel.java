/*
 * Declares a model that lists a tenant's home devices and saves members.
 */
package com.tuya.smart.familymember.model;

public interface ITenantModel {
    void getTenantDeviceList(String homeId, String tenantId);

    void saveMember(String homeId, String countryCode, int type, String tenantId, String accountName, int memberType);
}
