package app.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.evririo.aqara.R;

/**
 * Remembers that an invitation was just shared, so the member page tells the user once when it
 * comes back to the front.
 */
public class ShareHelper {

    private static final ShareHelper INSTANCE = new ShareHelper();

    private boolean shared;

    /** The invitation link the share sheet built; copy-link and every target send it. */
    private String shareUrl;

    public static ShareHelper getInstance() {
        return INSTANCE;
    }

    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * Whether the target can take a share on this phone: its app is installed (WeChat, QQ), or an
     * e-mail app answers mailto; SMS and copy-link always can.
     */
    public boolean isTargetAvailable(Activity activity, ShareTarget target) {
        PackageManager packageManager = activity.getPackageManager();
        if (target.packageName != null) {
            try {
                packageManager.getPackageInfo(target.packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
        if (target == ShareTarget.EMAIL) {
            return new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).resolveActivity(packageManager) != null;
        }
        return true;
    }

    /**
     * Sends the invitation (the share url with the inviter's name) to the target: as text to the
     * target's app, as an e-mail to the receiver, or as an SMS; marks the invitation shared.
     */
    public void share2(Activity activity, ShareTarget target, String userName, String receiverEmail) {
        if (activity == null || target == null) {
            return;
        }
        String text = activity.getString(R.string.share_invite_text, userName == null ? "" : userName, shareUrl == null ? "" : shareUrl);
        Intent intent;
        switch (target) {
            case EMAIL:
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (TextUtils.isEmpty(receiverEmail) ? "" : receiverEmail)));
                intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.share_invite_subject));
                intent.putExtra(Intent.EXTRA_TEXT, text);
                break;
            case SMS:
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                intent.putExtra("sms_body", text);
                break;
            default:
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, text);
                if (target.packageName != null) {
                    intent.setPackage(target.packageName);
                }
                break;
        }
        try {
            activity.startActivity(intent);
            setShared(true);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
