/*
 * Evaluates a call: it binds each parameter node to its argument, evaluates the node whose id is
 * operationType, then unbinds the parameters and restores the callPath held on the manager's p
 * object. Binding must come before evaluation and unbinding after it, so nested calls each see
 * their own path.
 */
package unnamed;

import com.facebook.react.bridge.ReadableMap;
import com.swmansion.reanimated.NodesManager;

public class FunctionCallNode extends BaseNode {
    public final int operationType;
    public final int[] paramNodeIds;
    public final int[] argNodeIds;
    public String savedPath;

    public FunctionCallNode(int nodeID, ReadableMap config, NodesManager nodesManager) {
        super(nodeID, config, nodesManager);
        operationType = config.getInt("what");
        paramNodeIds = ArrayConverter.toIntArray(config.getArray("params"));
        argNodeIds = ArrayConverter.toIntArray(config.getArray("args"));
    }

    public final void bindParams() {
        savedPath = mNodesManager.p.callPath;
        // The caller's path gets "/" and this node's id, so "/3" with node 7 becomes "/3/7".
        mNodesManager.p.callPath =
            mNodesManager.p.callPath + "/" + String.valueOf(mNodeID);
        // Each parameter is paired with the argument id at the same index, so argNodeIds needs at
        // least as many entries as paramNodeIds.
        for (int i = 0; i < paramNodeIds.length; i++) {
            mNodesManager.n(paramNodeIds[i], ParamNode.class)
                .bind(argNodeIds[i], savedPath);
        }
    }

    public final void unbindParams() {
        for (int i = 0; i < paramNodeIds.length; i++) {
            mNodesManager.n(paramNodeIds[i], ParamNode.class).unbind();
        }
        mNodesManager.p.callPath = savedPath;
    }

    @Override
    public Object evaluate() {
        bindParams();
        Object val =
            mNodesManager.n(operationType, BaseNode.class).value();
        unbindParams();
        return val;
    }
}
