/*
 * Runs the join flow for a gateway that connects over LTE. It reads the position, LTE info and
 * connect type from the launch Bundle, asks DeviceRepository for a bind key, then polls the device
 * join state with that key. A joined device is parsed into deviceEntity, and any automation
 * templates in the result are applied through IftttRepository before finishAndSwitchTab shows the
 * retry view and, when a connect type was given, posts the tab-switch events. bindKey is the
 * shared state that decides whether retry starts over or only polls again, and every subscription
 * is added to compositeDisposable.
 */
package app.device.gateway;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.JavaOnlyMap;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.jeremyliao.liveeventbus.core.Observable;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.adddevicepage.bean.AutoTemplate;
import com.evririo.aqara.device.adddevicepage.bean.BindGatewayResult;
import com.evririo.aqara.service.bean.HomeEntity;
import com.evririo.aqara.service.bean.RoomsEntity;
import com.evririo.aqara.service.event.IFTTTRefreshEvent;

import java.util.List;

import app.device.util2.MainThreadCallback;
import app.core.common.base.context.AppContext;
import app.core.common.base.mvp.BasePresenter;
import app.net.error.ApiException2;
import app.net.retry.RetryWithDelay;
import app.device.DeviceRepository;
import app.device.gateway.ConfigContract.ConfigPresenter;
import app.device.gateway.ConfigContract.ConfigView;
import app.lock.params.ParamsHolder;
import app.core.client.ifttt.IftttRepository;
import app.home.ui.PositionManager;
import app.log.Logger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import org.greenrobot.eventbus.EventBus;

public final class LteGatewayPresenter extends BasePresenter < ConfigView >implements
        ConfigPresenter {
    /**
     * Set only after a successful join poll and null until then, so getSelectedDevice hands back a
     * fresh empty entity in the meantime.
     */
    public BaseDeviceEntity deviceEntity;
    /**
     * Held apart from compositeDisposable so that a new startDeviceJoin can cancel a poll that is
     * still running before it starts another.
     */
    public Disposable bindDisposable;
    public String positionId = "";
    public String lteInfo = "";
    public String connectType = "";
    /**
     * Empty until queryBindKey stores a key; retry uses its emptiness to choose between fetching a
     * key and polling again.
     */
    public String bindKey = "";

    @Override
    public void initData(@Nullable Bundle args) {
        // Each value becomes null when args is null or the key is absent, replacing the
        // empty-string defaults; TextUtils.isEmpty later treats null and empty the same way.
        positionId = args != null ?args.getString("position_id") : null;
        lteInfo = args != null ?args.getString("LTE_4G_info") : null;
        connectType = args != null ?args.getString("connectType") : null;
    }

    @Override
    public void openSettings() {

    }

    @Override
    public void retry() {
        // If the key query failed, bindKey is still empty and the whole flow restarts; if polling
        // timed out after a key was obtained, only the polling restarts, using the same key.
        if (TextUtils.isEmpty(bindKey)) {
            resolvePositionAndQuery();
        } else {
            startDeviceJoin();
        }
    }

    @Override
    public void onResult(final int requestCode, @Nullable final List < String > perms) {

    }

    @Override
    public void finishConfig() {

    }

    @Override
    public void onBack() {
        // Going back always re-runs the key query, even when a bindKey is already held; a
        // successful query overwrites it.
        resolvePositionAndQuery();
    }

    @NotNull
    @Override
    public BaseDeviceEntity getSelectedDevice() {
        BaseDeviceEntity device = deviceEntity != null ?deviceEntity : new BaseDeviceEntity();
        return device;
    }

    /**
     * Fills positionId only when the Bundle gave none: with the current room's id when a room is
     * selected, otherwise with the current position value. Once set, positionId is kept on later
     * calls.
     */
    private void resolvePositionAndQuery() {
        PositionManager positionManager;
        if (TextUtils.isEmpty(positionId)) {
            positionManager = PositionManager.getDefault();
            if (positionManager.getCurrentRoom() == null) {
                positionManager = PositionManager.getDefault();
                positionId = positionManager.getCurrentPositionValue();
            } else {
                positionManager = PositionManager.getDefault();
                RoomsEntity room = positionManager.getCurrentRoom();
                positionId = room.getRoomId();
            }
        }

        this.queryBindKey();
    }

    private void queryBindKey() {
        // The key request is retried through RetryWithDelay(1, 1000) and delivered on the main
        // thread. The filter drops successful responses while the view is detached, so
        // startDeviceJoin never starts for a view that is gone. Errors skip the filter and reach
        // the error consumer, which checks viewRef itself.
        Disposable disposable = DeviceRepository.getInstance().requestBindKey(positionId, connectType, lteInfo).toFlowable().retryWhen(new RetryWithDelay(1, 1000)).observeOn(AndroidSchedulers.mainThread()).filter(new Predicate < String >() {
            @Override
            public final boolean test(@NotNull String it) {
                return isViewAttached();
            }
        }).subscribe(new Consumer < String >() {
            @Override
            public final void accept(String response) {
                if (TextUtils.isEmpty(response)) {
                    Logger.debug(new Object[]{ "获取的bindkey为空"});
                    ConfigView view = viewRef.get();
                    if (view != null) {
                        view.showMessage(JoinErrorCode.DEFAULT.getCode(), "");
                    }
                    return;
                }
                JSONObject object = JSON.parseObject(response);
                // The key is stored on the presenter, so a missing "bindKey" field leaves it null
                // and a later retry queries again.
                bindKey = object.getString("bindKey");
                if (TextUtils.isEmpty(bindKey)) {
                    ConfigView view = viewRef.get();
                    if (view != null) {
                        view.showMessage(JoinErrorCode.DEFAULT.getCode(), "");
                    }
                    return;
                }
                Logger.debug(new Object[]{ "获取的bindkey成功:"});
                startDeviceJoin();
            }
        }, new Consumer < Throwable >() {
            @Override
            public final void accept(Throwable throwable) {
                // An ApiException2, such as one raised by the repository, passes its own code to
                // the view; any other failure is reported with JoinErrorCode.DEFAULT.
                if (throwable instanceof ApiException2) {
                    Logger.debug(new Object[]{ "获取bindkey失败，请确保网络能正常上网,错误原因：" + throwable.getMessage()});
                    ConfigView view = viewRef.get();
                    if (view != null) {
                        view.showMessage(((ApiException2) throwable).getCode(), "");
                    }
                } else {
                    ConfigView view = viewRef.get();
                    if (view != null) {
                        view.showMessage(JoinErrorCode.DEFAULT.getCode(), "");
                    }
                }
            }
        });
        this.compositeDisposable.add(disposable);
    }

    /**
     * Receives a response that already passed BindKeyChecker. Any templates it carries are applied
     * before the flow finishes; with none, or when the body parses to null, the flow finishes at
     * once.
     */
    private void parseBindResult(String s) {
        BindGatewayResult result = JSON.parseObject(s, BindGatewayResult.class);
        if (result == null) {
            finishAndSwitchTab();
            return;
        }
        List<AutoTemplate> autoTemplates = result.getTemplateIds();
        if (autoTemplates != null && autoTemplates.size() > 0) {
            createTemplates(autoTemplates);
        } else {
            finishAndSwitchTab();
        }
    }

    public final void startDeviceJoin() {
        // Cancelling the earlier poll keeps retry or back from leaving two polls running, each of
        // which would call finishAndSwitchTab.
        if (bindDisposable != null && !bindDisposable.isDisposed()) {
            bindDisposable.dispose();
            bindDisposable = null;
        }

        // BindKeyChecker turns "not joined yet" into an error, which makes RetryWithDelay poll
        // again up to 12 times, 5000 ms apart, so about one minute in all.
        bindDisposable = DeviceRepository.getInstance().fetchDeviceState(bindKey).toFlowable().map(BindKeyChecker.INSTANCE).retryWhen(new RetryWithDelay(12, 5 * 1000)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer < String >() {
        @Override
        public final void accept(String s) {
            Logger.debug(new Object[]{ "配网结果：" + s});
            if (!TextUtils.isEmpty(s)) {
                // deviceEntity is parsed from the same response before parseBindResult runs, so
                // that createTemplates can pass its did.
                deviceEntity = JSON.parseObject(s, BaseDeviceEntity.class);
                parseBindResult(s);
            } else {
                finishAndSwitchTab();
            }

        }
    }, new Consumer < Throwable >() {
        @Override
        public final void accept(Throwable s) {
            // Failures that are not ApiException2 are reported with code 2 rather than the default
            // code, and both branches show the connect-server-failed text.
            if (s instanceof ApiException2) {
                Logger.debug(new Object[]{ "获取bindkey失败，请确保网络能正常上网,错误原因：" + s.getMessage()});
                ConfigView view = viewRef.get();
                if (view != null) {
                    view.showMessage(((ApiException2) s).getCode(), AppContext.get().getString(R.string.device_join_device_connect_server_failed));
                }
            } else {
                ConfigView view = viewRef.get();
                if (view != null) {
                    view.showMessage(2, AppContext.get().getString(R.string.device_join_device_connect_server_failed));
                }
            }

        }
    }
    );
        // Also tracked with the presenter's other subscriptions, in addition to being cancelled by
        // the next startDeviceJoin.
        this.compositeDisposable.add(bindDisposable);
    }


    /**
     * The target position is the current room's id when a room is selected, otherwise the cached
     * home's id. Only when that id is empty does it fall back to the current position value.
     */
    private void createTemplates(List < AutoTemplate >templates) {
        PositionManager positionManager = PositionManager.getDefault();
        String homeId;
        if (positionManager.getCurrentRoom() == null) {
            positionManager = PositionManager.getDefault();
            HomeEntity home = positionManager.getHomeCache();
            homeId = home.getHomeId();
        } else {
            positionManager = PositionManager.getDefault();
            RoomsEntity room = positionManager.getCurrentRoom();
            homeId = room.getRoomId();
        }

        String position;
        if (TextUtils.isEmpty(homeId)) {
            positionManager = PositionManager.getDefault();
            position = positionManager.getCurrentPositionValue();
        } else {
            position = homeId;
        }

        IftttRepository repository = IftttRepository.getInstance();
        // Both callbacks act only while the view is attached and end in finishAndSwitchTab.
        // Success also shows the applied templates and posts IFTTTRefreshEvent so IFTTT screens
        // reload, while failure passes the code and reason to onError2.
        repository.applyTemplates((List)templates, position, deviceEntity != null ?deviceEntity.getDid() : null, new MainThreadCallback < String >() {
        @Override
        public void onFailedMain(int code, @NotNull String reason) {
            if (isViewAttached()) {
                ConfigView view = viewRef.get();
                view.onError2(code, reason);
                finishAndSwitchTab();
            }
        }

        @Override
        public void onSuccessMain(@Nullable String result) {
            if (isViewAttached()) {
                ConfigView view = viewRef.get();
                view.showTemplates(templates);
                finishAndSwitchTab();
                EventBus.getDefault().post(new IFTTTRefreshEvent());
            }
        }
    }
    );
    }

    /**
     * Shows the retry view first. Then, only when the Bundle supplied a connectType, it posts an
     * empty ParamsHolder on EventBus and the value 1 on the "Switch_tab" LiveEventBus channel.
     */
    private void finishAndSwitchTab() {
        ConfigView view = viewRef.get();
        if (view != null) {
            view.showRetry();
        }
        if (!TextUtils.isEmpty(connectType)) {
            ParamsHolder holder = new ParamsHolder(new JavaOnlyMap());
            EventBus.getDefault().post(holder);
            Observable<Object> observable = LiveEventBus.get("Switch_tab");
            observable.post( 1);
        }
    }
}
