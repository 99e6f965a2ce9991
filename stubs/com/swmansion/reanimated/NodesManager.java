// Stand-in for Reanimated v1's com.swmansion.reanimated.NodesManager (not served), under the minified
// members unnamed.FunctionCallNode uses: `p`, the context of the evaluation under way (its call path),
// and `n(id, type)`, the node of that id. It holds the nodes of an animated graph by id.
package com.swmansion.reanimated;

import android.util.SparseArray;

public class NodesManager {
    /** The context of one evaluation: the path of function calls it is inside. */
    public static final class UpdateContext {
        public String callPath = "";
    }

    public final UpdateContext p = new UpdateContext();
    private final SparseArray<Object> nodes = new SparseArray<>();

    public void addNode(int nodeID, Object node) {
        nodes.put(nodeID, node);
    }

    public <T> T n(int nodeID, Class<T> type) {
        Object node = nodes.get(nodeID);
        if (node == null) {
            throw new IllegalArgumentException("Animated node with ID " + nodeID + " does not exist");
        }
        if (!type.isInstance(node)) {
            throw new IllegalArgumentException("Animated node with ID " + nodeID + " is of incorrect type");
        }
        return type.cast(node);
    }
}
