package app.lock.camera.auth;

import app.device.util2.ResultCallback;
import app.account.HttpManager;
import app.camera.device.P2pApiException;
import app.camera.device.frame.P2pEvent;
import app.camera.device.frame.StringResult;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;

import kotlin.jvm.internal.Intrinsics;

@Metadata(bv = {1, 0, 3}, d1 = {"\0\u0014\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\u0010\0\u001a\u00020\u00012\u0016\u0010\u0002\u001a\u0012\u0012\u000e\b\0\u0012\n \u0005*\u0004\u0018\u00010\u00040\u00040\u0003H\n\u00a2\u0006\u0002\b\u0006"}, d2 = {"<anonymous>", "", "observer", "Lio/reactivex/SingleObserver;", "", "kotlin.jvm.PlatformType", "subscribe"}, k = 3, mv = {1, 1, 15})
public final class P2pPwdSubscriber implements SingleSource<String> {
    public final String param;
    public final String req;

    public P2pPwdSubscriber(String req, String param) {
        this.req = req;
        this.param = param;
    }

    @Override
    public final void subscribe(@NotNull final SingleObserver<? super String> observer) {
        Intrinsics.checkNotNullParameter(observer, "observer");
        HttpManager.getInstance().postBody(this.req, this.param, new ResultCallback<String>() {
            @Override
            public void onSuccess(@NotNull String s) {
                Intrinsics.checkNotNullParameter(s, "s");
                observer.onSuccess(s);
            }

            @Override
            public void onFailed(int code, @NotNull String errorMessage) {
                Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
                observer.onError(new P2pApiException(new P2pEvent(P2pPwdSubscriber.this.req, new StringResult(errorMessage, code))));
            }
        });
    }
}
