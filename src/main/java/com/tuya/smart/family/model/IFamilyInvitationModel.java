/*
 * Model operations for answering space approvals and home invitations, by home id or by share
 * code.
 */
package com.tuya.smart.family.model;

public interface IFamilyInvitationModel {
    void processApproval(String spaceId, long approvalId, boolean action);

    void processInvitation(long homeId, boolean action);

    void processInvitationByShareCode(String shareCode);

    void onDestroy();
}
