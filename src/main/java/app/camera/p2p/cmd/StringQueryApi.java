/*
 * Declares two string requests, each taking a request and a parameter and producing one RxJava
 * Single string.
 */
package app.camera.p2p.cmd;

import org.jetbrains.annotations.NotNull;

import io.reactivex.Single;

public interface StringQueryApi {

    @NotNull Single<String> requestSecondary(@NotNull String req, @NotNull String param);

    @NotNull Single<String> requestPrimary(@NotNull String req, @NotNull String param);
}
