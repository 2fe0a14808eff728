/*
 * Bundles the collections a user-management view works with into one Serializable object: all
 * users and groups fetched from the backend, the entries and groups shown on the more page, and
 * the ids queued for deletion. Every field is public, and the constructor and setters store the
 * given collections without copying. Any holder of this object can therefore change the shared
 * lists.
 */
package com.evririo.aqara.device.lock.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserListEntity implements Serializable {

    // 后台获取到的所有用户和群组
    public List<UserManageEntity> dataList;
    // 更多页展示的用户
    public List<RemoteLocalFingerPasswordsEntity> moreList;
    public List<UserGroupEntity> moreGroupList;
    // 要删除用户的id数组
    public HashMap<Integer, ArrayList<String>> deleteListMap;
    // 要删除的群组id数组
    public List<String> deleteUserGroupList;

    /**
     * Leaves every list and the map null, so they must be set before they are read or iterated.
     */
    public UserListEntity() {

    }

    /**
     * Keeps each collection by reference, so changes made through the caller's own references show
     * up here.
     */
    public UserListEntity(List<UserManageEntity> dataList, List<RemoteLocalFingerPasswordsEntity> moreList, List<UserGroupEntity> moreGroupList, HashMap<Integer, ArrayList<String>> deleteListMap, List<String> deleteUserGroupList) {
        this.dataList = dataList;
        this.moreList = moreList;
        this.moreGroupList = moreGroupList;
        this.deleteListMap = deleteListMap;
        this.deleteUserGroupList = deleteUserGroupList;
    }

    public List<UserManageEntity> getDataList() {
        return dataList;
    }

    public void setDataList(List<UserManageEntity> dataList) {
        this.dataList = dataList;
    }

    public List<RemoteLocalFingerPasswordsEntity> getMoreList() {
        return moreList;
    }

    public void setMoreList(List<RemoteLocalFingerPasswordsEntity> moreList) {
        this.moreList = moreList;
    }

    /**
     * Returns the live map rather than a copy, so changes made through it alter this object.
     */
    public HashMap<Integer, ArrayList<String>> getDeleteListMap() {
        return deleteListMap;
    }

    public void setDeleteListMap(HashMap<Integer, ArrayList<String>> deleteListMap) {
        this.deleteListMap = deleteListMap;
    }

    public List<UserGroupEntity> getMoreGroupList() {
        return moreGroupList;
    }

    public void setMoreGroupList(List<UserGroupEntity> moreGroupList) {
        this.moreGroupList = moreGroupList;
    }

    public List<String> getDeleteUserGroupList() {
        return deleteUserGroupList;
    }

    public void setDeleteUserGroupList(List<String> deleteUserGroupList) {
        this.deleteUserGroupList = deleteUserGroupList;
    }
}
