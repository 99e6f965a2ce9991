// Stand-in for the JD joylink type com.jd.smart.jdlink.model.EccKeyInfo (not served by any registry): an ECC key
// pair as JDSmartConfig makes it (public key compressed, 33 bytes; private key 32 bytes).
package com.jd.smart.jdlink.model;

public class EccKeyInfo {
    private byte[] pubkey;
    private byte[] prikey;

    public byte[] getPubkey() {
        return pubkey;
    }

    public void setPubkey(byte[] pubkey) {
        this.pubkey = pubkey;
    }

    public byte[] getPrikey() {
        return prikey;
    }

    public void setPrikey(byte[] prikey) {
        this.prikey = prikey;
    }
}
