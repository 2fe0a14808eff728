/*
 * Interprets a gallery entry by checking whether its video is missing and by mapping its trigger
 * source to a localized message. Strings are resolved through the context returned by
 * AppContext.get(), so the shared INSTANCE needs no context of its own.
 */
package app.camera.util;

import android.text.TextUtils;

import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.subdevice.camera.typepage.GalleryData;

import org.jetbrains.annotations.Nullable;

import app.core.common.base.context.AppContext;

public final class GalleryTriggerHelper {
    public static final GalleryTriggerHelper INSTANCE = new GalleryTriggerHelper();

    /**
     * A null entry counts as not missing. Otherwise, a zero video length or an empty video name
     * means the video is missing.
     */
    public final boolean isVideoMissing(@Nullable GalleryData data) {
        if (data == null) {
            return false;
        } else {
            int videoLen = data.getVideoLen();
            if (videoLen == 0 || TextUtils.isEmpty(data.getVideoName())) {
                return true;
            }
        }
        return false;
    }

    @Nullable
    public final String getTriggerMessage(@Nullable GalleryData data) {
        String triggerSource;
        String message;
        if (data == null) {
            message = null;
        } else {
            triggerSource = data.getTriggerSource();
            if (triggerSource == null) {
                return null;
            }

            // Several sources share one message. Failed fingerprint, NFC and password attempts all
            // map to the unlock-failed text, and both temporary-password sources map to the same
            // success text. Any unlisted source falls through to null.
            switch (triggerSource) {
                case "LockBroken":
                    return this.getString(R.string.doorlock_breakthedoorlock);
                case "KeyNotPulled":
                case "KeyNotMatch":
                    return this.getString(R.string.doorlock_lockcore_abnormal);
                case "Doorbell":
                    return this.getString(R.string.doorlock_doorbell_ring);
                case "PIR":
                    return this.getString(R.string.doorlock_someonelingers);
                case "FingerprintFailed":
                case "NFCFailed":
                case "PasswordFailed":
                    return this.getString(R.string.doorlock_door_unlockfailed);
                case "OneTimePasswordVerify":
                    return this.getString(R.string.doorlock_temppwd_open_success);
                case "PeriodicPasswordVerify":
                    return this.getString(R.string.doorlock_temppwd_open_success);
                case "UnlockByKeyInArm":
                    return this.getString(R.string.doorlock_away_from_home_exception);
                case "UnlockInDoorInArm":
                    return this.getString(R.string.doorlock_away_from_home_exception);
            }
            return null;
        }
        // Only the null-entry branch reaches this point, so null is returned.
        triggerSource = message;
        return triggerSource;
    }

    private final String getString(int resId) {
        return AppContext.get().getString(resId);
    }
}
