/*
 * Carries one share message as a Parcelable: share id and type, creation and update times, remark,
 * nickname, permission, a hint, the position it concerns and a state code, plus owner and acceptor
 * RoleInfo objects. The STATE_ constants name the int codes 0 to 7. writeToParcel emits eleven
 * values and the Parcel constructor reads them back in the identical order, so the two must always
 * be edited together. shareType, permission and state travel as plain ints with no range check.
 */
package com.evririo.aqara.position.share.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageEntity implements Parcelable {
    /**
     * These are plain int codes. Nothing here checks that state holds one of them, and the Parcel
     * passes any int through unchanged.
     */
    public static final int STATE_REFUSED = 0;//已拒绝
    public static final int STATE_ACCEPTED = 1;//已接受
    public static final int STATE_PENDING = 2;//待处理
    public static final int STATE_REMOVED = 3;//已移除
    public static final int STATE_DROPOUT = 4;//已退出
    public static final int STATE_POSITION_DELETED = 5;//位置已删除
    public static final int STATE_INVITATION_OVERDUE = 6;//邀请到期


    public static final int STATE_INVITATION_CANCELED = 7;//取消邀请

    public static final Creator<MessageEntity> CREATOR = new Creator<MessageEntity>() {
        @Override
        public MessageEntity createFromParcel(Parcel source) {
            return new MessageEntity(source);
        }

        @Override
        public MessageEntity[] newArray(int size) {
            return new MessageEntity[size];
        }
    };
    public String shareId;
    public int shareType;
    public long createTime;
    public long updateTime;
    public String remark;
    public String nickName;
    public RoleInfo ownerInfos;
    public RoleInfo acceptInfos;
    public int permission;
    public String hint;


    public String positionId;
    public String positionName;
    public int state;

    public MessageEntity() {
    }

    /**
     * Reads strings, ints and longs in the exact sequence writeToParcel uses. Reading a long where
     * an int was written, for example, would misalign every field after it.
     */
    public MessageEntity(Parcel in) {
        this.shareId = in.readString();
        this.shareType = in.readInt();
        this.createTime = in.readLong();
        this.updateTime = in.readLong();
        this.remark = in.readString();
        this.nickName = in.readString();
        this.permission = in.readInt();
        this.hint = in.readString();
        this.positionId = in.readString();
        this.positionName = in.readString();
        this.state = in.readInt();
    }

    public RoleInfo getAcceptInfos() {
        return acceptInfos;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getHint() {
        return hint;
    }

    public String getNickName() {
        return nickName;
    }

    public RoleInfo getOwnerInfos() {
        return ownerInfos;
    }

    public int getPermission() {
        return permission;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getPositionName() {
        return positionName;
    }

    public String getRemark() {
        return remark;
    }

    public String getShareId() {
        return shareId;
    }

    public int getShareType() {
        return shareType;
    }

    public int getState() {
        return state;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setAcceptInfos(RoleInfo acceptInfos) {
        this.acceptInfos = acceptInfos;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOwnerInfos(RoleInfo ownerInfos) {
        this.ownerInfos = ownerInfos;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Returns 0 because no file descriptors or other special objects are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes defines the layout that the Parcel constructor relies on; only
        // strings, ints and longs are written.
        dest.writeString(this.shareId);
        dest.writeInt(this.shareType);
        dest.writeLong(this.createTime);
        dest.writeLong(this.updateTime);
        dest.writeString(this.remark);
        dest.writeString(this.nickName);
        dest.writeInt(this.permission);
        dest.writeString(this.hint);
        dest.writeString(this.positionId);
        dest.writeString(this.positionName);
        // state goes last. A new field must be appended here and also read last in the
        // constructor.
        dest.writeInt(this.state);
    }
}
