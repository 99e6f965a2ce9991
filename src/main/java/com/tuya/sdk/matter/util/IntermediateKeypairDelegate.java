package com.tuya.sdk.matter.util;

import chip.devicecontroller.KeypairDelegate;

/**
 * The intermediate key of this app's Matter controller: a P-256 key pair made once per process; its public key
 * goes to the cloud in certificate requests.
 */
public enum IntermediateKeypairDelegate implements KeypairDelegate {
    INSTANCE;

    private final P256KeyPair keyPair = new P256KeyPair();

    @Override
    public byte[] getPublicKey() throws KeypairException {
        return keyPair.publicKey();
    }
}
