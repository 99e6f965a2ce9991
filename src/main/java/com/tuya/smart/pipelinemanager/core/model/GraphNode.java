package com.tuya.smart.pipelinemanager.core.model;

/**
 * A task in the dependency graph: the number of its dependencies not yet sorted.
 */
public class GraphNode {

    private int inDep;

    public GraphNode(int inDep) {
        this.inDep = inDep;
    }

    public int getInDep() {
        return inDep;
    }

    public void countDown() {
        inDep--;
    }
}
