package com.drabevan.common.service.share;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The app's share service (ARouter "/share/IShare"): shows the sheet that shares an invitation.
 */
public interface IAppShare extends IProvider {

    /**
     * Shows the share sheet for the invitation described by shareContent (a ShareEvent's JSON:
     * userName, receiverEmail, hasEmail, hasPhoneNum, isReg).
     */
    void showShare(FragmentManager manager, Context context, String shareContent);
}
