package model;

import com.evririo.aqara.service.bean.BlockDetailAttrsEntity;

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
