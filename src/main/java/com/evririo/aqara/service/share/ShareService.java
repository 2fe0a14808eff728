/*
 * Share service registered as a route. It parses a JSON share request into a ShareEvent, picks the
 * share targets to offer, and opens ShareDialog with them. The choice of targets depends on the
 * BaseUrlManager environment flag and on whether ShareHelper reports each target as available. The
 * user name, receiver email and registration flag travel to the dialog through
 * showShareDialog$default.
 */
package com.evririo.aqara.service.share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.drabevan.common.service.share.IAppShare;
import com.drabevan.external.utils.json.JsonsKt;
import com.evririo.aqara.share.ShareDialog;
import com.evririo.aqara.share.ShareEvent;

import java.util.ArrayList;
import java.util.List;

import app.locale.BaseUrlManager;
import app.share.ShareHelper;
import app.share.ShareTarget;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

/**
 *  Description :分享服务
 */
@Route(path = "/share/IShare")
public final class ShareService implements IAppShare {

    /**
     * 初始化组件
     */
    @Override
    public void init(@Nullable Context context) {
    }


    /**
     * 弹出选择分享弹窗 可以 微信 QQ email 短信 复制链接
     */
    @Override
    public void showShare(@NotNull FragmentManager manager,@NotNull Context context,@NotNull String shareContent) {
        // Each check throws when its argument is null.
        Intrinsics.checkNotNullParameter(manager, "fragmentManager");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(shareContent, "shareContent");
        // Empty content or a context that is not an Activity shows nothing. The Activity cast
        // below relies on this check.
        if (TextUtils.isEmpty(shareContent)) return;
        if (!(context instanceof  Activity)) return;
        ShareEvent shareEvent = JsonsKt.toBean(shareContent, ShareEvent.class);
        List<ShareTarget> targets = new ArrayList();
        ShareHelper shareHelper = ShareHelper.getInstance();
        BaseUrlManager baseUrlManager = BaseUrlManager.getInstance();
        Intrinsics.checkNotNullExpressionValue(baseUrlManager, "BaseUrlManager.getInstance()");
        // In the China test environment the list can hold WeChat, QQ, email and SMS; elsewhere
        // only email. Email also needs the event's hasEmail flag here, and SMS needs only
        // hasPhoneNum, with no availability check. For example, with WeChat installed, QQ missing,
        // hasEmail false and hasPhoneNum true, the list becomes [WE_CHAT, SMS, COPY_LINK].
        if (baseUrlManager.isChinaTestEnv()) {
            if (shareHelper.isTargetAvailable((Activity) context, ShareTarget.WE_CHAT)) {
                targets.add(ShareTarget.WE_CHAT);
            }
            if (shareHelper.isTargetAvailable((Activity) context, ShareTarget.QQ)) {
                targets.add(ShareTarget.QQ);
            }
            if (shareEvent.hasEmail() && shareHelper.isTargetAvailable((Activity) context, ShareTarget.EMAIL)) {
                targets.add(ShareTarget.EMAIL);
            }
            if (shareEvent.hasPhoneNum()) {
                targets.add(ShareTarget.SMS);
            }

        } else {
            if (shareHelper.isTargetAvailable((Activity) context, ShareTarget.EMAIL)) {
                targets.add(ShareTarget.EMAIL);
            }
        }
        // Copy link is always offered and always comes last, so the dialog never opens empty.
        targets.add(ShareTarget.COPY_LINK);
        // Mask 0 keeps every passed value. isReg() returns a primitive, so the boxed value here is
        // never null.
        showShareDialog$default(this, manager, targets, shareEvent.getUserName(),  shareEvent.getReceiverEmail(),shareEvent.isReg(), 0, (Object) null);
    }
    /**
     * Configures a new ShareDialog through its setters and shows it under the tag "share_link". A
     * null isReg becomes false.
     */
    private final void showShareDialog(FragmentManager manager, List<? extends ShareTarget> list, String userName, String receiverEmail,Boolean isReg) {
        ShareDialog shareDialog = ShareDialog.newInstance();
        List<? extends ShareTarget> list1 = list;
        shareDialog.setShareTypes((List) list1);
        shareDialog.setUserName(userName);
        shareDialog.setReceiverEmail(receiverEmail);
        shareDialog.setReg(isReg != null ? isReg.booleanValue() : false);
        shareDialog.show(manager, "share_link");
}


/**
 * Each set mask bit swaps one argument for a default: 4 makes userName "", 8 makes receiverEmail
 * "", 16 makes isReg false. For example, mask 12 blanks both strings but keeps isReg.
 */
public static void showShareDialog$default(ShareService service, FragmentManager manager, List<? extends ShareTarget> targets, String userName, String receiverEmail,Boolean isReg, int mask, Object marker) {
    if ((mask & 4) != 0) {
        userName = "";
    }

    if ((mask & 8) != 0) {
        receiverEmail = "";
    }
    if ((mask & 16) != 0) {
        isReg = false;
    }
    service.showShareDialog(manager, targets, userName, receiverEmail,isReg);
  }
}
