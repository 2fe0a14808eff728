package app.device.lock.push;

import android.text.TextUtils;

import com.evririo.aqara.R;
import com.evririo.aqara.device.lock.bean.RemoteLocalFingerPasswordsEntity;

import java.util.ArrayList;
import java.util.List;

import app.core.common.base.context.AppContext;

/**
 * The users of the current lock and the keys they hold (type 0 admin, 1 fingerprint, 2 password,
 * 3 NFC card, 5 timed password), looked up by key type and the key's number on the lock.
 */
public final class UserManagerHelper {
    public static final UserManagerHelper INSTANCE = new UserManagerHelper();

    /**
     * The keys of the current lock as the server lists them.
     */
    public static final List<RemoteLocalFingerPasswordsEntity> userList = new ArrayList<>();

    private UserManagerHelper() {
    }

    /**
     * The key of this type with this number, or null when the lock has none (it was deleted).
     */
    public RemoteLocalFingerPasswordsEntity getRemoteLocalFingerPasswordsEntity(int type, int userCode) {
        for (RemoteLocalFingerPasswordsEntity entity : userList) {
            if (entity.getType() == type && entity.getTypeValueInt() == userCode) {
                return entity;
            }
        }
        return null;
    }

    /**
     * The key's number as shown, zero-padded to two digits (7 gives "07").
     */
    public String getTypeCode(int type, int userCode) {
        return String.format("%02d", userCode);
    }

    /**
     * The name of the user holding the key: the user's group name, else the key's own name, else
     * its number.
     */
    public String getUserName(int type, int userCode) {
        RemoteLocalFingerPasswordsEntity entity = getRemoteLocalFingerPasswordsEntity(type, userCode);
        if (entity == null) {
            return getTypeCode(type, userCode);
        }
        if (!TextUtils.isEmpty(entity.getTypeGroupName())) {
            return entity.getTypeGroupName();
        }
        if (!TextUtils.isEmpty(entity.getTypeName())) {
            return entity.getTypeName();
        }
        return getTypeCode(type, userCode);
    }

    /**
     * The name of any key with this number, or null when none has it.
     */
    public String getTypeNameByUserCode(long userCode) {
        for (RemoteLocalFingerPasswordsEntity entity : userList) {
            if (entity.getTypeValueInt() == userCode) {
                return entity.getTypeName();
            }
        }
        return null;
    }

    /**
     * The default name of an unnamed key: its kind and its number, such as "Temporary password 03".
     */
    public String getTypeName2(int type, int id) {
        String kind = type == 5 ? AppContext.get().getString(R.string.doorlock_temppwd) : "";
        return TextUtils.isEmpty(kind) ? getTypeCode(type, id) : kind + " " + getTypeCode(type, id);
    }
}
