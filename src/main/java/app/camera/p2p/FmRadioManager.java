/*
 * Keeps FM radio state for one gateway at a time and talks to three back ends: the radio SDK
 * through CommonRequest for catalogues, searches and schedules, DeviceRepository for property
 * writes to the device, and the app server through HttpManager and ApiClient for favorites. Cached
 * lists live on the single instance that forDevice creates, so switching device drops them all.
 * Fetched radios pass through markStatus to pick up playing and collected flags, and
 * setCurrentRadio pushes the playing flag back into every cached list. Search history and
 * favorites are also kept in preferences under keys built from user id, a fixed key and device id.
 */
package app.camera.p2p;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.device.devicepage.gateway.fm.bean.FMRadioItemEntity;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import app.account.UserManager;
import n.v.c.h.url.ApiUrls;
import app.api.requests.ApiPaths;
import app.device.DeviceRepository;
import app.device.common.TimeUtils;
import app.device.fm.FmItemHolder;
import app.device.util2.PrefsUtils;
import app.device.util2.ResultCallback;
import app.account.HttpManager;
import app.net.error.ApiClient;
import app.net.error.RxSchedulers;

import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.live.provinces.Province;
import com.ximalaya.ting.android.opensdk.model.live.provinces.ProvinceList;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioCategory;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioCategoryList;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioList;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioListByCategory;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioListById;
import com.ximalaya.ting.android.opensdk.model.live.schedule.ScheduleList;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import io.reactivex.subscribers.DisposableSubscriber;
import org.greenrobot.eventbus.EventBus;
import org.reactivestreams.Publisher;


public class FmRadioManager {

    /**
     * Loaded lazily by loadSearchHistory; after addSearchHistory the newest query comes first and
     * at most SEARCH_HISTORY_LIMIT entries remain.
     */
    public List<String> searchHistory;

    /**
     * Replaced by forDevice whenever a different device id is asked for; getInstance and
     * getCurrentInstance return it as is, which is null before the first forDevice call.
     */
    public static FmRadioManager instance;

    public static final int SEARCH_HISTORY_LIMIT = 10;
    public List<FMRadioItemEntity> collectedRadios;
    public List<FMRadioItemEntity> recommendedRadios;
    public List<FMRadioItemEntity> playHistory;
    public List<FMRadioItemEntity> recentRadios;
    public List<Province> radioCategories;
    public List<RadioCategory> channelCategories;
    /**
     * The radio marked as playing; setCurrentRadio swaps it for the matching cached entity so its
     * flags stay in step with the lists.
     */
    public FMRadioItemEntity currentRadio;
    public String PREFS_NAME = "FM";

    public static final int TYPE_FIRST = 1;
    public static final int TYPE_THIRD = 3;
    public static final int TYPE_PROVINCE = 2;
    /**
     * Changed only after a successful write in updateRadioType or directly by setRadioType; it
     * starts at 0, which matches none of the TYPE_ constants.
     */
    public int radioType = 0;

    /**
     * Shared scratch map for property writes; every method that sends it clears it first, so keys
     * from an earlier write are not sent again.
     */
    public HashMap<String, String> requestParams = new HashMap<>();


    public String SEARCH_KEY = "Search";
    public String COLLECT_KEY = "fm_collect";
    public String deviceId;

    public static FmRadioManager forDevice(String deviceId) {
        // A new instance with empty caches is made when none exists, when the current one has no
        // device id, or when the id differs; the same id reuses the cached state.
        if (instance == null || instance.deviceId == null || (!deviceId.equals(instance.deviceId))) {
            instance = new FmRadioManager();
            instance.setDeviceId(deviceId);
        }
        return instance;
    }

    // Puts the key at the front, drops older duplicates and trims the list to the limit.
    private void addSearchHistory(Context context, String addKey) {
        // Works on the list object held in searchHistory, so the edits below change the field
        // itself before it is saved.
        ListIterator<String> iterator = loadSearchHistory(context).listIterator();

        // add on a fresh iterator inserts at index 0 and moves the cursor past it, so the loop
        // starts at index 1.
        iterator.add(addKey);

        while (iterator.hasNext()) {
            int i = iterator.nextIndex();
            String next = iterator.next();
            // Example with history [a, b, c] and key b: the list becomes [b, a, b, c]; index 1
            // keeps a, index 2 removes the old b, and c shifts to index 2 and is kept, giving [b,
            // a, c]. After a removal nextIndex stays on the same position, so i is always the
            // entry's current index, and anything at index 10 or beyond is dropped.
            if (addKey.equals(next) && i > 0) {
                iterator.remove();
            } else if (i >= SEARCH_HISTORY_LIMIT) {
                iterator.remove();
            }
        }
        saveSearchHistoryList(context, searchHistory);
    }


    public static FmRadioManager getInstance() {
        return instance;

    }


    public static FmRadioManager getCurrentInstance() {
        return instance;
    }

    public void updateDeviceInfo(ResultCallback resultCallback) {
        requestParams.clear();
        // The map is cleared first so that only this one property, with value "0", is written to
        // the device.
        requestParams.put("14.4.111", "0");
        DeviceRepository.getInstance().sendDeviceProps(deviceId, requestParams, resultCallback);
    }

    public void removeChannels(String channelIds, final ResultCallback<String> publishCallback) {
        JSONObject postBodyJson = new JSONObject();
        // The single id string is wrapped in a one-element array for the channelIds field.
        String[] ids = {channelIds};
        postBodyJson.put("channelIds", ids);
        postBodyJson.put("did", deviceId);
        // With an empty device id no request is sent and publishCallback is never called.
        if (!TextUtils.isEmpty(deviceId)) {
            HttpManager.getInstance().postJsonObject(ApiPaths.REMOVE_CHANNELS_PATH, postBodyJson, publishCallback);
        }
    }


    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void saveSearchHistoryList(Context context, List<String> historyList) {
        // A null list keeps the current in-memory history and only saves it again.
        if (historyList != null) {
            searchHistory = historyList;
        }

        String userId = UserManager.getInstance().getUserInfo().getUserId();

        // Nothing is stored without a user id; the history is written as a JSON string under user
        // id + SEARCH_KEY + deviceId.
        if (!TextUtils.isEmpty(userId)) {
            String sregistedUseridSet = JSON.toJSONString(searchHistory);
            PrefsUtils.putPref(context, userId + SEARCH_KEY + deviceId, sregistedUseridSet, PREFS_NAME);
        }
    }

    public List<String> loadSearchHistory(Context context) {

        // Preferences are read only on the first call; after that the cached list is returned even
        // if the stored value changes.
        if (searchHistory == null) {
            searchHistory = new ArrayList<>();
            String userId = UserManager.getInstance().getUserInfo().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                String sregistedUseridSet = (String) PrefsUtils.getPref(context, userId + SEARCH_KEY + deviceId, "", PREFS_NAME);
                if (!TextUtils.isEmpty(sregistedUseridSet)) {
                    searchHistory = JSON.parseArray(sregistedUseridSet, String.class);
                    return searchHistory;
                }
            }
        }
        return searchHistory;
    }

    public int getRadioType() {
        return radioType;
    }

    private void saveCollectedList(Context context) {
        String userId = UserManager.getInstance().getUserInfo().getUserId();
        if (!TextUtils.isEmpty(userId)) {
            // Serializes the whole collectedRadios list under user id + COLLECT_KEY + deviceId,
            // the same key loadCollected reads.
            String sregistedUseridSet = JSON.toJSONString(collectedRadios);
            PrefsUtils.putPref(context, userId + COLLECT_KEY + deviceId, sregistedUseridSet, PREFS_NAME);
        }
    }

    public void clearSearchHistory(Context context) {
        String userId = UserManager.getInstance().getUserInfo().getUserId();
        if (!TextUtils.isEmpty(userId)) {
            // The stored entry is removed first, then the in-memory list is emptied.
            PrefsUtils.removePref(context, userId + SEARCH_KEY + deviceId, PREFS_NAME);
        }
        searchHistory.clear();
    }

    public List<FMRadioItemEntity> getRecommendedRadios(final ResultCallback<List<FMRadioItemEntity>> callback) {
        // Returns the cached list if there is one. Otherwise it starts a rank query for 30 radios
        // and returns an empty list at once, and the real list arrives only through callback. Each
        // call made before the first response arrives starts another request.
        if (recommendedRadios == null) {
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("radio_count", "30");
            CommonRequest.getRankRadios(paramMap, new IDataCallBack<RadioList>() {
                @Override
                public void onSuccess(@Nullable RadioList response) {
                    // The cache is replaced by a fresh list built from the response, so later
                    // calls return it without a request.
                    recommendedRadios = new ArrayList<>();
                    for (Radio radio : response.getRadios()) {
                        recommendedRadios.add(new FMRadioItemEntity(radio));
                    }
                    // markStatus marks favorites only if they are already loaded when this
                    // response arrives.
                    markStatus(recommendedRadios, false);
                    callback.onSuccess(recommendedRadios);
                }

                @Override
                public void onError(int code, String msg) {
                    callback.onFailed(code, msg);
                }
            });
            return new ArrayList<>();
        } else {
            return recommendedRadios;
        }
    }

    public void addFavorite(long channelId, String url, ResultCallback resultCallback) {
        // A null url returns without touching requestParams or calling resultCallback.
        if (url == null) {
            return;
        }
        requestParams.clear();
        HashMap<String, Object> pares = new HashMap<>();
        pares.put("id", channelId);
        pares.put("type", 0);
        pares.put("url", url);
        // The property value is a JSON object holding id, type 0 and url.
        requestParams.put("14.12.85", JSON.toJSONString(pares));
        DeviceRepository.getInstance().sendDeviceProps(deviceId, requestParams, resultCallback);
    }

    public List<FMRadioItemEntity> loadCollected(Context context, String deviceId) {
        // Once the list is loaded it is returned, whatever deviceId is passed.
        if (collectedRadios != null) {
            return collectedRadios;
        }
        String userId = UserManager.getInstance().getUserInfo().getUserId();

        // A null deviceId argument falls back to the manager's own device id when the key is
        // built.
        String radios = (String) PrefsUtils.getPref(context, userId + COLLECT_KEY + (deviceId == null ? this.deviceId : deviceId), "", PREFS_NAME);
        if (radios == null) {
            return new ArrayList<>();
        }
        collectedRadios = JSON.parseArray(radios, FMRadioItemEntity.class);
        return collectedRadios;
    }

    public void getSchedules(String radioId, final ResultCallback<List<Schedule>> callback) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("radio_id", radioId);
        CommonRequest.getSchedules(paramMap, new IDataCallBack<ScheduleList>() {


            @Override
            public void onSuccess(@Nullable ScheduleList response) {
                List<Schedule> schdules = response.getScheduleList();
                callback.onSuccess(schdules);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onFailed(code, msg);
            }
        });
    }

    public void getRadiosByCategory(String categoryId, final ResultCallback<List<FMRadioItemEntity>> callback) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("radio_category_id", categoryId);
        CommonRequest.getRadiosByCategory(paramMap, new IDataCallBack<RadioListByCategory>() {


            @Override
            public void onSuccess(@Nullable RadioListByCategory response) {
                // Each SDK radio is wrapped in an FMRadioItemEntity, then markStatus adds the
                // playing and collected flags before the list reaches the callback.
                List<Radio> radios = response.getRadios();
                List<FMRadioItemEntity> entities = new ArrayList<>();
                for (Radio radio : radios) {
                    FMRadioItemEntity fmRadioItemEntity = new FMRadioItemEntity(radio);
                    entities.add(fmRadioItemEntity);
                }
                markStatus(entities, false);
                callback.onSuccess(entities);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onFailed(code, msg);
            }
        });

    }

    public void updateRadioType(final int type, final ResultCallback<String> callback) {
        requestParams.clear();
        // The type is sent as its decimal string, so 2 becomes "2".
        requestParams.put("14.4.1000", type + "");
        DeviceRepository.getInstance().sendDeviceProps(deviceId, requestParams, new ResultCallback<String>() {
            @Override
            public void onFailed(int code, String msg) {
                callback.onFailed(code, msg);
            }

            @Override
            public void onSuccess(String resultData) {
                // The type is stored through getInstance, so it goes to whichever instance is
                // current when the write succeeds.
                FmRadioManager.getInstance().setRadioType(type);
                callback.onSuccess(resultData);
            }
        });
    }

    public List<RadioCategory> getChannelCategories(final ResultCallback<List<RadioCategory>> callback) {
        if (channelCategories == null) {

            // Same lazy pattern as getRecommendedRadios: an empty list is returned while the
            // request runs, and the callback receives the cached list.
            CommonRequest.getRadioCategory(new HashMap<String, String>(), new IDataCallBack<RadioCategoryList>() {

                @Override
                public void onSuccess(@Nullable RadioCategoryList response) {
                    channelCategories = response.getRadioCategories();
                    // A default-constructed RadioCategory is appended after the fetched categories
                    // and cached with them.
                    channelCategories.add(new RadioCategory());
                    callback.onSuccess(channelCategories);
                }

                @Override
                public void onError(int code, String msg) {
                    callback.onFailed(code, msg);
                }
            });
        } else {
            return this.channelCategories;
        }
        return new ArrayList<>();
    }

    public List<FMRadioItemEntity> getPlayHistory() {
        return playHistory;
    }

    public void fetchCollected(final Context context, final String deviceId) {
        // Only a weak reference is held across the asynchronous request, so the later save uses
        // whatever context is still reachable.
        final WeakReference<Context> contextWeakReference = new WeakReference<>(context);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("did", deviceId);

        // Loads the locally stored favorites first, so collectedRadios holds the saved list while
        // the server request runs and serves as the fallback on error.
        loadCollected(context, deviceId);

        ApiClient.getJsonList(ApiUrls.waitForBaseUrl() + ApiPaths.COLLECTED_PATH,
                jsonObject, FMRadioItemEntity.class)
                .flatMap(new Function<List<FMRadioItemEntity>, Publisher<FMRadioItemEntity>>() {
                    @Override
                    public Publisher<FMRadioItemEntity> apply(List<FMRadioItemEntity> fmRadioItemEntities) {
                        // Flattens the server list into single items so each can be updated, then
                        // toList gathers them back in order.
                        return Flowable.fromIterable(fmRadioItemEntities);
                    }
                })
                .map(new Function<FMRadioItemEntity, FMRadioItemEntity>() {
                    @Override
                    public FMRadioItemEntity apply(FMRadioItemEntity entity) throws Exception {

                        // The playing flag is copied from the current radio by channel id, and
                        // every item from this endpoint is marked collected.
                        if (getCurrentRadio() != null &&
                                entity.getChannelId().equals(getCurrentRadio().getChannelId())) {
                            entity.setPlaying(getCurrentRadio().isPlaying());
                        }
                        entity.setCollected(true);
                        return entity;
                    }
                })
                .toList()
                .toFlowable()
                .compose(RxSchedulers.<List<FMRadioItemEntity>>flowableSchedulers())
                .subscribe(new DisposableSubscriber<List<FMRadioItemEntity>>() {
                    @Override
                    public void onNext(List<FMRadioItemEntity> entities) {
                        // The server result replaces the cache and is written back to preferences.
                        // It also becomes playHistory as the same list object, which
                        // setCurrentRadio then skips as a duplicate.
                        collectedRadios = entities;
                        saveCollectedList(contextWeakReference.get());
                        setPlayHistory(collectedRadios);
                        // An FmItemHolder holding null is posted on EventBus after both success
                        // and error, so listeners refresh either way.
                        EventBus.getDefault().post(new FmItemHolder(null));
                    }

                    @Override
                    public void onError(Throwable t) {
                        // On failure the play history falls back to the locally loaded favorites.
                        setPlayHistory(FmRadioManager.this.collectedRadios);
                        EventBus.getDefault().post(new FmItemHolder(null));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void setPlayHistory(List<FMRadioItemEntity> playHistory) {
        this.playHistory = playHistory;
    }

    public void addChannel(FMRadioItemEntity entity, final ResultCallback<String> publishCallback) {
        JSONObject channel = new JSONObject();
        channel.put("channelId", entity.getChannelId());
        // Builds one channel object with type 0 and the entity's id, url, name and image url, then
        // wraps it in a one-element channels array.
        channel.put("type", 0);
        channel.put("url", entity.getUrl());
        channel.put("name", entity.getName());
        channel.put("imgUrl", entity.getImgUrl());

        JSONObject postBodyJson = new JSONObject();
        JSONArray channels = new JSONArray();
        channels.add(channel);

        postBodyJson.put("channels", channels);
        postBodyJson.put("did", deviceId);
        // As in removeChannels, an empty device id sends nothing and leaves publishCallback
        // uncalled.
        if (!TextUtils.isEmpty(deviceId)) {
            HttpManager.getInstance().postJsonObject(ApiPaths.ADD_CHANNEL_PATH, postBodyJson, publishCallback);
        }
    }

    public void searchRadios(final Context context, final String q, final ResultCallback<List<FMRadioItemEntity>> callback) {

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("q", q);
        final WeakReference<Context> contextWeakReference = new WeakReference<>(context);

        CommonRequest.searchRadios(paramMap, new IDataCallBack<RadioList>() {

            @Override
            public void onSuccess(@Nullable RadioList response) {

                // The query joins the search history only after a successful search and only if
                // the context is still alive. It is saved before the results reach the callback.
                Context aliveContext = contextWeakReference.get();
                if (aliveContext != null) {
                    addSearchHistory(aliveContext, q);
                }
                List<Radio> radios = response.getRadios();
                List<FMRadioItemEntity> entities = new ArrayList<>();
                for (Radio radio : radios) {
                    FMRadioItemEntity fmRadioItemEntity = new FMRadioItemEntity(radio);
                    entities.add(fmRadioItemEntity);
                }
                markStatus(entities, false);
                callback.onSuccess(entities);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onFailed(code, msg);

            }
        });


    }

    public void getRadiosByType(int type, String provinceCode, final ResultCallback<List<FMRadioItemEntity>> callback) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("radio_type", type + "");
        // province_code is sent only for TYPE_PROVINCE (2), and other types ignore provinceCode;
        // only page 1 is requested.
        if (type == TYPE_PROVINCE) {
            paramMap.put("province_code", provinceCode);
        }
        paramMap.put("page", "1");
        CommonRequest.getRadios(paramMap, new IDataCallBack<RadioList>() {

            @Override
            public void onSuccess(@Nullable RadioList response) {
                List<Radio> topRadios = response.getRadios();
                List<FMRadioItemEntity> entities = new ArrayList<>();
                for (Radio radio : topRadios) {
                    FMRadioItemEntity fmRadioItemEntity = new FMRadioItemEntity(radio);
                    entities.add(fmRadioItemEntity);
                }
                markStatus(entities, false);
                callback.onSuccess(entities);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onFailed(code, msg);

            }
        });
    }

    public List<Province> getRadioCategories(final ResultCallback<List<Province>> callback) {
        if (radioCategories == null) {

            CommonRequest.getProvinces(new HashMap<String, String>(), new IDataCallBack<ProvinceList>() {

                @Override
                public void onSuccess(@Nullable ProvinceList response) {
                    // A default-constructed Province is appended after the fetched provinces and
                    // cached with them.
                    radioCategories = response.getProvinceList();
                    radioCategories.add(new Province());
                    callback.onSuccess(radioCategories);
                }

                @Override
                public void onError(int code, String msg) {
                    callback.onFailed(code, msg);
                }
            });
        } else {
            return radioCategories;
        }
        return new ArrayList<>();
    }

    public void getRadioDetail(final String radioIds, final ResultCallback<Radio> resultCallback) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("ids", radioIds);
        CommonRequest.getRadiosByIds(paramMap, new IDataCallBack<RadioListById>() {


            @Override
            public void onSuccess(@Nullable RadioListById response) {
                // A null or empty radio list returns without calling resultCallback.
                if (response == null || response.getRadios() == null || response.getRadios().isEmpty()) {
                    return;
                }
                Map<String, String> scheduleParamMap = new HashMap<>();
                // The schedule request reuses the same ids string as radio_id, and only the first
                // returned radio is completed.
                scheduleParamMap.put("radio_id", radioIds);
                CommonRequest.getSchedules(scheduleParamMap, new IDataCallBack<ScheduleList>() {

                    @Override
                    public void onSuccess(ScheduleList scheduleResponse) {
                        Radio radio = response.getRadios().get(0);
                        // Take start and end time from the schedule entry the radio currently plays.
                        for (Schedule schedule : scheduleResponse.getScheduleList()) {
                            // Entries are matched by comparing getDataId with the radio's
                            // getScheduleID. The first match sets both times, converted with
                            // TimeUtils.parseHhMmToMillis.
                            if (schedule.getDataId() == radio.getScheduleID()) {
                                radio.setStartTime(TimeUtils.parseHhMmToMillis(schedule.getStartTime()));
                                radio.setEndTime(TimeUtils.parseHhMmToMillis(schedule.getEndTime()));
                                resultCallback.onSuccess(radio);
                                return;
                            }
                        }
                        // With no matching entry the radio is delivered without start and end
                        // times.
                        resultCallback.onSuccess(radio);

                    }

                    // If the schedule request fails, the error is passed to resultCallback.
                    @Override
                    public void onError(int code, String msg) {
                        resultCallback.onFailed(code, msg);
                    }
                });


            }

            @Override
            public void onError(int code, String msg) {
                resultCallback.onFailed(code, msg);
            }
        });
    }

    /**
     * Copies the playing flag from the current radio. When favorites are not ignored, it marks
     * each radio that appears in collectedRadios, when that list is loaded.
     */
    private void markStatus(List<FMRadioItemEntity> radios, boolean ignoreCollected) {
        for (FMRadioItemEntity radio : radios) {
            if (currentRadio != null) {
                if (radio.getChannelId().equals(currentRadio.getChannelId())) {
                    radio.setPlaying(currentRadio.isPlaying());
                }
            }
            if (!ignoreCollected && collectedRadios != null) {
                // Flags are only ever set to true here, so a radio already marked collected stays
                // marked even if it is no longer in collectedRadios.
                for (FMRadioItemEntity cradio : collectedRadios) {
                    if (cradio.getChannelId().equals(radio.getChannelId())) {
                        radio.setCollected(true);
                    }
                }
            }
        }
    }

    public void setCollected(List<FMRadioItemEntity> collectedRadios) {
        this.collectedRadios = collectedRadios;
    }


    // Syncs the playing flag across all cached lists and keeps the matching cached entity as current.
    public void setCurrentRadio(FMRadioItemEntity currentRadio) {
        if (recommendedRadios != null) {
            for (FMRadioItemEntity rec : recommendedRadios) {
                // In each list the matching entry takes the incoming playing flag and every other
                // entry is set to not playing.
                if (rec.getChannelId().equals(currentRadio.getChannelId())) {
                    rec.setPlaying(currentRadio.isPlaying());
                    // The parameter is re-pointed at the cached entity, so later lists compare
                    // against it and the last list holding the channel supplies the stored object.
                    // Example: if channel 5 is in both recommendedRadios and collectedRadios,
                    // currentRadio ends up as the collected entry.
                    currentRadio = rec;
                } else {
                    rec.setPlaying(false);
                }
            }
        }
        if (collectedRadios != null) {
            for (FMRadioItemEntity collent : collectedRadios) {
                if (collent.getChannelId().equals(currentRadio.getChannelId())) {
                    collent.setPlaying(currentRadio.isPlaying());
                    currentRadio = collent;
                } else {
                    collent.setPlaying(false);
                }
            }
        }


        // playHistory is skipped when it is the same list object as collectedRadios or
        // recommendedRadios, because that list was already updated above.
        if (playHistory != null && playHistory != collectedRadios && playHistory != recommendedRadios) {
            for (FMRadioItemEntity historytradio : playHistory) {
                if (historytradio.getChannelId().equals(currentRadio.getChannelId())) {
                    historytradio.setPlaying(currentRadio.isPlaying());
                    currentRadio = historytradio;
                } else {
                    historytradio.setPlaying(false);
                }
            }
        }

        this.currentRadio = currentRadio;
    }

    public FMRadioItemEntity getCurrentRadio() {
        return currentRadio;
    }

    public void setRadioType(int radioType) {
        this.radioType = radioType;
    }

}
