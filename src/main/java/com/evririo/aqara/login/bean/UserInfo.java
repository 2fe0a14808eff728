/*
 * Serves both as the account model parsed from JSON and as a Room entity stored in user_info,
 * where userId is the primary key identifying each row. Every column name is set explicitly, so
 * renaming a field keeps its column. @Keep stops code shrinking from removing or renaming the
 * class and its members, which the JSON and Room mappings rely on.
 */
package com.evririo.aqara.login.bean;

import android.text.TextUtils;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The signed-in user as the account service hands it over in JSON, and its row in user_info
 * (one row per user_id).
 */
@Keep
@Entity(tableName = "user_info")
public class UserInfo {

    /**
     * Has no getter or setter and is read and written as the public field; it is false until set.
     */
    @ColumnInfo(name = "isLogin")
    public boolean isLogin;

    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "user_id")
    public String userId = "";

    /**
     * Stored as text like every other string column here, and null when absent.
     */
    @ColumnInfo(name = "area")
    public String area;

    @ColumnInfo(name = "avatar_url")
    public String avatarUrl;

    @ColumnInfo(name = "birthday")
    public String birthday;

    @ColumnInfo(name = "email")
    public String email;

    @ColumnInfo(name = "facebook_id")
    public String facebookId;

    @ColumnInfo(name = "facebook_nick_name")
    public String facebookNickName;

    @ColumnInfo(name = "facebook_photo_url")
    public String facebookPhotoUrl;

    /**
     * A boxed Long, so it is null when absent, and unboxing it without a check throws a
     * NullPointerException.
     */
    @ColumnInfo(name = "gender")
    public Long gender;

    @ColumnInfo(name = "nick_name")
    public String nickName;

    @ColumnInfo(name = "phone_num")
    public String phoneNum;

    /**
     * Kept as a string, so no date parsing happens in this class.
     */
    @ColumnInfo(name = "register_date")
    public String registerDate;

    /**
     * category and userType are boxed Integers and may be null, so check them before comparing
     * them as ints.
     */
    @ColumnInfo(name = "category")
    public Integer category;

    @ColumnInfo(name = "user_type")
    public Integer userType;

    /**
     * Both tokens are plain columns, stored in the row together with the rest of the profile.
     */
    @ColumnInfo(name = "project_token")
    public String projectToken;

    @ColumnInfo(name = "token")
    public String token;

    @ColumnInfo(name = "user_name")
    public String userName;

    @ColumnInfo(name = "wechat_id")
    public String wechatId;

    @ColumnInfo(name = "wechat_nick_name")
    public String wechatNickName;

    @ColumnInfo(name = "wechat_photo_url")
    public String wechatPhotoUrl;

    @ColumnInfo(name = "real_name")
    public String realName;

    @ColumnInfo(name = "user_icon")
    public String userIcon;

    /**
     * Never null on a fresh object, because the field starts as an empty string.
     */
    @NonNull
    public String getUserId() {
        return userId;
    }

    public void setUserId(@NonNull String userId) {
        this.userId = userId;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public String getFacebookNickName() {
        return facebookNickName;
    }

    public void setFacebookNickName(String facebookNickName) {
        this.facebookNickName = facebookNickName;
    }

    public String getFacebookPhotoUrl() {
        return facebookPhotoUrl;
    }

    public void setFacebookPhotoUrl(String facebookPhotoUrl) {
        this.facebookPhotoUrl = facebookPhotoUrl;
    }

    public Long getGender() {
        return gender;
    }

    public void setGender(Long gender) {
        this.gender = gender;
    }

    /**
     * The account the user signs in with: the phone number, else the e-mail, else the user name.
     */
    public String getAccount() {
        // An empty or null phone number falls through to the e-mail. With a phone number set, the
        // e-mail is ignored even when it is present.
        String account = TextUtils.isEmpty(phoneNum) ? email : phoneNum;
        // When both the phone number and the e-mail are empty, the user name is returned. That
        // value can itself be null, so callers must handle a null account.
        return TextUtils.isEmpty(account) ? userName : account;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getRegisterDate() {
        return registerDate;
    }

    public void setRegisterDate(String registerDate) {
        this.registerDate = registerDate;
    }

    public Integer getCategory() {
        return category;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public Integer getUserType() {
        return userType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    public String getProjectToken() {
        return projectToken;
    }

    public void setProjectToken(String projectToken) {
        this.projectToken = projectToken;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getWechatId() {
        return wechatId;
    }

    public void setWechatId(String wechatId) {
        this.wechatId = wechatId;
    }

    public String getWechatNickName() {
        return wechatNickName;
    }

    public void setWechatNickName(String wechatNickName) {
        this.wechatNickName = wechatNickName;
    }

    public String getWechatPhotoUrl() {
        return wechatPhotoUrl;
    }

    public void setWechatPhotoUrl(String wechatPhotoUrl) {
        this.wechatPhotoUrl = wechatPhotoUrl;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    /**
     * userIcon is a field separate from avatarUrl; this class never derives one from the other.
     */
    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }
}
