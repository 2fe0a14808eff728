package app.share;

import com.evririo.aqara.R;

/**
 * Where an invitation link can be shared from the share sheet: an app (by its package), e-mail,
 * SMS, or just copying the link.
 */
public enum ShareTarget {
    WE_CHAT(R.mipmap.share_wechat, R.string.share_target_wechat, "com.tencent.mm"),
    QQ(R.mipmap.share_qq, R.string.share_target_qq, "com.tencent.mobileqq"),
    EMAIL(R.mipmap.share_email, R.string.share_target_email, null),
    SMS(R.mipmap.share_sms, R.string.share_target_sms, null),
    COPY_LINK(R.mipmap.share_copy_link, R.string.share_target_copy_link, null);

    public final int iconRes;
    public final int nameRes;
    /** The app that receives the share, or null when it goes through a system intent. */
    public final String packageName;

    ShareTarget(int iconRes, int nameRes, String packageName) {
        this.iconRes = iconRes;
        this.nameRes = nameRes;
        this.packageName = packageName;
    }
}
