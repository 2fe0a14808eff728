/*
 * Holds list state for automations and scenes of a home and turns query parameters into repository
 * results. Each post method packs its arguments into a HashMap of strings, with booleans written
 * as "1" or "0", or into a Pair, and sets it on a trigger LiveData. A switchMap then calls the
 * repository afresh for every new trigger value, so observers follow only the latest query. The
 * remaining methods hand back the repository's Single unchanged for the caller to subscribe to.
 * The String fields only store filter values for callers, since the post methods take their values
 * as arguments. setValue on the triggers must be called on the main thread.
 */
package com.evririo.aqara.ifttt.architecture.viewmodel;

import android.text.TextUtils;
import android.util.Pair;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.drabevan.external.base.viewmodel.BaseViewModel;
import com.evririo.aqara.ifttt.SceneEntity;
import com.evririo.aqara.ifttt.automationeditpage.AutomationEditEntity;
import com.evririo.aqara.ifttt.automationpage.AutomationEntity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.AlertCardBuildEntity;

import java.util.HashMap;
import java.util.List;

import app.net.scene.ApiResult;
import app.home.core.ifttt.data.dao.IftttRepository;

import io.reactivex.Single;

public class IFTTTViewModel extends BaseViewModel {

    /**
     * Static and mutable, so a change affects every instance. It is the page size for all
     * first-page queries below.
     */
    public static int pageSize = 50;

    public IftttRepository repository;
    /**
     * These filter fields start as empty strings, never null, until a setter stores something
     * else.
     */
    public String homePositionId = "";
    public String tempPositionId = "";
    public String searchName = "";
    public String deviceName = "";
    public String categoryValue = "";
    public String sceneCategory = "";

    /**
     * Trigger for automationListByHome, filled by postHomeQuery.
     */
    public MutableLiveData<HashMap<String, String>> homeQuery = new MutableLiveData<>();
    /**
     * Trigger for automationListByDb, filled by postAutomationQuery.
     */
    public MutableLiveData<HashMap<String, String>> homeDbQuery = new MutableLiveData<>();
    public MutableLiveData<Pair<String, Boolean>> unusedPairLive = new MutableLiveData<>();
    /**
     * Trigger for sceneListByPair, filled by postScenePair.
     */
    public MutableLiveData<Pair<String, Boolean>> scenePairQuery = new MutableLiveData<>();
    /**
     * Trigger for sceneListByMap, filled by postSceneQuery.
     */
    public MutableLiveData<HashMap<String, String>> sceneMapQuery = new MutableLiveData<>();
    /**
     * Trigger for sceneListByHome, filled by postSceneListQuery.
     */
    public MutableLiveData<HashMap<String, String>> sceneHomeQuery = new MutableLiveData<>();
    public MutableLiveData<Pair<Pair<String, String>, Boolean>> unusedPairLive2 = new MutableLiveData<>();

    /**
     * Always fetches from offset 0. A key missing from the map is passed as null, and force
     * refresh is on only for the string "1".
     */
    public LiveData<ApiResult<List<AutomationEntity>>> automationListByHome =
            Transformations.switchMap(homeQuery, input -> {
                return repository.fetchAutomationsPaged(input.get("homePositionId"),
                        0,
                        input.get("searchName"),
                        input.get("tempPositionId"),
                        input.get("categoryValue"),
                        pageSize,
                        TextUtils.equals(input.get("isForceRefresh"), "1"));
            });

    /**
     * The last argument is true when useDB is "0". Via postAutomationQuery, isUseDB=true gives
     * force refresh true and last argument false, while isUseDB=false gives force refresh false
     * and last argument true.
     */
    public LiveData<ApiResult<List<AutomationEntity>>> automationListByDb =
            Transformations.switchMap(homeDbQuery, input -> {
                return repository.fetchAutomations(input.get("homePositionId"),
                        0,
                        input.get("searchName"),
                        input.get("tempPositionId"),
                        input.get("categoryValue"),
                        pageSize,
                        TextUtils.equals(input.get("isForceRefresh"), "1"),
                        TextUtils.equals(input.get("useDB"), "0"));
            });


    /**
     * Not fed by any trigger here; only code holding this object can set its value.
     */
    public MutableLiveData<ApiResult<List<AutomationEntity>>> automationListLive = new MutableLiveData<>();

    /**
     * When the pair's second value is true, this loads the full scene list of the home. Otherwise
     * it loads the first page. postScenePair always sends false, so calls through it take the
     * paged branch.
     */
    public LiveData<ApiResult<List<SceneEntity>>> sceneListByPair =
            Transformations.switchMap(scenePairQuery, input -> {
                if (input.second) {
                    return repository.fetchSceneList(input.first, true);
                } else
                    return repository.fetchScenesPaged(input.first, 0, pageSize, true);
            });

    /**
     * With isDevicePage "1", the search, position, category and refresh keys are all ignored and
     * the home's full scene list is fetched.
     */
    public LiveData<ApiResult<List<SceneEntity>>> sceneListByMap =
            Transformations.switchMap(sceneMapQuery, input -> {
                boolean isDevicePage = TextUtils.equals(input.get("isDevicePage"), "1");
                String homePositionId = input.get("homePositionId");
                String searchName = input.get("searchName");
                String tempPositionId = input.get("tempPositionId");
                String categoryValue = input.get("categoryValue");
                boolean isForceRefresh = TextUtils.equals(input.get("isForceRefresh"), "1");
                if (isDevicePage) {
                    return repository.fetchSceneList(homePositionId, true);
                }
                return repository.fetchScenes(homePositionId, searchName, tempPositionId, categoryValue, 0, pageSize, isForceRefresh);
            });

    /**
     * Uses the uncached repository fetch from offset 0. postSceneListQuery always sends force
     * refresh "1".
     */
    public LiveData<ApiResult<List<SceneEntity>>> sceneListByHome =
            Transformations.switchMap(sceneHomeQuery, input -> {
                return repository.fetchScenesUncached(input.get("homePositionId"),
                        input.get("searchName"),
                        input.get("tempPositionId"),
                        input.get("categoryValue"),
                        0,
                        pageSize,
                        TextUtils.equals(input.get("isForceRefresh"), "1"));
            });

    /**
     * Typed as LiveData, so callers cannot set it through this type. fetchAlertCards returns a
     * Single and does not update it.
     */
    public LiveData<ApiResult<List<AlertCardBuildEntity>>> alertCardsLive = new MutableLiveData<>();

    public IFTTTViewModel(IftttRepository repository) {
        this.repository = repository;
    }

    public Single<List<AlertCardBuildEntity>> fetchAlertCards(String homePositionId) {
        return repository.fetchAlertCardList(homePositionId);
    }

    public void setHomePositionId(String homePositionId) {
        this.homePositionId = homePositionId;
    }


    public IftttRepository getRepository() {
        return repository;
    }

    public LiveData<ApiResult<List<SceneEntity>>> getSceneListByPair() {
        return sceneListByPair;
    }

    public LiveData<ApiResult<List<SceneEntity>>> getSceneListByMap() {
        return sceneListByMap;
    }

    public LiveData<ApiResult<List<SceneEntity>>> getSceneListByHome() {
        return sceneListByHome;
    }

    public String getSearchName() {
        return searchName;
    }

    public  String getDeviceName() {
        return deviceName;
    }

    public  String getCategoryValue() {
        return categoryValue;
    }

    public  String getSceneCategory() {
        return sceneCategory;
    }

    public String getHomePositionId() {
        return homePositionId;
    }

    public String getTempPositionId() {
        return tempPositionId;
    }

    public void setTempPositionId(String tempPositionId) {
        this.tempPositionId = tempPositionId;
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setCategoryValue(String categoryValue) {
        this.categoryValue = categoryValue;
    }

    public void setSceneCategory(String sceneCategory) {
        this.sceneCategory = sceneCategory;
    }

    public LiveData<ApiResult<List<AutomationEntity>>> getAutomationListByDb() {
        return automationListByDb;
    }

    public LiveData<ApiResult<List<AutomationEntity>>> getAutomationListByHome() {
        return automationListByHome;
    }

    /**
     * Passes the id to fetchSceneListWithCount. The Pair holds an Integer and the scene list.
     */
    public Single<ApiResult<Pair<Integer, List<SceneEntity>>>> fetchSceneById(String sceneId) {
        return repository.fetchSceneListWithCount(sceneId);
    }

    /**
     * Delegates to the repository's deleteLinkageItem with the uid.
     */
    public Single<ApiResult<String>> fetchSceneName(String uid) {
        return repository.deleteLinkageItem(uid);
    }

    /**
     * Delegates to saveAutomationByName with name and uid.
     */
    public Single<ApiResult<String>> fetchSceneDetails(String name, String uid) {
        return repository.saveAutomationByName(name, uid);
    }

    /**
     * Each call builds a new map and sets it, so the repository is queried again even when the
     * arguments repeat.
     */
    public void postHomeQuery(String homePositionId,
                              String searchName,
                              String tempPositionId,
                              String categoryValue, boolean isForceRefresh) {
        HashMap<String, String> map = new HashMap<>();
        map.put("isForceRefresh", isForceRefresh ? "1" : "0");
        map.put("tempPositionId", tempPositionId);
        map.put("homePositionId", homePositionId);
        map.put("categoryValue", categoryValue);
        map.put("searchName", searchName);

        this.homeQuery.setValue(map);
    }

    /**
     * Delegates to updateSceneName, the same call that fetchAutomationStatus makes.
     */
    public Single<ApiResult<String>> fetchSceneStatus(String homePositionId, String sceneName) {
        return repository.updateSceneName(homePositionId, sceneName);
    }

    /**
     * The single flag is stored under both isForceRefresh and useDB. See automationListByDb for
     * how the two are read.
     */
    public void postAutomationQuery(String homePositionId,
                                    String searchName,
                                    String tempPositionId,
                                    String categoryValue, boolean isUseDB) {
        HashMap<String, String> map = new HashMap<>();
        map.put("isForceRefresh", isUseDB ? "1" : "0");
        map.put("tempPositionId", tempPositionId);
        map.put("homePositionId", homePositionId);
        map.put("categoryValue", categoryValue);
        map.put("searchName", searchName);
        map.put("useDB", isUseDB ? "1" : "0");

        this.homeDbQuery.setValue(map);
    }

    /**
     * Force refresh is always "1". A true isDevicePage makes the other filters irrelevant to the
     * fetch.
     */
    public void postSceneQuery(String homePositionId,
                               String searchName,
                               String tempPositionId,
                               String categoryValue, boolean isDevicePage) {
        HashMap<String, String> map = new HashMap<>();
        map.put("isDevicePage", isDevicePage ? "1" : "0");
        map.put("tempPositionId", tempPositionId);
        map.put("homePositionId", homePositionId);
        map.put("categoryValue", categoryValue);
        map.put("searchName", searchName);
        map.put("isForceRefresh", "1");

        sceneMapQuery.setValue(map);
    }

    /**
     * Unlike the LiveData queries, which always start at 0, this passes the caller's position and
     * page size straight through.
     */
    public Single<ApiResult<Pair<Integer, List<AutomationEntity>>>> fetchAutomationPage(String homePositionId,
                                                                                        int position,
                                                                                        String tempPositionId,
                                                                                        String automationName,
                                                                                        String categoryValue,
                                                                                        int pageSize) {
        return repository.fetchAutomationPage(homePositionId, position, tempPositionId, automationName, categoryValue, pageSize);
    }


    /**
     * Delegates to saveNicks with the uid and the device-page flag.
     */
    public Single<ApiResult<String>> fetchSceneInfo(String uid, boolean isDevicePage) {
        return repository.saveNicks(uid, isDevicePage);
    }


    /**
     * Delegates to setAutomationState with the did.
     */
    public Single<ApiResult<String>> fetchDeviceStatus(String did) {
        return repository.setAutomationState(did);
    }

    public Single<ApiResult<String>> fetchAutomationStatus(String homePositionId, String did) {
        return repository.updateSceneName(homePositionId, did);
    }

    /**
     * Delegates to createAutomation and returns the created AutomationEntity wrapped in an
     * ApiResult.
     */
    public Single<ApiResult<AutomationEntity>> saveAutomation(AutomationEditEntity automationEditEntity) {
        return repository.createAutomation(automationEditEntity);
    }

    public MutableLiveData<ApiResult<List<AutomationEntity>>> getAutomationListLive() {
        return automationListLive;
    }

    /**
     * Always sets false as the second value, which selects the paged fetch in sceneListByPair.
     */
    public void postScenePair(String homePositionId) {
        Pair<String, Boolean> pair = new Pair<>(homePositionId, false);
        this.scenePairQuery.setValue(pair);
    }

    /**
     * Like postSceneQuery but without a device-page flag. Force refresh is always "1".
     */
    public void postSceneListQuery(String homePositionId,
                                   String searchName,
                                   String tempPositionId,
                                   String categoryValue) {
        HashMap<String, String> map = new HashMap<>();
        map.put("tempPositionId", tempPositionId);
        map.put("homePositionId", homePositionId);
        map.put("categoryValue", categoryValue);
        map.put("searchName", searchName);
        map.put("isForceRefresh", "1");

        sceneHomeQuery.setValue(map);
    }

    /**
     * Takes categoryValue as an int, unlike the String category used elsewhere, and passes no
     * start position.
     */
    public Single<ApiResult<Pair<Integer, List<SceneEntity>>>> fetchScenePage(String homePositionId,
                                                                              String searchName,
                                                                              String tempPositionId,
                                                                              int categoryValue,
                                                                              int pageSize) {
        return repository.fetchScenePage(homePositionId, searchName, tempPositionId, categoryValue, pageSize);
    }


    /**
     * Delegates to fetchPositionScenes with the home, start position and page size.
     */
    public Single<ApiResult<Pair<Integer, List<SceneEntity>>>> fetchScenePageByIndex(String homePositionId,
                                                                              int position,
                                                                              int pageSize) {
        return repository.fetchPositionScenes(homePositionId, position, pageSize);
    }
}
