package unnamed;

import com.facebook.react.bridge.ReadableMap;
import com.swmansion.reanimated.NodesManager;

/**
 * A node of an animated graph: evaluated when its value is asked for.
 */
public abstract class BaseNode {
    public final int mNodeID;
    public final NodesManager mNodesManager;

    public BaseNode(int nodeID, ReadableMap config, NodesManager nodesManager) {
        mNodeID = nodeID;
        mNodesManager = nodesManager;
    }

    public abstract Object evaluate();

    public Object value() {
        return evaluate();
    }
}
