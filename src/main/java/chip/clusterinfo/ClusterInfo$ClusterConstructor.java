package chip.clusterinfo;

/**
 * A cluster's client-side stateless entities (commands and events) can be represented by one struct. This struct
 * should implement this interface.
 */
public interface ClusterInfo$ClusterConstructor
  {
  }
