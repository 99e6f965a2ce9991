// Stand-in for the Matter controller's chip.devicecontroller.KeypairDelegate (native Matter SDK, not served):
// a key pair the controller signs with; callers read its public key.
package chip.devicecontroller;

public interface KeypairDelegate {
    class KeypairException extends Exception {
        public KeypairException(String message) {
            super(message);
        }
    }

    byte[] getPublicKey() throws KeypairException;
}
