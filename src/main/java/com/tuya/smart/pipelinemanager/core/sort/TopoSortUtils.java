/*
 * Orders tasks with Kahn's algorithm, where each task's in-degree is the number of entries in
 * dependsOns. topoSortResult fills the caller's children map (dependency class to dependent
 * classes) and seeds a queue with tasks that have no dependencies. bfs then pops classes, appends
 * their tasks, and lowers their children's in-degree. Dependencies on unregistered classes are
 * dropped from both the graph and the task's runtime latch. If fewer tasks come out than went in,
 * the rest sit on or behind a cycle and a RuntimeException is thrown.
 */
package com.tuya.smart.pipelinemanager.core.sort;

import com.tuya.smart.pipelinemanager.core.model.GraphNode;
import com.tuya.smart.pipelinemanager.core.task.AbsPipelineTask;
import com.tuya.smart.pipelinemanager.core.utils.BaseUtils;
import com.tuya.smart.pipelinemanager.core.utils.LogUtils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拓扑排序
 */
public class TopoSortUtils {

    public static List<AbsPipelineTask> topoSortResult(List<AbsPipelineTask> pipelineList,
                                                       Map<Class<? extends AbsPipelineTask>, AbsPipelineTask> taskClzMap,
                                                       Map<Class<? extends AbsPipelineTask>, List<Class<? extends AbsPipelineTask>>> childrenTaskMap) {
        if (BaseUtils.isListEmpty(pipelineList)) {
            // A null or empty list yields null rather than an empty list.
            return null;
        }
        int taskSize = pipelineList.size();

        //result
        List<AbsPipelineTask> sortedList = new ArrayList<>(taskSize);
        //graph nodes
        Map<Class<? extends AbsPipelineTask>, GraphNode> graphNodesMap = new HashMap<>(taskSize);
        //queue to sort
        Deque<Class<? extends AbsPipelineTask>> queue = new ArrayDeque<>();

        for (AbsPipelineTask task : pipelineList) {
            // Each registered class gets an empty child list up front, so a null lookup in the
            // second loop means the dependency was never registered.
            childrenTaskMap.put(task.getClass(), new ArrayList<Class<? extends AbsPipelineTask>>());

            // Counts every listed dependency, including unregistered ones; the second loop
            // subtracts those.
            int inDepSize = task.dependsOns() == null ? 0 : task.dependsOns().size();
            GraphNode graphNode = new GraphNode(inDepSize);
            graphNodesMap.put(task.getClass(), graphNode);

            if (graphNode.getInDep() == 0) {
                queue.add(task.getClass());
            }
        }

        for (AbsPipelineTask task : pipelineList) {
            List<Class<? extends AbsPipelineTask>> dependsOnList = task.dependsOns();
            //depends on nothing
            if (BaseUtils.isListEmpty(dependsOnList)) {
                continue;
            }
            for (Class<? extends AbsPipelineTask> dependOnClz : dependsOnList) {
                List<Class<? extends AbsPipelineTask>> childList = childrenTaskMap.get(dependOnClz);
                if (childList == null) {
                    LogUtils.e(String.format("can not found %s in taskManager tasks which is dependent on %s", dependOnClz.getName(), task.getClass().getName()));
                    //resetDependsCountdown
                    task.notifyInvalidCountdown();
                    GraphNode graphNode = graphNodesMap.get(task.getClass());
                    if (graphNode != null) {
                        graphNode.countDown();
                        //no valid depends left, ready to sort
                        if (graphNode.getInDep() == 0) {
                            // A task whose dependencies are all unregistered was not queued in the
                            // first loop, because its initial in-degree was nonzero, so it is
                            // queued here.
                            queue.add(task.getClass());
                        }
                    }
                } else {
                    childList.add(task.getClass());
                }
            }
        }
        bfs(sortedList, taskClzMap, queue, graphNodesMap, childrenTaskMap);

        // Example: if A depends on B and B depends on A, both start at in-degree 1 and the queue
        // stays empty. The result then has 0 tasks against 2, so it throws.
        if (taskSize != sortedList.size()) {
            LogUtils.throwE("has cycled Tasks");
        }

        return sortedList;
    }

    public static void bfs(List<AbsPipelineTask> result,
                           Map<Class<? extends AbsPipelineTask>, AbsPipelineTask> taskClzMap,
                           Deque<Class<? extends AbsPipelineTask>> queue,
                           Map<Class<? extends AbsPipelineTask>, GraphNode> graphNodesMap,
                           Map<Class<? extends AbsPipelineTask>, List<Class<? extends AbsPipelineTask>>> vectorMap) {
        while (!queue.isEmpty()) {
            // Classes are added at the tail and polled from the head, so tasks that become ready
            // earlier appear earlier in the result.
            Class<? extends AbsPipelineTask> pop = queue.poll();
            AbsPipelineTask task = taskClzMap.get(pop);

            result.add(task);
            List<Class<? extends AbsPipelineTask>> childrenList = vectorMap.get(pop);

            if (BaseUtils.isListEmpty(childrenList)) {
                continue;
            }
            for (Class<? extends AbsPipelineTask> child : childrenList) {
                GraphNode node = graphNodesMap.get(child);
                // The null check skips a child that has no graph node.
                if (node != null) {
                    node.countDown();
                    if (node.getInDep() == 0) {
                        queue.add(child);
                    }
                }
            }
        }

    }
}
