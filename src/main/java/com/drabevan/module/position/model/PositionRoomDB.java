package com.drabevan.module.position.model;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.evririo.aqara.position.architecture.vo.PositionDbEntity;

import app.position.dao.PositionDao;
import app.position.dao.PositionObservableDao;

/**
 * The position module's cache of homes and rooms (position_table), built by Room as
 * PositionRoomDB_Impl.
 */
@Database(entities = {PositionDbEntity.class}, version = 1, exportSchema = false)
public abstract class PositionRoomDB extends RoomDatabase {

    public abstract PositionDao getPositionDao();

    public abstract PositionObservableDao getPositionCacheDao();
}
