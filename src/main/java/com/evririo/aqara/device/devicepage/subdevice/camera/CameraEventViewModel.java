package com.evririo.aqara.device.devicepage.subdevice.camera;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.evririo.aqara.device.devicepage.subdevice.camera.widget.ruler.bean.TimelineEventInfo;
import com.evririo.aqara.device.devicepage.subdevice.camera.widget.ruler.bean.TimelineEventInfoList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.camera.device.P2pSessionManager;
import app.device.util2.DateUtils3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import kotlin.Metadata;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import kotlinx.coroutines.sync.Semaphore;
import kotlinx.coroutines.sync.SemaphoreKt;

@Metadata(bv = {1, 0, 3}, d1 = "\0F\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0010!\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\u0010$\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010\t\n\u0002\b\u0004\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J(\u0010\u0017\u001a\u00020\u00182\u0006\u0010\u0019\u001a\u00020\u00062\u0006\u0010\u001a\u001a\u00020\u001b2\u0006\u0010\u001c\u001a\u00020\u001b2\b\u0010\u001d\u001a\u0004\u0018\u00010\u0006J*\u0010\u001e\u001a\u00020\u00182\u0006\u0010\u0019\u001a\u00020\u00062\u0006\u0010\u001a\u001a\u00020\u001b2\u0006\u0010\u001c\u001a\u00020\u001b2\b\u0010\u001d\u001a\u0004\u0018\u00010\u0006H\u0002R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082\u0004\u00a2\u0006\u0002\n\0R \u0010\u0007\u001a\b\u0012\u0004\u0012\u00020\t0\bX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\n\u0010\u000b\"\u0004\b\f\u0010\rR2\u0010\u000e\u001a\u001a\u0012\u0016\u0012\u0014\u0012\u0004\u0012\u00020\u0006\u0012\n\u0012\b\u0012\u0004\u0012\u00020\t0\b0\u00100\u000fX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0011\u0010\u0012\"\u0004\b\u0013\u0010\u0014R\u000e\u0010\u0015\u001a\u00020\u0016X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u001f", d2 = {"Lcom/evririo/aqara/device/devicepage/subdevice/camera/CameraEventViewModel;",
        "Landroidx/lifecycle/AndroidViewModel;", "application", "Landroid/app/Application;",
        "(Landroid/app/Application;)V", "TAG", "", "cameraEventList", "",
        "Lcom/evririo/aqara/device/devicepage/subdevice/camera/widget/ruler/bean/TimelineEventInfo;",
        "getCameraEventList", "()Ljava/util/List;", "setCameraEventList", "(Ljava/util/List;)V", "cameraEventLiveData",
        "Landroidx/lifecycle/MutableLiveData;", "", "getCameraEventLiveData", "()Landroidx/lifecycle/MutableLiveData;",
        "setCameraEventLiveData", "(Landroidx/lifecycle/MutableLiveData;)V", "lock",
        "Lkotlinx/coroutines/sync/Semaphore;", "obtainEventData", "", "observerSubjectId", "startTime", "", "endTime",
        "scrollId", "requestEventData", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class CameraEventViewModel extends AndroidViewModel {

    public final String TAG = CameraEventViewModel.class.getSimpleName();

    @NotNull
    public MutableLiveData<Map<String, List<TimelineEventInfo>>> cameraEventLiveData = new MutableLiveData<>();
    @NotNull
    public List<TimelineEventInfo> cameraEventList = new ArrayList();

    public final Semaphore lock = SemaphoreKt.Semaphore(1, 0);

    public CameraEventViewModel(@NotNull Application application) {
        super(application);
    }

    @NotNull
    public final MutableLiveData<Map<String, List<TimelineEventInfo>>> getCameraEventLiveData() {
        return this.cameraEventLiveData;
    }

    public final void setCameraEventLiveData(@NotNull MutableLiveData<Map<String, List<TimelineEventInfo>>> cameraEventLiveData) {
        this.cameraEventLiveData = cameraEventLiveData;
    }

    @NotNull
    public final List<TimelineEventInfo> getCameraEventList() {
        return this.cameraEventList;
    }

    public final void setCameraEventList(@NotNull List<TimelineEventInfo> cameraEventList) {
        this.cameraEventList = cameraEventList;
    }

    public final void obtainEventData(@NotNull String observerSubjectId, long startTime, long endTime, @Nullable String scrollId) {
        Single.create(new SingleOnSubscribe() {
            @Override
            public final void subscribe(@NotNull SingleEmitter it) {
                try {
                    // wait until the previous request has released the lock
                    while (!lock.tryAcquire()) {
                        Thread.sleep(500L);
                    }
                    if (scrollId == null || scrollId.length() == 0) {
                        setCameraEventList(new ArrayList<>());
                    }
                    Log.d(TAG, "request begin " + DateUtils3.formatDate(startTime));
                    requestEventData(observerSubjectId, startTime, endTime, scrollId);
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    private final void requestEventData(String observerSubjectId, long startTime, long endTime, String scrollId) {
        P2pSessionManager.getInstance().queryEvents(observerSubjectId, startTime, endTime, scrollId).onTerminateDetach().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Consumer<TimelineEventInfoList>() {
            @Override
            public final void accept(TimelineEventInfoList list) {
                getCameraEventList().addAll(list.getData());
                CharSequence nextScrollId = list.getScrollId();
                if (nextScrollId == null || nextScrollId.length() == 0) {
                    String date = DateUtils3.formatDate(startTime);
                    Log.d(TAG, "request finish" + DateUtils3.formatDate(startTime) + " " + getCameraEventList().size());
                    getCameraEventLiveData().postValue(MapsKt.mapOf(new Pair[]{TuplesKt.to(date, getCameraEventList())}));
                    lock.release();
                } else {
                    // more pages remain, keep requesting with the next scroll id
                    requestEventData(observerSubjectId, startTime, endTime, list.getScrollId());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable e) {
                Log.d(TAG, "request fail " + DateUtils3.formatDate(startTime));
                lock.release();
            }
        });
    }
}
