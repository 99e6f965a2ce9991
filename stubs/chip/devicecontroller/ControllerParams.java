// Stand-in for the Matter controller's chip.devicecontroller.ControllerParams (native Matter SDK, not served):
// the certificates and key delegates of a controller. Callers use the shipped build's minified builder:
// ControllerParams.a() gives the builder b; k intermediate key, o root key, l operational key, n root
// certificate, j intermediate certificate, m operational certificate, i() builds.
package chip.devicecontroller;

public final class ControllerParams {
    public final KeypairDelegate intermediateKey;
    public final KeypairDelegate rootKey;
    public final KeypairDelegate operationalKey;
    public final byte[] rootCertificate;
    public final byte[] intermediateCertificate;
    public final byte[] operationalCertificate;

    private ControllerParams(b builder) {
        intermediateKey = builder.intermediateKey;
        rootKey = builder.rootKey;
        operationalKey = builder.operationalKey;
        rootCertificate = builder.rootCertificate;
        intermediateCertificate = builder.intermediateCertificate;
        operationalCertificate = builder.operationalCertificate;
    }

    public static b a() {
        return new b();
    }

    public static final class b {
        KeypairDelegate intermediateKey;
        KeypairDelegate rootKey;
        KeypairDelegate operationalKey;
        byte[] rootCertificate;
        byte[] intermediateCertificate;
        byte[] operationalCertificate;

        public b k(KeypairDelegate key) {
            intermediateKey = key;
            return this;
        }

        public b o(KeypairDelegate key) {
            rootKey = key;
            return this;
        }

        public b l(KeypairDelegate key) {
            operationalKey = key;
            return this;
        }

        public b n(byte[] certificate) {
            rootCertificate = certificate;
            return this;
        }

        public b j(byte[] certificate) {
            intermediateCertificate = certificate;
            return this;
        }

        public b m(byte[] certificate) {
            operationalCertificate = certificate;
            return this;
        }

        public ControllerParams i() {
            return new ControllerParams(this);
        }
    }
}
