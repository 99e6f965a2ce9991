// Stand-in for the Matter controller's chip.setuppayload.DiscoveryCapability (native Matter SDK, not served):
// the rendezvous bits of a setup payload, in bit order (bit 0 SoftAP, bit 1 BLE, bit 2 on-network).
package chip.setuppayload;

public enum DiscoveryCapability {
    SOFT_AP,
    BLE,
    ON_NETWORK
}
