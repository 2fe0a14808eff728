/*
 * Connects the app to a camera over the PPCS peer-to-peer SDK and then runs commands and media
 * frames over that session. connectDevice is an RxJava chain: it asks the backend for the device's
 * password state and connection info, initialises the SDK, then either reuses a live session or
 * opens a new one. For a new session it gets a server signature for a fresh app key, derives a
 * shared key and sends an auth command. On success the session id and keys are stored in the
 * per-DID connector, and readFrame later uses that key to decrypt frames. Command and frame
 * methods block on PPCS reads limited by timeoutMs.
 */
package app.p2p.camera;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.external.http.exception.ApiException;
import com.drabevan.module.p2p.entity.CmdEntity;
import com.drabevan.module.p2p.entity.CmdRespond;
import com.drabevan.module.p2p.entity.FrameEntity;
import com.drabevan.module.p2p.entity.FrameRespond;
import com.drabevan.module.p2p.entity.HttpRespond;
import com.drabevan.module.p2p.entity.P2pConnectorRespond;
import com.drabevan.module.p2p.entity.P2pConnectorV2;
import com.drabevan.module.p2p.entity.P2pFrameHeader;
import com.drabevan.module.p2p.entity.P2pInfoEntity;
import com.drabevan.module.p2p.entity.P2pRespond;
import com.drabevan.module.p2p.entity.PpcsIotType;
import com.drabevan.module.p2p.entity.RecordBeanDateWrapper;
import com.drabevan.module.p2p.entity.TimeSlot;
import com.drabevan.module.p2p.model.entity.P2pHasPwdRequestBody;
import com.drabevan.module.p2p.model.entity.P2pSignRequestBody;
import com.p2p.pppp_api.PPCS_APIs;
import com.p2p.pppp_api.st_PPCS_Session;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.arms.base.util.context.AppContextHolder;
import com.drabevan.arms.repository.net.ApiFactory;

import app.audio.AudioAecEngine;
import p2p.api.P2pApi;
import p2p.camera.util.ByteUtil;
import p2p.camera.util.DateFormatUtil;
import p2p.camera.util.FrameCrypto;

import org.jetbrains.annotations.NotNull;

import io.reactivex.Single;

/**
 * P2P 相机 API
 * 提供设备连接认证、视频流控制、录制列表获取、回放控制等功能
 */
public class P2pCameraApi2 {

    // ==================== 常量定义 ====================

    /**
     * 流类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StreamType {
    }

    /**
     * 会话模式
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_ACTIVE = 1;


    /**
     * 录制类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RecordType {
    }

    /**
     * 状态码
     */
    public static final int STATUS_OK = 0x00;
    public static final int STATUS_PENDING = 0x01;
    public static final int STATUS_ERROR = 0x02;

    /**
     * 标志位
     */
    public static final int FLAG_ACK = 0x01;
    public static final int FLAG_RETRY = 0x02;
    public static final int FLAG_FRAGMENT = 0x04;
    public static final int FLAG_EXTENDED = 0x10;

    /**
     * 错误码
     */
    public static final int ERROR_DEVICE_BUSY = 917;
    public static final int ERROR_AUTH_FAILED = 1703;
    /**
     * Used as the error code when the backend reports that a password is needed and none was
     * supplied.
     */
    public static final int ERROR_NEED_PASSWORD = 1704;

    // ==================== 字段定义 ====================

    /** SDK单例引用 */
    public DeviceP2pImpl sdkHolder = DeviceP2pImpl.COMPANION.getInstance();

    public byte protocolVersion = (byte) 0x1;

    public byte cmdTypeA = (byte) 0x7E;

    /**
     * Initial value of sessionMode, which openSession passes as the mode argument of PPCS_Connect;
     * it is declared above sessionMode because field initializers run in textual order.
     */
    public byte cmdTypeB = (byte) 0x7D;
    public byte maskTypeA = (byte) 0x3F;

    public byte cmdTypeC = (byte) 0x20;
    public byte cmdTypeD = (byte) 0x1E;

    /** 会话模式 */
    public byte sessionMode = cmdTypeB;

    /** 连接池 */
    public Map<String, P2pConnectorV2> connectors = new HashMap<>();

    public String lastDid = null;

    /**
     * volatile so that a thread taking the unsynchronized fast path in getInstance sees a fully
     * constructed object.
     */
    public static volatile P2pCameraApi2 instance;

    /**
     * 获取单例实例
     */
    public static P2pCameraApi2 getInstance() {
        // The first check skips the lock once the instance exists. The second check inside the
        // lock stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (P2pCameraApi2.class) {
                if (instance == null) {
                    instance = new P2pCameraApi2();
                }
            }
        }
        return instance;
    }

    /**
     * 获取或创建指定设备的连接器
     */
    public synchronized P2pConnectorV2 getConnector(String did) {
        // synchronized, so lookup and insert happen as one step and concurrent callers with the
        // same DID get the same connector. An unknown DID always gets a new empty connector, so
        // this method never returns null.
        P2pConnectorV2 connector = connectors.get(did);
        if (connector != null) {
            return connector;
        }
        P2pConnectorV2 newConnector = new P2pConnectorV2(did);
        connectors.put(did, newConnector);
        return newConnector;
    }

    // ==================== 连接和认证 ====================

    /**
     * 获取签名
     *
     * @param did 设备 DID
     * @param devPwd 设备密码
     * @return 签名信息的 Single
     */
    public Single<String> fetchSignature(String did, String devPwd) {
        // The fresh P2pAuthParams' two 32-byte arrays are handed to FrameCrypto.setKey. The public
        // one is then encoded into the request. The params object stays local, so only the
        // returned signature string leaves this method.
        P2pAuthParams authParams = new P2pAuthParams();
        FrameCrypto.setKey(authParams.getAppPublicKey(), authParams.getAppPrivateKey());

        P2pSignRequestBody requestBody = new P2pSignRequestBody();
        requestBody.setDid(did);
        requestBody.setDevPwd(devPwd);
        requestBody.setP2pAppPublicKey(FrameCrypto.encode(authParams.getAppPublicKey()));

        // Bridges the signP2p subscription into a Single that emits response.data. An ApiException
        // becomes a P2pConnectException labelled with P2P_SIGN_PATH and carrying the server's
        // message and code. Any other error is passed on unchanged.
        return Single.<String>create(emitter -> apiService.signP2p(requestBody).subscribe(
                response -> emitter.onSuccess(response.data),
                e -> {
                    if (e instanceof ApiException) {
                        ApiException exception = (ApiException) e;
                        emitter.onError(new P2pConnectException(
                                new P2pConnectorRespond(P2P_SIGN_PATH,
                                        new HttpRespond(exception.getErrMsg(), exception.getErrCode()))));
                    } else {
                        emitter.onError(e);
                    }
                }
        )).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 查询设备密码状态
     *
     * @param did 设备 DID
     * @return 密码状态的 Single
     */
    public Single<Integer> getPasswordState(String did) {
        P2pHasPwdRequestBody requestBody = new P2pHasPwdRequestBody();
        requestBody.setDid(did);

        return apiService.queryPasswordState(requestBody)
                .map(response -> {
                    JSONObject jsonObject = JSON.parseObject(response.data);
                    // Yields 0 when the parse gives null or pwdState is absent, so only an
                    // explicit value counts; for example, data {"pwdState":1} yields 1.
                    return jsonObject != null && jsonObject.containsKey("pwdState")
                            ? jsonObject.getIntValue("pwdState") : 0;
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 连接设备
     *
     * @param did 设备 DID
     * @param devPwd 设备密码（可为 null）
     * @param connector P2P 连接器
     * @param p2pHandler P2P 连接处理器
     * @return 会话 ID 的 Single
     */
    public Single<Integer> connectDevice(String did, String devPwd, P2pConnectorV2 connector,
            P2pConnectorV2.P2pHandler p2pHandler) {
        P2pHasPwdRequestBody requestBody = new P2pHasPwdRequestBody();
        requestBody.setDid(did);

        // Same pwdState mapping as getPasswordState. A missing or null result reads as 0, meaning
        // no password is required.
        return apiService.queryPasswordState(requestBody)
                .map(response -> {
                    JSONObject jsonObject = JSON.parseObject(response.data);
                    return jsonObject != null && jsonObject.containsKey("pwdState")
                            ? jsonObject.getIntValue("pwdState") : 0;
                })
                .flatMap(needsPassword -> {
                    // Starts the end-to-end clock that logDrawCost later measures against.
                    markDrawStart();

                    // Only a state of exactly 1 with a null or empty password fails early. Any
                    // other state goes on even without a password. The throw inside flatMap
                    // reaches subscribers as onError.
                    if (needsPassword == 1 && TextUtils.isEmpty(devPwd)) {
                        throw new P2pConnectException(new P2pConnectorRespond(PWD_STATE_PATH,
                                new HttpRespond("Need input password", ERROR_NEED_PASSWORD)));
                    }

                    long startTime = System.currentTimeMillis();

                    // A non-SUCCESS status becomes a P2pConnectException labelled P2P_INFO_PATH
                    // with the response's message and error code.
                    return apiService.getP2pInfo(did).flatMap(response -> {
                        long networkEndTime = System.currentTimeMillis();
                        logTiming("https_getP2pInfo", startTime, networkEndTime);

                        if (response.status == ApiResponseWithJava.Status.SUCCESS) {
                            return Single.just(response.data);
                        }
                        return Single.error(new P2pConnectException(new P2pConnectorRespond(P2P_INFO_PATH,
                                new HttpRespond(response.message, response.errorCode))));
                    });
                })
                .flatMap(p2pInfoEntity -> {
                    // The handler is told CONNECTING before SDK init and session setup begin.
                    p2pHandler.setNetState(P2pConnectorV2.P2pHandler.CONNECTING);

                    // 初始化 P2P SDK
                    long initStartTime = System.currentTimeMillis();
                    // Runs on every connect attempt with the init string from the backend's P2P
                    // info, before any PPCS call below.
                    sdkHolder.init(p2pInfoEntity.getInitStringApp());
                    long initEndTime = System.currentTimeMillis();
                    logTiming("p2p_initP2pSdk", initStartTime, initEndTime);

                    // 检查是否有可复用的会话
                    if (connector.getHandleSession() != P2pConnectorV2.INVALID_SESSION_ID) {
                        // A stored session is reused only if PPCS_Check returns exactly 0. In that
                        // case the chain ends here without re-authenticating, and the key already
                        // held by the connector stays in use. A stale handle is closed before a
                        // new session is opened.
                        if (isSessionValid(connector.getHandleSession())) {
                            Log.e(TAG, "复用handleSession = " + connector.getHandleSession());
                            return Single.just(connector.getHandleSession());
                        } else {
                            Log.d(TAG, "close Session = " + connector.getHandleSession());
                            PPCS_APIs.PPCS_Close(connector.getHandleSession());
                        }
                    }

                    // 打开新会话并认证
                    long connectStartTime = System.currentTimeMillis();
                    // Blocks on PPCS_Connect. The returned value is checked with PPCS_Check below,
                    // and a negative check result ends in the CONNECT_CMD error that carries this
                    // value.
                    final int sessionId = openSession(p2pInfoEntity);
                    long connectEndTime = System.currentTimeMillis();
                    logTiming("p2p_connect did = " + did, connectStartTime, connectEndTime);

                    st_PPCS_Session session = new st_PPCS_Session();
                    int checkResult = PPCS_APIs.PPCS_Check(sessionId, session);
                    Log.d(TAG, session.toString());

                    if (checkResult >= 0) {
                        // Each new session gets its own P2pAuthParams. The same arrays handed to
                        // setKey are then encoded into the sign request and later used in
                        // deriveKey.
                        P2pAuthParams authParams = new P2pAuthParams();
                        long keyGenStartTime = System.currentTimeMillis();
                        FrameCrypto.setKey(authParams.getAppPublicKey(), authParams.getAppPrivateKey());
                        long keyGenEndTime = System.currentTimeMillis();
                        logTiming("local_generator_keyPair", keyGenStartTime, keyGenEndTime);

                        P2pSignRequestBody signRequestBody = new P2pSignRequestBody();
                        signRequestBody.setDid(did);
                        signRequestBody.setDevPwd(devPwd);
                        signRequestBody.setP2pAppPublicKey(FrameCrypto.encode(authParams.getAppPublicKey()));

                        long signStartTime = System.currentTimeMillis();

                        return apiService.signP2p(signRequestBody)
                                .map(signResponse -> {
                                    long signEndTime = System.currentTimeMillis();
                                    logTiming("https_p2pSign", signStartTime, signEndTime);

                                    // The sign response must hold sign, time and p2pDevPublicKey.
                                    // A time that is not a decimal string makes Long.parseLong
                                    // throw, which fails the Single.
                                    JSONObject signJson = JSON.parseObject(signResponse.data);
                                    authParams.setSign(signJson.getString("sign"));
                                    authParams.setTime(Long.parseLong(signJson.getString("time")));
                                    authParams.setDevPublicKey(signJson.getString("p2pDevPublicKey"));
                                    // The shared key derived next, from the decoded device public
                                    // key and this app private key, is the key readFrame uses to
                                    // decrypt this session's frames.
                                    authParams.setP2pId(p2pInfoEntity.getP2pId());

                                    // 生成共享密钥
                                    authParams.setSharedKey(FrameCrypto.deriveKey(
                                            FrameCrypto.decode(authParams.getDevPublicKey()),
                                            authParams.getAppPrivateKey()));

                                    // 发送认证指令
                                    long authStartTime = System.currentTimeMillis();
                                    // A blocking PPCS write and read, running inside map on
                                    // whatever thread the chain runs on.
                                    P2pRespond p2pRespond = sendAuth(sessionId, authParams);
                                    long authEndTime = System.currentTimeMillis();
                                    logTiming("p2p_auth", authStartTime, authEndTime);

                                    // On rejection the new session is closed so it is not left
                                    // open, and the error is labelled AUTH_CMD with the device's
                                    // reply.
                                    if (!p2pRespond.isSuccess()) {
                                        closeSession(sessionId);
                                        throw new P2pConnectException(new P2pConnectorRespond(AUTH_CMD, p2pRespond));
                                    }

                                    // Session id and keys reach the connector only after a
                                    // successful auth, so a later reuse check only ever finds
                                    // authenticated sessions.
                                    connector.setHandleSession(sessionId);
                                    connector.setKey(authParams);
                                    connector.notifyConnectorSuccessResult(
                                            new P2pConnectorRespond(AUTH_CMD, p2pRespond));
                                    return sessionId;
                                });
                    }

                    // Reached when PPCS_Check on the new session is negative; the CmdRespond is
                    // built from the value openSession returned.
                    return Single.error(new P2pConnectException(
                            new P2pConnectorRespond(CONNECT_CMD, new CmdRespond(sessionId))));
                })
                .onErrorResumeNext(throwable -> {
                    // Every ApiException reaching this point, from any of the backend calls above,
                    // is relabelled with P2P_SIGN_PATH. P2pConnectException and other errors pass
                    // through unchanged.
                    if (throwable instanceof ApiException) {
                        ApiException exception = (ApiException) throwable;
                        return Single.error(new P2pConnectException(new P2pConnectorRespond(P2P_SIGN_PATH,
                                new HttpRespond(exception.getErrMsg(), exception.getErrCode()))));
                    }
                    return Single.error(throwable);
                });
    }

    /**
     * 打开 P2P 会话
     */
    private int openSession(P2pInfoEntity p2pInfo) {
        // Connects by the backend-supplied P2P ID, with sessionMode as the mode byte and 0 as the
        // third argument.
        int sessionId = PPCS_APIs.PPCS_Connect(p2pInfo.getP2pId(), sessionMode, 0);
        Log.d(TAG, "open Session = " + sessionId);
        return sessionId;
    }

    /**
     * 发送认证指令
     */
    private CmdRespond sendAuth(int sessionId, P2pAuthParams authParams) {
        // The device receives the encoded app public key, the server time as a decimal string and
        // the server signature. The time is sent as a string even though it is held as a long.
        JSONObject authBody = new JSONObject();
        authBody.put("app_public_key", FrameCrypto.encode(authParams.getAppPublicKey()));
        authBody.put("timestamp", String.valueOf(authParams.getTime()));
        authBody.put("app_sign", authParams.getSign());

        String bodyStr = authBody.toString();

        return sendCmdWithBody(sessionId, (byte) 0, PpcsIotType.PPCS_IOTYPE_AUTH_REQ, bodyStr);
    }

    // ==================== 视频流控制 ====================

    /**
     * 启动视频流
     *
     * @param sessionId 会话 ID
     * @return 命令响应
     */
    public CmdRespond startStream(int sessionId) {
        // Channel byte 0 carries request and reply commands. Only getRecordList uses channel 3,
        // and frames use channels 1 and 2.
        return sendCmd(sessionId, (byte) 0, PpcsIotType.PPCS_IOTYPE_STREAM_START_REQ);
    }

    /**
     * 停止视频流
     *
     * @param sessionId 会话 ID
     * @return 命令响应
     */
    public CmdRespond stopStream(int sessionId) {
        return sendCmd(sessionId, (byte) 0, PpcsIotType.PPCS_IOTYPE_STREAM_STOP_REQ);
    }

    /**
     * 设置视频流通道
     *
     * @param sessionId 会话 ID
     * @param channel 通道 ID
     * @return 命令响应
     */
    public CmdRespond setStreamChannel(int sessionId, int channel) {
        // Sends a body such as {"channel":2} for channel 2.
        JSONObject body = new JSONObject();
        body.put("channel", channel);
        return sendCmdWithBody(sessionId, (byte) 0, PpcsIotType.PPCS_IOTYPE_SET_STREAM_INFO_REQ, body.toString());
    }

    /**
     * 获取单帧图像
     *
     * @param sessionId 会话 ID
     * @return 命令响应
     */
    public CmdRespond getFrame(int sessionId) {
        return sendCmd(sessionId, (byte) 0, PpcsIotType.PPCS_IOTYPE_GET_FRAME_REQ);
    }

    // ==================== 播放控制 ====================

    /**
     * 启动视频播放
     *
     * @param sessionId 会话 ID
     * @param startTime 开始时间
     * @return 命令响应
     */
    public CmdRespond startPlayback(int sessionId, long startTime) {
        JSONObject body = new JSONObject();
        // The start time is sent as a string, so 123 becomes {"start_time":"123"}.
        body.put("start_time", String.valueOf(startTime));
        return sendCmdWithBody(sessionId, (byte) 0, PpcsIotType.PPCS_IOTYPE_PLAYRBACK_START_REQ, body.toString());
    }

    /**
     * 停止视频播放
     *
     * @param sessionId 会话 ID
     * @return 命令响应
     */
    public CmdRespond stopPlayback(int sessionId) {
        return sendCmd(sessionId, (byte) 0, PpcsIotType.PPCS_IOTYPE_PLAYRBACK_STOP_REQ);
    }

    /**
     * 设置播放通道
     *
     * @param sessionId 会话 ID
     * @param channel 通道 ID
     * @return 命令响应
     */
    public CmdRespond setPlaybackChannel(int sessionId, int channel) {
        JSONObject body = new JSONObject();
        body.put("channel", channel);
        return sendCmdWithBody(sessionId, (byte) 0, PpcsIotType.PPCS_IOTYPE_SET_PLAYBACK_CH_REQ, body.toString());
    }

    /**
     * 设置播放速度
     *
     * @param sessionId 会话 ID
     * @param speed 播放速度
     * @return 命令响应
     */
    public CmdRespond setVideoSpeed(int sessionId, int speed) {
        JSONObject body = new JSONObject();
        body.put("speed", speed);
        // speed goes into the body as a JSON number.
        return sendCmdWithBody(sessionId, (byte) 0, PpcsIotType.PPCS_IOTYPE_SET_VIDEOSPEED_REQ, body.toString());
    }

    // ==================== 对讲控制 ====================

    /**
     * 启动对讲
     *
     * @param sessionId 会话 ID
     * @return 命令响应
     */
    public CmdRespond startSpeaker(int sessionId) {
        return sendCmd(sessionId, (byte) 0, PpcsIotType.PPCS_IOTYPE_SPEAKER_START_REQ);
    }

    /**
     * 停止对讲
     *
     * @param sessionId 会话 ID
     * @return 命令响应
     */
    public CmdRespond stopSpeaker(int sessionId) {
        return sendCmd(sessionId, (byte) 0, PpcsIotType.PPCS_IOTYPE_SPEAKER_STOP_REQ);
    }

    /**
     * 发送 AEC 设置
     *
     * @param sessionId 会话 ID
     * @return 命令响应
     */
    public CmdRespond setAecKey(int sessionId) {
        JSONObject body = new JSONObject();
        // aec is true only when AudioAecEngine.initAecBuffer returns non-null. That call runs each
        // time this method is used.
        boolean initAecBuffer = AudioAecEngine.initAecBuffer() != null;
        body.put("aec", initAecBuffer);
        return sendCmdWithBody(sessionId, (byte) 0, PpcsIotType.PPCS_IOTYPE_AEC_KEY_REQ, body.toString());
    }

    // ==================== 录制控制 ====================

    /**
     * 获取录制列表
     *
     * @param sessionId 会话 ID
     * @return 录制列表
     */
    public List<RecordBeanDateWrapper> getRecordList(int sessionId) {
        // Sent on channel 3, so sendCmdWithBody returns the first reply read and does not skip
        // replies with another ID.
        CmdRespond respond = sendCmd(sessionId, (byte) 0x03, PpcsIotType.PPCS_IOTYPE_GET_RECORDLIST_REQ);

        // A failed reply or an empty body gives a new empty list, never null.
        if (respond.isSuccess() && respond.getEntity().getBody() != null) {
            List<TimeSlot> recordSlots = parseRecordSlots(respond.getEntity().getBody());
            List<RecordBeanDateWrapper> records = groupByDate(recordSlots);
            // Clearing both slots lets the next parse pick a fresh first normal and first alarm
            // slot; parseRecordSlots only assigns them while they are null.
            alarmSlot = null;
            normalSlot = null;
            return records;
        }

        return new ArrayList<>();
    }

    /**
     * 关闭 P2P 会话
     *
     * @param sessionId 会话 ID
     */
    public void closeSession(int sessionId) {
        Log.d(TAG, "close Session = " + sessionId);
        PPCS_APIs.PPCS_Close(sessionId);
    }

    // ==================== 命令设置 ====================

    /**
     * 设置命令监听器
     *
     * @param listener 监听器
     */
    public void setCmdListener(OnCmdListener listener) {
        // Receives replies that arrive while sendCmdWithBody waits on channel 0 for a different
        // command ID.
        this.cmdListener = listener;
    }

    /**
     * 命令监听器接口
     */
    public interface OnCmdListener {
        /**
         * 收到与所发命令 ID 不符的响应时回调
         *
         * @param cmdEntity 命令实体
         * @param cmdRespond 命令响应
         */
        void onCmdResult(CmdEntity cmdEntity, CmdRespond cmdRespond);
    }

    // ==================== 命令发送 ====================

    /**
     * 发送命令
     */
    private CmdRespond sendCmd(int sessionId, byte mode, int commandId) {
        // A null body means the command is sent with only its header content.
        return sendCmdWithBody(sessionId, mode, commandId, null);
    }

    /**
     * 发送带 Body 的命令
     */
    private CmdRespond sendCmdWithBody(int sessionId, byte mode, int commandId, String bodyJson) {
        // Serializes the command and writes it once. It then reads replies until one's ID matches
        // the command. On channel 0 each mismatched reply goes to cmdListener and reading
        // continues; on other channels the first reply is returned. The loop also ends when a
        // reply has no entity, which covers read errors and oversized lengths. Each read can block
        // for up to timeoutMs.
        CmdEntity cmdEntity = new CmdEntity(commandId, bodyJson);
        byte[] rawCommand = cmdEntity.toByteArray();

        PpcsIotType.toString(commandId);
        PPCS_APIs.PPCS_Write(sessionId, mode, rawCommand, rawCommand.length);

        CmdRespond respond;
        do {
            respond = readCmd(sessionId, mode);
            if (respond.getEntity() != null &&
                    respond.getEntity().getId() != cmdEntity.getId() &&
                    mode == 0 &&
                    cmdListener != null) {
                cmdListener.onCmdResult(cmdEntity, respond);
            }
        } while (respond.getEntity() != null &&
                respond.getEntity().getId() != cmdEntity.getId() &&
                mode == 0);

        return respond;
    }

    @NotNull
    private CmdRespond readCmd(int sessionId, byte mode) {
        // A negative header read returns that code with no entity, which ends the caller's loop.
        byte[] headerBuffer = new byte[16];
        int headerLength = 16;
        int readResult = PPCS_APIs.PPCS_Read(sessionId, mode, headerBuffer, new int[]{headerLength}, timeoutMs);

        if (readResult >= 0) {
            CmdEntity cmdHeader = CmdEntity.parseToCmdHeader(headerBuffer);
            // Lengths of MAX_PAYLOAD_LEN or more are refused with -11 and no entity. For example,
            // 499999 is read and 500000 is refused.
            if (cmdHeader.getLen() >= MAX_PAYLOAD_LEN) {
                // 长度无效时返回 -11
                return new CmdRespond(null, -11);
            }
            if (cmdHeader.getLen() > 0) {
                byte[] bodyBuffer = new byte[cmdHeader.getLen()];
                int bodyResult = PPCS_APIs.PPCS_Read(sessionId, mode, bodyBuffer,
                        new int[]{cmdHeader.getLen()}, timeoutMs);
                // If the body read fails, the header is still returned, without a body and with
                // the header read's result as its code.
                if (bodyResult >= 0) {
                    cmdHeader.setBody(bodyBuffer);
                }
            }
            return new CmdRespond(cmdHeader, readResult);
        }

        return new CmdRespond(null, readResult);
    }

    // ==================== 帧处理 ====================

    /**
     * 写入帧数据
     *
     * @param sessionId 会话 ID
     * @param frameEntity 帧实体
     * @return 是否写入成功
     */
    public boolean writeFrame(int sessionId, FrameEntity frameEntity) {
        // Outgoing frames use channel 2, and incoming frames are read on channel 1.
        return writeFrameRaw(sessionId, (byte) 2, frameEntity);
    }

    /**
     * 读取帧数据
     *
     * @param sessionId 会话 ID
     * @param did 设备 DID
     * @return 帧响应
     */
    public FrameRespond readFrame(int sessionId, String did) {
        byte[] headerBuffer = new byte[32];
        // Each frame starts with a 32-byte header on channel 1. A negative result returns no
        // entity and that code.
        int readResult = readRaw(sessionId, (byte) 1, headerBuffer, new int[]{32}, timeoutMs);

        if (readResult >= 0) {
            FrameEntity frameEntity = new FrameEntity();
            P2pFrameHeader frameHeader = P2pFrameHeader.parseToP2pFrameHeader(headerBuffer);
            frameEntity.setFrameHeader(frameHeader);

            // 帧长度无效时返回 -11
            int frameResult = -11;
            // Only lengths from 1 to 499999 are read. Otherwise the result stays -11 and the
            // entity carries the header with no frame.
            if (frameHeader.getLen() > 0 && frameHeader.getLen() < MAX_PAYLOAD_LEN) {
                byte[] frameBuffer = new byte[frameHeader.getLen()];
                int bodyResult = readRaw(sessionId, (byte) 1, frameBuffer, new int[]{frameHeader.getLen()}, timeoutMs);
                // A failed body read drops the parsed header and returns only the error code.
                if (bodyResult < 0) {
                    return new FrameRespond(null, bodyResult);
                }

                frameEntity.setFrame(frameBuffer);
                // getConnector never returns null, and it creates an empty connector for a DID it
                // has not seen.
                P2pConnectorV2 connector = getConnector(did);

                if (connector != null) {
                    short codecId = frameHeader.getCodec_id();
                    // Decryption uses the shared key stored at auth. Video frames are decrypted in
                    // place by decryptFrame. For audio, the decrypted array replaces the frame and
                    // its start is checked with isFrameHeader. Other codec IDs pass through as
                    // received.
                    if (codecId == 0x4e || codecId == 0x50) {
                        // 视频帧解密
                        FrameCrypto.decryptFrame(frameEntity, connector.getKey().getSharedKey());
                    } else if (codecId == 0x88) {
                        // 音频帧解密
                        byte[] decryptedFrame = FrameCrypto.decryptPayload(
                                frameEntity.getFrame(), connector.getKey().getSharedKey());
                        frameEntity.setFrame(decryptedFrame);

                        // 验证头部
                        if (!isFrameHeader(decryptedFrame)) {
                            // Logs only the first 16 bytes of each buffer. The frame is still
                            // returned, now with code -11.
                            Log.e(TAG, "aac 加密body = " + P2pCameraApi2.toHex(frameBuffer));
                            Log.e(TAG, "aac 解密body = " + P2pCameraApi2.toHex(frameEntity.getFrame()));
                            readResult = -11;
                        }
                    }
                    // Keeps the header length equal to the array the entity now holds, which for
                    // audio is the decrypted array.
                    frameEntity.getFrameHeader().setLen(frameEntity.getFrame().length);
                }
                // Becomes the header read's result, or -11 when the audio check failed.
                frameResult = readResult;
            }

            return new FrameRespond(frameEntity, frameResult);
        }

        return new FrameRespond(null, readResult);
    }

    private int readRaw(int sessionId, byte mode, byte[] buffer, int[] length, int timeout) {
        return PPCS_APIs.PPCS_Read(sessionId, mode, buffer, length, timeout);
    }

    private boolean writeFrameRaw(int sessionId, byte mode, FrameEntity frameEntity) {
        byte[] rawFrame = frameEntity.toBytesArray();
        int result = PPCS_APIs.PPCS_Write(sessionId, mode, rawFrame, rawFrame.length);
        // Any non-negative PPCS_Write result counts as success.
        return result >= 0;
    }

    /**
     * 将字节数组前 16 个字节转为十六进制字符串
     */
    public static String toHex(byte[] bytes) {
        // Encodes at most 16 bytes as two uppercase hex digits each, so {0x0A, 0xFF} gives "0AFF"
        // and an empty array gives "".
        int length = Math.min(bytes.length, 16);
        char[] hexChars = new char[length * 2];

        for (int i = 0; i < length; i++) {
            int value = bytes[i] & 0xFF;
            // The high nibble picks the first digit and the low nibble the second, indexing
            // HEX_CHARS.
            hexChars[i * 2] = HEX_CHARS[value >>> 4];
            hexChars[i * 2 + 1] = HEX_CHARS[value & 0x0F];
        }

        return new String(hexChars);
    }

    // ==================== 状态检查 ====================

    private boolean isSessionValid(int sessionId) {
        st_PPCS_Session session = new st_PPCS_Session();
        // Only 0 counts as valid here, while connectDevice accepts any non-negative PPCS_Check
        // result for a new session.
        return PPCS_APIs.PPCS_Check(sessionId, session) == 0;
    }

    // ==================== 录制数据解析 ====================

    /**
     * 解析录制时间片段
     */
    private List<TimeSlot> parseRecordSlots(byte[] data) {
        // The input is read as 8-byte records: 4-byte little-endian start seconds, 3-byte
        // little-endian length, then one type byte. A trailing piece shorter than 8 bytes is
        // ignored, so 20 bytes give two records.
        List<TimeSlot> slots = new ArrayList<>();
        int offset = 0;

        while (offset < data.length && offset + 8 <= data.length) {
            TimeSlot slot = new TimeSlot();
            slot.setStartTimeSecond(ByteUtil.readLongLE(data, offset));
            offset += 4;
            slot.setLen(ByteUtil.readUnsignedLE(data, offset, 3));
            offset += 3;
            slot.setType(data[offset++]);
            // showTime becomes the grouping key. A slot is kept only if its end time, as TimeSlot
            // computes it, is not after now and its start is after 1538323200. Other slots are
            // dropped without touching normalSlot or alarmSlot.
            slot.setShowTime(DateFormatUtil.formatTime("yyyy.MM.dd", slot.getStartTimeSecond() * 1000L));

            // 过滤无效录制
            if (slot.getEndTimeSecond() * 1000L <= System.currentTimeMillis() &&
                    slot.getStartTimeSecond() > 1538323200L) {

                // 处理正常录制
                if (normalSlot == null && slot.getType() == 0) {
                    // The first kept type-0 slot becomes normalSlot. If an alarm slot kept earlier
                    // starts before it, the alarm is moved to the normal start and shortened by
                    // the gap. For example, alarm at 100 with length 30 and normal at 110 gives
                    // alarm 110 with length 20. Normal at 140 leaves -10, and the alarm is removed
                    // from the list.
                    normalSlot = slot;

                    // 调整报警录制时间
                    if (alarmSlot != null && slot.getStartTimeSecond() > alarmSlot.getStartTimeSecond()) {
                        long timeDiff = slot.getStartTimeSecond() - alarmSlot.getStartTimeSecond();
                        long newLength = alarmSlot.getLen() - timeDiff;

                        if (newLength > 0) {
                            alarmSlot.setStartTimeSecond(slot.getStartTimeSecond());
                            alarmSlot.setLen(newLength);
                        } else {
                            slots.remove(alarmSlot);
                        }
                    }
                }

                // 处理报警录制
                if (alarmSlot == null && slot.getType() == 1) {
                    // The first kept type-1 slot becomes alarmSlot. If it starts before
                    // normalSlot, it is moved forward: normal at 200 and alarm at 190 with length
                    // 15 gives 200 with length 5. If no length remains, it is kept unchanged.
                    alarmSlot = slot;

                    // 调整时间冲突
                    if (normalSlot != null && slot.getStartTimeSecond() < normalSlot.getStartTimeSecond()) {
                        long timeDiff = normalSlot.getStartTimeSecond() - slot.getStartTimeSecond();
                        long newLength = slot.getLen() - timeDiff;

                        if (newLength > 0) {
                            slot.setStartTimeSecond(normalSlot.getStartTimeSecond());
                            slot.setLen(newLength);
                        }
                    }
                }

                // Kept slots stay in input order. Only the first slot of each type is ever
                // adjusted, because both fields stay set for the rest of the parse.
                slots.add(slot);
            }
        }

        return slots;
    }

    /**
     * 按日期分组录制
     */
    private List<RecordBeanDateWrapper> groupByDate(List<TimeSlot> slots) {
        // Groups slots by showTime, skipping null ones. Each date's wrapper takes its short MM.dd
        // label and start second from the first slot seen for that date. The list is then sorted
        // by the wrapper's own ordering.
        Map<String, RecordBeanDateWrapper> dateMap = new HashMap<>();
        List<RecordBeanDateWrapper> wrappers = new ArrayList<>();

        if (!slots.isEmpty()) {
            for (int i = 0; i < slots.size(); i++) {
                TimeSlot slot = slots.get(i);
                if (slot.getShowTime() != null) {
                    RecordBeanDateWrapper wrapper = dateMap.get(slot.getShowTime());

                    if (wrapper == null) {
                        wrapper = new RecordBeanDateWrapper();
                        wrapper.date = slot.getShowTime();
                        wrapper.setShortDate(DateFormatUtil.formatTime("MM.dd", slot.getStartTimeSecond() * 1000L));
                        wrapper.setStartDateSecond(slot.getStartTimeSecond());

                        Log.d(TAG, "RDT_Read shortDate: " + wrapper.getShortDate());
                        wrappers.add(wrapper);
                        dateMap.put(slot.getShowTime(), wrapper);
                    }

                    wrapper.getRecordBeans().add(slot);
                }
            }
        }

        // 统计录制数量
        int totalRecords = 0;
        // The total only feeds the log line below.
        for (RecordBeanDateWrapper wrapper : wrappers) {
            totalRecords += wrapper.getRecordBeans().size();
        }

        // 排序
        Collections.sort(wrappers);

        Log.d(TAG, "RDT_Read recordBeanDateWrappers: " + wrappers.size() + ",TimeSlot: " + totalRecords);
        return wrappers;
    }

    // ==================== 成员变量 ====================

    public TimeSlot normalSlot;
    public TimeSlot alarmSlot;

    // ==================== 接口和异常 ====================

    public OnCmdListener cmdListener = null;

    /** API 服务实例 */
    public final P2pApi apiService = ApiFactory.obtain(AppContextHolder.getContext())
            .repositoryManager().obtainRetrofitService(P2pApi.class);

    /** 最后获取的图片 */
    public Bitmap lastBitmap;

    /**
     * 获取最后获取的图片
     *
     * @return Bitmap 对象
     */
    public Bitmap getBitmap() {
        return lastBitmap;
    }

    /**
     * 回收图片资源
     */
    public void recycleBitmap() {
        // Nulling after recycle makes a second call do nothing.
        if (this.lastBitmap != null) {
            this.lastBitmap.recycle();
            this.lastBitmap = null;
        }
    }

    /**
     * 设置图片
     *
     * @param bitmap Bitmap 对象
     */
    public void setBitmap(Bitmap bitmap) {
        // Stores the reference only; recycleBitmap is what releases a bitmap.
        this.lastBitmap = bitmap;
    }

    /**
     * 检查数据是否为有效的帧头
     */
    public static boolean isFrameHeader(byte[] body) {
        // Needs at least two bytes. The first must be 0xFF (-1 as a signed byte) and the high
        // nibble of the second must be 0xF, so FF F1 passes and FF E1 fails.
        if (body[0] != -1) {
            return false;
        }
        byte maskByte = body[1];
        return ((maskByte & 0xF0) >> 4) == 0xF;
    }

    /**
     * The draw and render marks are shared statics, so overlapping connections overwrite each
     * other's start times.
     */
    public static void markDrawStart() {
        drawStartTime = System.currentTimeMillis();
    }

    public static void markRenderStart() {
        renderStartTime = System.currentTimeMillis();
    }

    /**
     * Measures from the last markRenderStart call to now.
     */
    public static void logRenderCost() {
        renderEndTime = System.currentTimeMillis();
        logTiming("接收到第一个Frame后到画面渲染出来所消耗的时间", renderStartTime, renderEndTime);
    }

    /**
     * Measures from the markDrawStart call at the start of connectDevice to now.
     */
    public static void logDrawCost() {
        drawEndTime = System.currentTimeMillis();
        logTiming("出图总耗时", drawStartTime, drawEndTime);
    }

    // -------------------------- 耗时统计工具方法 --------------------------

    public static void logTiming(String phaseName, long startTime, long endTime) {
        // The duration is logged in seconds with three decimals, so 1234 ms logs as 1.234.
        long duration = endTime - startTime;
        String s = formatSeconds(duration);
        Log.d("出图耗时统计", "阶段：" + phaseName + ", 耗时：" + s + "s");
    }

    public static String formatSeconds(long ms) {
        // Locale.US keeps a dot as the decimal separator whatever the device locale.
        return String.format(Locale.US, "%.3f", ms / 1000f);
    }

    /**
     * The wait limit for every PPCS_Read in this class, in milliseconds. It is a mutable static,
     * so a change affects all sessions.
     */
    public static int timeoutMs = 10 * 1000;

    /**
     * Exclusive upper bound for both command body lengths and frame lengths read from a header.
     */
    private static final int MAX_PAYLOAD_LEN = 500000;

    public static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();
    public static final String TAG = "P2pCameraApi";

    /**
     * The three backend paths label P2pConnectorRespond errors so callers can tell which step
     * failed.
     */
    public static final String P2P_INFO_PATH = "app/v1.0/acme/devex/camera/p2p/info";
    public static final String P2P_SIGN_PATH = "app/v1.0/acme/devex/camera/p2p/sign";
    public static final String PWD_STATE_PATH = "app/v1.0/acme/devex/device/pwd/state/query";

    // ==================== 性能监控 ====================

    public static final String CONNECT_CMD = "p2p_connect";
    /**
     * Labels both the auth error and the success notification sent to the connector.
     */
    public static final String AUTH_CMD = "p2p_auth";
    public static final String INFO_CMD = "p2p_info";
    public static final String START_LIVE_CMD = "p2p_start_live";
    public static final String CHANGE_SPEED_CMD = "p2p_change_play_speed";

    public static long drawStartTime;
    public static long drawEndTime;
    public static long renderStartTime;
    public static long renderEndTime;

    public static final String GET_FRAME_CMD = "p2p_get_frame";
    public static final String SEND_REQUEST_CMD = "p2p_send_request";

}
