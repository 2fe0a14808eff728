/*
 * Provisions and discovers gateways on the local network. Provisioning payloads are JSON objects
 * with Wi-Fi credentials, a bind key, language, region domain and time zone. They are sent in one
 * of three ways: through the Lumisdk fast-link call, as an HTTP post, or as a Lumisdk-encrypted
 * UDP datagram whose single encrypted reply is decrypted and returned, in most variants followed
 * by an encrypted ack. Discovery is either an SDK multicast scan or an mDNS browse, and both yield
 * a set of LANDeviceEntity. The UDP senders can bind to a given Network and undo a process-wide
 * binding in finally, and every payload is logged through toLogString so the Wi-Fi password stays
 * out of logs.
 */
package app.account;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.druk.rx2dnssd.Rx2DnssdBindable;
import com.evririo.aqara.device.adddevicepage.bean.LANDeviceEntity;
import com.evririo.aqara.service.bean.HomeEntity;
import com.evririo.aqara.service.bean.RoomsEntity;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import lumisdk.CallBack;
import lumisdk.Lumisdk;

import com.drabevan.external.utils.log.Logs;
import app.home.ui.PositionManager;
import app.core.common.base.context.AppContext;
import app.net.error.ApiException2;
import app.device.util2.NetworkUtils2;
import app.device.util2.ResultCallback;
import app.device.DeviceRepository;
import app.locale.RegionHelper;
import app.locale.BaseUrlManager;
import n.v.c.h.url.ApiUrls;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Static helpers only; calls share no state except the singletons they read, such as UserManager,
 * PositionManager, RegionHelper and BaseUrlManager.
 */
public class GatewayConnector {

    /**
     * Builds the fast-link payload and hands it to Lumisdk.gatewayFastLink, which reports the
     * outcome back through resultCallback. With a null context nothing is sent and resultCallback
     * is never called.
     */
    public static void fastLinkGateway(Context cxt, String ssid, String pwd, String key, final ResultCallback resultCallback) {
        Logs.d("gatewayFastLink # ");
        if (cxt != null) {
            JSONObject object = new JSONObject();
            object.put("ssid", ssid);
            object.put("passwd", pwd);
            String uid = UserManager.getInstance().getUserInfo().getUserId();
            object.put("uid", uid);
            // cid is a single space in every payload this class builds.
            object.put("cid", " ");

            String lang = cxt.getResources().getConfiguration().locale.getLanguage();
            object.put("lang", lang);
            object.put("country_domain", RegionHelper.getCurrentFastlinkUrl());
            // bindKey is left out entirely when null, while the UDP config senders put it
            // unconditionally.
            if (key != null) {
                object.put("bindKey", key);
            }
            // The time zone here is formatted locally by getGmtTimeZone, whereas the UDP senders
            // take it from Lumisdk.getTimeZone().
            object.put("timeZone", getGmtTimeZone());
            RoomsEntity currentRoomEntity = PositionManager.getDefault().getCurrentRoom();
            HomeEntity currentHomeEntity = PositionManager.getDefault().getHomeCache();
            // positionId is chosen in this order: the current room's id; else a room from the
            // cached home; else the cached home's id; else the raw current position value. If all
            // of these are absent, the key is omitted.
            if (currentRoomEntity != null && currentRoomEntity.getRoomId() != null) {
                // 如果当前家里面有房间
                object.put("positionId", currentRoomEntity.getRoomId());

            } else if (currentHomeEntity != null && currentHomeEntity.getRooms().size() > 0) {
                // 如果当前家里面没有房间
                // 但是包含房间缓存时 应该用 home缓存里面的房间id
                RoomsEntity needUseRoomEntity = null;
                // Example: with rooms [A with null id, B with id, C with id and default], A is
                // skipped, B is kept as the fallback, then C replaces it and ends the loop. With
                // no default room, B, the first room with an id, is used.
                for (RoomsEntity items : currentHomeEntity.getRooms()) {
                    if (items.getRoomId() == null) {
                        continue;
                    }
                    // 使用默认房间
                    if (items.isDefault()) {
                        needUseRoomEntity = items;
                        break;
                    }
                    // 没有默认
                    if (null == needUseRoomEntity) {
                        needUseRoomEntity = items;
                    }
                }

                // If every cached room lacks an id, no positionId is put at all, because the
                // else-if chain never reaches the home-id branch.
                if (null != needUseRoomEntity) {
                    object.put("positionId", needUseRoomEntity.getRoomId());
                }
            } else if (currentHomeEntity != null) {
                // 使用home id
                object.put("positionId", currentHomeEntity.getHomeId());
            } else if (PositionManager.getDefault().getCurrentPositionValue() != null) {
                object.put("positionId", PositionManager.getDefault().getCurrentPositionValue());
            }

            // toLogString drops passwd, so the Wi-Fi password is not written to the log.
            Logs.d("params: " + toLogString(object));
            Lumisdk.gatewayFastLink(false, object.toString(), new CallBack() {
                @Override
                public void onFaied(final long code, final String message) {
                    Logs.e(code, message);
                    // The SDK message text is reduced to a simplified error code, and that code
                    // then selects the message passed to the caller.
                    int simpleErrorCode = NetworkUtils2.classifyNetworkError(message);
                    String errorMessage = NetworkUtils2.errorMessage(simpleErrorCode, message);
                    resultCallback.onFailed(simpleErrorCode, errorMessage);
                }

                @Override
                public void onSuccess(String msg) {
                    Logs.d("bi biu ------>> message from gateway :" + msg);
                    resultCallback.onSuccess(msg);
                }
            });
        }
    }

    /**
     * 按 ip:端口 给网关发送绑定信息
     */
    public static Single<String> sendMessageByIp(String key, String location, String targetAddress, Network network) {
        // The body runs inside Single.create on the io scheduler, so the blocking send and receive
        // never run on the caller's thread. Exceptions thrown outside the inner try, such as from
        // creating the socket, reach the subscriber as errors through Single.create.
        return Single.create((SingleOnSubscribe<String>) emitter -> {
            DatagramSocket datagramSocket = null;
            String lastMessage = "";
            Logs.d("biu biu ------>> haha-->> sendMessage2GatewayByIP:", targetAddress, key,
                    Thread.currentThread().getName());
            // An empty address or key fails at once with code -1, and no socket is opened.
            if (!TextUtils.isEmpty(targetAddress) && !TextUtils.isEmpty(key)) {
                JSONObject object = new JSONObject();
                object.put("cid", " ");
                object.put("lang", location);
                object.put("country_domain", RegionHelper.getCurrentFastlinkUrl());
                String baseUrl = BaseUrlManager.getInstance().getCurrentBaseUrl();
                // Only the host of the current base URL is sent as baseUrl, without scheme or
                // path.
                baseUrl = Uri.parse(baseUrl).getHost();
                object.put("baseUrl", baseUrl);
                object.put("bindKey", key);
                String timeZoneText = Lumisdk.getTimeZone();
                object.put("timeZone", timeZoneText);
                Logs.d("biu biu biu ----->> send data to gateway :", object.toJSONString(), targetAddress);
                // The whole JSON text is encrypted by Lumisdk into one datagram body.
                byte[] data = Lumisdk.getEncryptedData(object.toString().getBytes());
                String address = targetAddress;
                int port;
                datagramSocket = new DatagramSocket();
                // The wait for a reply is at most 2 seconds; the config senders below allow 5.
                datagramSocket.setSoTimeout(2000);
                boolean bindSocket = false;
                try {
                    // targetAddress must be in host:port form; for example "host:5000" gives
                    // address host and port 5000. A missing port throws
                    // ArrayIndexOutOfBoundsException and a non-numeric one throws
                    // NumberFormatException, and both are reported as code -1.
                    String[] strings = address.split(":");
                    int newPort = Integer.parseInt(strings[1]);
                    port = newPort;
                    address = strings[0];
                    InetAddress inetAddress = InetAddress.getByName(address);
                    java.net.DatagramPacket packet = new java.net.DatagramPacket(data, data.length, inetAddress,
                            port);
                    // Below API 22 the whole process is switched to network, and bindSocket
                    // records this so finally can reset it. From API 22 only this socket is bound,
                    // so there is nothing to undo.
                    if (network != null) {
                        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                            bindSocket = ConnectivityManager.setProcessDefaultNetwork(network);
                        } else {
                            network.bindSocket(datagramSocket);
                        }
                    }
                    // The receive buffer is 100 KiB; a longer datagram is cut to that size, and
                    // only getLength() bytes are passed to decryption.
                    byte receiveData[] = new byte[1024 * 100];
                    java.net.DatagramPacket receivePacket = new java.net.DatagramPacket(receiveData, receiveData.length);
                    datagramSocket.send(packet);
                    // Blocks until one datagram arrives or the timeout fires; only this first
                    // reply is read.
                    datagramSocket.receive(receivePacket);
                    byte[] data1 = Lumisdk.getDecryptedDataWithLen(receivePacket.getData(), receivePacket.getLength());
                    lastMessage = new String(data1);
                    JSONObject obj = new JSONObject();
                    // After the reply, an encrypted {"ack":1} is sent back to the same host and
                    // port. An exception while sending it is reported as code -1.
                    obj.put("ack", 1);
                    byte[] datareal = Lumisdk.getEncryptedData(obj.toString().getBytes());
                    DatagramPacket sendPacket = new DatagramPacket(datareal, datareal.length, inetAddress, port);
                    datagramSocket.send(sendPacket);
                } catch (SocketTimeoutException ex) {
                    // A receive timeout leaves lastMessage empty, so the error carries code 4.
                    if (lastMessage.isEmpty()) {
                        emitter.onError(new ApiException2(4, ex.getMessage()));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    emitter.onError(new ApiException2(-1, ex.getMessage()));
                } finally {
                    Logs.d("biu biu ------->> final ");
                    // The socket is closed on every path, including after errors.
                    datagramSocket.close();
                    // 恢复网络请求
                    if (bindSocket) {
                        ConnectivityManager.setProcessDefaultNetwork(null);
                    }
                }
                // Emits the decrypted reply. If an error was already signalled above, RxJava
                // ignores this later onSuccess.
                emitter.onSuccess(lastMessage);
            } else {
                emitter.onError(new ApiException2(-1, "empty device IP or bindkey"));
            }
        }).subscribeOn(Schedulers.io());
    }

    public static Single<HashSet<LANDeviceEntity>> scanLanDevicesByMulticast(int timeout) {
        // timeout is passed to the SDK unchanged. The SDK replies with a JSON array that is parsed
        // into LANDeviceEntity objects, and an empty reply or array gives an empty set rather than
        // an error.
        return Single.create(emitter -> Lumisdk.startScanGatewayByMulticast(timeout, new CallBack() {
            @Override
            public void onFaied(long code, String msg) {
                // The SDK's long code is cast to int for ApiException2.
                emitter.onError(new ApiException2((int) code, msg));
            }

            @Override
            public void onSuccess(String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    List<LANDeviceEntity> entities = JSON.parseArray(msg, LANDeviceEntity.class);
                    if (entities != null && !entities.isEmpty()) {
                        // Duplicates are merged according to LANDeviceEntity's equals and
                        // hashCode.
                        emitter.onSuccess(new HashSet<>(entities));
                    } else {
                        emitter.onSuccess(new HashSet<>());
                    }
                } else {
                    emitter.onSuccess(new HashSet<>());
                }
            }
        }));
    }

    public static Single<HashSet<LANDeviceEntity>> scanLanDevicesByMdns(Rx2DnssdBindable rx2Dnssd, int timeout) {
        return Single.create(emitter -> {
            // Browses the _aqara._tcp service in the local domain, then resolves each service and
            // its IP records. take stops the browse after timeout seconds, and buffer collects
            // results over the same window. The first buffer emitted completes the Single, and
            // later ones are ignored. Services whose TXT record pv equals "true" are dropped.
            rx2Dnssd.browse("_aqara._tcp.", "local.")
                    .compose(rx2Dnssd.resolve())
                    .compose(rx2Dnssd.queryIPRecords())
                    .subscribeOn(Schedulers.io())
                    .take(timeout, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter(bonjourService -> !TextUtils.equals("true", bonjourService.getTxtRecords().get("pv")))
                    .map(bonjourService -> {
                        Logs.d("MDNS发现：" + bonjourService.toString());
                        // The address is built as IPv4:port. A service with no IPv4 address makes
                        // requireNonNull throw, which ends the stream; the error handler then
                        // emits an empty set, and devices found so far are lost.
                        String address = Objects.requireNonNull(bonjourService.getInet4Address()).getHostAddress() + ":" + bonjourService.getPort();
                        LANDeviceEntity entity = new LANDeviceEntity();
                        // The model comes from the TXT record md and is null when that key is
                        // absent.
                        entity.setModel(bonjourService.getTxtRecords().get("md"));
                        entity.setAddress(address);
                        entity.setName(bonjourService.getServiceName());
                        // did holds the service name, the same value as name.
                        entity.setDid(bonjourService.getServiceName());
                        return entity;
                    })
                    .buffer(timeout, TimeUnit.SECONDS)
                    .subscribe(lanDeviceEntities -> {
                        if (!lanDeviceEntities.isEmpty()) {
                            Iterator<LANDeviceEntity> iterator = lanDeviceEntities.iterator();
                            while (iterator.hasNext()) {
                                LANDeviceEntity model = iterator.next();
                                if (TextUtils.isEmpty(model.getAddress())) {
                                    iterator.remove();
                                }
                            }
                        }
                        emitter.onSuccess(new HashSet<>(lanDeviceEntities));
                    }, throwable -> emitter.onSuccess(new HashSet<>(new HashSet<>())));
        });
    }

    public static String getGmtTimeZone() {
        // 由 Date 的时区偏移（分钟）拼出 GMT 时区字符串
        Date date = new Date();
        int hour = date.getTimezoneOffset() / 60;
        int minute = Math.abs(date.getTimezoneOffset() % 60);

        String timeZone = "";
        String data = "";
        if (hour != 0) {
            data = Math.abs(hour) + (minute != 0 ? ":" + minute : "");
        }
        timeZone += (!TextUtils.isEmpty(data) ? ((hour < 0 ? "+" : "-") +
                ((Math.abs(hour) < 10 && minute != 0) ? "0" : "") + data) : data);
        return "GMT" + timeZone;
    }

    /**
     * 通过 http 给网关发送配网信息
     */
    public static Single<String> sendConfigByHttp(String wifi, String pwd, String key) {
        // The payload is built and logged when this method is called, not when the Single is
        // subscribed. Its keys are wifi and pwd, not ssid and passwd.
        JSONObject object = new JSONObject();
        object.put("wifi", wifi);
        object.put("pwd", pwd);
        object.put("cid", " ");
        if (!TextUtils.isEmpty(key)) {
            object.put("bindKey", key);
        }
        object.put("country_domain", RegionHelper.getCurrentFastlinkUrl());
        Logs.d("message to http gateway", toLogString(object));
        // No scheduler is applied, so the post starts on the subscribing thread. The request goes
        // to a fixed address on the gateway's own network.
        return Single.<String>create(emitter -> HttpManager.getInstance().postJsonWithHeaders("http://192.168.5.1:4567/example",
                object.toString(), null, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        emitter.onSuccess(result);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMessage) {
                        // HTTP failures keep HttpManager's error code and message.
                        emitter.onError(new ApiException2(errorCode, errorMessage));
                    }
                })).flatMap(httpResult -> Single.create(emitter ->
                DeviceRepository.getInstance().fetchSystemConfig(new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // After a successful post, the system config is fetched. The post's result
                        // is emitted whether that fetch succeeds or fails, so this step can delay
                        // the chain but never fail it.
                        emitter.onSuccess(httpResult);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMessage) {
                        emitter.onSuccess(httpResult);
                    }
                })));
    }

    /**
     * 给目标设备 ip 发送配网信息
     */
    public static Single<String> sendConfigByUdpToTarget(String ssid, String password, String bindKey, Network network) {
        // The target IP comes from Lumisdk.justGetTargetDeviceIPAddress, and the port is fixed at
        // 10008 for both the payload and the ack. An empty IP ends with code -1 before any socket
        // is made.
        return Single.create((SingleOnSubscribe<String>) emitter -> {
            DatagramSocket datagramSocket = null;
            String lastMessage = "";
            String tmpResult = "";
            String hostIp = Lumisdk.justGetTargetDeviceIPAddress();
            InetAddress address = null;
            if (TextUtils.isEmpty(hostIp)) {
                emitter.onError(new ApiException2(-1, "get device IP failed"));
                return;
            }
            // Name resolution runs outside the try, so an UnknownHostException reaches the
            // subscriber through Single.create instead of as ApiException2.
            address = InetAddress.getByName(hostIp);
            JSONObject object = new JSONObject();
            object.put("cid", " ");
            // wifi 名称
            object.put("ssid", ssid);
            // wifi 密码
            object.put("passwd", password);
            // The language is read from the application context, not from a caller-supplied
            // context.
            String lang = AppContext.get().getResources().getConfiguration().locale.getLanguage();
            object.put("lang", lang);
            object.put("country_domain", RegionHelper.getCurrentFastlinkUrl());

            object.put("bindKey", bindKey);
            String timeZone = Lumisdk.getTimeZone();
            object.put("timeZone", timeZone);
            byte[] data = Lumisdk.getEncryptedData(object.toString().getBytes());
            Logs.d("biu biu biu ----->> send data to gateway :", toLogString(object));
            DatagramPacket packet = new DatagramPacket(data, data.length, address, 10008);
            datagramSocket = new DatagramSocket();
            // 5秒还没连接成功退出
            datagramSocket.setSoTimeout(5 * 1000);
            boolean bindSocket = false;
            try {
                if (network != null) {
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                        bindSocket = ConnectivityManager.setProcessDefaultNetwork(network);
                    } else {
                        network.bindSocket(datagramSocket);
                    }
                }
                byte receiveData[] = new byte[1024 * 100];
                DatagramPacket receivePacket = new DatagramPacket(receiveData, receiveData.length);
                datagramSocket.send(packet);
                // Only one reply is read; the 5-second timeout set above bounds the wait.
                datagramSocket.receive(receivePacket);
                byte[] data1 = Lumisdk.getDecryptedDataWithLen(receivePacket.getData(), receivePacket.getLength());
                lastMessage = new String(data1);
                // tmpResult becomes non-empty only after a reply is decrypted, and it is the value
                // emitted at the end.
                tmpResult = lastMessage;
                // 单独回发ack
                JSONObject obj = new JSONObject();
                obj.put("ack", 1);
                byte[] datareal = Lumisdk.getEncryptedData(obj.toString().getBytes());
                DatagramPacket sendPacket = new DatagramPacket(datareal, datareal.length, address, 10008);
                datagramSocket.send(sendPacket);
            } catch (SocketTimeoutException ex) {
                if (tmpResult.isEmpty()) {
                    // A timeout before any reply is code 4; other failures, including a failed ack
                    // send, are code -1.
                    emitter.onError(new ApiException2(4, ex.getMessage()));
                }

            } catch (Exception ex) {
                emitter.onError(new ApiException2(-1, ex.getMessage()));
            } finally {
                datagramSocket.close();
                // 恢复网络请求
                if (bindSocket) {
                    // The process default network is reset only when it was changed, which happens
                    // only below API 22.
                    ConnectivityManager.setProcessDefaultNetwork(null);
                }
            }
            emitter.onSuccess(tmpResult);
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 按传入的 ip:端口 给网关发送配网信息
     */
    public static Single<String> sendConfigByUdpToIp(String ssid, String password, String bindKey, String ip, Network network) {
        // Does the same exchange as sendConfigByUdpToTarget, but the host and port come from ip in
        // host:port form. The ip is parsed inside the try, so a malformed value ends as code -1.
        return Single.create((SingleOnSubscribe<String>) emitter -> {
            DatagramSocket datagramSocket = null;
            String tmpResult = "";
            int port;
            byte[] data;
            String address;
            DatagramPacket packet;
            if (TextUtils.isEmpty(ip)) {
                emitter.onError(new ApiException2(-1, "get device IP failed"));
                return;
            }
            JSONObject object = new JSONObject();
            object.put("cid", " ");
            // wifi 名称
            object.put("ssid", ssid);
            // wifi 密码
            object.put("passwd", password);
            String lang = AppContext.get().getResources().getConfiguration().locale.getLanguage();
            object.put("lang", lang);

            object.put("country_domain", RegionHelper.getCurrentFastlinkUrl());

            object.put("bindKey", bindKey);
            String timeZone = Lumisdk.getTimeZone();
            object.put("timeZone", timeZone);

            data = Lumisdk.getEncryptedData(object.toString().getBytes());
            Logs.d("biu biu biu ----->> send data to gateway :", toLogString(object));
            datagramSocket = new java.net.DatagramSocket();
            datagramSocket.setSoTimeout(5 * 1000);
            address = null;
            boolean bindSocket = false;
            try {
                // For example, "host:5000" is split into address host and port 5000; the ack later
                // goes to that same pair.
                String[] strings = ip.split(":");
                int newPort = Integer.parseInt(strings[1]);
                port = newPort;
                address = strings[0];
                InetAddress inetAddress = InetAddress.getByName(address);
                packet = new DatagramPacket(data, data.length, inetAddress,
                        port);

                if (network != null) {
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                        bindSocket = ConnectivityManager.setProcessDefaultNetwork(network);
                    } else {
                        network.bindSocket(datagramSocket);
                    }
                }
                byte receiveData[] = new byte[1024 * 100];
                DatagramPacket receivePacket = new DatagramPacket(receiveData, receiveData.length);

                datagramSocket.send(packet);
                datagramSocket.receive(receivePacket);
                byte[] data1 = Lumisdk.getDecryptedDataWithLen(receivePacket.getData(), receivePacket.getLength());
                tmpResult = new String(data1);
                JSONObject obj = new JSONObject();
                obj.put("ack", 1);
                byte[] datareal = Lumisdk.getEncryptedData(obj.toString().getBytes());
                DatagramPacket sendPacket = new DatagramPacket(datareal, datareal.length, inetAddress, port);
                datagramSocket.send(sendPacket);
            } catch (SocketTimeoutException ex) {
                if (tmpResult.isEmpty()) {
                    emitter.onError(new ApiException2(4, ex.getMessage()));
                }

            } catch (Exception ex) {
                emitter.onError(new ApiException2(-1, ex.getMessage()));
            } finally {
                datagramSocket.close();
                // 恢复网络请求
                if (bindSocket) {
                    ConnectivityManager.setProcessDefaultNetwork(null);
                }
            }
            // Emits the decrypted reply, or an empty string if no reply was read. A prior onError
            // makes this call ignored.
            emitter.onSuccess(tmpResult);
        }).subscribeOn(Schedulers.io());
    }


    /**
     * A variant of sendConfigByUdpToTarget that also sends positionId and the current user id, and
     * sends no ack after the reply. It uses the same fixed port and 5-second timeout.
     */
    public static Single<String> sendConfigWithPositionByUdp(String ssid, String password,
                                                         String bindKey, String positionId, Network network) {
        return Single.create((SingleOnSubscribe<String>) emitter -> {
            DatagramSocket datagramSocket = null;
            String lastMessage = "";
            String hostIp = Lumisdk.justGetTargetDeviceIPAddress();
            InetAddress address = null;
            if (TextUtils.isEmpty(hostIp)) {
                emitter.onError(new ApiException2(-1, "get device IP failed"));
                return;
            }
            address = InetAddress.getByName(hostIp);
            JSONObject object = new JSONObject();
            object.put("ssid", ssid);
            object.put("passwd", password);
            object.put("positionId", positionId);
            String userId = UserManager.getInstance().getUserInfo().getUserId();
            // uid is read from UserManager at subscription time, since this body runs only when
            // the Single is subscribed.
            object.put("uid", userId);
            object.put("cid", " ");
            String lang = AppContext.get().getResources().getConfiguration().locale.getLanguage();
            object.put("lang", lang);
            object.put("country_domain", RegionHelper.getCurrentFastlinkUrl());
            object.put("bindKey", bindKey);
            String timeZone = Lumisdk.getTimeZone();
            object.put("timeZone", timeZone);
            byte[] data = Lumisdk.getEncryptedData(object.toString().getBytes());
            Logs.d("biu biu biu ----->> send sendMsg2GatewayByUDPWithPosition data to gateway :", toLogString(object));
            DatagramPacket packet = new DatagramPacket(data, data.length, address, 10008);
            datagramSocket = new DatagramSocket();
            datagramSocket.setSoTimeout(5 * 1000);
            boolean bindSocket = false;
            try {
                if (network != null) {
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                        bindSocket = ConnectivityManager.setProcessDefaultNetwork(network);
                    } else {
                        network.bindSocket(datagramSocket);
                    }
                }
                byte receiveData[] = new byte[1024 * 100];
                DatagramPacket receivePacket = new DatagramPacket(receiveData, receiveData.length);
                datagramSocket.send(packet);
                datagramSocket.receive(receivePacket);
                byte[] data1 = Lumisdk.getDecryptedDataWithLen(receivePacket.getData(), receivePacket.getLength());
                lastMessage = new String(data1);
            } catch (SocketTimeoutException ex) {
                // Here any receive timeout is code 4, with no check for an earlier reply.
                emitter.onError(new ApiException2(4, ex.getMessage()));
            } catch (Exception ex) {
                emitter.onError(new ApiException2(-1, ex.getMessage()));
            } finally {
                datagramSocket.close();
                if (bindSocket) {
                    ConnectivityManager.setProcessDefaultNetwork(null);
                }
            }
            // The reply is emitted as decrypted; nothing is sent back to the gateway afterwards.
            emitter.onSuccess(lastMessage);
        }).subscribeOn(Schedulers.io());
    }

    // 打印日志时去掉 wifi 密码
    private static String toLogString(JSONObject object) {
        // Entries are copied into a new object, so removing passwd (used by the UDP and fast-link
        // payloads) and pwd (used by the HTTP payload) leaves the payload that is sent unchanged.
        JSONObject logObject = new JSONObject();
        logObject.putAll(object);
        logObject.remove("passwd");
        logObject.remove("pwd");
        return logObject.toJSONString();
    }

}
