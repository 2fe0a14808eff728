/*
 * Pairs a block detail entity with an integer count, both public and replaceable through setters,
 * and defines three integer mode constants.
 */
package app.bluetooth.gateway.model;

import com.drabevan.module.camera.lg.entity.BlockDetailEntity;

public class BlockDetailHolder {
    public int count;
    public BlockDetailEntity block;

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public BlockDetailEntity getBlock() {
        return block;
    }

    public void setBlock(BlockDetailEntity block) {
        this.block = block;
    }

    public BlockDetailHolder(int count, BlockDetailEntity block) {
        this.count = count;
        this.block = block;
    }

    /**
     * The class itself never reads MODE_100 to MODE_102, and count is not checked against them.
     */
    public static final int MODE_100 = 100;
    public static final int MODE_101 = 101;
    public static final int MODE_102 = 102;

}
