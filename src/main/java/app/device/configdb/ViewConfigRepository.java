/*
 * Provides one shared repository that loads a device view configuration by pairing a Room-backed
 * cache with a network query through NetworkBoundResource. loadViewConfig builds a resource whose
 * callbacks read the cached row, copy its version and options onto the request, issue the remote
 * query, turn the JSON reply into a ViewConfigInfo and store it in a transaction. The request
 * object is shared by those callbacks and is changed in place. The other methods pass straight to
 * the DAO to change or drop stored configs.
 */
package app.device.configdb;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.architecture.db.BaseRoomDb;
import com.evririo.aqara.device.configview.bean.ViewConfigInfo;

import app.api.requests.DeviceApi;
import app.device.flags.ViewConfigRequest;
import app.device.util2.FastClickHelper;
import app.net.result.Result;
import app.net.scene.ApiResult;
import n.v.c.i.repo.NetworkBoundResource;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;

public class ViewConfigRepository {
    public static final boolean DEBUG = false;
    public static final String TYPE_DETAIL = "detail";
    public static final String TYPE_CONTROL = "control";
    public static final int ALT_INDEX = 1;
    public static final int DEFAULT_INDEX = 0;
    public static volatile ViewConfigRepository INSTANCE = null;
    public ViewConfigDao viewConfigDao;
    public BaseRoomDb database;
    public static final int NOT_FOUND = -1;

    public ViewConfigRepository(BaseRoomDb database, ViewConfigDao viewConfigDao) {
        this.database = database;
        this.viewConfigDao = viewConfigDao;
    }

    /**
     * Double-checked locking on the volatile INSTANCE builds the repository once; the context from
     * the first call picks the database, and contexts passed later are ignored.
     */
    public static ViewConfigRepository getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (ViewConfigRepository.class) {
                if (INSTANCE == null) {
                    BaseRoomDb database = BaseRoomDb.getInstance(context);
                    INSTANCE = new ViewConfigRepository(database, database.getMainPageConfigDao());
                }
            }
        }
        return INSTANCE;
    }

    public void deleteConfig(String subject, String key, String version) {
        viewConfigDao.updateVersion(subject, key, version);
    }

    public void removeConfigs(String subject, String key) {
        viewConfigDao.deleteViewConfigByKey(subject, key);
    }

    public void clearAll() {
        viewConfigDao.deleteAllViewConfigs();
    }

    /**
     * get view configuration
     */
    public LiveData<ApiResult<ViewConfigInfo>> loadViewConfig(final ViewConfigRequest request) {
        return new NetworkBoundResource<ViewConfigInfo, String>() {

            @Override
            public boolean shouldFetch(ViewConfigInfo data) {
                // With a cached row and a non-fixed request, the cached version and options are
                // written onto the request, and these are the fields createCall sends to the
                // view-config query; a fixed request keeps its own values. Returning true asks the
                // network even when a cached row exists.
                if (data != null && !request.fixed) {
                    request.version = data.version;
                    request.options = data.options;
                }
                return true;
            }

            @Override
            public LiveData<ViewConfigInfo> loadFromDb() {
                // The lookup key is model plus view id, the same two fields processResponse fills
                // before the row is saved.
                return viewConfigDao.getViewConfig(request.model, request.viewId);
            }

            @Override
            public void saveCallResult(ViewConfigInfo item) {
                if (item == null) return;
                // configs newer than the supported version are not stored
                int maxVersion = Integer.parseInt("5");
                // Rows whose version converts above 5 are dropped before any write: version "6"
                // gives 6 > 5 and returns, while "5" is stored.
                if ((int) FastClickHelper.toNumber(item.version) > maxVersion) return;
                // If the insert throws, setTransactionSuccessful is skipped, so endTransaction in
                // the finally block closes the transaction without committing and the exception is
                // only printed.
                try {
                    database.beginTransaction();
                    viewConfigDao.insertViewConfig(item);
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    database.endTransaction();
                }
            }


            @Override
            public boolean shouldReloadFromDb() {
                return false;
            }

            @Override
            public Single<Result<String>> createCall() {
                // A found index sends the model and that index to the template query; NOT_FOUND
                // sends subject, view id, version and options to the view-config query. Each
                // branch wraps the callback API in a Single whose emitter is handed to the
                // callback.
                int configIndex = findConfigIndex(request.model, request.viewId);
                if (configIndex != NOT_FOUND) {
                    return Single.create((SingleOnSubscribe<Result<String>>) emitter -> DeviceApi.queryDeviceTemplate(request.model, String.valueOf(configIndex), new ViewConfigCallback(this, emitter)));
                } else {
                    return Single.create((SingleOnSubscribe<Result<String>>) emitter -> DeviceApi.queryViewConfig(request.subject, request.viewId, request.version, request.options, new ViewConfigReplyCallback(this, emitter)));
                }
            }

            @Override
            public ViewConfigInfo processResponse(Result.SuccessResult<String> response) {
                // An empty body yields null, which saveCallResult ignores.
                if (TextUtils.isEmpty(response.getValue())) return null;
                JSONObject obj = JSON.parseObject(response.getValue());
                ViewConfigInfo viewConfigInfo = new ViewConfigInfo();
                viewConfigInfo.model = obj.getString("subjectModel");
                // A non-empty request model overrides the reply's subjectModel, and a missing
                // viewId falls back to the request's view id or "". Example: request model "m1",
                // reply subjectModel "m2", no viewId, request viewId "v" gives model "m1" and
                // viewId "v".
                if (!TextUtils.isEmpty(request.model)) {
                    viewConfigInfo.model = request.model;
                }
                viewConfigInfo.version = obj.getString("version");
                viewConfigInfo.viewId = obj.getString("viewId");
                if (TextUtils.isEmpty(viewConfigInfo.viewId)) {
                    viewConfigInfo.viewId = request.viewId == null ? "" : request.viewId;
                }
                viewConfigInfo.options = obj.getString("options");
                viewConfigInfo.info = response.getValue();
                return viewConfigInfo;
            }

            @Override
            public void onFetchFailed() {
            }
        }.getResult();
    }

    public static int findConfigIndex(String model, String type) {
        return NOT_FOUND;
    }


}
