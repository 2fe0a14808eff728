package app.lock.camera.auth;

import app.camera.p2p.cmd.StringQueryApi;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

import io.reactivex.Single;

import kotlin.jvm.internal.Intrinsics;

@Metadata(bv = {1, 0, 3}, d1 = {"\0\u0018\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0002\b\u0004\b\u0016\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u001e\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00050\u00042\u0006\u0010\u0006\u001a\u00020\u00052\u0006\u0010\u0007\u001a\u00020\u0005H\u0016J\u001e\u0010\b\u001a\b\u0012\u0004\u0012\u00020\u00050\u00042\u0006\u0010\u0006\u001a\u00020\u00052\u0006\u0010\u0007\u001a\u00020\u0005H\u0016\u00a8\u0006\t"}, d2 = {"Lcom/evririo/aqara/device/lock/camera/base/service/BaseAuthImpl;", "Lcom/drabevan/module/lock/camera/base/service/IDeviceAuth;", "()V", "getP2pInfo", "Lio/reactivex/Single;", "", "req", "param", "getP2pPwd", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public class BaseAuthImpl implements StringQueryApi {
    @Override
    @NotNull
    public Single<String> requestPrimary(@NotNull String req, @NotNull String param) {
        Intrinsics.checkNotNullParameter(req, "req");
        Intrinsics.checkNotNullParameter(param, "param");
        Single<String> single = Single.unsafeCreate(new P2pPwdSubscriber(req, param));
        Intrinsics.checkNotNullExpressionValue(single, "Single.unsafeCreate<Stri\u2026\n            })\n        }");
        return single;
    }

    @Override
    @NotNull
    public Single<String> requestSecondary(@NotNull String req, @NotNull String param) {
        Intrinsics.checkNotNullParameter(req, "req");
        Intrinsics.checkNotNullParameter(param, "param");
        Single<String> single = Single.unsafeCreate(new P2pInfoSubscriber(req, param));
        Intrinsics.checkNotNullExpressionValue(single, "Single.unsafeCreate { ob\u2026\n            })\n        }");
        return single;
    }
}
