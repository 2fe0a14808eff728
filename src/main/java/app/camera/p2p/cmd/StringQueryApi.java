package app.camera.p2p.cmd;

import org.jetbrains.annotations.NotNull;

import s.a.k0;

public interface StringQueryApi {

    @NotNull k0<String> requestSecondary(@NotNull String param1, @NotNull String param2);

    @NotNull k0<String> requestPrimary(@NotNull String param1, @NotNull String param2);
}
