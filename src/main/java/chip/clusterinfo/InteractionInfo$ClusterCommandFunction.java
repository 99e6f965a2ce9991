package chip.clusterinfo;

// The callback method to call that command on the device with the specified endpointId with the arguments matching
// the command definition.
public interface InteractionInfo$ClusterCommandFunction {}
