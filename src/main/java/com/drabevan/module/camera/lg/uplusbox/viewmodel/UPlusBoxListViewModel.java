/*
 * Holds the state behind a cloud video list for one device: it pages video lists from the
 * repository into LiveData lists and deletes videos either by file id or by date. A load stores
 * did, videoType, startTime and endTime, and each successful page is appended to a flat video list
 * and to a main list. In the main list, videos are grouped under synthetic title rows, and the
 * times that already have a title are tracked in addedTimes so each time gets one title. refresh
 * restarts paging from the newest end time, and loadMore continues from the trigger time of the
 * last video received. Deletes remove rows locally on success and drop titles left without videos,
 * freeing their times for later pages.
 */
package com.drabevan.module.camera.lg.uplusbox.viewmodel;

import androidx.collection.ArraySet;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.drabevan.external.base.viewmodel.BaseRefreshViewModel;
import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.module.camera.lg.uplusbox.model.entity.DeleteVideoBody;
import com.drabevan.module.camera.lg.uplusbox.model.entity.DeleteVideoByDateBody;
import com.drabevan.module.camera.lg.uplusbox.model.entity.UPlusBoxStorageEntity;
import com.drabevan.module.camera.lg.uplusbox.model.entity.Video;
import com.drabevan.module.camera.lg.uplusbox.model.entity.VideoType;
import com.drabevan.module.camera.lg.uplusbox.model.repository.UPlusBoxRepository;
import com.drabevan.module.camera.lg.uplusbox.ui.entity.GalleryData;
import com.drabevan.module.camera.lg.uplusbox.ui.entity.UBoxGalleryData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.uber.autodispose.AutoDispose;
import n.d0.a.a0_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import s.a.l_2;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import kotlin.Lazy;
import v.LazyKt__LazyJVMKt;
import kotlin.Pair;
import v.i3.StringsKt__StringsJVMKt;
import v.r2.CollectionsKt__IterablesKt;
import v.r2.CollectionsKt___CollectionsKt;
import v.r2.w_2;
import v.r2.x_2;

/**
 * Serves as its own GalleryPlayerViewModel provider: get hands out the single anonymous instance
 * declared below.
 */
public final class UPlusBoxListViewModel extends BaseRefreshViewModel implements GetGalleryPlayerViewModel {

    /**
     * Maps the player's current index onto galleryPosition and its items onto galleryListLiveData;
     * deleteItem only stores the given index as galleryPosition, which is how setSelectItem points
     * the player at index 0.
     */
    public final GalleryPlayerViewModel galleryPlayerViewModel = new GalleryPlayerViewModel() {

        @Override
        public int getCurrentIndex() {
            return getGalleryPosition();
        }

        @Override
        public void deleteItem(int index) {
            setGalleryPosition(index);
        }

        @NotNull
        @Override
        public LiveData<List<GalleryData<?, ?>>> getGalleryItems() {
            return getGalleryListLiveData();
        }

        @Override
        public void loadData() {

        }

        @Override
        public boolean canLoadMore() {
            return true;
        }
    };


    @Override
    public @NotNull GalleryPlayerViewModel get() {
        return galleryPlayerViewModel;
    }

    @NotNull
    public final String TAG = UPlusBoxListViewModel.class.getSimpleName();

    // 存储卡容量变化viewmodel
    @NotNull
    public final MutableLiveData<UPlusBoxStorageEntity> storageLiveData = new MutableLiveData<>();


    @NotNull
    public final MutableLiveData<UPlusBoxStorageEntity> getStorageLiveData() {
        return this.storageLiveData;
    }

    /**
     * Storage usage is fetched through a subscription scoped to this view model with AutoDispose,
     * and the response data is published with setValue, which LiveData only accepts on the main
     * thread, unlike the postValue used by the delete callbacks.
     */
    public final void loadStorageData() {
        Object proxy = this.getUPlusBoxRepository().getStorage().a(AutoDispose.autoDisposable(this));
        ((a0_2) proxy).subscribe(new Consumer<ApiResponseWithJava<UPlusBoxStorageEntity>>() {
            @Override
            public final void accept(ApiResponseWithJava<UPlusBoxStorageEntity> it) {
                getStorageLiveData().setValue(it.data);
            }
        });
    }

    // LG设备超级云查看视频列表的
    @NotNull
    public final MutableLiveData<List<Video>> videoListLiveData;

    // main ui
    @NotNull
    public final MutableLiveData<List<Video>> uboxListLiveData;


    /**
     * Gallery items for the player: setSelectItem replaces the value with a one-item list, and
     * clearAllList empties it when a first page arrives.
     */
    @NotNull
    public final MutableLiveData<List<GalleryData<?, ?>>> galleryListLiveData;



    /**
     * Number of videos counted from the pages received since the last refresh or deleteAllVideos;
     * zero marks the next page as the first one.
     */
    public final int getAlreadyLoad() {
        return this.alreadyLoad;
    }

    public final @Nullable String getAuthToken() {
        return this.authToken;
    }

    public final @NotNull String getDid() {
        return this.did;
    }

    public final long getEndTime() {
        return this.endTime;
    }


    @NotNull
    public final MutableLiveData<List<GalleryData<?, ?>>> getGalleryListLiveData() {
        return this.galleryListLiveData;
    }

    public final int getGalleryPosition() {
        return this.galleryPosition;
    }

    public final int getStartIndex() {
        return this.startIndex;
    }

    /**
     * True until a load callback adds a page size; the callback checks this before adding, so the
     * first page clears the old lists. For example, pages of 30 and then 12 videos leave
     * alreadyLoad at 42.
     */
    @Override
    public boolean isFirstPage() {
        return this.alreadyLoad == 0;
    }

    public final @Nullable Video getLastVideo() {
        return this.lastVideo;
    }

    public final long getSpecialEndTime() {
        return this.specialEndTime;
    }

    /**
     * Each request asks for offset 0, so paging works by moving endTime back to the trigger time
     * of the last video received; with no last video the previous endTime is reused, and startTime
     * is kept from the previous load.
     */
    @Override
    public void loadMore() {
        Video last = this.lastVideo;
        this.endTime = last != null ? last.getTriggerTime() : this.endTime;
        this.loadVideoListData(this.did, this.videoType, this.startTime, this.endTime);
    }

    public final @Nullable Long getStartTime() {
        return this.startTime;
    }


    public final @Nullable Disposable getSubscribe() {
        return this.subscribe;
    }

    /**
     * Empties the set of group times that already have a title row, so no title is treated as
     * already present afterwards.
     */
    @Override
    public void onCleared() {
        this.addedTimes.clear();
    }

    public final @NotNull String getTAG() {
        return this.TAG;
    }

    public final @NotNull MutableLiveData<List<Video>> getUboxListLiveData() {
        return this.uboxListLiveData;
    }

    public final @NotNull MutableLiveData<List<Video>> getVideoListLiveData() {
        return this.videoListLiveData;
    }


    /**
     * Reset order matters: addedTimes is emptied so the new page gets its titles again, and
     * alreadyLoad set to 0 makes the callback clear the lists before adding. endTime becomes
     * specialEndTime when it is positive, otherwise the current time. A null startTime is passed
     * as the lower bound.
     */
    @Override
    public void refresh() {
        this.addedTimes.clear();
        this.alreadyLoad = 0;
        if (this.specialEndTime > 0L) {
            this.endTime = this.specialEndTime;
        } else {
            this.endTime = System.currentTimeMillis();
        }

        this.startTime = null;
        this.loadVideoListData(this.did, this.videoType, this.startTime, this.endTime);
    }

    public final @NotNull VideoType getVideoType() {
        return this.videoType;
    }

    public final void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }




    /**
     * Appends in place to the existing list and then sets that same instance again so observers
     * are notified; if there is no list, the value stays null.
     */
    private final void addToVideoList(List<Video> listData) {
        List<Video> current = this.videoListLiveData.getValue();
        if (current != null) {
            // 更新数据
            current.addAll(listData);
        }

        this.videoListLiveData.setValue(current);
    }

    private final void addToGalleryList(List<Video> listData) {

    }

    /**
     * removeAll drops every element that equals any of the given videos, so the result depends on
     * how Video defines equality.
     */
    private final void removeVideoList(List<Video> listData) {

        List<Video> current = this.videoListLiveData.getValue();
        if (current != null) {
            current.removeAll((Collection) listData);
        }

        this.videoListLiveData.setValue(current);
    }

    /**
     * Shows only the given video in the gallery. Deleting it there runs deleteSelectedVideos with
     * that single video, which has no title row before it and so goes to the by-file-id delete.
     */
    public final void setSelectItem(@NotNull Video video) {
        Iterable selected = w_2.a(video);
        Collection galleryDataList = new ArrayList(CollectionsKt__IterablesKt.collectionSizeOrDefault(selected, 10));
        for (Video item : (Iterable<Video>) selected) {
            // Each gallery item carries the auth of the passed video and the current did.
            UBoxGalleryData uBoxGalleryData = new UBoxGalleryData(video.getAuth(), did, item);
            uBoxGalleryData.setOnDeleteCallback(new UBoxGalleryData.OnDeleteCallback() {
                @Override
                public @NotNull MutableLiveData<ApiResponseWithJava<String>> performDelete(Video video) {
                    Video[] videos = new Video[1];
                    videos[0] = video;
                    deleteSelectedVideos(x_2.e(videos));

                    // Returns the shared delete-response LiveData at once; the delete result
                    // arrives later through postValue.
                    return getDeleteVideoRespond();
                }
            });
            galleryDataList.add(uBoxGalleryData);
        }

        galleryListLiveData.setValue(CollectionsKt___CollectionsKt.r(galleryDataList));
        // Index 0 is the only item in the list just set.
        galleryPlayerViewModel.deleteItem(0);
    }

    /**
     * Builds a gallery item from the video's auth and the video itself, without the device id that
     * setSelectItem passes.
     */
    @NotNull
    private final UBoxGalleryData toGalleryData(Video video) {
        return new UBoxGalleryData(video.getAuth(), video);
    }

    private void removeGalleryList(List<Video> listData) {
    }


    /**
     * Expects a list to be present, which the constructor and clearUboxList provide. It builds a
     * new list from a copy of the current one, so observers receive a different instance.
     */
    private final void addToUboxList(List<Video> listData) {
        List<Video> current = uboxListLiveData.getValue();
        if (current == null) {
            throw new NullPointerException();
        } else {
            List finalList = new ArrayList((Collection) current);
            List dataList = new ArrayList();
            Map hashMap = new LinkedHashMap();
            Iterator iterator = listData.iterator();

            // group the new videos by their time, keeping the order
            while (iterator.hasNext()) {
                Object element = iterator.next();
                String time = ((Video) element).getTime();
                Object videosOfTime;
                // Get-or-create on a LinkedHashMap keeps the groups in the order their first video
                // appears in the page.
                if (hashMap.get(time) == null) {
                    videosOfTime = new ArrayList();
                    hashMap.put(time, videosOfTime);
                }

                videosOfTime = hashMap.get(time);
                ((List) videosOfTime).add(element);
            }

            iterator = hashMap.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                String group = (String) entry.getKey();
                // A title is added only for times not yet in addedTimes, so a group split across
                // pages keeps one title. For example, page one with times A, A, B gives [A, a1,
                // a2, B, b1]; page two with B, C appends [b2, C, c1], where b2 joins the earlier B
                // title.
                if (!this.addedTimes.contains(group)) {
                    Video title = new Video();
                    title.setTitle(true);
                    title.setTime((String) entry.getKey());
                    dataList.add(title);
                    this.addedTimes.add(group);
                }

                dataList.addAll((Collection) entry.getValue());
            }

            finalList.addAll(dataList);
            uboxListLiveData.setValue(finalList);

        }
    }

    public final void setGalleryPosition(int galleryPosition) {
        this.galleryPosition = galleryPosition;
    }

    public final void setAlreadyLoad(int alreadyLoad) {
        this.alreadyLoad = alreadyLoad;
    }

    public final void setDid(@NotNull String did) {
        this.did = did;
    }

    public final void setVideoType(@NotNull VideoType videoType) {
        this.videoType = videoType;
    }

    public final void setSpecialEndTime(long specialEndTime) {
        this.specialEndTime = specialEndTime;
    }

    public final void setStartTime(@Nullable Long startTime) {
        this.startTime = startTime;
    }

    /**
     * Sets only endTime; specialEndTime is unchanged, and refresh overwrites endTime with
     * specialEndTime or the current time.
     */
    public final void setSpecialEndTimeOrEndTime(long endTime) {
        this.endTime = endTime;
    }

    public final void setLastVideo(@Nullable Video lastVideo) {
        this.lastVideo = lastVideo;
    }

    public final void setAuthToken(@Nullable String authToken) {
        this.authToken = authToken;
    }

    public final void setSubscribe(@Nullable Disposable subscribe) {
        this.subscribe = subscribe;
    }

    /**
     * The repository is created on the first call and the same instance is reused after that.
     */
    private final UPlusBoxRepository getUPlusBoxRepository() {
        return (UPlusBoxRepository) this.uPlusBoxRepository.getValue();
    }

    /**
     * Converts each video through toGalleryData, keeping the input order.
     */
    private final List<GalleryData<?, ?>> mapToGalleryData(List<Video> listData) {
        ArrayList destination = new ArrayList(CollectionsKt__IterablesKt.collectionSizeOrDefault(listData, 10));
        Iterator<Video> iterator = listData.iterator();

        while (iterator.hasNext()) {
            destination.add(this.toGalleryData(iterator.next()));
        }

        return (List) destination;
    }


    /**
     * A single lazily created instance shared by every delete call, so observers cannot tell which
     * request a posted response belongs to, and a delete that sends both requests posts twice.
     */
    public final @NotNull MutableLiveData<ApiResponseWithJava<String>> getDeleteVideoRespond() {
        return (MutableLiveData) this.deleteVideoRespondDelegate.getValue();
    }

    public final @NotNull MutableLiveData<ApiResponseWithJava<List<Video>>> getLoadVideoListRespondLiveData() {
        return (MutableLiveData) this.loadVideoListRespondLiveData.getValue();
    }

    /**
     * The query is stored in fields so that loadMore and refresh can reuse it. Any earlier list
     * subscription is disposed first, so an older response cannot append after a newer request has
     * started.
     */
    public final void loadVideoListData(@NotNull String did,
                                        @NotNull VideoType videoType,
                                        @Nullable Long startTime,
                                        long endTime) {
        this.did = did;
        this.videoType = videoType;
        this.startTime = startTime;
        this.endTime = endTime;
        if (this.subscribe != null) {
            Disposable previous = this.subscribe;
            if (previous != null) {
                previous.dispose();
            }
        }

        // Pairs each response with the auth of its first video, or null when the page has no
        // videos.
        l_2 observable = this.getUPlusBoxRepository().getVideoList(did, videoType.getValue(), 0, perPageCount, startTime, endTime).v(response -> {
            // pairs the page with the auth token carried by its videos
            List<Video> videos = ((ApiResponseWithJava<List<Video>>) response).data;
            String auth = videos == null || videos.isEmpty() ? null : videos.get(0).getAuth();
            return new Pair<>(response, auth);
        });
        Object proxy = observable.a(AutoDispose.autoDisposable(this));
        this.subscribe = ((a0_2) proxy).subscribe(new Consumer<Pair<ApiResponseWithJava<List<Video>>, String>>() {
            @Override
            public final void accept(Pair<ApiResponseWithJava<List<Video>>, String> pair) {
                ApiResponseWithJava responseWithJava = (ApiResponseWithJava) pair.c();
                // On success the first page clears all lists before adding, so a refresh replaces
                // the content instead of appending to it. The last video of the page is then kept
                // for loadMore.
                if (responseWithJava.status == ApiResponseWithJava.Status.SUCCESS) {
                    if (isFirstPage()) {
                        clearAllList();
                    }

                    List<Video> videos = (List<Video>) responseWithJava.data;
                    addByList(videos);
                    videos = (List<Video>) responseWithJava.data;
                    setLastVideo((Video) CollectionsKt___CollectionsKt.v(videos));
                }

                // The response is published whether or not it succeeded.
                getLoadVideoListRespondLiveData().setValue(responseWithJava);
                // Runs for a successful page, or for an empty page that is not the first. A page
                // shorter than perPageCount ends paging: for example, 30 videos posts
                // load-more-complete and alreadyLoad becomes 30, then 12 videos posts
                // load-more-end and it becomes 42.
                if (responseWithJava.isEmpty() && !isFirstPage() || responseWithJava.isSuccess()) {
                    int size = ((List) responseWithJava.data).size();
                    // 判断是否是最后一页，没有更多的数据啦
                    if (size < perPageCount) {
                        getLoadMoreEnd().postValue(true);
                    } else {
                        getLoadMoreComplete().postValue(true);
                    }

                    setAlreadyLoad(getAlreadyLoad() + size);
                }
            }
        });
    }

    /**
     * Page size sent with each request, also used to decide whether a page was the last one.
     */
    public final int perPageCount = 30;


    /**
     * Each page goes to the flat list first, then the grouped main list, then the gallery.
     */
    private final void addByList(List<Video> listData) {
        addToVideoList(listData);
        addToUboxList(listData);

        addToGalleryList(listData);
    }

    private final void clearVideoList() {
        videoListLiveData.setValue(new ArrayList());
    }

    private final void clearUboxList() {
        uboxListLiveData.setValue(new ArrayList());
    }

    private final void clearGalleryList() {
        galleryListLiveData.setValue(new ArrayList());
    }


    /**
     * Last video of the most recent successful page; loadMore takes its trigger time as the next
     * endTime.
     */
    @Nullable
    public Video lastVideo;
    /**
     * Index of the item the gallery player shows, set through deleteItem or setGalleryPosition.
     */
    public int galleryPosition;
    /**
     * The list subscription currently in flight; each load disposes the previous one and replaces
     * it.
     */
    @Nullable
    public Disposable subscribe;
    public int startIndex;
    @Nullable
    public String authToken;

    /**
     * Sets fresh empty lists; addedTimes is not touched here, because refresh empties it before
     * sending the request.
     */
    private void clearAllList() {
        clearVideoList();
        clearUboxList();

        clearGalleryList();
    }


    /**
     * Deletes every video of the device. On success only the main list is emptied, with postValue,
     * and alreadyLoad is reset, so the next page loaded is treated as the first.
     */
    public final void deleteAllVideos() {
        Object proxy = this.getUPlusBoxRepository().deleteAllVideos(this.did).a(AutoDispose.autoDisposable(this));
        ((a0_2) proxy).subscribe(new Consumer<ApiResponseWithJava<String>>() {
            @Override
            public final void accept(ApiResponseWithJava<String> it) {
                if (it.status == ApiResponseWithJava.Status.SUCCESS) {
                    setAlreadyLoad(0);
                    getUboxListLiveData().postValue(new ArrayList<>());
                }

                getDeleteVideoRespond().postValue(it);
            }
        });
    }

    /**
     * Walks data in order, treating each title row as the current group. Every row of a selected
     * group, title included, goes to the by-date delete; otherwise only selected single videos go
     * to the by-file-id delete. Rows before the first title go to the by-file-id delete as given. Both requests may run,
     * and each posts its own response to getDeleteVideoRespond.
     */
    public final void deleteSelectedVideos(@NotNull List<Video> data) {
        // libVideoList gathers every row of a selected group, titles included; deviceVideoList
        // gathers individually selected rows outside selected groups.
        ArrayList libVideoList = new ArrayList();
        ArrayList deviceVideoList = new ArrayList();
        Video currentGroup = null;
        int size = data.size();
        Video video = null;
        for (int index = 0; index < size; ++index) {
            video = data.get(index);
            // 判断是否为组
            if (video.isTitle()) {
                currentGroup = video;
            }
            // Rows that come before any title row belong to no group and are deleted as given,
            // as when the gallery passes its single shown video.
            if (currentGroup == null) {
                deviceVideoList.add(video);
                continue;
            }
            // A selected group takes its rows whatever their own flags are. For example, [T1
            // selected, v1, v2, T2, v3 selected] gives lib [T1, v1, v2] and device [v3], while the
            // unselected T2 goes to neither.
            if (currentGroup.isSelected()) {
                libVideoList.add(video);
            } else if (video.isSelected()) {
                deviceVideoList.add(video);
            }
        }
        // Only the titles of the selected groups drive the by-date request, while the whole
        // libVideoList is what gets removed locally on success.
        ArrayList libGroups = new ArrayList();
        Iterator iterator = libVideoList.iterator();

        Object value;
        while (iterator.hasNext()) {
            Object element = iterator.next();
            Video candidate = (Video) element;
            if (candidate.isTitle()) {
                libGroups.add(element);
            }
        }

        // 删除视频数据
        if (!deviceVideoList.isEmpty()) {
            // File ids are collected in the order the rows appear.
            ArrayList libVideoFileIdList = new ArrayList(CollectionsKt__IterablesKt.collectionSizeOrDefault(deviceVideoList, 10));
            iterator = deviceVideoList.iterator();

            while (iterator.hasNext()) {
                video = (Video) iterator.next();
                value = video.getVideoFileId();
                libVideoFileIdList.add(value);
            }

            DeleteVideoBody deleteVideoBody = new DeleteVideoBody(did, CollectionsKt___CollectionsKt.r((Collection) libVideoFileIdList));
            Object proxy = getUPlusBoxRepository().deleteVideos(deleteVideoBody).a(AutoDispose.autoDisposable(this));
            ((a0_2) proxy).subscribe(new Consumer<ApiResponseWithJava<String>>() {
                @Override
                public final void accept(ApiResponseWithJava<String> it) {
                    if (it.status == ApiResponseWithJava.Status.SUCCESS) {
                        // Local rows are removed only on success, but the response is posted in
                        // every case.
                        removeByList(deviceVideoList);
                    }
                    getDeleteVideoRespond().postValue(it);
                }
            });
        }

        // 删除组数据
        if (!libGroups.isEmpty()) {
            // Builds one date entry per selected title, derived from that title's time string.
            ArrayList libVideoFileIdList = new ArrayList(CollectionsKt__IterablesKt.collectionSizeOrDefault(libGroups, 10));
            iterator = libGroups.iterator();

            while (iterator.hasNext()) {
                video = (Video) iterator.next();
                value = video.getTime();
                value = StringsKt__StringsJVMKt.a((String) value, "/", "", false, 4, null);
                libVideoFileIdList.add(value);
            }

            // Unlike the by-file-id body, this one also carries the current videoType's value.
            DeleteVideoByDateBody deleteVideoByDateBody = new DeleteVideoByDateBody(did, videoType.getValue(), CollectionsKt___CollectionsKt.r((Collection) libVideoFileIdList));
            Object proxy = this.getUPlusBoxRepository().deleteVideosByDate(deleteVideoByDateBody).a(AutoDispose.autoDisposable(this));
            ((a0_2) proxy).subscribe(new Consumer<ApiResponseWithJava<String>>() {
                @Override
                public final void accept(ApiResponseWithJava<String> it) {
                    // A null status is handled like a failure: nothing is removed, but the
                    // response is still posted.
                    ApiResponseWithJava.Status status = it.status;
                    if (status != null) {
                        switch (status) {
                            case SUCCESS:
                                removeByList(libVideoList);
                                break;
                            default:
                                break;
                        }
                    }
                    getDeleteVideoRespond().postValue(it);
                }
            });
        }

    }

    /**
     * Deleted rows are removed from the flat list, then the main list, then the gallery.
     */
    private final void removeByList(List<Video> listData) {
        removeVideoList(listData);
        removeUboxList(listData);


        removeGalleryList(listData);
    }


    /**
     * Removes the deleted rows from the main list, then drops titles that are left with no videos.
     * A title counts as empty when, in the remaining list, the next row is also a title or it is the
     * last row; this relies on the list keeping each title before its videos.
     */
    private final void removeUboxList(List<Video> uiData) {

        List<Video> value = uboxListLiveData.getValue();
        if (value == null) {
            throw new NullPointerException();
        }

        // Works on a copy and sets it at the end, so observers receive a new instance.
        ArrayList finalList = new ArrayList((Collection) value);

        finalList.removeAll(uiData);

        // titles followed by another title or standing last have no videos left
        ArrayList emptyTitles = new ArrayList();
        Object iterable = finalList;
        int idx = 0;

        // For example, removing v1 and v2 from [T1, v1, v2, T2, v3] leaves [T1, T2, v3], and T1 is
        // marked empty because a title follows it. From [T1, v1, T2], T2 is marked empty because
        // it stands last.
        for (int count = ((List) iterable).size(); idx < count; ++idx) {
            Object element = ((List) iterable).get(idx);
            Video player = (Video) element;
            if (player.isTitle()) {
                int nextIndex = idx + 1;
                if (nextIndex < finalList.size()) {
                    Video nextPlayer = (Video) finalList.get(nextIndex);
                    if (nextPlayer.isTitle()) {
                        emptyTitles.add(element);
                    }
                } else {
                    emptyTitles.add(element);
                }
            }
        }

        finalList.removeAll((Collection) emptyTitles);
        // Titles deleted directly are added to the list as well, so their times are also freed in
        // addedTimes below.
        for (Video removed : uiData) {
            if (removed.isTitle()) {
                emptyTitles.add(removed);
            }
        }
        // Freeing these times lets a later page add a fresh title for them.
        List titleList = (List) emptyTitles;
        Iterator iterator = titleList.iterator();

        while (iterator.hasNext()) {
            Object next = iterator.next();
            Video title = (Video) next;
            this.addedTimes.remove(title.getTime());
        }

        // Uses setValue, like the add path, so a getValue right after this returns the new list.
        uboxListLiveData.setValue(finalList);

    }

    /**
     * Created lazily on first access; see getDeleteVideoRespond.
     */
    @NotNull
    public final Lazy deleteVideoRespondDelegate = LazyKt__LazyJVMKt.lazy(() -> new MutableLiveData<ApiResponseWithJava<String>>());

    @NotNull
    public final Lazy loadVideoListRespondLiveData = LazyKt__LazyJVMKt.lazy(() -> new MutableLiveData<ApiResponseWithJava<List<Video>>>());

    /**
     * Holds the repository until getUPlusBoxRepository first creates it.
     */
    public final Lazy uPlusBoxRepository = LazyKt__LazyJVMKt.lazy(() -> new UPlusBoxRepository());

    public int alreadyLoad;

    /**
     * When positive, refresh uses it as the upper time bound instead of the current time.
     */
    public long specialEndTime;

    /**
     * Times that already have a title row in the main list: added by addToUboxList, freed by
     * removeUboxList, and cleared by refresh and onCleared.
     */
    public final Set<String> addedTimes = (Set) (new ArraySet());

    /**
     * Empty until setDid or a load sets it; it is sent with every list and delete request.
     */
    @NotNull
    public String did = "";

    @NotNull
    public VideoType videoType;

    /**
     * Upper time bound of the next list request, moved back by loadMore and reset by refresh.
     */
    public long endTime;

    /**
     * Starts at 0, but refresh sets it to null before its request.
     */
    @Nullable
    public Long startTime = 0L;

    /**
     * Each list starts as a non-null empty list, which addToUboxList and removeUboxList rely on,
     * since they throw when no list is present.
     */
    public UPlusBoxListViewModel() {

        this.galleryListLiveData = new MutableLiveData<>(new ArrayList<>());

        this.videoListLiveData = new MutableLiveData(new ArrayList());

        this.uboxListLiveData = new MutableLiveData(new ArrayList());

        this.videoType = VideoType.ALL;
    }
}
