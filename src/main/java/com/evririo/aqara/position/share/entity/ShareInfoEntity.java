/*
 * Describes one share record as a Parcelable: share id, avatar, remark, nickname, permission,
 * state, visitor name, creation time and a MemberAccount. getAccount and getAccounts both handle a
 * missing account. The first returns an empty string, and the second creates and stores an account
 * whose fields are all empty. writeToParcel and the Parcel constructor handle the same fields in
 * the same order and must be kept in step.
 */
package com.evririo.aqara.position.share.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ShareInfoEntity implements Parcelable {
    public static final Creator<ShareInfoEntity> CREATOR = new Creator<ShareInfoEntity>() {
        @Override
        public ShareInfoEntity createFromParcel(Parcel source) {
            return new ShareInfoEntity(source);
        }

        @Override
        public ShareInfoEntity[] newArray(int size) {
            return new ShareInfoEntity[size];
        }
    };
    public String shareId;
    public String avatarUrl;
    public String remark;
    public String nickName;
    public int permission;
    public String visiterName;
    public long createTime;
    public int state;

    public MemberAccount accounts;

    public ShareInfoEntity() {
    }

    /**
     * Returns the phone number, or the email when the phone number is null or empty. Unlike
     * MemberAccount.getAccount it has no user-name fallback, so an account holding only a user
     * name gives its email, which may be null or empty.
     */
    public String getAccount() {

        // A null account yields "" rather than null, and no account object is created.
        if (accounts == null) {
            return "";
        }
        return TextUtils.isEmpty(accounts.getPhoneNum()) ? accounts.getEmail() : accounts.getPhoneNum();
    }

    /**
     * Replaces a null account with one whose three fields are "" and keeps it. Later calls then
     * return the same object, and getAccount then returns its empty email.
     */
    public MemberAccount getAccounts() {
        if (accounts == null) {
            accounts = new MemberAccount();
            accounts.setEmail("");
            accounts.setPhoneNum("");
            accounts.setUserName("");
        }
        return accounts;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getNickName() {
        return nickName;
    }

    public int getPermission() {
        return permission;
    }

    public String getRemark() {
        return remark;
    }

    public String getShareId() {
        return shareId;
    }

    public int getState() {
        return state;
    }

    public String getVisiterName() {
        return visiterName;
    }

    public void setAccounts(MemberAccount accounts) {
        this.accounts = accounts;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setVisiterName(String visiterName) {
        this.visiterName = visiterName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the constructor reads: four strings, two ints, one long.
        dest.writeString(this.shareId);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.remark);
        dest.writeString(this.nickName);
        dest.writeInt(this.permission);
        dest.writeInt(this.state);
        dest.writeLong(this.createTime);
    }

    public ShareInfoEntity(Parcel in) {
        this.shareId = in.readString();
        this.avatarUrl = in.readString();
        this.remark = in.readString();
        this.nickName = in.readString();
        this.permission = in.readInt();
        this.state = in.readInt();
        this.createTime = in.readLong();
    }
}
