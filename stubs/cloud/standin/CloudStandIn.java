// Stand-in for the app's cloud API (the servers behind the base URL that app/locale/BaseUrlManager
// reads from src/main/assets/json/base_url.json). Not part of the app: a small HTTP server on
// loopback, for the JVM tests and the start command, that answers the endpoints the app's code
// calls (account sign-up and sign-in, homes and rooms, devices) from what the app wrote to it.
// It starts empty and keeps its state in memory; nothing is canned.
package cloud.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The server. Every answer is the app's envelope, a JSON object
 * {"code": int, "message": String, "requestId": String, "result": ...}: code 0 is success and
 * "result" holds the data (an object, an array, or "" when there is none); any other code is a
 * failure whose "message" says why (see {@link StandInError}) and that has no "result". This is what app.account.HttpManager
 * (code 0 hands "result" on as text) and the Retrofit services (ApiResponseWithJava: code, message,
 * requestId, result) accept.
 * <p>
 * Start it on the app's own base URL: {@code CloudStandIn.start(BaseUrlManager.getInstance().getCurrentBaseUrl())},
 * and {@link #stop()} it after the test. It listens on the URL's host and port, which must be a
 * loopback address; the URL's path is the prefix of every endpoint path.
 */
public final class CloudStandIn {

    /** One endpoint: answers a request with the "result" of the envelope, or throws StandInError. */
    interface Endpoint {
        Object answer(Request request);
    }

    private final HttpServer server;
    private final String basePath;
    private final Map<String, Endpoint> endpoints = new HashMap<>();

    public final AccountState accounts = new AccountState();
    public final PositionState positions = new PositionState();
    public final DeviceState devices = new DeviceState(positions);
    public final SceneState scenes = new SceneState(positions, devices);
    public final HubAlertState hubAlerts = new HubAlertState();
    public final CameraPresetState cameraPresets = new CameraPresetState();
    public final CameraGalleryState cameraGallery = new CameraGalleryState();
    public final AppStoreState appStore = new AppStoreState();
    public final ConnectEventState linkedEvents = new ConnectEventState(this);
    public final FmChannelState fmChannels = new FmChannelState().registeredOn(this);
    public final MusicState music = new MusicState().registeredOn(this);
    public final DefinitionState triggerDefinitions = new DefinitionState(devices, "trigger").registeredOn(this);
    public final DefinitionState actionDefinitions = new DefinitionState(devices, "action").registeredOn(this);
    public final SubjectModelState subjectModels = new SubjectModelState().registeredOn(this);
    public final SecurityTriggerState securityTriggers = new SecurityTriggerState(devices).registeredOn(this);
    public final AlarmState alarms = new AlarmState().registeredOn(this);
    public final SecurityState security = new SecurityState().registeredOn(this);
    public final CustomActionState customActions = new CustomActionState().registeredOn(this);
    public final ResourceHistoryState resourceHistory = new ResourceHistoryState().registeredOn(this);
    public final ResourceHistoryQueryState resourceHistoryQuery = new ResourceHistoryQueryState(resourceHistory).registeredOn(this);
    public final AlertScheduleState alertSchedules = new AlertScheduleState(scenes).registeredOn(this);
    public final LockUserState lockUsers = new LockUserState().registeredOn(this);
    public final LockTempPasswordState lockTempPasswords = new LockTempPasswordState().registeredOn(this);
    public final FaceState faces = new FaceState(devices).registeredOn(this);
    public final MessageCenterState messages = new MessageCenterState().registeredOn(this);
    public final ShareState shares = new ShareState().registeredOn(this);
    public final DirectResourceState directResources = new DirectResourceState(devices).registeredOn(this);
    public final HomeCardState homeCards = new HomeCardState(positions, devices).registeredOn(this);
    public final AbnormalStatisticsState abnormalStatistics = new AbnormalStatisticsState(devices).registeredOn(this);
    public final IrBrandState irBrands = new IrBrandState().registeredOn(this);
    public final ResourceAliasState resourceAliases = new ResourceAliasState().registeredOn(this);
    public final OfflineInferState offlineInfers = new OfflineInferState().registeredOn(this);
    public final CameraCruiseState cameraCruises = new CameraCruiseState(cameraPresets).registeredOn(this);
    public final FirmwareState firmware = new FirmwareState().registeredOn(this);
    public final IrKeyState irKeys = new IrKeyState().registeredOn(this);
    public final IrLearnState irLearn = new IrLearnState().registeredOn(this);
    public final IrMatchState irMatch = new IrMatchState().registeredOn(this);
    public final ViewConfigState viewConfigs = new ViewConfigState(devices).registeredOn(this);
    public final EnvPanelState envPanels = new EnvPanelState(devices).registeredOn(this);
    public final DetailViewState detailViews = new DetailViewState(devices, viewConfigs, envPanels).registeredOn(this);
    public final ViewWriteState viewWrites = new ViewWriteState(devices).registeredOn(this);
    public final CameraP2pState cameraP2p = new CameraP2pState(devices).registeredOn(this);
    public final CameraPwdState cameraPasswords = new CameraPwdState(devices, cameraP2p).registeredOn(this);
    public final CameraOperateState cameraOperations = new CameraOperateState(devices).registeredOn(this);
    public final ServiceWriteState serviceWrites = new ServiceWriteState().registeredOn(this);
    public final WallpaperState wallpapers = new WallpaperState().registeredOn(this);
    public final SearchConditionState searchConditions = new SearchConditionState(positions, devices).registeredOn(this);
    public final PushConfigState pushConfigs = new PushConfigState().registeredOn(this);
    public final BindKeyState bindKeys = new BindKeyState(positions, devices).registeredOn(this);
    public final DeviceCatalogState deviceCatalog = new DeviceCatalogState(devices).registeredOn(this);
    public final VoiceLanguageState voiceLanguages = new VoiceLanguageState(devices).registeredOn(this);
    public final ThemeState themes = new ThemeState().registeredOn(this);
    public final LocationState locations = new LocationState(positions).registeredOn(this);
    public final GroupState groups = new GroupState(devices).registeredOn(this);
    public final PanelState panels = new PanelState().registeredOn(this);
    public final ProjectState projects = new ProjectState(accounts).registeredOn(this);
    public final RnBundleState rnBundles = new RnBundleState().registeredOn(this);
    public final AdditionalConfigState additionalConfigs = new AdditionalConfigState().registeredOn(this);
    public final AreaConfigState areaConfigs = new AreaConfigState().registeredOn(this);
    public final LanguageTextState languageTexts = new LanguageTextState().registeredOn(this);
    public final UniversalConfigState universalConfigs = new UniversalConfigState().registeredOn(this);

    private CloudStandIn(HttpServer server, String basePath) {
        this.server = server;
        this.basePath = basePath;
        accounts.register(this);
        positions.register(this);
        positions.shares = shares;
        devices.register(this);
        new IrAcState(devices, irMatch).register(this);
        devices.triggerDefinitions = triggerDefinitions;
        scenes.alarms = alarms;
        homeCards.scenes = scenes;
        serviceWrites.devices = devices;
        scenes.register(this);
        hubAlerts.register(this);
        cameraPresets.register(this);
        cameraGallery.register(this);
        appStore.register(this);
        faces.registerUpload(this);
        // No executor: the server's own thread answers one request after another, so the state
        // classes see one request at a time.
        server.createContext("/", this::handle);
    }

    /**
     * Starts a server on the host and port of baseUrl (e.g. "http://127.0.0.1:18080/").
     */
    public static CloudStandIn start(String baseUrl) throws IOException {
        URI uri = URI.create(baseUrl);
        InetAddress host = InetAddress.getByName(uri.getHost());
        if (!host.isLoopbackAddress()) {
            throw new IllegalArgumentException("the stand-in listens on loopback only, not " + uri.getHost());
        }
        int port = uri.getPort() == -1 ? 80 : uri.getPort();
        String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
        if (!path.endsWith("/")) {
            path = path + "/";
        }
        CloudStandIn standIn = new CloudStandIn(HttpServer.create(new InetSocketAddress(host, port), 0), path);
        standIn.server.start();
        return standIn;
    }

    public void stop() {
        server.stop(0);
        cameraGallery.stop();
    }

    /** The port it listens on. */
    public int port() {
        return server.getAddress().getPort();
    }

    void serve(String method, String path, Endpoint endpoint) {
        endpoints.put(method + " " + path, endpoint);
    }

    /** Serves the files under path (e.g. the app store's packages) as they are, not in the JSON envelope. */
    void serveFiles(String path, com.sun.net.httpserver.HttpHandler files) {
        server.createContext(basePath + path, files);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject envelope = new JSONObject(new LinkedHashMap<>());
        int status = 200;
        try {
            String path = exchange.getRequestURI().getPath();
            Endpoint endpoint = path.startsWith(basePath)
                    ? endpoints.get(exchange.getRequestMethod() + " " + path.substring(basePath.length()))
                    : null;
            if (endpoint == null) {
                status = 404;
                envelope.put("code", 404);
                envelope.put("message", "no endpoint " + exchange.getRequestMethod() + " " + path);
                envelope.put("result", "");
            } else {
                Request request = new Request(exchange, accounts);
                Object result = endpoint.answer(request);
                envelope.put("code", 0);
                envelope.put("message", "Success");
                envelope.put("result", result == null ? "" : result);
            }
        } catch (StandInError error) {
            envelope.put("code", error.code);
            envelope.put("message", error.getMessage());
            // No "result" on a failure: the Retrofit services read it into the endpoint's own
            // type (an object for a sign-in), which "" would not parse into, and the failure's
            // code must reach the app (108 opens sign-in, 811 clears the code entry).
        }
        envelope.put("requestId", UUID.randomUUID().toString());
        byte[] body = envelope.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * One request: its query parameters, its JSON body (empty for a GET, or when the body is a
     * JSON array, which is in array) and the signed-in user named by the Token and Userid headers
     * that the app sends.
     */
    static final class Request {
        final Map<String, String> query = new HashMap<>();
        final JSONObject body;
        /** The body when it is a JSON array (then body is empty); null otherwise. */
        final JSONArray array;
        final String token;
        final String userId;
        private final AccountState accounts;

        Request(HttpExchange exchange, AccountState accounts) throws IOException {
            this.accounts = accounts;
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    if (pair.isEmpty()) {
                        continue;
                    }
                    int eq = pair.indexOf('=');
                    String key = eq < 0 ? pair : pair.substring(0, eq);
                    String value = eq < 0 ? "" : pair.substring(eq + 1);
                    query.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
                }
            }
            String text = readAll(exchange.getRequestBody()).trim();
            Object parsed = null;
            if (!text.isEmpty()) {
                try {
                    parsed = JSON.parse(text);
                } catch (RuntimeException e) {
                    parsed = null;
                }
                if (!(parsed instanceof JSONObject) && !(parsed instanceof JSONArray)) {
                    throw new StandInError(StandInError.BAD_PARAMETER, "body is not a JSON object or array");
                }
            }
            body = parsed instanceof JSONObject ? (JSONObject) parsed : new JSONObject();
            array = parsed instanceof JSONArray ? (JSONArray) parsed : null;
            token = exchange.getRequestHeaders().getFirst("Token");
            userId = exchange.getRequestHeaders().getFirst("Userid");
        }

        /** The signed-in user's id; fails as the cloud does when the token is missing or stale. */
        String user() {
            return accounts.userOf(token, userId);
        }

        /** A query parameter, else a body field, as text; null when neither is there. */
        String param(String name) {
            if (query.containsKey(name)) {
                return query.get(name);
            }
            Object value = body.get(name);
            return value == null ? null : value.toString();
        }

        String required(String name) {
            String value = param(name);
            if (value == null || value.isEmpty()) {
                throw new StandInError(StandInError.BAD_PARAMETER, "missing " + name);
            }
            return value;
        }

        int intParam(String name, int fallback) {
            String value = param(name);
            if (value == null || value.isEmpty()) {
                return fallback;
            }
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                throw new StandInError(StandInError.BAD_PARAMETER, name + " is not a number");
            }
        }

        boolean boolParam(String name) {
            String value = param(name);
            return "true".equalsIgnoreCase(value) || "1".equals(value);
        }

        private static String readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
