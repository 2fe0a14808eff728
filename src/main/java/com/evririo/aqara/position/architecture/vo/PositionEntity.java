/*
 * Room query result pairing one position row with its direct children. The embedded row supplies
 * position_id, and Room fills positionDbEntityList with every position_table row whose
 * parent_position_id equals it.
 */
package com.evririo.aqara.position.architecture.vo;

import androidx.room.Embedded;
import androidx.room.Relation;

import java.util.List;

public class PositionEntity {
	
	@Embedded
    public PositionDbEntity positionDbEntity;
	
	/**
	 * Loads one level only: grandchildren are not fetched here. A position with no children gets
	 * an empty list.
	 */
	@Relation(parentColumn = "position_id", entityColumn = "parent_position_id")
	public List<PositionDbEntity> positionDbEntityList;
	
    public PositionDbEntity getPositionDbEntity() {
        return positionDbEntity;
    }

    public void setPositionDbEntity(PositionDbEntity positionDbEntity) {
        this.positionDbEntity = positionDbEntity;
    }

    public List<PositionDbEntity> getPositionDbEntityList() {
        return positionDbEntityList;
    }

    public void setPositionDbEntityList(List<PositionDbEntity> positionDbEntityList) {
        this.positionDbEntityList = positionDbEntityList;
    }
}
