package com.evririo.aqara.search.bean;

/**
 * A display rule of a searched block: the level its state is shown with (0 off, 1 on, 3 alert,
 * as app.blockstate.BlockStateHelper's LEVEL_* values).
 */
public class BlockRule {
    public int showLevel;

    public int getShowLevel() {
        return showLevel;
    }

    public void setShowLevel(int showLevel) {
        this.showLevel = showLevel;
    }
}
