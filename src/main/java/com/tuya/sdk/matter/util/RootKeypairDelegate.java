package com.tuya.sdk.matter.util;

import chip.devicecontroller.KeypairDelegate;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.ECGenParameterSpec;

/**
 * The root key of this app's Matter controller: a P-256 key pair made once per process; its public key
 * goes to the cloud in certificate requests.
 */
public enum RootKeypairDelegate implements KeypairDelegate {
    INSTANCE;

    private KeyPair keyPair;

    private synchronized KeyPair keyPair() throws KeypairException {
        if (keyPair == null) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
                generator.initialize(new ECGenParameterSpec("secp256r1"));
                keyPair = generator.generateKeyPair();
            } catch (Exception e) {
                throw new KeypairException("cannot make a P-256 key pair: " + e);
            }
        }
        return keyPair;
    }

    @Override
    public byte[] getPublicKey() throws KeypairException {
        return keyPair().getPublic().getEncoded();
    }
}
