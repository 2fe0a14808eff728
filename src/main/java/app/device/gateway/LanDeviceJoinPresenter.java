/*
 * Drives joining a LAN device as a chain of stages: it fetches a bind key from the cloud for a
 * position, optionally requests a separate network, sends the bind key and UI language to the
 * device's address to get back its did, then polls the cloud for the bind result and applies any
 * automation templates it returns. setState is the single entry that advances the chain, and each
 * stage's success handler calls it with the next state. Failures only update the view's progress
 * and leave state unchanged, so retry() can re-run that stage. initData must run first, because it
 * supplies positionId, the LAN device and the ConnectivityManager.
 */
package app.device.gateway;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.adddevicepage.bean.AutoTemplate;
import com.evririo.aqara.device.adddevicepage.bean.BindGatewayResult;
import com.evririo.aqara.device.adddevicepage.bean.LANDeviceEntity;
import com.evririo.aqara.service.event.IFTTTRefreshEvent;

import java.util.List;

import app.core.common.base.context.AppContext;
import app.core.common.base.mvp.BasePresenter;
import app.account.GatewayConnector;
import app.account.MainHandler;
import app.net.error.ApiException2;
import app.net.retry.RetryWithDelay;
import app.device.util2.MainThreadCallback;
import app.device.util2.NetworkUtils2;
import app.device.DeviceRepository;
import app.home.ui.PositionManager;
import app.core.client.ifttt.IftttRepository;
import app.log.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;

import org.greenrobot.eventbus.EventBus;

public class LanDeviceJoinPresenter extends BasePresenter<ConfigContract.ConfigView> implements ConfigContract.ConfigPresenter {
    /**
     * Used only by the cloud polling in connectDeviceServer, together with a 2000 ms delay.
     */
    public static final int MAX_RETRY_COUNT = 10;
    /**
     * Passed as the second argument to showProgress; the code also passes the literals 2, 1 and 0,
     * where 0 marks a finished stage.
     */
    public static final int PROGRESS_LOADING = 2;
    public static final int PROGRESS_FAILED = 1;
    /**
     * setState(STATE_RESET) skips the same-state check and calls resetState instead of starting a
     * stage.
     */
    public static final int STATE_RESET = -1;
    public static final int STATE_IDLE = 0;
    // 正在请求BindKey
    public static final int STATE_QUERY_BINDKEY = 1;
    // 正在发送局域网指令给设备，请求返回子设备did
    public static final int STATE_SEND_DEVICE = 2;
    // 正在绑定到wifi通道
    public static final int STATE_WIFI_BIND = 3;
    // 正在向云端查询配网结果的阶段
    public static final int STATE_CONNECT_SERVER = 4;
    /**
     * Starts at STATE_RESET, so the first setState with any stage differs from it and runs that
     * stage.
     */
    public int state = STATE_RESET;

    public ConnectivityManager connectivityManager;
    /**
     * Delivered by the network callback and handed to sendMessageByIp; it stays null when the
     * network step is skipped.
     */
    public Network network;
    /**
     * unbindNetwork acts only while this is true and clears it afterwards.
     */
    public boolean networkBound;
    public ConnectivityManager.NetworkCallback networkCallback;
    /**
     * Kept apart from compositeDisposable so connectDeviceServer can refuse to start a second poll
     * while one is still live.
     */
    public Disposable connectDisposable;

    public LANDeviceEntity lanDeviceEntity;
    public String deviceDid = "";
    public String bindKey;
    public String deviceName = "";
    public String positionId;
    public BaseDeviceEntity baseDeviceEntity;

    public long bindKeyTime;
    /**
     * Each budget starts at 1, so retry() re-runs a stage once; after that, further retries show
     * the empty view.
     */
    public int sendRetryCount = 1;
    public int connectRetryCount = 1;

    public LanDeviceJoinPresenter() {
    }

    @Override
    public void onBack() {
        // If state is already STATE_QUERY_BINDKEY, setState returns early and nothing is fetched
        // again.
        setState(STATE_QUERY_BINDKEY);
    }

    public void resetState() {

    }

    private void startWifiBinding() {
        // The callback is created only once and reused on each retry; a later request first
        // unregisters the same instance before registering it again.
        if (networkCallback == null) {
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(final Network network) {
                    super.onAvailable(network);
                    // If the view is gone when the network arrives, the callback unregisters
                    // itself and drops any process binding instead of advancing.
                    if (!isViewAttached()) {
                        connectivityManager.unregisterNetworkCallback(this);
                        unbindNetwork();
                        return;
                    }
                    // Ignores late callbacks once the flow has left the network stage.
                    if (state != STATE_WIFI_BIND) return;
                    LanDeviceJoinPresenter.this.network = network;
                    // The state change goes through MainHandler.post2 rather than running on the
                    // ConnectivityManager callback thread.
                    MainHandler.post2(()->setState(STATE_SEND_DEVICE));
                }
            };
        } else {
            // Unregisters first, because requestNetwork throws IllegalArgumentException for a
            // callback instance that is still registered.
            releaseNetworkCallback();
        }

        // 请求wifi通道
        try {
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.removeTransportType(0);
            builder.addTransportType(1);
            NetworkRequest request = builder.build();

            // A SecurityException is only logged and state stays STATE_WIFI_BIND, so retry() can
            // request the network again.
            connectivityManager.requestNetwork(request, networkCallback);
        } catch (SecurityException e) {
            Logger.info(new Object[]{e.getMessage()});
        }
    }

    private void setState(int state) {
        if (state == STATE_RESET) {
            this.state = state;
            resetState();
            return;
        }
        // Repeating the current state does nothing; retry() re-runs a stage by calling its method
        // directly.
        if (state == this.state) return;
        this.state = state;
        switch (this.state) {
            case STATE_QUERY_BINDKEY:
                queryBindKey();
                break;
            case STATE_SEND_DEVICE:
                sendMsgToDevice();
                break;
            case STATE_WIFI_BIND:
                // On API 23 the network request is skipped, e.g. state 1 -> setState(3) sets 3,
                // then setState(2) sets 2 and sends to the device.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                    setState(STATE_SEND_DEVICE);
                } else {
                    startWifiBinding();
                }
                break;
            case STATE_CONNECT_SERVER:
                connectDeviceServer();
                break;
        }
    }

    private void queryBindKey() {
        if (TextUtils.isEmpty(positionId)) {
            // Falls back to the current room's id, or to the current position value when there is
            // no room.
            positionId = PositionManager.getDefault().getCurrentRoom() == null ? PositionManager.getDefault().getCurrentPositionValue() : PositionManager.getDefault().getCurrentRoom().getRoomId();
        }
        viewRef.get().showProgress(AppContext.get().getString(R.string.device_join_query_bindkey_info), 2);
        compositeDisposable.add(DeviceRepository.getInstance()
                .queryDeviceSubscribe(positionId)
                .toFlowable()
                .retryWhen(new RetryWithDelay(2, 1000))
                .observeOn(AndroidSchedulers.mainThread())
                .filter((Predicate<String>) s->{
                    // Drops replies that arrive after the view detaches, so the success handler
                    // only runs while attached.
                    return isViewAttached();
                })
                .subscribe((s) -> {
                    // An empty reply ends quietly, with no state change and no progress update.
                    if (TextUtils.isEmpty(s)) return;
                    JSONObject jsonObject = JSON.parseObject(s);
                    bindKey = jsonObject.getString("bindKey");
                    bindKeyTime = System.currentTimeMillis();
                    // Takes the network stage only when NetworkUtils2.isGprsProtected() is true;
                    // otherwise it sends to the device directly.
                    if (NetworkUtils2.isGprsProtected()) {
                        setState(STATE_WIFI_BIND);
                    } else {
                        setState(STATE_SEND_DEVICE);
                    }
                }, (throwable)-> {
                    // The ApiException2 code is forwarded to showMessage; any other error uses
                    // code 1.
                    if (throwable instanceof ApiException2) {
                        viewRef.get().showProgress(AppContext.get().getString(R.string.device_join_get_config_info_failed), 1);
                        viewRef.get().showMessage(((ApiException2) throwable).getCode(), "");
                    } else {
                        viewRef.get().showProgress(AppContext.get().getString(R.string.device_join_get_config_info_failed), 1);
                        viewRef.get().showMessage(1, "");
                    }
                }));
    }

    public void sendMsgToDevice() {
        // Without a device or a position, it returns silently and state stays STATE_SEND_DEVICE.
        if (lanDeviceEntity == null || TextUtils.isEmpty(positionId)) return;
        viewRef.get().showProgress(AppContext.get().getString(R.string.device_join_sending_msg_2_device), 2);
        // 下发配置
        String language = viewRef.get().getHostContext().getResources().getConfiguration().locale.getLanguage();
        compositeDisposable.add(GatewayConnector.sendMessageByIp(bindKey, language,
                lanDeviceEntity.getAddress(), network)
                .toFlowable()
                .retryWhen(new RetryWithDelay(2, 1000))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((s)-> {
                    if (TextUtils.isEmpty(s)) {
                        viewRef.get().showProgress(AppContext.get().getString(R.string.device_join_parse_device_info_failed), 1);
                        return;
                    }
                    try {
                        JSONObject jsonObject = JSON.parseObject(s);
                        deviceDid = jsonObject.getString("did");
                        // The process binding is dropped as soon as the reply parses, before the
                        // did is checked.
                        unbindNetwork();
                        if (TextUtils.isEmpty(deviceDid)) {
                            viewRef.get().showProgress(AppContext.get().getString(R.string.device_join_parse_device_info_failed), 1);
                        } else {
                            viewRef.get().showProgress(AppContext.get().getString(R.string.device_join_send_msg_2_device_success), 0);
                            setState(STATE_CONNECT_SERVER);
                        }
                    } catch (Exception e) {
                        viewRef.get().showProgress(AppContext.get().getString(R.string.device_join_parse_device_info_failed), 1);
                    }
                }, (throwable)-> {
                    viewRef.get().showProgress(AppContext.get().getString(R.string.device_join_send_msg_2_device_failed), 1);
                    throwable.printStackTrace();
                }));
    }

    public void connectDeviceServer() {
        // Returns while an earlier poll is still live, so repeated calls never run two polls at
        // once.
        if (connectDisposable != null && !connectDisposable.isDisposed())
            return;
        viewRef.get().showProgress(AppContext.get().getString(R.string.device_join_device_connection_server), 2);
        connectDisposable = DeviceRepository.getInstance().fetchDeviceState(bindKey)
                .toFlowable()
                .map(LanDeviceJoinPresenter::checkResponse)
                .retryWhen(new RetryWithDelay(MAX_RETRY_COUNT, 2000))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((s)-> {
                    if (!TextUtils.isEmpty(s)) {
                        // The same reply is parsed twice: once as BaseDeviceEntity, whose did
                        // bindTemplates later uses, and once as BindGatewayResult.
                        baseDeviceEntity = JSON.parseObject(s, BaseDeviceEntity.class);
                        handleBindResult(s);
                    } else {
                        onJoinSuccess();
                    }
                },(throwable)-> {
                    if (throwable instanceof ApiException2) {
                        viewRef.get().showProgress(AppContext.get().getString(R.string.device_join_device_connect_server_failed), 1);
                        viewRef.get().showMessage(((ApiException2) throwable).getCode(), "");
                    } else {
                        viewRef.get().showProgress(AppContext.get().getString(R.string.device_join_device_connect_server_failed), 1);
                        // A non-ApiException2 error is shown with code 2, unlike the code 1 used
                        // for the bind key stage.
                        viewRef.get().showMessage(2, "");
                    }
                });
        // Also added to compositeDisposable, so it is cleared along with the other subscriptions.
        compositeDisposable.add(connectDisposable);
    }

    private void handleBindResult(String s) {
        // A null result, or a null or empty template list, finishes the join directly; only a
        // non-empty list goes through bindTemplates first.
        BindGatewayResult bindGatewayResult = JSON.parseObject(s, BindGatewayResult.class);
        if (bindGatewayResult == null) {
            onJoinSuccess();
            return;
        }
        List<AutoTemplate> list = bindGatewayResult.getTemplateIds();
        if (list != null && list.size() > 0) {
            bindTemplates(list);
        } else {
            onJoinSuccess();
        }
    }

    private void bindTemplates(List<AutoTemplate> templates) {
        // This local shadows the field and is chosen differently: room id first, then home id,
        // then the current position value if still empty.
        String positionId;
        if (PositionManager.getDefault().getCurrentRoom() == null) {
            positionId = PositionManager.getDefault().getHomeCache().getHomeId();
        } else {
            positionId = PositionManager.getDefault().getCurrentRoom().getRoomId();
        }

        if (TextUtils.isEmpty(positionId))
            positionId = PositionManager.getDefault().getCurrentPositionValue();

        // baseDeviceEntity was set by connectDeviceServer just before handleBindResult ran.
        IftttRepository.getInstance().applyTemplates(templates, positionId, baseDeviceEntity.getDid(), new  MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int code, String msg) {
                // A template failure still completes the join after reporting the error; both
                // callbacks do nothing once the view is detached.
                if (isViewAttached()) {
                    viewRef.get().onError2(code, msg);
                    onJoinSuccess();
                }
            }

            @Override
            public void onSuccessMain(String msg) {
                if (isViewAttached()) {
                    viewRef.get().showTemplates(templates);
                    onJoinSuccess();
                    // The refresh event is posted only when templates were applied.
                    EventBus.getDefault().post(new IFTTTRefreshEvent());
                }
            }
        });
    }

    private void onJoinSuccess() {
        // State remains STATE_CONNECT_SERVER after success; the view is offered a retry and the
        // network callback is unregistered.
        viewRef.get().showProgress(AppContext.get().getString(R.string.device_join_device_connect_server_success), 0);
        viewRef.get().showRetry();
        releaseNetworkCallback();
    }

    private void releaseNetworkCallback() {
        if (networkCallback == null || connectivityManager == null) return;
        try {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        } catch (IllegalArgumentException e) {
            Logger.info(new Object[]{e.getMessage()});
        }
    }

    /**
     * 动作：解绑wifi通道
     */
    private void unbindNetwork() {
        if (!networkBound)
            return;
        isViewAttached();
        // API 23 and above use bindProcessToNetwork; older versions use the static
        // setProcessDefaultNetwork; passing null clears the binding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            connectivityManager.bindProcessToNetwork(null);
        } else {
            ConnectivityManager.setProcessDefaultNetwork(null);
        }
        networkBound = false;
    }


    // 校验云端返回：为空、无法解析、code为空或为1时抛出异常
    public static String checkResponse(String result) throws Exception {
        // For example, {"code":0} is returned unchanged, while an empty string, {"code":1} or {}
        // throws ApiException2 with code 4.
        if (TextUtils.isEmpty(result)) throw new ApiException2(4, result);
        try {
            JSONObject jSONObject = JSON.parseObject(result);
            Integer code = jSONObject.getInteger("code");
            if (code == null || code == 1) throw new ApiException2(4, result);
            return result;
        } catch (JSONException jSONException) {
            throw new ApiException2(4, result);
        }
    }

    @Override
    public void retry() {
        // Calls stage methods directly by current state, which bypasses setState's same-state
        // check.
        switch (state) {
            case STATE_SEND_DEVICE:
                if (sendRetryCount <= 0) {
                    viewRef.get().showEmpty();
                    return;
                }
                // The budget drops before the call: starting at 1, the first retry runs and the
                // second shows the empty view.
                --sendRetryCount;
                sendMsgToDevice();
                break;
            case STATE_CONNECT_SERVER:
                if (connectRetryCount <= 0) {
                    viewRef.get().showEmpty();
                    return;
                }
                --connectRetryCount;
                Logger.debug(new Object[]{"正在向云端查询配网结果..."});
                viewRef.get().showProgress(AppContext.get().getString(R.string.device_join_device_connection_server), 2);
                // If the earlier poll is still live, connectDeviceServer returns and no new poll
                // starts.
                connectDeviceServer();
                break;
            case STATE_WIFI_BIND:
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                    setState(STATE_SEND_DEVICE);
                } else {
                    Logger.debug(new Object[]{"正在绑定到wifi通道"});
                    startWifiBinding();
                }
                break;
            case STATE_QUERY_BINDKEY:
                // The bind key stage has no retry budget, so it can be retried without limit.
                Logger.debug(new Object[]{"正在获取Bindkey..."});
                queryBindKey();
                break;
        }
    }

    @Override
    public BaseDeviceEntity getSelectedDevice() {
        // Built lazily and then cached; the did prefers deviceDid from the device reply and falls
        // back to the LAN entity's did.
        if (baseDeviceEntity == null) {
            baseDeviceEntity = new BaseDeviceEntity();
            if (lanDeviceEntity != null) {
                baseDeviceEntity.setDid(TextUtils.isEmpty(deviceDid)? lanDeviceEntity.getDid() : deviceDid);
            } else {
                baseDeviceEntity.setDid(deviceDid);
            }

            baseDeviceEntity.setDeviceName(deviceName);
        }
        return baseDeviceEntity;
    }

    @Override
    public void onResult(int resultCode, List<String> loginInfo) {

    }
    @Override
    public void finishConfig() {

    }
    @Override
    public void openSettings() {

    }

    @Override
    public void initData(Bundle argument) {
        // Reads the position id and the parcelable device under the keys "position_id" and
        // "ethernet_device_info".
        positionId = argument.getString("position_id");
        lanDeviceEntity = argument.getParcelable("ethernet_device_info");
        // ConnectivityManager is set only when the view and its context exist; otherwise it stays
        // null and releaseNetworkCallback returns early.
        if(viewRef.get() == null || viewRef.get().getHostContext() == null) return;
        connectivityManager = (ConnectivityManager) AppContext.get().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

}
