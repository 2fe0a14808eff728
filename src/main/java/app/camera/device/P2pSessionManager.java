/*
 * Shared manager that opens authenticated P2P sessions to cameras and exchanges commands, record
 * lists and media frames over them. connect fetches the device's init info over HTTP, initialises
 * the transport, reuses or opens a session, then sends a sign request whose callback derives a
 * shared key, authenticates and stores session and keys on the device's P2pStreamController.
 * Commands go out on tunnel 0 and wait for a 16-byte header plus optional body; frames are read
 * from tunnel 1 and decrypted with that stored key. parseRecords keeps state in startRecord and
 * endRecord, which getRecordList clears afterwards.
 */
package app.camera.device;

import io.reactivex.schedulers.Schedulers;
import android.graphics.Bitmap;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.device.devicepage.subdevice.camera.widget.ruler.bean.TimelineEventInfoList;
import com.drabevan.module.p2p.entity.CmdEntity;
import com.evririo.aqara.device.devicepage.subdevice.p2p.entity.FrameEntity;
import com.drabevan.module.p2p.entity.P2pInfoEntity;
import com.drabevan.module.p2p.entity.PpcsIotType;
import com.p2p.pppp_api.PPCS_APIs;
import com.p2p.pppp_api.st_PPCS_Session;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.account.HttpManager;
import device.codec.ByteUtils;
import device.codec.DateFormatter;
import device.codec.FrameCipher;
import app.camera.device.frame.CmdResult;
import app.camera.device.frame.DailySchedule;
import app.camera.device.frame.FrameHeader;
import app.camera.device.frame.FrameResult;
import app.camera.device.frame.P2pEvent;
import app.camera.device.frame.P2pStreamController;
import app.camera.device.frame.RecordSlot;
import app.camera.player2.AacTrackReader;
import app.p2p.camera.DeviceP2pImpl;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class P2pSessionManager {

    @Retention(RetentionPolicy.SOURCE)
    public @interface ConnectState {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface StreamState {
    }

    public static final String LOG_TAG = "P2pCameraApi";

    public static final String INFO_PATH = "app/v1.0/lumi/devex/camera/p2p/info";
    public static final String SIGN_PATH = "app/v1.0/lumi/devex/camera/p2p/sign";
    public static final String EVENT_QUERY_PATH = "app/v1.0/lumi/app/link/event/data/query";

    public static final String CONNECT_TYPE = "p2p_connect";
    public static final String AUTH_TYPE = "p2p_auth";
    public static final String INFO_TYPE = "p2p_info";
    public static final String START_LIVE_TYPE = "p2p_start_live";
    public static final String GET_FRAME_TYPE = "p2p_get_frame";
    public static final String SEND_REQUEST_TYPE = "p2p_send_request";

    /**
     * Each command reply starts with a header of this many bytes, whose parsed length says how
     * many body bytes to read next.
     */
    public static final int CMD_HEADER_SIZE = 16;
    public static final int LEN_PREFIX_SIZE = 4;
    public static final int MSG_TYPE_STREAM = 1704;
    public static final int MSG_TYPE_RECORD = 1703;
    /**
     * Not final: every transport read in this class waits up to this many milliseconds, so
     * changing it affects commands and frames alike.
     */
    public static int TIMEOUT_MS = 10000;
    public static final int PAGE_SIZE = 100;
    /**
     * Exclusive upper bound on command and frame body lengths; a header claiming zero, less, or
     * this much or more is not followed by a body read.
     */
    private static final int MAX_BODY_LEN = 500000;
    public byte mode = 1;
    public static final int MODE_NONE = 0;
    public static final int MODE_FIRST = 1;
    public static final int MODE_SECOND = 2;
    public static final int STATE_FIRST = 1;
    public static final int STATE_SECOND = 2;

    /**
     * Volatile so another thread can't see a partly built manager through the unsynchronized first
     * check in getInstance.
     */
    public static volatile P2pSessionManager instance;

    public DeviceP2pImpl transport;
    public Map<String, P2pStreamController> devices = new HashMap<>();

    /**
     * Per-parse state for parseRecords: the first kept record of type 0 and of type 1;
     * getRecordList resets both after a successful parse.
     */
    public RecordSlot startRecord;
    public RecordSlot endRecord;
    public Bitmap bitmap;


    public P2pSessionManager() {
        transport = DeviceP2pImpl.COMPANION.getInstance();
    }

    public static CmdResult authenticate(P2pSessionManager manager, int session, SessionKeys keys) {
        return manager.sendAuth(session, keys);
    }

    public static P2pSessionManager getInstance() {
        if (instance == null) {
            synchronized (P2pSessionManager.class) {
                if (instance == null) {
                    instance = new P2pSessionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Tells connect whether a stored session handle is still alive and can be reused; only the
     * exact success code counts as alive.
     */
    private boolean isConnected(int session) {
        new st_PPCS_Session();
        int ret = transport.checkSession(session);
        return ret == PPCS_APIs.ERROR_PPCS_SUCCESSFUL;
    }

    /**
     * 释放内存
     */
    public void releaseBitmap() {
        // Recycling frees the pixel memory, and nulling the field keeps getBitmap from returning a
        // recycled bitmap.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * 开始对讲
     *
     * @param handler 连接id
     * @return 指令执行结果
     */
    public CmdResult startSpeaker(int handler) {
        // Like the other argument-free commands, this sends only the command id on tunnel 0 and
        // returns once the reply header, and any body, has been read or timed out.
        return sendCommand(handler, (byte) 0, PpcsIotType.PPCS_IOTYPE_SPEAKER_START_REQ);
    }

    /**
     * 停止回放视频
     *
     * @param handler 连接id
     * @return 指令执行结果
     */
    public CmdResult stopPlayback(int handler) {
        return sendCommand(handler, (byte) 0, PpcsIotType.PPCS_IOTYPE_PLAYRBACK_STOP_REQ);
    }

    /**
     * 停止对讲功能
     *
     * @param handler 连接id
     * @return 指令执行结果
     */
    public CmdResult stopSpeaker(int handler) {
        return sendCommand(handler, (byte) 0, PpcsIotType.PPCS_IOTYPE_SPEAKER_STOP_REQ);
    }

    /**
     * 开始直播
     *
     * @param handler 连接id
     * @return 指令执行结果
     */
    public CmdResult startStream(int handler) {
        return sendCommand(handler, (byte) 0, PpcsIotType.PPCS_IOTYPE_STREAM_START_REQ);
    }

    /**
     * 结束直播
     *
     * @param handler 连接id
     * @return 指令执行结果
     */
    public CmdResult stopStream(int handler) {
        return sendCommand(handler, (byte) 0, PpcsIotType.PPCS_IOTYPE_STREAM_STOP_REQ);
    }

    /**
     * 获取当前帧的bitmap
     * @return Bitmap
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * 设置当前帧的bitmap
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * 根据设备对象获取p2p的信息
     *
     * @param did 设备id
     */
    public synchronized P2pStreamController getDevice(String did) {
        // Synchronized so two threads asking for the same id get one shared controller; an unknown
        // id creates and stores a new one, so the result is never null.
        P2pStreamController device = devices.get(did);
        if (device != null) {
            return device;
        }
        device = new P2pStreamController(did);
        devices.put(did, device);
        return device;
    }

    public CmdResult requestFrame(int session) {
        return sendCommand(session, (byte) 0, PpcsIotType.PPCS_IOTYPE_GET_FRAME_REQ);
    }

    public CmdResult setVideoSpeed(int session, int speed) {
        JSONObject object = new JSONObject();
        object.put("speed", speed);
        return sendCommandWithArgs(session, (byte) 0,
                PpcsIotType.PPCS_IOTYPE_SET_VIDEOSPEED_REQ, object.toString());
    }

    public List<DailySchedule> getRecordList(int handle) {
        // Record lists are requested on tunnel 3 instead of the command tunnel 0.
        CmdResult ret = sendCommand(handle, (byte) 3, PpcsIotType.PPCS_IOTYPE_GET_RECORDLIST_REQ);
        if (ret.isSuccess() && ret.getData().getBody() != null) {
            List<DailySchedule> results = groupRecords(parseRecords(ret.getData().getBody()));
            // Clearing the markers after grouping lets the next parse pick its own first start and
            // end records.
            endRecord = null;
            startRecord = null;
            return results;
        }
        return new ArrayList<>();
    }

    private List<RecordSlot> parseRecords(byte[] body) {
        List<RecordSlot> result = new ArrayList<>();
        int index = 0;
        // Each record takes 8 bytes, so a trailing fragment shorter than 8 is ignored; a 20-byte
        // body gives two records and leaves 4 bytes unread.
        while (index < body.length && index + 8 <= body.length) {
            RecordSlot record = new RecordSlot();
            // Layout per record: 4-byte little-endian unsigned start time in seconds, 3-byte
            // little-endian duration, then one type byte.
            record.setStartTime(ByteUtils.readUnsignedIntLE(body, index));
            index += 4;
            record.setDuration(ByteUtils.readVarIntLE(body, index, 3));
            index += 3;
            record.setType(body[index]);
            index += 1;
            // The yyyy.MM.dd day name is the key groupRecords uses to put records into days.
            record.setName(DateFormatter.formatMillis("yyyy.MM.dd", record.getStartTime() * 1000L));
            // Only records that have already ended and start after a fixed cutoff are kept; all
            // others are dropped without touching the markers.
            if ((record.getEndTime() * 1000L <= System.currentTimeMillis()) &&
                    (record.getStartTime() > 1538323200L)) {
                // The first kept type 0 record becomes startRecord; if a type 1 record was kept
                // earlier and starts before it, that record is cut to begin where this one begins.
                if (startRecord == null && record.getType() == 0) {
                    startRecord = record;
                    if (endRecord != null && record.getStartTime() > endRecord.getStartTime()) {
                        // Example: endRecord starts at 1000 with duration 300 and this record
                        // starts at 1100, giving 300 - 100 = 200, so endRecord becomes start 1100,
                        // duration 200; a start of 1400 would give -100 and endRecord is removed
                        // from the list.
                        long duration = endRecord.getDuration() - (record.getStartTime() - endRecord.getStartTime());
                        if (duration > 0) {
                            endRecord.setStartTime(record.getStartTime());
                            endRecord.setDuration(duration);
                        } else {
                            result.remove(endRecord);
                        }
                    }

                }
                // Mirror case: the first kept type 1 record becomes endRecord and, if startRecord
                // begins later, is cut to start there; a non-positive remainder leaves it
                // unchanged.
                if (endRecord == null && record.getType() == 1) {
                    endRecord = record;
                    if (startRecord != null && record.getStartTime() < startRecord.getStartTime()) {
                        long duration = record.getDuration() - (startRecord.getStartTime() - record.getStartTime());
                        if (duration > 0) {
                            record.setStartTime(startRecord.getStartTime());
                            record.setDuration(duration);
                        }
                    }
                }
                result.add(record);
            }
        }
        return result;
    }

    public Single<Integer> connect(final String did, final String pwd, final P2pStreamController device, final P2pStreamController.StreamHandler handler) {
        // The info request runs inside the Single and P2pInfoCallback emits the parsed
        // P2pInfoEntity or an error, so nothing is sent until the Single is subscribed.
        return Single.<P2pInfoEntity>unsafeCreate(emitter ->
                HttpManager.getInstance().getRequest(INFO_PATH, "did=" + did, new P2pInfoCallback(this, emitter)))
                .flatMap(((P2pInfoEntity info) -> {
                    //1、初始化连接信息
                    handler.setConnectState(2);
                    transport.init(info.getInitStringApp());
                    //2、复用连接
                    if (device.getStreamType() != P2pStreamController.INVALID_CHANNEL) {
                        //2.1、复用地址回调之前，必须校验session是否已经断
                        if (isConnected(device.getStreamType())) {
                            Log.e(LOG_TAG, "复用handleSession = " + device.getStreamType());
                            return Single.just(device.getStreamType());
                        }
                        // A handle that fails the liveness check is disconnected before a new
                        // connection is attempted.
                        transport.disConnect(device.getStreamType(), true);
                    }
                    //3、正式连接拿到session连接
                    int session = transport.fastConnect(info.getP2pId());

                    // Under the manager's lock, a -3 from a transport that reports itself
                    // initialised triggers one deInit, init and retry; any other result is used as
                    // is.
                    synchronized (this) {
                        // 返回 -3 且已初始化时，重新初始化后再连接一次
                        if ((session == -3) && transport.isInit()) {
                            transport.deInit();
                            transport.init(info.getInitStringApp());
                            session = transport.fastConnect(info.getP2pId());
                        }
                    }

                    int retHandle = session;
                    // A check result at or above the success code continues to the sign request;
                    // anything else errors with CONNECT_TYPE and the raw handle as the result
                    // code.
                    if (transport.checkSession(retHandle) >= PPCS_APIs.ERROR_PPCS_SUCCESSFUL) {
                        return Single.<Integer>unsafeCreate(emitter -> {
                            //4、请求设备密钥对和加密后的固定内容
                            SessionKeys keys = new SessionKeys();
                            // Fresh keys per attempt; initKey runs on the public-key and random
                            // buffers before either is read, since the encoded public key goes
                            // into the request and SignCallback later derives the shared key from
                            // the random buffer.
                            FrameCipher.initKey(keys.getAppPublicKey(), keys.getRandom());

                            JSONObject params = new JSONObject();
                            params.put("did", did);
                            params.put("p2pAppPublicKey", FrameCipher.encodeBytes(keys.getAppPublicKey()));
                            params.put("devPwd", pwd);
                            // This Single only completes when SignCallback runs, which
                            // authenticates on retHandle and stores the session on the controller.
                            HttpManager.getInstance().postJsonObject(P2pSessionManager.SIGN_PATH, params, new SignCallback(P2pSessionManager.this, emitter, keys, info, retHandle, device));
                        });
                    } else {
                        return Single.error(new P2pApiException(new P2pEvent(CONNECT_TYPE, new CmdResult(retHandle))));
                    }
                }));
    }

    /**
     * Same sign request as in connect() but with no session or auth. The raw reply is delivered
     * through AndroidSchedulers.mainThread().
     */
    public Single<String> requestSign(final String did, final String pwd) {
        return Single.<String>unsafeCreate(emitter -> {
            //4、请求设备密钥对和加密后的固定内容
            SessionKeys keys = new SessionKeys();
            FrameCipher.initKey(keys.getAppPublicKey(), keys.getRandom());

            JSONObject params = new JSONObject();
            params.put("did", did);
            params.put("p2pAppPublicKey", FrameCipher.encodeBytes(keys.getAppPublicKey()));
            params.put("devPwd", pwd);
            HttpManager.getInstance().postJsonObject(P2pSessionManager.SIGN_PATH, params, new SignPassCallback(P2pSessionManager.this, emitter));
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 发送验证
     *
     * @param session 连接id
     * @param keys    验证key
     * @return 执行结果
     */
    private CmdResult sendAuth(int session, SessionKeys keys) {
        // Auth arguments are the encoded app public key, the sign time as a string and the sign
        // from the server reply, sent as one JSON body with the auth command.
        JSONObject args = new JSONObject();
        args.put("app_public_key", FrameCipher.encodeBytes(keys.getAppPublicKey()));
        args.put("timestamp", String.valueOf(keys.getTime()));
        args.put("app_sign", keys.getSign());
        String argsString = args.toString();
        return sendCommandWithArgs(session, (byte) 0,
                PpcsIotType.PPCS_IOTYPE_AUTH_REQ, argsString);
    }

    /**
     * 开始视频回放
     *
     * @param session   连接id
     * @param startTime 开始时间戳
     * @return 指令执行结果
     */
    public CmdResult startPlayback(int session, long startTime) {
        JSONObject params = new JSONObject();
        params.put("start_time", String.valueOf(startTime));
        return sendCommandWithArgs(session, (byte) 0,
                PpcsIotType.PPCS_IOTYPE_PLAYRBACK_START_REQ, params.toString());
    }

    /**
     * 设置分辨率
     *
     * @param session 连接id
     * @param channel 分辨率
     * @return 指令执行结果
     */
    public CmdResult setStreamChannel(int session, int channel) {
        JSONObject params = new JSONObject();
        params.put("channel", channel);
        return sendCommandWithArgs(session, (byte) 0,
                PpcsIotType.PPCS_IOTYPE_SET_STREAM_INFO_REQ, params.toString());
    }

    /**
     * 发送语音数据到摄像头
     *
     * @param session 连接id
     * @param frame   语音帧
     * @return 是否成功
     */
    public boolean sendFrame(int session, FrameEntity frame) {
        return writeFrame(session, (byte) 2, frame);
    }

    /**
     * 分组录像
     *
     * @param list 录像实例
     * @return 分组后的录像数据
     */
    private List<DailySchedule> groupRecords(List<RecordSlot> list) {
        // Maps day name to its group so later records of a day already seen can be found; wrappers
        // keeps the groups in creation order until the final sort.
        Map<String, DailySchedule> weekBeanMap = new HashMap<>();
        List<DailySchedule> wrappers = new ArrayList<>();
        if (!list.isEmpty()) {
            // lastRecord starts as the first record, so the first iteration takes the same-name
            // branch and creates that day's group.
            RecordSlot lastRecord = list.get(0);

            for (int i = 0; i < list.size(); i++) {
                RecordSlot each = list.get(i);
                // A day change makes a new group only if the day has none yet. Example: days A, A,
                // B, A give A two slots and B one, because the last A differs from B and A already
                // has a group, so it is skipped.
                if (each.getName() != null && !each.getName().equals(lastRecord.getName())) {
                    // 该日期已分组：跳过，lastRecord 保持不变
                    if (weekBeanMap.get(each.getName()) != null) {
                        continue;
                    }
                    DailySchedule wrapper = new DailySchedule();
                    wrapper.date = each.getName();
                    wrapper.label = DateFormatter.formatMillis("MM.dd", each.getStartTime() * 1000L);
                    wrapper.timestamp = each.getStartTime();
                    wrapper.slots.add(each);
                    Log.d(LOG_TAG, "RDT_Read shortDate: " + wrapper.label);
                    wrappers.add(wrapper);
                    weekBeanMap.put(each.getName(), wrapper);

                } else if (each.getName() != null) {
                    DailySchedule exist = weekBeanMap.get(each.getName());
                    if (exist == null) {
                        exist = new DailySchedule();
                        exist.date = each.getName();
                        exist.label = DateFormatter.formatMillis("MM.dd", each.getStartTime() * 1000L);
                        Log.d(LOG_TAG, "RDT_Read shortDate: " + exist.label);
                        exist.timestamp = each.getStartTime();
                        wrappers.add(exist);
                        weekBeanMap.put(each.getName(), exist);
                    }
                    exist.slots.add(each);
                }
                // Records with a null name join no group but still become lastRecord.
                lastRecord = each;
            }
        }
        int count = 0;
        for (DailySchedule item : wrappers) {
            count = count + item.slots.size();
        }
        // Groups are ordered by the start time of the record that created them, oldest first.
        Collections.sort(wrappers, (o1, o2) -> Long.compare(o1.timestamp, o2.timestamp));
        Log.d(LOG_TAG, "RDT_Read recordBeanDateWrappers: " + wrappers.size() + ",TimeSlot: " + count);
        return wrappers;
    }

    private boolean writeFrame(int session, byte tunnel, FrameEntity frame) {
        byte[] payload = frame.toBytesArray();
        int ret = transport.write(session, tunnel, payload);
        return ret >= PPCS_APIs.ERROR_PPCS_SUCCESSFUL;
    }

    /**
     * 关闭连接
     *
     * @param session 连接id
     */
    public void closeSession(int session) {
        transport.disConnect(session, false);
    }

    private CmdResult sendCommand(int session, byte tunnel, int cmd) {
        return sendCommandWithArgs(session, tunnel, cmd, null);
    }

    /**
     * Writes the command, then reads a fixed-size header and, if its length is in range, a body of
     * that length; both reads wait up to TIMEOUT_MS.
     */
    private CmdResult sendCommandWithArgs(int session, byte tunnel, int cmd, String args) {
        CmdEntity entity = new CmdEntity(cmd, args);
        byte[] request = entity.toByteArray();

        PpcsIotType.toString(cmd);

        transport.write(session, tunnel, request);
        byte[] response = new byte[CMD_HEADER_SIZE];
        int ret = transport.read(session, tunnel, response, TIMEOUT_MS);
        if (ret >= PPCS_APIs.ERROR_PPCS_SUCCESSFUL) {
            CmdEntity cmdResp = CmdEntity.parseToCmdHeader(response);
            if (cmdResp.getLen() > 0 && cmdResp.getLen() < MAX_BODY_LEN) {
                byte[] cmdBody = new byte[cmdResp.getLen()];
                // A failed body read leaves the body null but still returns the header with the
                // header read's result code.
                if (transport.read(session, tunnel, cmdBody, TIMEOUT_MS) >= PPCS_APIs.ERROR_PPCS_SUCCESSFUL) {
                    cmdResp.setBody(cmdBody);
                }
            }
            return new CmdResult(cmdResp, ret);
        } else {
            return new CmdResult(null, ret);
        }
    }

    public FrameResult readFrame(int session, String deviceId) {
        byte[] response = new byte[32];
        int ret = transport.read(session, (byte) 1, response, TIMEOUT_MS);
        if (ret >= PPCS_APIs.ERROR_PPCS_SUCCESSFUL) {
            FrameEntity frame = new FrameEntity();
            FrameHeader header = FrameHeader.parse(response);
            frame.setFrameHeader(header);
            // The header's crc field is used as the body length; outside 1 to MAX_BODY_LEN minus
            // one, no body is read and the frame is returned with only its header and code -11.
            if (header.getCrc() <= 0 || header.getCrc() >= MAX_BODY_LEN) {
                ret = -11;
            } else {
                byte[] body = new byte[header.getCrc()];
                // A failed body read returns its own code with no frame.
                int bodyRet = transport.read(session, (byte) 1, body, TIMEOUT_MS);
                if (bodyRet < PPCS_APIs.ERROR_PPCS_SUCCESSFUL) {
                    return new FrameResult(null, bodyRet);
                }
                frame.setFrame(body);
                // The controller holds the shared key SignCallback stored after auth, used below
                // to decrypt.
                P2pStreamController device = getDevice(deviceId);
                if (device != null) {
                    // Product type selects decryption: 78 and 80 go through decryptFrame on the
                    // whole entity, 136 has its body decrypted and replaced, and other types are
                    // left as read.
                    switch (header.getProductType()) {
                        case 78:
                        case 80:
                            FrameCipher.decryptFrame(frame, device.getEventSink().getSharedKey());
                            break;
                        case 136: {
                            byte[] decryptedBody = FrameCipher.decryptPayload(frame.getFrame(), device.getEventSink().getSharedKey());
                            frame.setFrame(decryptedBody);

                            // A decrypted 136 body must start with an AAC ADTS header; if not, the
                            // first 16 bytes of both bodies are logged and the code becomes -11
                            // while the frame is still returned.
                            if (!AacTrackReader.isAdtsHeader(decryptedBody)) {
                                Log.e(LOG_TAG, "aac 加密body = " + toHex(body));
                                Log.e(LOG_TAG, "aac 解密body = " + toHex(frame.getFrame()));
                                ret = -11;
                            }
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    // The length field is rewritten so the header matches the body after any
                    // decryption.
                    frame.getFrameHeader().setCrc(frame.getFrame().length);
                }
            }
            return new FrameResult(frame, ret);
        } else {
            return new FrameResult(null, ret);
        }
    }

    public static final char[] HEX_DIGITS =
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Hex-dumps at most the first 16 bytes as uppercase pairs; for example byte 0xAB, seen as int
     * -85, gives A from its high nibble and B from its low nibble.
     */
    public static String toHex(byte[] bytes) {
        int length = bytes.length;

        if (length > 16) length = 16;
        char[] result = new char[length * 2];
        int index = 0;
        for (int b : bytes) {
            result[index++] = HEX_DIGITS[b >>> 4 & 0xf];
            result[index++] = HEX_DIGITS[b & 0xf];
            if (index >= length * 2)
                break;
        }
        return new String(result);
    }

    private int readData(int session, byte tunnel, byte[] buffer, int[] size, int timeout) {
        return PPCS_APIs.PPCS_Read(session, tunnel, buffer, size, timeout);
    }

    public Single<TimelineEventInfoList> queryEvents(String sid, long startTime, long endTime, String scrollId) {
        // Events are paged 100 at a time; scrollId, when not null, is appended to fetch the next
        // page, and TimelineCallback parses the reply.
        return Single.unsafeCreate(emitter ->
                HttpManager.getInstance().getRequest(
                        EVENT_QUERY_PATH,
                        "observerSubjectId=" + sid + "&startTime=" + startTime + "&endTime=" + endTime + "&size=" + PAGE_SIZE + (scrollId == null ? "" : "&scrollId=" + scrollId),
                        new TimelineCallback(this, emitter)));
    }
}
