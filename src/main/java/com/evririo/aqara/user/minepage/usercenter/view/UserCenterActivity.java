package com.evririo.aqara.user.minepage.usercenter.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.login.bean.UserInfo;

import app.account.UserManager;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The user center, opened from the avatar of the Me tab: the signed-in user's avatar, nickname
 * and account (phone number, else email). The requests it starts are kept in the activity's
 * disposables (see app.user.callback.UserCenterCallback).
 */
public class UserCenterActivity extends BaseActivity<Object> {

    public ImageView avatarView;
    public TextView nicknameView;
    public TextView accountView;

    public static CompositeDisposable getDisposables(UserCenterActivity activity) {
        return activity.disposables;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        avatarView = findViewById(R.id.iv_user_center_avatar);
        nicknameView = findViewById(R.id.tv_user_center_nickname);
        accountView = findViewById(R.id.tv_user_center_account);
        showUserInfo(UserManager.getInstance().getUserInfo());
    }

    private void showUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        Glide.with(this)
                .load(userInfo.getAvatarUrl())
                .apply(new RequestOptions().centerCrop().placeholder(R.mipmap.portrait).error(R.mipmap.portrait))
                .into(avatarView);
        nicknameView.setText(userInfo.getNickName());
        accountView.setText(!TextUtils.isEmpty(userInfo.getPhoneNum()) ? userInfo.getPhoneNum() : userInfo.getEmail());
    }
}
