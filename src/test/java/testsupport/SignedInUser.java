package testsupport;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.fastjson.JSONObject;
import com.drabevan.external.utils.json.JsonsKt;
import com.drabevan.module.account.AccountManager;
import com.drabevan.module.account.model.entity.UserInfo;
import com.evririo.aqara.main.MainActivity;
import com.evririo.aqara.position.architecture.vo.PositionDbEntity;

import java.lang.reflect.Field;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.account.HttpManager;
import app.account.UserManager;
import app.api.requests.PositionApi;
import app.device.util2.ResultCallback;
import app.locale.BaseUrlManager;
import cloud.standin.AccountState;
import cloud.standin.CloudStandIn;

/**
 * A user signed up and signed in on the cloud stand-in, which runs on the app's base URL for the
 * test: the session is kept in the app as sign-in keeps it, and cleared again after the test.
 */
public class SignedInUser extends ExternalResource {

    public static final String ACCOUNT = "user@example.org";

    public CloudStandIn cloud;

    @Override
    protected void before() throws Exception {
        // ButterKnife takes no click until the main looper runs its re-enable: an earlier test's looper is gone
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
        // EventBus hands an event posted off the main thread to it with one message on the main looper and
        // sends no other while that one is pending: an earlier test's looper dropped it, so the poster is freed
        Object poster = field(org.greenrobot.eventbus.EventBus.getDefault(), "mainThreadPoster");
        Object pending = field(poster, "queue");
        java.lang.reflect.Method poll = pending.getClass().getDeclaredMethod("poll");
        poll.setAccessible(true);
        while (poll.invoke(pending) != null) {
            // an earlier test's events
        }
        Field active = poster.getClass().getDeclaredField("handlerActive");
        active.setAccessible(true);
        active.set(poster, false);
        // so does LiveData: the position manager and its service (one each for the process) keep theirs across tests
        java.lang.reflect.Method service = app.home.ui.PositionManager.class.getDeclaredMethod("getPositionService");
        service.setAccessible(true);
        freePostedValues(app.home.ui.PositionManager.getDefault());
        freePostedValues(service.invoke(app.home.ui.PositionManager.getDefault()));
        routeFromThisTest();
        // a device query an earlier test left running (its cloud is gone) holds the app's one-at-a-time device query
        app.device.DeviceRepository.getInstance().devicesLoading = false;
        cloud = CloudStandIn.start(BaseUrlManager.getInstance().getCurrentBaseUrl());
        // the process-wide user holder reads the stored account again (an earlier test's user stays in it)
        UserManager.getInstance().userInfo = new com.evririo.aqara.login.bean.UserInfo();
        signIn(ACCOUNT);
    }

    /** Lets each LiveData of owner post again: a value it posted waits for a main looper message that is gone. */
    private static void freePostedValues(Object owner) throws Exception {
        Field notSet = androidx.lifecycle.LiveData.class.getDeclaredField("NOT_SET");
        Field pending = androidx.lifecycle.LiveData.class.getDeclaredField("mPendingData");
        notSet.setAccessible(true);
        pending.setAccessible(true);
        for (Field field : owner.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            Object value = java.lang.reflect.Modifier.isStatic(field.getModifiers()) ? null : field.get(owner);
            if (value instanceof androidx.lifecycle.LiveData) {
                pending.set(value, notSet.get(null));
            }
        }
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Signs the account up and in on the cloud and keeps its session in the app as sign-in keeps it; answers its user. */
    public UserInfo signIn(String account) throws Exception {
        JSONObject request = new JSONObject();
        request.put("account", account);
        post(AccountState.AUTH_CODE_SEND, request);
        request.put("authCode", cloud.accounts.lastAuthCode(account));
        request.put("password", "secret-hash");
        post(AccountState.SIGN_UP, request);
        UserInfo user = JsonsKt.toBean(post(AccountState.SIGN_IN, request), UserInfo.class);
        AccountManager.Companion.getInstance().saveData(user.getToken(), user.getUserId(), account, user);
        return user;
    }

    /**
     * ARouter creates its services and starts pages with the context it was started with, the first
     * test's application in this JVM: it and the services get this test's; the login service forgets an earlier
     * test's last sign-in request (it drops a request that follows another within 5 s).
     */
    public static void routeFromThisTest() throws Exception {
        for (Class<?> router : new Class<?>[]{LogisticsCenter.class, Class.forName("com.alibaba.android.arouter.launcher._ARouter")}) {
            Field context = router.getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, RuntimeEnvironment.getApplication());
        }
        Field providers = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("providers");
        providers.setAccessible(true);
        for (Object provider : ((java.util.Map<?, ?>) providers.get(null)).values()) {
            // a service keeps the context it was made with (an earlier test's application) to start its pages
            for (Field field : provider.getClass().getDeclaredFields()) {
                if (field.getType() == android.content.Context.class && !java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(provider, RuntimeEnvironment.getApplication());
                } else if (field.getType() == java.lang.ref.WeakReference.class) {
                    field.setAccessible(true);
                    java.lang.ref.WeakReference<?> held = (java.lang.ref.WeakReference<?>) field.get(provider);
                    if (held != null && held.get() instanceof android.content.Context) {
                        field.set(provider, new java.lang.ref.WeakReference<>(RuntimeEnvironment.getApplication()));
                    }
                }
            }
            if (provider instanceof com.drabevan.module.login.service.LoginService) {
                Field lastRequest = provider.getClass().getDeclaredField("triggerTime");
                lastRequest.setAccessible(true);
                lastRequest.setLong(provider, 0L);
            }
        }
    }

    @Override
    protected void after() {
        OpenedPages.closeAll();
        AccountManager.Companion.getInstance().cleanData();
        cloud.stop();
    }

    /** The signed-in user becomes a facilitator (user type 1), kept as the sign-in's user type choice keeps it. */
    public static void becomeFacilitator() {
        UserInfo me = AccountManager.Companion.getInstance().getUserInfo();
        me.setUserType(1);
        AccountManager.Companion.getInstance().saveData(me.getToken(), me.getUserId(), ACCOUNT, me);
        UserManager.getInstance().userInfo = new com.evririo.aqara.login.bean.UserInfo();
    }

    /** The main screen, started; closed after the test (its home page would take a later test's events). */
    public static MainActivity openMainScreen() {
        return OpenedPages.track(Robolectric.buildActivity(MainActivity.class).setup()).get();
    }

    /**
     * Runs the main looper until the main screen's home page shows the cards of the home it loaded
     * at start (their load closes a block panel opened before it, as the page does).
     */
    public static void awaitHomeCards(MainActivity main) throws InterruptedException {
        com.evririo.aqara.service.mainpage.view.ServiceControlFragment home =
                (com.evririo.aqara.service.mainpage.view.ServiceControlFragment) main.pages.get(0);
        awaitSettled(home.dataList, () -> app.home.ui.PositionManager.getDefault().isPositionReady()
                && app.home.ui.PositionManager.getDefault().getCurrentPositionValue().equals(home.presenter.homeId)
                && (!home.dataList.isEmpty() || home.native_noDataShown));
    }

    /** A home made through the app's position API; answers its id. */
    public static String createHome(String name) throws Exception {
        PositionDbEntity home = new PositionDbEntity();
        home.setPositionName(name);
        return JSONObject.parseObject(SignedInUser.<String>call(cb -> PositionApi.updateHome(home, cb)))
                .getString("positionId");
    }

    /** Runs the main looper until done holds (requests answer on other threads), 30 s at most (a loaded machine is slow). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out" + workingThreads());
            }
            try {
                ShadowLooper.idleMainLooper();
            } catch (IllegalStateException e) {
                // Robolectric's paused looper now and then runs a view root's frame whose traversal
                // barrier is already gone (seen in whole runs in HomeSettingInviteTest): that frame
                // is dropped, the next one draws
                if (e.getMessage() == null || !e.getMessage().contains("synchronization")) {
                    throw e;
                }
            }
            Thread.sleep(20);
        }
    }

    /** Where the threads that serve a request or a query stand, for a wait that timed out (a load that never answers). */
    private static String workingThreads() {
        StringBuilder text = new StringBuilder();
        for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            String stack = java.util.Arrays.toString(java.util.Arrays.copyOf(thread.getValue(), Math.min(10, thread.getValue().length)));
            if (stack.contains("okhttp3") || stack.contains("database") || stack.contains("HttpServer") || stack.contains("app.")) {
                text.append("\n").append(thread.getKey().getName()).append(' ').append(thread.getKey().getState()).append(' ').append(stack);
            }
        }
        return text.toString();
    }

    /**
     * Runs the main looper until done holds and the rows (a page's list, rebuilt with new objects
     * each time the data it shows is written) have kept the same objects for a second.
     */
    public static void awaitSettled(java.util.List<?> rows, BooleanSupplier done) throws InterruptedException {
        java.util.List<Object> shown = new java.util.ArrayList<>();
        long[] since = {0};
        await(() -> {
            boolean same = shown.size() == rows.size();
            for (int i = 0; same && i < shown.size(); i++) {
                same = shown.get(i) == rows.get(i);
            }
            if (!same) {
                shown.clear();
                shown.addAll(rows);
                since[0] = System.currentTimeMillis();
            }
            return done.getAsBoolean() && System.currentTimeMillis() - since[0] > 1000;
        });
    }

    public static String post(String path, JSONObject body) throws Exception {
        return call(cb -> HttpManager.getInstance().postJsonObject(path, body, cb));
    }

    /** Runs a request and waits for its answer; a failure fails the test with its code. */
    public static <T> T call(Consumer<ResultCallback<T>> request) throws Exception {
        CompletableFuture<T> answer = new CompletableFuture<>();
        request.accept(new ResultCallback<T>() {
            @Override
            public void onSuccess(T data) {
                answer.complete(data);
            }

            @Override
            public void onFailed(int code, String message) {
                answer.completeExceptionally(new AssertionError(code + " " + message));
            }
        });
        return answer.get(30, TimeUnit.SECONDS);
    }
}
