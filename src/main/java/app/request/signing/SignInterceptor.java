package app.request.signing;

import com.drabevan.external.http.interceptor.strategy.CustomInterceptor;
import com.drabevan.external.http.interceptor.strategy.SignIgnoreStrategy;
import com.drabevan.external.http.interceptor.strategy.UnifiedAccountInterceptorStrategy;

import java.io.IOException;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

@Metadata(bv = {1, 0, 3}, d1 = {"\u0000\u001a\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u0000 \u00072\u00020\u0001:\u0001\u0007B\u0005¢\u0006\u0002\u0010\u0002J\u0010\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006H\u0016¨\u0006\b"}, d2 = {"Lcom/evririo/aqara/request/CustomRequestInterceptor;", "Lokhttp3/Interceptor;", "()V", "intercept", "Lokhttp3/Response;", "chain", "Lokhttp3/Interceptor$Chain;", "Companion", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class SignInterceptor implements Interceptor {
    public static final int SIGN_MODE_ALT = 1;
    @NotNull
    public static final String KEY_IS_NEED_USER_ID_AND_TOKEN = "isNeedUserIdAndToken";
    public static final int SIGN_MODE_NONE = 0;
    public static final Companion COMPANION = new Companion((DefaultConstructorMarker) null);
    public static final int SIGN_MODE_ONE = 1;
    public static final int SIGN_MODE_ZERO = 0;
    public static final int SIGN_MODE_DEFAULT = 1;

    // Picks the signing strategy from the "sign_type" header (default "aqara") and strips that header before sending.
    @Override
    @NotNull
    public Response intercept(@NotNull Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String signType = request.header("sign_type");
        if (signType == null || signType.length() == 0) {
            signType = "aqara";
        }
        if (signType != null) {
            int hashCode = signType.hashCode();
            if (hashCode != -1493221248) {
                if (hashCode != -1180590444) {
                    if (hashCode == 93044768 && signType.equals("aqara")) {
                        request = CustomInterceptor.INSTANCE.init(new AqaraSignStrategy()).intercept(request);
                        return chain.proceed(request.newBuilder().removeHeader("sign_type").build());
                    }
                } else if (signType.equals("sign_ignore")) {
                    request = CustomInterceptor.INSTANCE.init(new SignIgnoreStrategy()).intercept(request);
                    return chain.proceed(request.newBuilder().removeHeader("sign_type").build());
                }
            } else if (signType.equals("unified_account")) {
                request = CustomInterceptor.INSTANCE.init(new UnifiedAccountInterceptorStrategy()).intercept(request);
                return chain.proceed(request.newBuilder().removeHeader("sign_type").build());
            }
        }
        Request request2 = CustomInterceptor.INSTANCE.init(new AqaraSignStrategy()).intercept(request);
        return chain.proceed(request2.newBuilder().removeHeader("sign_type").build());
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
