package unnamed;

import com.facebook.react.bridge.ReadableMap;
import com.swmansion.reanimated.NodesManager;

import java.util.ArrayDeque;

/**
 * A parameter of a function node: while a call is bound, its value is the argument node's value,
 * evaluated in the caller's call path. Nested calls bind on top of each other.
 */
public class ParamNode extends BaseNode {
    private final ArrayDeque<Integer> argNodeIds = new ArrayDeque<>();
    private final ArrayDeque<String> callPaths = new ArrayDeque<>();

    public ParamNode(int nodeID, ReadableMap config, NodesManager nodesManager) {
        super(nodeID, config, nodesManager);
    }

    public void bind(int argNodeId, String callPath) {
        argNodeIds.push(argNodeId);
        callPaths.push(callPath);
    }

    public void unbind() {
        argNodeIds.pop();
        callPaths.pop();
    }

    @Override
    public Object evaluate() {
        if (argNodeIds.isEmpty()) {
            return null;
        }
        String current = mNodesManager.p.callPath;
        mNodesManager.p.callPath = callPaths.peek();
        try {
            return mNodesManager.n(argNodeIds.peek(), BaseNode.class).value();
        } finally {
            mNodesManager.p.callPath = current;
        }
    }
}
