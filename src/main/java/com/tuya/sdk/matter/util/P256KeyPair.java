package com.tuya.sdk.matter.util;

import chip.devicecontroller.KeypairDelegate.KeypairException;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.ECGenParameterSpec;

/** A P-256 key pair of this app's Matter controller, made on first use, once per process. */
final class P256KeyPair {
    private KeyPair keyPair;

    synchronized byte[] publicKey() throws KeypairException {
        if (keyPair == null) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
                generator.initialize(new ECGenParameterSpec("secp256r1"));
                keyPair = generator.generateKeyPair();
            } catch (Exception e) {
                throw new KeypairException("cannot make a P-256 key pair: " + e);
            }
        }
        return keyPair.getPublic().getEncoded();
    }
}
