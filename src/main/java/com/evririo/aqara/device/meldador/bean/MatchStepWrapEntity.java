/*
 * Wraps a list of MatchStepNode objects under a single nodes field, which stays null until set.
 */
package com.evririo.aqara.device.meldador.bean;

import java.util.List;

public class MatchStepWrapEntity {
    public List<MatchStepNode> nodes;

    public List<MatchStepNode> getNodes() {
        return nodes;
    }

    public void setNodes(List<MatchStepNode> nodes) {
        this.nodes = nodes;
    }
}
