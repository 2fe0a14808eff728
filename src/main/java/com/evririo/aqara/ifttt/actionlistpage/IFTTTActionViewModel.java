/*
 * Loads action lists through IFTTTRepository, adds icon information, can cache the results, and
 * publishes them through LiveData. There are two pipelines. requestActions sets icon names with
 * getIconNameForEntity, caches through an AddActionTask transaction, and posts to actionsLiveData
 * or errorLiveData. requestMoreActions fills icons with fillIconInfo, caches rows with triggerType
 * 0, and posts to moreActionsLiveData or moreErrorLiveData. initData must run before any load
 * because it creates the repository, database and dao. actionType and excludeSubjectId affect
 * getIconNameForEntity, so they must be set before a request whose icons depend on them.
 */
package com.evririo.aqara.ifttt.actionlistpage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.drabevan.external.base.viewmodel.BaseViewModel;
import com.drabevan.external.http.ApiResponseWithJava;
import com.evririo.aqara.architecture.db.BaseRoomDb;
import com.evririo.aqara.ifttt.loader.IFTTTRepository;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.lib.core.common.util.IconNameHelper;
import app.device.common.DeviceResourceHelper;
import app.ifttt.actionlist.AddActionTask;
import app.ifttt.dao.IftttDao;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Function;

public class IFTTTActionViewModel extends BaseViewModel {
    public int actionType;
    public String excludeSubjectId;
    public IFTTTRepository repository;
    public MutableLiveData<ApiResponseWithJava<List<ActionEntity>>> responseLiveData = new MutableLiveData<>();
    public MutableLiveData<List<ActionEntity>> actionsLiveData = new MutableLiveData<>();
    public MutableLiveData<List<ActionEntity>> moreActionsLiveData = new MutableLiveData<>();
    public MutableLiveData<ApiResponseWithJava> errorLiveData = new MutableLiveData<>();
    public MutableLiveData<ApiResponseWithJava> moreErrorLiveData = new MutableLiveData<>();
    public BaseRoomDb database;
    public IftttDao dao;

    public void setExcludeSubjectId(String excludeSubjectId) {
        this.excludeSubjectId = excludeSubjectId;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    /**
     * Every request and cache method uses the objects created here; calling them first throws
     * NullPointerException.
     */
    public void initData(Context context) {
        repository = new IFTTTRepository(context);
        database = BaseRoomDb.getInstance(context);
        dao = database.getUserInfoDao();
    }

    /**
     * The keyword is sent as both positionId and name, asking for 50 results from index 0 with an
     * empty category, without caching.
     */
    public void searchActions(String keyword, String did) {
        Map<String, String> params = new HashMap<>();
        params.put("positionId", keyword);
        params.put("name", keyword);
        params.put("size", "50");
        params.put("startIndex", "0");
        params.put("categoryValue", "");

        requestActions(params, false);
    }

    /**
     * Builds the same query as searchActions but routes it through the "more" pipeline and its
     * LiveData.
     */
    public void searchMoreActions(String keyword, String did) {
        Map<String, String> params = new HashMap<>();
        params.put("positionId", keyword);
        params.put("name", keyword);
        params.put("size", "50");
        params.put("startIndex", "0");
        params.put("categoryValue", "");

        requestMoreActions(params, false);
    }

    @SuppressLint({"AutoDispose", "CheckResult"})
    public void loadActionPage(int startIndex, String positionId, String categoryValue, String did, boolean canUserCache) {
        Map<String, String> queries = new HashMap<>();

        queries.put("startIndex", startIndex + "");
        queries.put("positionId", positionId);

        queries.put("size", "300");

        queries.put("did", did);
        queries.put("subjectType", "1");
        queries.put("categoryValue", categoryValue);
        requestActions(queries, canUserCache);
    }

    /**
     * Unlike loadActionPage, this sends no did and adds group "alert".
     */
    public void loadAlertActionPage(int startIndex, String positionId, String categoryValue, boolean canUserCache) {
        Map<String, String> queries = new HashMap<>();
        queries.put("startIndex", startIndex + "");
        queries.put("positionId", positionId);

        queries.put("size", "300");

        queries.put("categoryValue", categoryValue);
        queries.put("group", "alert");
        queries.put("subjectType", "1");
        requestActions(queries, canUserCache);
    }

    /**
     * Sends no subjectType and feeds the "more" pipeline rather than requestActions.
     */
    public void loadActionPageByDid(int startIndex, String positionId, String categoryValue, String did, boolean canUserCache) {
        Map<String, String> queries = new HashMap<>();
        queries.put("positionId", positionId);
        queries.put("did", did);
        queries.put("size", "300");
        queries.put("categoryValue", categoryValue);
        queries.put("startIndex", startIndex + "");
        requestMoreActions(queries, canUserCache);
    }

    /**
     * Produces the same keys as loadActionPageByDid plus subjectType "1".
     */
    public void loadActionPageBySubject(int startIndex, String positionId, String categoryValue, String did, boolean canUserCache) {
        Map<String, String> queries = buildActionParams(startIndex, positionId, categoryValue, did);
        queries.put("subjectType", "1");
        requestMoreActions(queries, canUserCache);
    }


    @SuppressLint({"AutoDispose", "CheckResult"})
    public void requestMoreActions(Map<String, String> queries, boolean canUserCache) {
        // subjectOn appears after map, but subscribeOn applies to the whole upstream chain, so the
        // icon filling here also runs on the io scheduler.
        repository.getMoreActions(queries, canUserCache).map(new Function<ApiResponseWithJava<List<ActionEntity>>, ApiResponseWithJava<List<ActionEntity>>>() {
            @Override
            public ApiResponseWithJava<List<ActionEntity>> apply(ApiResponseWithJava<List<ActionEntity>> response) throws Exception {

                // Icons are filled only for SUCCESS or EMPTY responses that carry a non-null list.
                if ((response.status == ApiResponseWithJava.Status.SUCCESS || response.status == ApiResponseWithJava.Status.EMPTY) && response.data != null) {
                    if (response.data.size() > 0) {
                        for (ActionEntity actionEntity : response.data) {
                            fillIconInfo(actionEntity);
                        }
                    }
                }
                return response;
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(listApiResponse -> {
                    if (listApiResponse.status == ApiResponseWithJava.Status.SUCCESS || listApiResponse.status == ApiResponseWithJava.Status.EMPTY) {
                        Thread.currentThread().getName();
                        // The cache for this positionId is cleared before the new rows are
                        // inserted one by one, each marked with triggerType 0.
                        if (canUserCache) {
                            clearMoreActions(queries.get("positionId"));
                            for (ActionEntity actionEntity : listApiResponse.data) {
                                actionEntity.triggerType = 0;
                                dao.insertAction(actionEntity);
                            }
                        }
                        // postValue is needed because this runs on an io thread; LiveData delivers
                        // the value on the main thread and keeps only the latest if several posts
                        // arrive first.
                        moreActionsLiveData.postValue(listApiResponse.data);
                    } else if (listApiResponse.status == ApiResponseWithJava.Status.LOADING) {
                        //do nothing with loading;
                    } else {
                        moreErrorLiveData.postValue(listApiResponse);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });

    }

    public void clearMoreActions(String positionId) {
        repository.clearMoreActions(positionId);
    }

    public LiveData<List<ActionEntity>> loadCachedActions(String positionId, String did) {
        return dao.queryTriggerOneActions();
    }

    public void clearActions(String positionId) {
        repository.clearActions(positionId);
    }

    /**
     * Reads the dao's triggerType-zero query; requestMoreActions writes its cached rows with
     * triggerType 0.
     */
    public LiveData<List<ActionEntity>> loadCachedMoreActions(String positionId, String did) {
        return dao.queryTriggerZeroActions();
    }


    @SuppressLint({"AutoDispose", "CheckResult"})
    public void requestActions(Map<String, String> queries, final boolean needCache) {
        // Here subscribeOn comes before map; the map and subscribe callbacks still run on the io
        // scheduler.
        repository.getActions(queries, needCache).subscribeOn(Schedulers.io()).map(new Function<ApiResponseWithJava<List<ActionEntity>>, ApiResponseWithJava<List<ActionEntity>>>() {
            @Override
            public ApiResponseWithJava<List<ActionEntity>> apply(ApiResponseWithJava<List<ActionEntity>> response) throws Exception {
                if ((response.status == ApiResponseWithJava.Status.SUCCESS || response.status == ApiResponseWithJava.Status.EMPTY) && response.data != null) {
                    if (response.data.size() > 0) {
                        for (ActionEntity actionEntity : response.data) {
                            String iconName = getIconNameForEntity(actionEntity);
                            actionEntity.setIconName(iconName);
                        }
                    }
                }
                return response;
            }
        })
                .subscribe(listApiResponse -> {
                    if (listApiResponse.status == ApiResponseWithJava.Status.SUCCESS || listApiResponse.status == ApiResponseWithJava.Status.EMPTY) {
                        Thread.currentThread().getName();
                        if (needCache) {
                            // The old cache for the positionId is cleared, then AddActionTask runs
                            // inside a single database transaction with this ViewModel and the
                            // response.
                            clearActions(queries.get("positionId"));
                            database.runInTransaction(new AddActionTask(IFTTTActionViewModel.this, listApiResponse));
                        }
                        actionsLiveData.postValue(listApiResponse.data);
                    } else if (listApiResponse.status == ApiResponseWithJava.Status.LOADING) {
                        //do nothing with loading;
                    } else {

                        errorLiveData.postValue(listApiResponse);
                    }
                }, throwable -> {
                    // Unlike the "more" pipeline, a thrown error is converted into an otherError
                    // response so observers of errorLiveData see it.
                    errorLiveData.postValue(ApiResponseWithJava.otherError(throwable.getMessage(), null));
                });

    }

    /**
     * Shared by loadActionPageBySubject, which adds subjectType afterwards.
     */
    private Map<String, String> buildActionParams(int startIndex, String positionId, String categoryValue, String deviceId) {
        Map<String, String> queries = new HashMap<>();
        queries.put("positionId", positionId);
        queries.put("did", deviceId);
        queries.put("size", "300");
        queries.put("categoryValue", categoryValue);
        queries.put("startIndex", startIndex + "");
        return queries;
    }

    /**
     * Example results: "app.ifttt.v1" whose subjectId equals a non-empty excludeSubjectId gets "";
     * otherwise it gets the "aut_scenes" icon name, and "app.ifttt.alert_user01" gets
     * "aut_security". "app.scene.v1" with actionType 100 resolves its iconId, or
     * "ctrl_scene_default" when empty, through getCtrlIconName. Any other case uses the subject
     * model itself.
     */
    public String getIconNameForEntity(ActionEntity entity) {
        String iconName;
        switch (entity.getSubjectModel()) {
            case "app.ifttt.alert_user01":
            case "app.ifttt.v1":
                if (!TextUtils.isEmpty(excludeSubjectId) && TextUtils.equals(entity.getSubjectId(), excludeSubjectId)){
                    iconName = "";
                }else {
                    String autType;
                    if ("app.ifttt.alert_user01".equals(entity.getSubjectModel())) {
                        autType = "aut_security";
                    } else {
                        autType = "aut_scenes";
                    }
                    iconName = IconNameHelper.getAutIconName(autType);
                }
                break;
            case "app.scene.v1":
                String autType;
                if (actionType == 100) {
                    if (TextUtils.isEmpty(entity.getIconId())) {
                        autType = "ctrl_scene_default";
                    } else {
                        autType = entity.getIconId();
                    }
                    iconName = IconNameHelper.getCtrlIconName(autType);
                } else {
                    iconName = entity.getSubjectModel();
                }
                break;
            default:
                iconName = entity.getSubjectModel();
                break;
        }
        return iconName;
    }

    public void fillIconInfo(ActionEntity actionEntity) {
        // Returning early avoids a NullPointerException from switching on a null string.
        if (actionEntity.getSubjectModel() == null) {
            return;
        }
        switch (actionEntity.getSubjectModel()) {
            case "app.ifttt.v1":
            case "app.ifttt.alert_user01":
                String autType;
                if ("app.ifttt.alert_user01".equals(actionEntity.getSubjectModel())) {
                    autType = "aut_security";
                } else {
                    autType = "aut_scenes";
                }
                actionEntity.setIconName(IconNameHelper.getAutIconName(autType));
                break;
        }
        {
            // This block runs for every model, after the switch. When subjectType is 1, it
            // overwrites any aut icon name set above; for example, "app.ifttt.v1" with subjectType
            // 1 ends with iconName "app.ifttt.v1".
            int iconId = DeviceResourceHelper.getIconRes(actionEntity.getSubjectModel());
            if (actionEntity.getSubjectType() == 1) {
                actionEntity.setIconName(actionEntity.getSubjectModel());
            }
            // The icon id is stored as decimal text, which the list binder parses back with
            // Integer.valueOf.
            actionEntity.setIconId(iconId + "");
        }
    }
}
