/*
 * Holds a list of block detail entities next to a separate block count; the setters replace each
 * value on its own, and nothing ties the count to the list size, so the two agree only if the
 * caller keeps them in step.
 */
package n.v.c.b0.block;

import com.drabevan.module.camera.lg.entity.BlockDetailEntity;

import java.util.ArrayList;

public class BlockDetailList {


    public ArrayList<BlockDetailEntity> blockDetails;
    public int blockCount;

    public BlockDetailList(ArrayList<BlockDetailEntity> blockDetails, int blockCount) {
        this.blockDetails = blockDetails;
        this.blockCount = blockCount;
    }

    public ArrayList<BlockDetailEntity> getBlockDetails() {
        return blockDetails;
    }

    public int getBlockCount() {
        return blockCount;
    }

    public void setBlockDetails(ArrayList<BlockDetailEntity> blockDetails) {
        this.blockDetails = blockDetails;
    }

    public void setBlockCount(int blockCount) {
        this.blockCount = blockCount;
    }
}
