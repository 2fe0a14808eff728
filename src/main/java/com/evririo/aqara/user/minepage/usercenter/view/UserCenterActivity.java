/*
 * Fills the avatar, nickname and account views from UserManager's stored UserInfo, then wires two
 * edits. A nickname tap opens an edit dialog. An avatar tap opens the image picker, and its result
 * is copied to a file. Each change becomes a Single from AccountHelper that request wraps with
 * UserCenterCallback and adds to the activity's disposables. On success the page is redrawn from
 * UserManager; on failure the code and message go to onError2.
 */
package com.evririo.aqara.user.minepage.usercenter.view;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.login.bean.UserInfo;

import java.io.File;

import app.account.UserManager;
import app.login.presenter.AccountHelper;
import app.net.error.ApiException2;
import app.ui.dialog.ClearableEditDialog;
import app.user.callback.UserCenterCallback;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import photo.picker.PhotoUtils;

/**
 * The user center, opened from the avatar of the Me tab: the signed-in user's avatar, nickname
 * and account (phone number, else email). A tap on the nickname edits it, a tap on the avatar
 * picks an image and uploads it (AccountHelper); the requests it starts are kept in the
 * activity's disposables (see app.user.callback.UserCenterCallback).
 */
public class UserCenterActivity extends BaseActivity<Object> {

    /**
     * Matched in onActivityResult to recognise the picker's result.
     */
    public static final int REQUEST_AVATAR = 101;

    public ImageView avatarView;
    public TextView nicknameView;
    public TextView accountView;
    /**
     * Kept in a field so the confirm listener can dismiss it.
     */
    public ClearableEditDialog nickNameDialog;

    /**
     * Gives code outside the class access to the base activity's disposables.
     */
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
        // Shows the stored info at once. A null user returns early and leaves the views empty.
        showUserInfo(UserManager.getInstance().getUserInfo());
        nicknameView.setOnClickListener(v -> showNickNameDialog());
        avatarView.setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_AVATAR));
    }

    private void showNickNameDialog() {
        nickNameDialog = new ClearableEditDialog.ClearableEditBuilder(this)
                .setTitle(getString(R.string.rename))
                .setText(nicknameView.getText().toString())
                .setLeftText(getString(R.string.cancel))
                .setRightText(getString(R.string.confirm))
                .build();
        nickNameDialog.setRightClickListener(nickName -> {
            // An empty name keeps the dialog open and shows an error. Nothing is sent.
            if (TextUtils.isEmpty(nickName)) {
                showError(-1, getString(R.string.name_can_not_null));
                return;
            }
            nickNameDialog.dismiss();
            request(AccountHelper.updateNickName(nickName));
        });
        nickNameDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns RESULT_CANCELED or no data, and then nothing happens.
        if (requestCode == REQUEST_AVATAR && resultCode == RESULT_OK && data != null) {
            // a copy is uploaded: the upload deletes the file it sent
            File image = PhotoUtils.copyUriToFile(this, data.getData());
            // The copy can come back null, and then no upload is started.
            if (image != null) {
                request(AccountHelper.uploadAvatar(image.getPath()));
            }
        }
    }

    /** Runs a profile change; once the cloud took it, the page shows the user again. */
    private void request(Single<String> change) {
        // The outer Single is what is added to disposables. Success ignores the returned string
        // and re-reads UserManager. Errors that are not ApiException2 are reported with code -1.
        disposables.add(Single.<String>create(emitter -> change.subscribe(new UserCenterCallback(this, emitter)))
                .subscribe(result -> showUserInfo(UserManager.getInstance().getUserInfo()),
                        e -> onError2(e instanceof ApiException2 ? ((ApiException2) e).getCode() : -1, e.getMessage())));
    }

    private void showUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        // The portrait placeholder covers a missing or failing avatar URL.
        Glide.with(this)
                .load(userInfo.getAvatarUrl())
                .apply(new RequestOptions().centerCrop().placeholder(R.mipmap.portrait).error(R.mipmap.portrait))
                .into(avatarView);
        nicknameView.setText(userInfo.getNickName());
        // The phone number is preferred. An empty one falls back to the email.
        accountView.setText(!TextUtils.isEmpty(userInfo.getPhoneNum()) ? userInfo.getPhoneNum() : userInfo.getEmail());
    }
}
