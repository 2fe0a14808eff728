/*
 * Pairs a list of chosen blocks with an int type; the constructor and setter store the given list
 * itself, so later changes to that list show through getBlocks.
 */
package app.service.blockpicker;

import com.drabevan.module.camera.lg.entity.BlockDetailEntity;

import java.util.ArrayList;

public class BlockSelection {

    public ArrayList<BlockDetailEntity> blocks;

    public int type;

    public BlockSelection(ArrayList<BlockDetailEntity> blocks, int type) {
        this.blocks = blocks;
        this.type = type;
    }

    public ArrayList<BlockDetailEntity> getBlocks() {
        return blocks;
    }

    public int getType() {
        return type;
    }

    public void setBlocks(ArrayList<BlockDetailEntity> blocks) {
        this.blocks = blocks;
    }

    public void setType(int type) {
        this.type = type;
    }
}
