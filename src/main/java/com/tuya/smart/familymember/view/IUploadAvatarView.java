/*
 * Receives an avatar's file name together with its cloud URL.
 */
package com.tuya.smart.familymember.view;

public interface IUploadAvatarView {
    void avatarFileName(String fileName, String cloudUrl);
}
