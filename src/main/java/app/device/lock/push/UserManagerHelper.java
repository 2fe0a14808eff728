package app.device.lock.push;

import android.text.TextUtils;

import com.evririo.aqara.R;
import com.evririo.aqara.device.lock.bean.RemoteLocalFingerPasswordsEntity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.device.lock.bean.TempPasswordBean;
import com.evririo.aqara.device.lock.bean.UserGroupEntity;
import com.evririo.aqara.device.lock.bean.UserListEntity;
import com.evririo.aqara.device.lock.bean.UserManageEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import app.account.HttpManager;
import app.core.common.base.context.AppContext;
import app.device.util2.ResultCallback;
import app.net.error.ApiException2;
import io.reactivex.Single;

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

    public static final String queryUrl = "app/v1.0/lumi/dev/lock/user/query";
    public static final String uploadUserUrl = "app/v1.0/lumi/dev/lock/user/upload";
    public static final String changeNameUrl = "app/v1.0/lumi/dev/lock/user/name/update";
    public static final String deleteUserUrl = "app/v1.0/lumi/dev/lock/user/delete";
    public static final String queryUserGroupUrl = "app/v1.0/lumi/dev/lock/user/group/query";
    public static final String addUserGroupUrl = "app/v1.0/lumi/dev/lock/user/group/add";
    public static final String changeUserGroupUrl = "app/v1.0/lumi/dev/lock/user/group/update";
    public static final String deleteUserGroupUrl = "app/v1.0/lumi/dev/lock/user/group/delete";
    public static final String bluetoothPasswordUrl = "app/v1.0/lumi/dev/lock/password/bluetooth";
    public static final String tempPasswordRecordUrl = "app/v1.0/lumi/dev/lock/password/temp/record";
    public static final String tempPasswordUrl = "app/v1.0/lumi/dev/lock/password/temp/create";
    public static final String tempPasswordLogUrl = "app/v1.0/lumi/dev/lock/password/temp/log";

    /**
     * The names the server holds, by key type and number; groups are kept under type 0.
     */
    public static final HashMap<TypeKey, RemoteLocalFingerPasswordsEntity> nameMap = new HashMap<>();

    /**
     * A key's type and its number on the lock.
     */
    public static final class TypeKey {
        public final int type;
        public final int value;

        public TypeKey(int type, int value) {
            this.type = type;
            this.value = value;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof TypeKey)) return false;
            TypeKey other = (TypeKey) o;
            return type == other.type && value == other.value;
        }

        @Override
        public int hashCode() {
            return Objects.hash(type, value);
        }
    }

    private UserManagerHelper() {
    }

    /**
     * Adds a user group on the server.
     */
    public Single<String> addUserGroup(String deviceId, String typeGroupId, String typeGroupName, String typeGroup) {
        return Single.create(new SaveGroupSingle(deviceId, typeGroupId, typeGroupName, typeGroup));
    }

    /**
     * Renames a user group (or changes its permission) on the server.
     */
    public Single<String> changeUserGroupName(String deviceId, String typeGroupId, String typeGroupName, String typeGroup) {
        return Single.create(new UpdateGroupNameSingle(deviceId, typeGroupId, typeGroupName, typeGroup));
    }

    /**
     * Deletes user groups on the server.
     */
    public Single<String> deleteGroup(String deviceId, List<String> typeGroupIds) {
        return Single.create(new DeleteTypeGroupsSingle(deviceId, typeGroupIds));
    }

    /**
     * Deletes keys of one type on the server.
     */
    public Single<String> deleteRemoteUser(String deviceId, int type, List<String> typeValues) {
        return Single.create(new DeleteTypeValuesSingle(deviceId, type, typeValues));
    }

    /**
     * Renames a key on the server.
     */
    public Single<String> changeName(int type, String deviceId, String typeValue, String typeName, Long typeGroupId) {
        return Single.create(new UpdateTypeNameSingle(type, deviceId, typeValue, typeName, typeGroupId));
    }

    /**
     * The keys of the lock the server lists, of one type or of the given types.
     */
    public Single<List<RemoteLocalFingerPasswordsEntity>> queryUserList(String deviceId, Integer type, List<Integer> types) {
        return Single.create(new QueryPasswordsSingle(deviceId, type, types));
    }

    public static Single<List<RemoteLocalFingerPasswordsEntity>> queryUserList$default(UserManagerHelper helper, String deviceId, Integer type, List<Integer> types, int mask, Object marker) {
        if ((mask & 2) != 0) {
            type = null;
        }
        if ((mask & 4) != 0) {
            types = new ArrayList<>();
        }
        return helper.queryUserList(deviceId, type, types);
    }

    /**
     * The keys of one type the server lists for the lock.
     */
    public Single<List<RemoteLocalFingerPasswordsEntity>> getRemoteUser(String deviceId, Integer type, List<Integer> types) {
        return queryUserList(deviceId, type, types);
    }

    public static Single<List<RemoteLocalFingerPasswordsEntity>> getRemoteUser$default(UserManagerHelper helper, String deviceId, Integer type, List<Integer> types, int mask, Object marker) {
        if ((mask & 2) != 0) {
            type = null;
        }
        if ((mask & 4) != 0) {
            types = new ArrayList<>();
        }
        return helper.getRemoteUser(deviceId, type, types);
    }

    /**
     * Refreshes the cached key names of the lock from the server (userList, nameMap); the result is
     * not needed by the caller.
     */
    public void queryRemoteUsers(String deviceId) {
        queryUserList(deviceId, null, new ArrayList<>()).subscribe(list -> {
        }, Throwable::printStackTrace);
    }

    /**
     * Uploads keys the server does not know yet (with their names and groups) and caches their
     * names.
     */
    public Single<String> uploadRemoteUser(final String deviceId, final List<RemoteLocalFingerPasswordsEntity> users) {
        return Single.create(emitter -> {
            JSONObject json = new JSONObject();
            json.put("did", deviceId);
            JSONArray infos = new JSONArray();
            for (RemoteLocalFingerPasswordsEntity user : users) {
                infos.add(JSON.toJSON(user));
            }
            json.put("typeInfo", infos);
            HttpManager.getInstance().postJsonObject(uploadUserUrl, json, new ResultCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    for (RemoteLocalFingerPasswordsEntity user : users) {
                        nameMap.put(new TypeKey(user.getType(), user.getTypeValueInt()), user);
                    }
                    emitter.onSuccess(s);
                }

                @Override
                public void onFailed(int code, String errorMessage) {
                    emitter.onError(new ApiException2(code, errorMessage));
                }
            });
        });
    }

    /**
     * Brings the server's key list in line with the lock's: uploads the keys given.
     */
    public Single<String> syncUserList(String deviceId, List<RemoteLocalFingerPasswordsEntity> users) {
        return uploadRemoteUser(deviceId, users);
    }

    /**
     * The user groups of the lock the server lists (a JSON array of UserGroupEntity).
     */
    public Single<String> queryOncePasswordList(String deviceId) {
        JSONObject json = new JSONObject();
        json.put("did", deviceId);
        return post(queryUserGroupUrl, json);
    }

    /**
     * The one-time passwords made between the two times (JSON array of TempPasswordBean).
     */
    public Single<String> getTempPasswordRecord(String deviceId, String startTime, String endTime) {
        JSONObject json = new JSONObject();
        json.put("did", deviceId);
        json.put("startTime", startTime);
        json.put("endTime", endTime);
        return post(tempPasswordRecordUrl, json);
    }

    /**
     * A new one-time password valid from the given time; the response carries it.
     */
    public Single<String> getTempPassword(String deviceId, String startTime) {
        JSONObject json = new JSONObject();
        json.put("did", deviceId);
        json.put("startTime", startTime);
        return post(tempPasswordUrl, json);
    }

    /**
     * Reports a one-time password made for the period to the server's log.
     */
    public Single<String> queryOnePasswordLog(String deviceId, String startTime, String endTime) {
        JSONObject json = new JSONObject();
        json.put("did", deviceId);
        json.put("startTime", startTime);
        json.put("endTime", endTime);
        return post(tempPasswordLogUrl, json);
    }

    private static Single<String> post(final String path, final JSONObject params) {
        return Single.create(emitter -> HttpManager.getInstance().postJsonObject(path, params, new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                emitter.onSuccess(s);
            }

            @Override
            public void onFailed(int code, String errorMessage) {
                emitter.onError(new ApiException2(code, errorMessage));
            }
        }));
    }

    /**
     * The passwords newest first (by start time); an empty list for null.
     */
    public ArrayList<TempPasswordBean> sortResultList(List<TempPasswordBean> list) {
        ArrayList<TempPasswordBean> result = new ArrayList<>();
        if (list != null) {
            result.addAll(list);
        }
        Collections.sort(result, (a, b) -> Long.compare(b.getStartTime(), a.getStartTime()));
        return result;
    }

    /**
     * Sets the lock's keys against the server's: keys the server lacks get a default name and go to
     * moreList, groups it lacks to moreGroupList, server keys the lock no longer has to
     * deleteListMap, server groups without keys (but group 1) to deleteUserGroupList; the keys are
     * grouped by user group in dataList. NFC cards (type 3) are kept only when withNfc is true.
     */
    public UserListEntity parseUserDataNFC(String deviceId, List<RemoteLocalFingerPasswordsEntity> local,
                                           List<RemoteLocalFingerPasswordsEntity> remoteList,
                                           List<UserGroupEntity> userGroupList, boolean withNfc) {
        List<UserManageEntity> dataList = new ArrayList<>();
        List<RemoteLocalFingerPasswordsEntity> moreList = new ArrayList<>();
        List<UserGroupEntity> moreGroupList = new ArrayList<>();
        HashMap<Integer, ArrayList<String>> deleteListMap = new HashMap<>();
        List<String> deleteUserGroupList = new ArrayList<>();
        List<RemoteLocalFingerPasswordsEntity> keys = new ArrayList<>();
        for (RemoteLocalFingerPasswordsEntity entity : local) {
            if (withNfc || entity.getType() != 3) {
                keys.add(entity);
            }
        }
        for (RemoteLocalFingerPasswordsEntity localEntity : keys) {
            int index = remoteList.indexOf(localEntity);
            if (index >= 0) {
                localEntity.setTypeName(remoteList.get(index).getTypeName());
                localEntity.setTypeGroupName(remoteList.get(index).getTypeGroupName());
            } else {
                String kind;
                switch (localEntity.getType()) {
                    case 1:
                        kind = AppContext.get().getString(R.string.doorlock_thumb);
                        break;
                    case 3:
                        kind = AppContext.get().getString(R.string.doorlock_nfc_card);
                        break;
                    default:
                        kind = AppContext.get().getString(R.string.password);
                        break;
                }
                localEntity.setTypeName(localEntity.getType() == 1 ? kind
                        : String.format(Locale.getDefault(), "%s%02d", kind, Integer.parseInt(localEntity.getUserCode())));
                localEntity.setTypeGroupName(groupName(localEntity.getTypeGroupId()));
                moreList.add(localEntity);
            }
            boolean groupKnown = false;
            for (UserGroupEntity group : userGroupList) {
                if (TextUtils.equals(group.getTypeGroupId(), String.valueOf(localEntity.getTypeGroupId()))) {
                    groupKnown = true;
                }
            }
            for (UserGroupEntity group : moreGroupList) {
                if (TextUtils.equals(group.getTypeGroupId(), String.valueOf(localEntity.getTypeGroupId()))) {
                    groupKnown = true;
                }
            }
            if (!groupKnown) {
                moreGroupList.add(new UserGroupEntity(deviceId, String.valueOf(localEntity.getTypeGroupId()),
                        groupName(localEntity.getTypeGroupId()), String.valueOf(localEntity.getTypeGroup())));
            }
        }
        for (RemoteLocalFingerPasswordsEntity remote : remoteList) {
            if (!local.contains(remote)) {
                if (!deleteListMap.containsKey(remote.getType())) {
                    deleteListMap.put(remote.getType(), new ArrayList<>());
                }
                deleteListMap.get(remote.getType()).add(remote.getTypeValue());
            }
        }
        for (RemoteLocalFingerPasswordsEntity localEntity : keys) {
            UserManageEntity user = null;
            for (UserManageEntity entity : dataList) {
                if (entity.getId() == localEntity.getTypeGroupId()) {
                    user = entity;
                }
            }
            if (user == null) {
                if (localEntity.getTypeGroupId() == 1L) {
                    localEntity.setTypeGroupName(groupName(1L));
                }
                user = new UserManageEntity(localEntity.getTypeGroupId(), localEntity.getTypeGroupName(),
                        localEntity.getTypeGroup(), new ArrayList<>(), new ArrayList<>());
                dataList.add(user);
            }
            switch (localEntity.getType()) {
                case 1:
                    user.getFingerList().add(localEntity);
                    break;
                case 3:
                    user.getNfcList().add(localEntity);
                    break;
                default:
                    user.getPasswordList().add(localEntity);
                    break;
            }
        }
        for (UserGroupEntity group : userGroupList) {
            boolean hasKeys = false;
            for (UserManageEntity entity : dataList) {
                if (Long.parseLong(group.getTypeGroupId()) == entity.getId()) {
                    hasKeys = true;
                }
            }
            if (!hasKeys) {
                if (TextUtils.equals(group.getTypeGroupId(), "1")) {
                    dataList.add(new UserManageEntity(1L, groupName(1L), 1, new ArrayList<>(), new ArrayList<>()));
                } else {
                    deleteUserGroupList.add(group.getTypeGroupId());
                }
            }
        }
        return new UserListEntity(dataList, moreList, moreGroupList, deleteListMap, deleteUserGroupList);
    }

    private static String groupName(long typeGroupId) {
        return typeGroupId == 1L ? AppContext.get().getString(R.string.doorlock_my_group_name)
                : AppContext.get().getString(R.string.doorlock_add_use_title, typeGroupId);
    }

    /**
     * The key of this type with this number, or null when the lock has none (it was deleted).
     */
    public RemoteLocalFingerPasswordsEntity getRemoteLocalFingerPasswordsEntity(int type, int userCode) {
        return nameMap.get(new TypeKey(type, userCode));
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
