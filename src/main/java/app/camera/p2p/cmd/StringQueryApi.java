package app.camera.p2p.cmd;

import org.jetbrains.annotations.NotNull;

import io.reactivex.Single;

public interface StringQueryApi {

    @NotNull Single<String> requestSecondary(@NotNull String param1, @NotNull String param2);

    @NotNull Single<String> requestPrimary(@NotNull String param1, @NotNull String param2);
}
