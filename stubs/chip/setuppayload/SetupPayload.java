// Stand-in for the Matter controller's chip.setuppayload.SetupPayload (native Matter SDK, not served): the
// onboarding payload of a device. Callers use the readable names and the minified ones of the shipped build
// (a version, b vendorId, c productId, d discoveryCapabilities, e discriminator, f setupPinCode,
// g optional data by tag); the parser fills both.
package chip.setuppayload;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SetupPayload {
    public int version;
    public int vendorId;
    public int productId;
    public int commissioningFlow;
    public Set<DiscoveryCapability> discoveryCapabilities = new HashSet<>();
    public int discriminator;
    public long setupPinCode;
    public final Map<Integer, OptionalQRCodeInfo> optionalQRCodeInfo = new HashMap<>();

    public int a;
    public int b;
    public int c;
    public Set<DiscoveryCapability> d;
    public int e;
    public long f;
    public Map<Integer, OptionalQRCodeInfo> g = optionalQRCodeInfo;

    public void addOptionalQRCodeInfo(OptionalQRCodeInfo info) {
        info.mirror();
        optionalQRCodeInfo.put(info.tag, info);
    }

    void mirror() {
        a = version;
        b = vendorId;
        c = productId;
        d = discoveryCapabilities;
        e = discriminator;
        f = setupPinCode;
    }
}
