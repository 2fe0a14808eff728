/*
 * Carries one lock user: an id, a name, a numeric type, three lists of credential entries for
 * passwords, fingerprints and NFC, and an isNew flag. Identity rests on id alone, so equals and
 * hashCode ignore every other field. The getters and setters hand out and store the list
 * references themselves, not copies.
 */
package com.evririo.aqara.device.lock.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class UserManageEntity implements Serializable {
    public long id;
    public String name = "";
    public int type;
    //  密码列表数组
    public List<RemoteLocalFingerPasswordsEntity> passwordList = new ArrayList<>();
    //  指纹列表数组
    public List<RemoteLocalFingerPasswordsEntity> fingerList = new ArrayList<>();
    // nfc 列表
    public List<RemoteLocalFingerPasswordsEntity> nfcList = new ArrayList<>();

    /**
     * Defaults to false until setNew or a direct field write changes it.
     */
    public boolean isNew = false;

    public UserManageEntity() {
    }

    /**
     * Leaves nfcList at its default empty list. The lists passed in are stored as given, so a null
     * argument replaces the empty default with null.
     */
    public UserManageEntity(long id, String name, int type, List<RemoteLocalFingerPasswordsEntity> passwordList, List<RemoteLocalFingerPasswordsEntity> fingerList) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.passwordList = passwordList;
        this.fingerList = fingerList;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Requires the exact same class, so a subclass instance never equals a UserManageEntity,
        // even with the same id.
        if (obj == null || UserManageEntity.class != obj.getClass()) return false;
        UserManageEntity user = (UserManageEntity) obj;
        // Two users with id 7 but different names are equal, so a HashSet keeps only one of them.
        return id == user.id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<RemoteLocalFingerPasswordsEntity> getPasswordList() {
        return passwordList;
    }

    public void setPasswordList(List<RemoteLocalFingerPasswordsEntity> passwordList) {
        this.passwordList = passwordList;
    }

    public List<RemoteLocalFingerPasswordsEntity> getFingerList() {
        return fingerList;
    }

    public void setFingerList(List<RemoteLocalFingerPasswordsEntity> fingerList) {
        this.fingerList = fingerList;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public List<RemoteLocalFingerPasswordsEntity> getNfcList() {
        return nfcList;
    }

    public void setNfcList(List<RemoteLocalFingerPasswordsEntity> nfcList) {
        this.nfcList = nfcList;
    }
}
