package unnamed;

import chip.devicecontroller.ChipClusters;

/**
 * What an access-control read does once its subscription is established: nothing beyond the callback's
 * own default.
 */
public final class AccessControlSubscriber {
    private AccessControlSubscriber() {
    }

    public static void onSubscriptionEstablished(ChipClusters.AccessControlCluster.AclAttributeCallback callback) {
    }
}
