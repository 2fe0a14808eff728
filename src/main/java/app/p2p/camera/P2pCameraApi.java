/*
 * Wraps the PPCS peer-to-peer library for a camera: it initialises the library, opens or reuses a
 * session per device, and then exchanges commands, media frames and recording lists over that
 * session. Commands go through transact, which writes a serialized CmdEntity, reads a 16-byte
 * reply header and then a body in chunks. Frame reads take a 32-byte header and a body, then
 * decrypt the body with the shared key of the device's connector. Shared state lives on a lazily
 * created singleton: the library init flag and init string guarded by the instance lock, a
 * per-device connector map, the last frame bitmap, and the first normal and event slots found
 * while parsing a recording list. The session-based calls all take a session handle that must
 * already be open.
 */
package app.p2p.camera;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.graphics.Bitmap;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.drabevan.module.p2p.entity.CmdEntity;
import com.drabevan.module.p2p.entity.CmdRespond;
import com.drabevan.module.p2p.entity.FrameEntity;
import com.drabevan.module.p2p.entity.FrameRespond;
import com.drabevan.module.p2p.entity.P2pConnector;
import com.drabevan.module.p2p.entity.P2pConnectorRespond;
import com.drabevan.module.p2p.entity.P2pFrameHeader;
import com.drabevan.module.p2p.entity.P2pInfoEntity;
import com.drabevan.module.p2p.entity.PpcsIotType;
import com.drabevan.module.p2p.entity.RecordBeanDateWrapper;
import com.drabevan.module.p2p.entity.TimeSlot;
import com.p2p.pppp_api.PPCS_APIs;
import com.p2p.pppp_api.st_PPCS_Session;

import java.io.ByteArrayOutputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import p2p.camera.util.ByteUtil;
import p2p.camera.util.DateFormatUtil;
import p2p.camera.util.FrameCrypto;

import io.reactivex.Single;
import app.audio.AudioAecEngine;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/**
 * 1、p2p初始化，建立连接，拿到handlerSession
 * 2、音频、视频拉流
 * <p>
 * 3、发送0指令
 */
public class P2pCameraApi {

    public static final String LOG_TAG = "P2pCameraApi";

    public static final String INFO_PATH = "app/v1.0/lumi/devex/camera/p2p/info";
    public static final String SIGN_PATH = "app/v1.0/lumi/devex/camera/p2p/sign";

    public static final String CONNECT_ACTION = "p2p_connect";
    public static final String AUTH_ACTION = "p2p_auth";
    public static final String P2P_INFO_ACTION = "p2p_info";

    public static final String START_LIVE_ACTION = "p2p_start_live";
    public static final String GET_FRAME_ACTION = "p2p_get_frame";
    public static final String SEND_REQUEST_ACTION = "p2p_send_request";

    public static final int CODE_SUCCESS_CONNECT = 1704;
    public static final int CODE_FAILURE_CONNECT = 1703;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    public static volatile P2pCameraApi instance;

    public Bitmap frameBitmap;
    /**
     * Timeout passed to every PPCS_Read in this class; it is static, so a change applies to all
     * instances and sessions.
     */
    public static int readTimeout = 10000;
    /**
     * True only after PPCS_Initialize returned a non-negative code; it is read and changed under
     * the instance lock in initPpcs and connect.
     */
    public boolean initialized = false;
    /**
     * Mode byte handed to PPCS_Connect on each connection attempt.
     */
    public byte connectMode = 1;
    /**
     * One connector per device id, created on demand by getConnector; nothing in this class
     * removes entries.
     */
    public Map<String, P2pConnector> connectors = new HashMap<>();
    /**
     * Init string of the last successful PPCS_Initialize; initPpcs compares it with the incoming
     * one to decide whether to re-initialise.
     */
    public String initString = null;

    /**
     * First kept type-0 and type-1 slots seen by parseTimeSlots, used to trim the overlap between
     * them; getRecordList clears both after a successful parse.
     */
    public TimeSlot normalSlot;
    public TimeSlot eventSlot;


    public static P2pCameraApi getInstance() {
        if (instance == null) {
            synchronized (P2pCameraApi.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // creating two instances.
                if (instance == null) {
                    instance = new P2pCameraApi();
                }
            }
        }
        return instance;
    }

    /**
     * True only when PPCS_Check reports exactly 0; connect uses this to decide whether an old
     * session can be reused.
     */
    private boolean checkSession(final int sessionId) {
        st_PPCS_Session sStat = new st_PPCS_Session();
        final int ret = PPCS_APIs.PPCS_Check(sessionId, sStat);
        return ret == 0;
    }


    public Bitmap getBitmap() {
        return frameBitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.frameBitmap = bitmap;
    }

    /**
     * Reads one frame in two steps on the MODE_READ channel: a 32-byte header, then a body of the
     * length the header declares. The result code stays that of the header read, or becomes -11
     * when the declared length is outside 1..499999 or a decrypted AAC frame fails the sync check;
     * in both -11 cases the partly filled entity is still returned, while a failed body read
     * returns a null entity with the body's code.
     */
    public FrameRespond readFrame(final int sessionId, String did) {
        final byte[] header = new byte[32];
        int ret = readData(sessionId, (byte) MODE_READ, header, new int[]{header.length}, readTimeout);
        if (ret >= 0) {
            FrameEntity frameEntity = new FrameEntity();
            final P2pFrameHeader frameHeader = P2pFrameHeader.parseToP2pFrameHeader(header);
            frameEntity.setFrameHeader(frameHeader);
            // Bounds the allocation: a zero, negative or 500000-plus length is rejected without
            // reading any body.
            if (frameHeader.getLen() > 0 && frameHeader.getLen() < 500000) {
                final byte[] body = new byte[frameHeader.getLen()];
                int bodyRet = readData(sessionId, (byte) MODE_READ, body, new int[]{frameHeader.getLen()}, readTimeout);
                if (bodyRet < 0) {
                    return new FrameRespond(null, bodyRet);
                }
                frameEntity.setFrame(body);
                // 拿到decodeKey，解密一下数据
                P2pConnector p2pConnector = getConnector(did);
                // getConnector creates a connector when none exists, so this branch is taken for
                // every did.
                if (p2pConnector != null) {
                    switch (frameHeader.getCodec_id()) {
                        // Codecs 78 and 80 are decrypted inside the entity; 136 has its payload
                        // decrypted, replaced and then checked; any other codec id keeps the body
                        // as read.
                        case 78:
                        case 80:
                            FrameCrypto.decryptFrame(frameEntity, p2pConnector.getKey().getSharedKey());
                            break;
                        case 136:
                            // 解密后校验 ADTS 同步字
                            byte[] raw = FrameCrypto.decryptPayload(frameEntity.getFrame(), p2pConnector.getKey().getSharedKey());
                            frameEntity.setFrame(raw);
                            // On a failed sync check the first 16 bytes of the encrypted and
                            // decrypted bodies are logged and the result turns -11.
                            if (!isFrameMagic(raw)) {
                                Log.e(LOG_TAG, "aac 加密body = " + toHex(body));
                                Log.e(LOG_TAG, "aac 解密body = " + toHex(frameEntity.getFrame()));
                                ret = -11;
                            }
                            break;
                    }
                    // Decryption can change the body size, so the header length is reset to the
                    // real frame length for callers.
                    frameEntity.getFrameHeader().setLen(frameEntity.getFrame().length);
                }
            } else {
                ret = -11;
            }
            return new FrameRespond(frameEntity, ret);
        }
        return new FrameRespond(null, ret);
    }

    /**
     * Pass-through to PPCS_Read; lengthPtr is a one-element array holding the number of bytes
     * wanted.
     */
    private int readData(int sessionId, byte index, byte header[], int[] lengthPtr,
                         int timeout) {
        return PPCS_APIs.PPCS_Read(sessionId, index, header, lengthPtr, timeout);
    }

    public void recycleBitmap() {
        if (frameBitmap != null) {
            // Recycling frees the bitmap's pixel memory; the field is then nulled so getBitmap
            // cannot hand out a recycled bitmap.
            frameBitmap.recycle();
            frameBitmap = null;
        }
    }

    public void closeSession(final int sessionId) {
        PPCS_APIs.PPCS_Close(sessionId);
    }

    /**
     * Sends the record-list request on channel 3 and, when the reply carries a body, parses it
     * into slots and groups them by day; any failure yields an empty list.
     */
    public List<RecordBeanDateWrapper> getRecordList(int sessionId) {
        // 获取录像列表
        CmdRespond recordListResp = sendCommand(sessionId, (byte) 3, PpcsIotType.PPCS_IOTYPE_GET_RECORDLIST_REQ);
        List<RecordBeanDateWrapper> wrappers = new ArrayList<>();
        if (recordListResp.isSuccess() && recordListResp.getEntity().getBody() != null) {
            byte data[] = recordListResp.getEntity().getBody();
            List<TimeSlot> recordBeans = parseTimeSlots(data);
            wrappers = groupByDate(recordBeans);
            // Clears the overlap-tracking slots so the next parse starts without them.
            eventSlot = null;
            normalSlot = null;
            return wrappers;
        }
        return wrappers;
    }

    /**
     * Collects slots into one wrapper per distinct non-null showTime, keeping input order within
     * each day; slots with a null showTime are dropped. The map finds a day seen earlier even when
     * other days came in between, so dates A, B, A yield two wrappers with A holding two slots.
     * Each wrapper takes its short date and start second from the first slot of its day, and the
     * list is sorted by that start second.
     */
    private List<RecordBeanDateWrapper> groupByDate(List<TimeSlot> timeSlots) {
        final Map<String, RecordBeanDateWrapper> dateWrapperMap = new HashMap<>();
        List<RecordBeanDateWrapper> recordBeanDateWrappers = new ArrayList<>();
        TimeSlot temp = null;
        if (!timeSlots.isEmpty()) {
            temp = timeSlots.get(0);
            for (int i = 0; i < timeSlots.size(); i++) {
                TimeSlot item = timeSlots.get(i);
                // Same day as the previous slot, or no day at all: reuse or create the wrapper for
                // that day.
                if (item.getShowTime() == null || item.getShowTime().equals(temp.getShowTime())) {
                    if (item.getShowTime() != null) {
                        RecordBeanDateWrapper tempDateWrapper = dateWrapperMap.get(item.getShowTime());
                        if (tempDateWrapper == null) {
                            tempDateWrapper = new RecordBeanDateWrapper();
                            tempDateWrapper.date = item.getShowTime();
                            tempDateWrapper.setShortDate(DateFormatUtil.formatTime("MM.dd", item.getStartTimeSecond() * 1000L));
                            Log.d(LOG_TAG, "RDT_Read shortDate: " + tempDateWrapper.getShortDate());
                            tempDateWrapper.setStartDateSecond(item.getStartTimeSecond());
                            recordBeanDateWrappers.add(tempDateWrapper);
                            dateWrapperMap.put(item.getShowTime(), tempDateWrapper);
                        }
                        tempDateWrapper.getRecordBeans().add(item);
                    }
                } else {
                    // Day changed: append to an earlier wrapper for this day if one exists, else
                    // open a new one.
                    RecordBeanDateWrapper existingWrapper = dateWrapperMap.get(item.getShowTime());
                    if (existingWrapper != null) {
                        existingWrapper.getRecordBeans().add(item);
                        temp = item;
                        continue;
                    }
                    RecordBeanDateWrapper tempDateWrapper = new RecordBeanDateWrapper();
                    tempDateWrapper.date = item.getShowTime();
                    tempDateWrapper.setShortDate(DateFormatUtil.formatTime("MM.dd", item.getStartTimeSecond() * 1000L));
                    tempDateWrapper.setStartDateSecond(item.getStartTimeSecond());
                    tempDateWrapper.getRecordBeans().add(item);
                    Log.d(LOG_TAG, "RDT_Read shortDate: " + tempDateWrapper.getShortDate());
                    recordBeanDateWrappers.add(tempDateWrapper);
                    dateWrapperMap.put(item.getShowTime(), tempDateWrapper);
                }
                temp = item;
            }
        }
        // Total slot count, used only for the log line.
        int total = 0;
        for (RecordBeanDateWrapper wrapper : recordBeanDateWrappers) {
            total += wrapper.getRecordBeans().size();
        }
        // 升序
        Collections.sort(recordBeanDateWrappers, (o1, o2) -> Long.compare(o1.getStartDateSecond(), o2.getStartDateSecond()));
        Log.d(LOG_TAG, "RDT_Read recordBeanDateWrappers: " + recordBeanDateWrappers.size() + ",TimeSlot: " + total);
        return recordBeanDateWrappers;
    }

    /**
     * Decodes fixed 8-byte records: 4 bytes of little-endian start seconds, 3 bytes of
     * little-endian length, then 1 type byte. The loop stops when fewer than 8 bytes remain, so a
     * trailing partial record is ignored; for example 20 bytes give two records and 4 leftover
     * bytes.
     */
    private List<TimeSlot> parseTimeSlots(final byte[] data) {
        List<TimeSlot> recordBeans = new ArrayList<>();
        int len = 4;
        int pos = 0;
        while (pos < data.length && pos + len * 2 <= data.length) {
            TimeSlot bean = new TimeSlot();
            bean.setStartTimeSecond(ByteUtil.readLongLE(data, pos));
            pos += len;
            long readCount = ByteUtil.readUnsignedLE(data, pos, 3);
            bean.setLen(readCount);
            pos += 3;
            byte type = data[pos];
            bean.setType(type);
            pos += 1;
            bean.setShowTime(DateFormatUtil.formatTime("yyyy.MM.dd", 1000L * bean.getStartTimeSecond()));
            // Drops slots whose end lies after the current time and slots starting at or before
            // the fixed cutoff second; the cursor has already advanced, so the next record still
            // lines up.
            if (bean.getEndTimeSecond() * 1000L > System.currentTimeMillis() || bean.getStartTimeSecond() <= 1538323200L) {
                continue;
            }
            // Only the first kept type-0 slot becomes normalSlot, and it is then compared with any
            // event slot seen so far.
            if (normalSlot == null && bean.getType() == 0) {
                normalSlot = bean;

                // 裁掉与普通录像重叠的事件录像部分
                if (eventSlot != null && bean.getStartTimeSecond() > eventSlot.getStartTimeSecond()) {
                    // Cuts the event slot's head so it starts with the normal one. Example: event
                    // at 100 with length 50 and normal at 120 give diff 20 and new length 30, so
                    // the event moves to 120. With length 15 the new length is -5 and the event
                    // slot is taken out of the list.
                    long diff = bean.getStartTimeSecond() - eventSlot.getStartTimeSecond();
                    long newLen = eventSlot.getLen() - diff;
                    if (newLen > 0) {
                        eventSlot.setStartTimeSecond(bean.getStartTimeSecond());
                        eventSlot.setLen(newLen);
                    } else {
                        recordBeans.remove(eventSlot);
                    }
                }
            }
            // Only the first kept type-1 slot becomes eventSlot; if it starts before the normal
            // slot its head is cut the same way, e.g. start 90 and length 40 against a normal
            // start of 100 give start 100 and length 30. A non-positive result leaves it
            // unchanged.
            if (eventSlot == null && bean.getType() == 1) {
                eventSlot = bean;
                if (normalSlot != null && eventSlot.getStartTimeSecond() < normalSlot.getStartTimeSecond()) {
                    long diff = normalSlot.getStartTimeSecond() - bean.getStartTimeSecond() ;
                    long newLen = bean.getLen() - diff;
                    if (newLen > 0) {
                        bean.setStartTimeSecond(normalSlot.getStartTimeSecond());
                        bean.setLen(newLen);
                    }
                }
            }
            // Kept records are added after any trimming, so the list holds the trimmed values.
            recordBeans.add(bean);
        }
        return recordBeans;
    }

    /**
     * Chains the connection steps: once a P2pInfoEntity arrives, the handler is marked connecting,
     * the library is initialised, a stored session that still checks out is reused, and otherwise
     * a new connection is made. A handle that fails PPCS_Check ends in a P2pConnectException
     * carrying the connect code.
     */
    public Single<Integer> connect(String did, String sign, final P2pConnector connector, final P2pConnector.P2pHandler p2pHandler) {

        return Single.unsafeCreate((SingleSource<P2pInfoEntity>) observer -> {
            System.out.println("");
        }).flatMap((Function<P2pInfoEntity, SingleSource<? extends Integer>>) p2pInfoEntity -> {
            p2pHandler.setNetState(P2pConnector.P2pHandler.CONNECTING);
            initPpcs(p2pInfoEntity);
            // A stored handle that no longer passes checkSession is closed before a new connection
            // is tried; one that passes is emitted as is.
            if (connector.getHandleSession() != P2pConnector.INVALID_SESSION_ID) {
                // 可能还存在可用的连接， 继续使用
                if (!checkSession(connector.getHandleSession())) {
                    PPCS_APIs.PPCS_Close(connector.getHandleSession());
                } else {
                    Log.e(LOG_TAG, "复用handleSession = " + connector.getHandleSession());
                    return Single.just(connector.getHandleSession());
                }
            }
            // The value is used both as the session handle and as the error code reported on
            // failure.
            int retCode = connectPpcs(p2pInfoEntity);
            synchronized (P2pCameraApi.this) {
                // For -3 on an initialised library, de-initialises, re-initialises and retries
                // once; holding the instance lock keeps other threads' initPpcs calls from
                // interleaving with this reset.
                if (retCode == -3 && initialized) {
                    PPCS_APIs.PPCS_DeInitialize();
                    initialized = false;
                    initPpcs(p2pInfoEntity);
                    // 重新连接一下试试
                    retCode = connectPpcs(p2pInfoEntity);
                }
            }
            final int handleSession = retCode;
            // Unlike checkSession, any non-negative PPCS_Check result counts as a usable session
            // here.
            if (PPCS_APIs.PPCS_Check(handleSession, new st_PPCS_Session()) >= 0) {
                return Single.unsafeCreate((SingleSource<Integer>) observer -> {
                    // Creates fresh app keys, installs them in FrameCrypto and builds JSON with
                    // the device id, the encoded public key and the sign.
                    P2pAuthParams p2pAuth = new P2pAuthParams();
                    FrameCrypto.setKey(p2pAuth.getAppPublicKey(), p2pAuth.getAppPrivateKey());

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("did", did);
                    jsonObject.put("p2pAppPublicKey", FrameCrypto.encode(p2pAuth.getAppPublicKey()));
                    jsonObject.put("devPwd", sign);
                });
            } else {
                return Single.error(new P2pConnectException(new P2pConnectorRespond(CONNECT_ACTION, new CmdRespond(retCode))));
            }
        });
    }

    /**
     * Initialises the library at most once per init string: if it is already initialised with a
     * different string it de-initialises first. On failure initialized stays false and the reason
     * is logged. initString is non-null whenever initialized is true, since both are set together.
     */
    private void initPpcs(P2pInfoEntity p2pInfoEntity) {
        synchronized (P2pCameraApi.this) {
            if (initialized) {
                if (!initString.equals(p2pInfoEntity.getInitStringApp())) {
                    Log.e(LOG_TAG, "P2P initString Change !!! old = " + initString + " new = " + p2pInfoEntity.getInitStringApp());
                    initialized = false;
                    PPCS_APIs.PPCS_DeInitialize();
                }
            }
            if (!initialized) {
                int ret = PPCS_APIs.PPCS_Initialize(p2pInfoEntity.getInitStringApp().getBytes());
                if (ret >= 0) {
                    initialized = true;
                    initString = p2pInfoEntity.getInitStringApp();
                    Log.d(LOG_TAG, "P2P初始化成功");
                } else {
                    Log.e(LOG_TAG, "P2P初始化失败！ reason " + PPCS_APIs.retToString(ret));
                }
            }
        }
    }

    /**
     * Generates a new app key pair, installs it in FrameCrypto and builds JSON with the did, the
     * encoded public key and the device password; observers are notified on the Android main
     * thread.
     */
    public Single<String> requestSign(String did, String devPwd) {
        return Single.unsafeCreate((SingleSource<String>) observer -> {
            P2pAuthParams p2pAuth = new P2pAuthParams();
            FrameCrypto.setKey(p2pAuth.getAppPublicKey(), p2pAuth.getAppPrivateKey());

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("did", did);
            jsonObject.put("p2pAppPublicKey", FrameCrypto.encode(p2pAuth.getAppPublicKey()));
            jsonObject.put("devPwd", devPwd);
        }).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Sends the app public key, timestamp and signature as an AUTH request on MODE_NONE and
     * returns the device's reply.
     */
    private CmdRespond sendAuth(final int handleSession, final P2pAuthParams p2pAuth) {
        // 发送认证信息
        JSONObject params = new JSONObject();
        params.put("app_public_key", FrameCrypto.encode(p2pAuth.getAppPublicKey()));
        params.put("timestamp", String.valueOf(p2pAuth.getTime()));
        params.put("app_sign", p2pAuth.getSign());
        return transact(handleSession, (byte) MODE_NONE, PpcsIotType.PPCS_IOTYPE_AUTH_REQ, params.toString());
    }


    private int connectPpcs(P2pInfoEntity p2pInfoEntity) {
        int ret = PPCS_APIs.PPCS_Connect(p2pInfoEntity.getP2pId(), connectMode, 0);
        return ret;
    }

    /**
     * Synchronized so two threads asking for the same did share one connector; the result is never
     * null.
     */
    public synchronized P2pConnector getConnector(String did) {
        P2pConnector connector = connectors.get(did);
        if (connector != null) {
            return connector;
        }
        connector = new P2pConnector(did);
        connectors.put(did, connector);
        return connector;
    }

    /**
     * The commands below all go through transact: those without parameters send a header only, the
     * others a JSON body, and each waits for one reply on MODE_NONE.
     */
    public CmdRespond requestFrame(int sessionId) {
        return sendCommand(sessionId, (byte) MODE_NONE, PpcsIotType.PPCS_IOTYPE_GET_FRAME_REQ);
    }

    public CmdRespond startPlayback(int sessionId, long time) {
        JSONObject param = new JSONObject();
        // start_time is sent as a string, not a number.
        param.put("start_time", String.valueOf(time));
        return transact(sessionId, (byte) MODE_NONE, PpcsIotType.PPCS_IOTYPE_PLAYRBACK_START_REQ, param.toString());
    }

    public CmdRespond stopPlayback(int sessionId) {
        return sendCommand(sessionId, (byte) MODE_NONE, PpcsIotType.PPCS_IOTYPE_PLAYRBACK_STOP_REQ);
    }

    public CmdRespond startSpeaker(int sessionId) {
        return sendCommand(sessionId, (byte) MODE_NONE, PpcsIotType.PPCS_IOTYPE_SPEAKER_START_REQ);
    }

    public CmdRespond stopSpeaker(int sessionId) {
        return sendCommand(sessionId, (byte) MODE_NONE, PpcsIotType.PPCS_IOTYPE_SPEAKER_STOP_REQ);
    }

    public CmdRespond startStream(int sessionId) {
        return sendCommand(sessionId, (byte) MODE_NONE, PpcsIotType.PPCS_IOTYPE_STREAM_START_REQ);
    }

    public CmdRespond stopStream(int sessionId) {
        return sendCommand(sessionId, (byte) MODE_NONE, PpcsIotType.PPCS_IOTYPE_STREAM_STOP_REQ);
    }

    public CmdRespond setStreamChannel(final int sessionId, int channel) {
        JSONObject params = new JSONObject();
        params.put("channel", channel);
        return transact(sessionId, (byte) MODE_NONE, PpcsIotType.PPCS_IOTYPE_SET_STREAM_INFO_REQ, params.toString());
    }

    public CmdRespond setAecKey(int sessionId) {
        JSONObject params = new JSONObject();
        // The buffer from AudioAecEngine is sent to the device under the aec key.
        params.put("aec", AudioAecEngine.initAecBuffer());
        return transact(sessionId, (byte) MODE_NONE, PpcsIotType.PPCS_IOTYPE_AEC_KEY_REQ, params.toString());
    }

    public CmdRespond setVideoSpeed(int sessionId, int level) {
        JSONObject params = new JSONObject();
        params.put("speed", level);
        return transact(sessionId, (byte) MODE_NONE, PpcsIotType.PPCS_IOTYPE_SET_VIDEOSPEED_REQ, params.toString());
    }

    public boolean writeFrame(int sessionId, FrameEntity frameEntity) {
        return writeFrameData(sessionId, (byte) MODE_WRITE, frameEntity);
    }

    /**
     * Serialises the whole entity and reports success when PPCS_Write returns a non-negative
     * value.
     */
    private boolean writeFrameData(final int sessionId, byte virtual, FrameEntity frameData) {
        boolean ret = false;
        byte[] frame = frameData.toBytesArray();
        int result = PPCS_APIs.PPCS_Write(sessionId, virtual, frame, frame.length);
        if (result >= 0) {
            ret = true;
        }
        return ret;
    }

    private CmdRespond sendCommand(final int sessionId, byte virtual, int messageCode) {
        return transact(sessionId, virtual, messageCode, null);
    }

    /**
     * Request and response over one channel: writes the command, reads a 16-byte header within
     * readTimeout, then reads the body its length field announces. If the header read fails the
     * response has no entity; if only the body read fails, the header entity comes back without a
     * body and with the header's success code.
     */
    private CmdRespond transact(int sessionId, byte virtual, int messageCode, String params) {
        CmdEntity cmdEntity = new CmdEntity(messageCode, params);
        byte[] pic = cmdEntity.toByteArray();
        PpcsIotType.toString(messageCode);
        PPCS_APIs.PPCS_Write(sessionId, virtual, pic, pic.length);
        final byte[] bytes = new byte[16];
        int ret = PPCS_APIs.PPCS_Read(sessionId, virtual, bytes, new int[]{16}, readTimeout);
        if (ret >= 0) {
            CmdEntity cmd = CmdEntity.parseToCmdHeader(bytes);
            if (cmd.getLen() > 0) {
                byte[] body = readBody(sessionId, virtual, cmd.getLen());
                if (body != null) {
                    cmd.setBody(body);
                }
            }
            return new CmdRespond(cmd, ret);
        }
        return new CmdRespond(null, ret);
    }

    /**
     * Reads exactly len bytes in pieces of up to 4096, e.g. 10000 bytes as 4096, 4096 and 1808;
     * any failed read discards the partial data and returns null.
     */
    private byte[] readBody(int sessionId, byte virtual, int len) {
        byte[] chunk = new byte[Math.min(len, 4096)];
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunk.length);
        int remaining = len;
        while (remaining > 0) {
            int n = Math.min(remaining, chunk.length);
            if (PPCS_APIs.PPCS_Read(sessionId, virtual, chunk, new int[]{n}, readTimeout) < 0) {
                return null;
            }
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    /**
     * Checks the ADTS sync word: first byte 0xFF and high nibble of the second 0xF. The array must
     * hold at least two bytes.
     */
    public static boolean isFrameMagic(byte[] data) {
        return data[0] == ((byte) 0xFF) && ((data[1] & 0xf0) >> 4) == 0x0F;
    }


    /**
     * Hex of at most the first 16 bytes, two upper-case digits per byte, e.g. 0x0A becomes 0A,
     * which keeps log lines short.
     */
    public static String toHex(byte[] bytes) {
        char[] hexDigits = HEX_DIGITS;
        int len = bytes.length;
        if (len > 16) {
            len = 16;
        }
        char[] ret = new char[len * 2];
        for (int i = 0; i < len; i++) {
            int bt = (bytes[i] &0xFF);
            ret[2 * i] = hexDigits[bt >>> 4];
            ret[2 * i + 1] = hexDigits[bt & 0xF];
        }
        return new String(ret);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface P2pSourceTagA {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface P2pSourceTagB {
    }

    /**
     * Channel bytes for PPCS reads and writes: frames are read on MODE_READ and written on
     * MODE_WRITE, and commands use MODE_NONE.
     */
    public static final int MODE_NONE = 0x0;
    public static final int MODE_READ = 0x1;
    public static final int MODE_WRITE = 0x2;

    public static final int FLAG_ONE = 1 << 0;
    public static final int FLAG_TWO = 1 << 1;
    public static final int FLAG_FOUR = 1 << 2;
    /**
     * Lookup table for toHex, indexed by a nibble value from 0 to 15.
     */
    public static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    };
}
