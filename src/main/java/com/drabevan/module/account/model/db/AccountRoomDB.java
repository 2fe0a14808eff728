package com.drabevan.module.account.model.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.drabevan.module.account.model.entity.UserInfo;

import account.data.dao.UserInfoDao;

/**
 * The account module's database ("account.db", opened through the repository manager): the
 * user_info table with the signed-in user.
 */
@Database(entities = {UserInfo.class}, version = 1, exportSchema = false)
public abstract class AccountRoomDB extends RoomDatabase {

    public abstract UserInfoDao userInfoDao();
}
