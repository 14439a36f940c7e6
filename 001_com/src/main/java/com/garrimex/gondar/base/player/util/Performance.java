/*
 * Builds a per-thread tree of timed nodes and formats it as an indented report. Two static maps
 * keyed by thread id hold each thread's root node and current node, so lookups only see nodes
 * recorded for the calling thread. Times come from SystemClock.elapsedRealtime, which counts
 * milliseconds since boot including sleep, so durations are elapsed time, not CPU time.
 * printCurrentNodeList walks the calling thread's tree depth-first and shows each node's share of
 * the root's total.
 */
package com.garrimex.gondar.base.player.util;

import android.os.SystemClock;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Performance {
    public static final boolean DEBUG = false;

    private static Map<Long, ProcNode> sRootNodeMap = new HashMap<>();

    private static Map<Long, ProcNode> sCurrentNodeMap = new HashMap<>();


    /**
     * Children are kept in the order beginNode created them, and the report prints them in that
     * order.
     */
    private static class ProcNode {
        List<ProcNode> subNodeList;
        ProcNode parentNode;
        String name;

        long beginCpuTimeMilli;
        long endCpuTimeMilli;

        ProcNode(ProcNode parentNode, String name) {
            this.subNodeList = new ArrayList<>();
            this.parentNode = parentNode;
            this.name = name;
            // Starting the clock in the constructor makes creation time the begin time; end() must
            // run before usedTime is meaningful, because endCpuTimeMilli stays 0 until then.
            begin();
        }

        long usedTime() {
            return endCpuTimeMilli - beginCpuTimeMilli;
        }

        void begin() {
            beginCpuTimeMilli = SystemClock.elapsedRealtime();
        }

        void end() {
            endCpuTimeMilli = SystemClock.elapsedRealtime();
        }

        ProcNode beginNode(String name) {
            ProcNode subNode = new ProcNode(this, name);
            subNodeList.add(subNode);
            return subNode;
        }
    }

    private static ProcNode getRootNode() {
        long id = Thread.currentThread().getId();
        return sRootNodeMap.get(id);
    }

    private static ProcNode getCurrentNode() {
        long id = Thread.currentThread().getId();
        return sCurrentNodeMap.get(id);
    }

    public static void begin() {
    }

    public static void end() {
    }

    public static void beginNode(String name) {
    }

    public static void endNode(String name) {
    }

    /**
     * Returns the parent's position among the grandparent's children, or -1 for a null node, a
     * root, or a direct child of a root.
     */
    private static int parentNodeIndex(ProcNode node) {
        if (node != null) {
            return nodeIndex(node.parentNode);
        }
        else {
            return -1;
        }
    }

    /**
     * Finds the node's position among its parent's children by a linear scan; ProcNode does not
     * override equals, so this compares identity. A null node or a root gives -1.
     */
    private static int nodeIndex(ProcNode node) {
        if (node != null && node.parentNode != null) {
            List<ProcNode> list = node.parentNode.subNodeList;
            for (int i = 0; i < list.size(); ++i) {
                if (list.get(i).equals(node)) {
                    return i;
                }
            }
            return -1;
        }
        else {
            return -1;
        }
    }

    public static void printCurrentNodeList() {
        ProcNode rootNode = getRootNode();
        DecimalFormat format = new DecimalFormat("##0.00");
        StringBuilder appendBuilder = new StringBuilder();
        appendBuilder.append("{");
        if (rootNode != null) {
            // The root's duration is the 100% base: for example, a 200 ms root and a 50 ms node
            // print 25.00.
            long sumTime = rootNode.usedTime();
            appendBuilder.append("sumTime: ").append(sumTime).append("\n");
            int level = 0;
            ProcNode node = rootNode;
            ProcNode topParent = rootNode;
            // Depth-first walk over the node tree, ending when it returns to the root
            while (true) {
                ProcNode nextNode = null;
                long usedTime = node.usedTime();
                StringBuilder blankBuilder = new StringBuilder();
                for (int i = 0; i < level; ++i) {
                    blankBuilder.append("   ");
                }
                appendBuilder.append(blankBuilder.append("[")
                        .append("usedTime: ").append(usedTime).append(", \t")
                        .append("(").append(format.format(100 * usedTime / (float) sumTime)).append("), \t")
                        .append("timeMillis: ").append(node.beginCpuTimeMilli).append("->")
                        .append(node.endCpuTimeMilli).append(", \t")
                        .append(node.name).append("]\n").toString());

                // Pre-order: a node with children always moves next to its first child, one level
                // deeper.
                if (node.subNodeList.size() > 0) {
                    nextNode = node.subNodeList.get(0);
                    ++level;
                }
                else {
                    int index = nodeIndex(node) + 1;
                    ProcNode parentNode = node.parentNode;
                    if (parentNode != null) {
                        // There is no next sibling, so the walk climbs ancestors until one has a
                        // following sibling, lowering level by one at each step up. Example: root
                        // R with children A and B, where A has child A1. After A1 the climb finds
                        // B at nodeIndex(A)+1 = 1, and level drops from 2 to 1.
                        if (parentNode.subNodeList.size() <= index) {
                            nextNode = null;
                            ProcNode brotherNode = null;
                            ProcNode currNode = node;
                            // Climb up until an ancestor has a following sibling
                            while (true) {
                                if (parentNode != null && parentNode.parentNode != null) {
                                    int brotherNodeIndex = parentNodeIndex(currNode) + 1;
                                    if (parentNode.parentNode.subNodeList.size() > brotherNodeIndex) {
                                        brotherNode = parentNode.parentNode.subNodeList.get(brotherNodeIndex);
                                    }
                                    --level;
                                }
                                ProcNode grandParentNode = parentNode.parentNode;
                                if (brotherNode != null || grandParentNode == null) {
                                    break;
                                }
                                currNode = parentNode;
                                parentNode = grandParentNode;
                            }
                            nextNode = brotherNode;
                        }
                        else {
                            nextNode = parentNode.subNodeList.get(index);
                        }
                    }
                    // Reaching the root without finding a sibling, or starting at a root with no
                    // children, ends the walk; setting nextNode to topParent makes the check below
                    // stop the loop.
                    if (nextNode == null) {
                        nextNode = topParent;
                    }
                }
                if (nextNode != topParent) {
                    node = nextNode;
                }
                else {
                    break;
                }
            }
        }
        appendBuilder.append("}").toString();
    }
}
