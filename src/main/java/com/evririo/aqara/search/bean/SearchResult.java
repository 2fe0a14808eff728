package com.evririo.aqara.search.bean;

import java.util.List;

/**
 * One block found by the global search: its name, service type ("S_SCENE", "S_ALARM",
 * "S_SENSOR_...") and display rules; read-only blocks only show information.
 */
public class SearchResult {
    public String name;
    public String sType;
    public boolean readOnly;
    public List<BlockRule> blockRules;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSType() {
        return sType;
    }

    public void setSType(String sType) {
        this.sType = sType;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public List<BlockRule> getBlockRules() {
        return blockRules;
    }

    public void setBlockRules(List<BlockRule> blockRules) {
        this.blockRules = blockRules;
    }
}
