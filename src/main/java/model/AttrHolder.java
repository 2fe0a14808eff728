package model;

import com.drabevan.module.camera.lg.entity.BlockDetailAttrsEntity;

/**
 * Holds a block detail attribute.
 */
public class AttrHolder {
    /**
     * Kept as given; may be null.
     */
    public BlockDetailAttrsEntity attr;
    public AttrHolder(BlockDetailAttrsEntity attr) { this.attr = attr; }
}
