/*
 * Describes one user group of a device by id, name and group value, and implements Serializable
 * for standard Java serialization. Equality and hashing go by typeGroupId alone, so collections
 * treat groups with the same id as one group whatever their names.
 */
package com.evririo.aqara.device.lock.bean;

import java.io.Serializable;
import java.util.Objects;

/**
 * 普通用户群组实体
 */
public class UserGroupEntity implements Serializable {

    public String did;
    /**
     * typeGroupId 普通用户群组id
     */
    public String typeGroupId;
    /**
     * typeGroupName 普通用户群组名
     */
    public String typeGroupName;
    /**
     * typeGroup 普通用户群组
     */
    public String typeGroup = "";

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }


    public String getTypeGroup() {
        return typeGroup;
    }

    public void setTypeGroup(String typeGroup) {
        this.typeGroup = typeGroup;
    }

    /**
     * Stores the values as given. Passing null for typeGroup replaces its empty-string default.
     */
    public UserGroupEntity(String did, String typeGroupId, String typeGroupName, String typeGroup) {
        this.did = did;
        this.typeGroupId = typeGroupId;
        this.typeGroupName = typeGroupName;
        this.typeGroup = typeGroup;
    }

    /**
     * Leaves did, typeGroupId and typeGroupName null, and typeGroup as an empty string.
     */
    public UserGroupEntity() {
    }

    public String getTypeGroupId() {
        return typeGroupId;
    }

    public void setTypeGroupId(String typeGroupId) {
        this.typeGroupId = typeGroupId;
    }

    public String getTypeGroupName() {
        return typeGroupName;
    }

    public void setTypeGroupName(String typeGroupName) {
        this.typeGroupName = typeGroupName;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || UserGroupEntity.class != obj.getClass()) return false;

        UserGroupEntity that = (UserGroupEntity) obj;
        // Equality is typeGroupId only; two null typeGroupIds compare
        // equal. Keep in step with hashCode.
        return Objects.equals(this.typeGroupId, that.typeGroupId);
    }

    @Override
    public int hashCode() {
        // Hashes only typeGroupId, so groups that are equal under equals land in the same bucket.
        // A null id also hashes consistently.
        return Objects.hash(typeGroupId);
    }
}
