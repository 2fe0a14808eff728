/*
 * A plain Room entity for user_info. Each private field maps to the column named in its
 * @ColumnInfo, and each has a getter and setter pair through which Room reads and fills rows.
 * user_id is the primary key, so no two rows share a userId. Every other column accepts null
 * because its field is a String or a boxed type. @Keep stops code shrinking from removing or
 * renaming the class and its members.
 */
package com.drabevan.module.account.model.entity;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The signed-in user as the account module keeps it: one row of the user_info table in
 * account.db (AccountManager stores userId, token, nickName and otherInfo there encrypted) and the
 * JSON that the account service hands out.
 */
@Keep
@Entity(tableName = "user_info")
public class UserInfo {
    @ColumnInfo(name = "avatar_url")
    private String avatarUrl;

    /**
     * Boxed Integer, like userType (and gender as a Long), so a missing value stays NULL instead
     * of becoming 0.
     */
    @ColumnInfo(name = "category")
    private Integer category;

    @ColumnInfo(name = "email")
    private String email;

    @ColumnInfo(name = "nick_name")
    private String nickName;

    @ColumnInfo(name = "phone_num")
    private String phoneNum;

    @ColumnInfo(name = "register_date")
    private String registerDate;

    @ColumnInfo(name = "area")
    private String area;

    /**
     * The field birthDay maps to the column birthday; the schema check compares the column name,
     * not the field name.
     */
    @ColumnInfo(name = "birthday")
    private String birthDay;

    /**
     * Declared Long and stored in an INTEGER column, which holds the full 64-bit range.
     */
    @ColumnInfo(name = "gender")
    private Long gender;

    @ColumnInfo(name = "wechat_id")
    private String wechatId;

    /**
     * The field facebook holds the facebook_id column, next to faceBookNickName and
     * facebookPhotoUrl.
     */
    @ColumnInfo(name = "facebook_id")
    private String facebook;

    @ColumnInfo(name = "facebook_nick_name")
    private String faceBookNickName;

    @ColumnInfo(name = "facebook_photo_url")
    private String facebookPhotoUrl;

    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "user_id")
    private String userId = "";

    @ColumnInfo(name = "user_type")
    private Integer userType;

    @ColumnInfo(name = "project_token")
    private String projectToken;

    @ColumnInfo(name = "user_name")
    private String userName;

    @ColumnInfo(name = "wechat_nick_name")
    private String wechatNickName;

    @ColumnInfo(name = "wechat_photo_url")
    private String wechatPhotoUrl;

    @ColumnInfo(name = "real_name")
    private String realName;

    @ColumnInfo(name = "user_icon")
    private String userIcon;

    @ColumnInfo(name = "other_info")
    private String otherInfo;

    @ColumnInfo(name = "token")
    private String token;

    /**
     * Room stores the Boolean as INTEGER 1 or 0, and null as NULL.
     */
    @ColumnInfo(name = "isLogin")
    private Boolean isLogin;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public Integer getCategory() {
        return category;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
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

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public Long getGender() {
        return gender;
    }

    public void setGender(Long gender) {
        this.gender = gender;
    }

    public String getWechatId() {
        return wechatId;
    }

    public void setWechatId(String wechatId) {
        this.wechatId = wechatId;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getFaceBookNickName() {
        return faceBookNickName;
    }

    public void setFaceBookNickName(String faceBookNickName) {
        this.faceBookNickName = faceBookNickName;
    }

    public String getFacebookPhotoUrl() {
        return facebookPhotoUrl;
    }

    public void setFacebookPhotoUrl(String facebookPhotoUrl) {
        this.facebookPhotoUrl = facebookPhotoUrl;
    }

    /**
     * Never null for rows that Room loads, since the column is NOT NULL.
     */
    @NonNull
    public String getUserId() {
        return userId;
    }

    /**
     * The id set here is the row's key, so changing it changes which row this object stands for.
     */
    public void setUserId(@NonNull String userId) {
        this.userId = userId;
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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getOtherInfo() {
        return otherInfo;
    }

    public void setOtherInfo(String otherInfo) {
        this.otherInfo = otherInfo;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Returns the boxed value, which is null when never set, so using it directly in an if
     * statement unboxes it and throws NullPointerException.
     */
    public Boolean isLogin() {
        return isLogin;
    }

    public void setLogin(Boolean isLogin) {
        this.isLogin = isLogin;
    }
}
