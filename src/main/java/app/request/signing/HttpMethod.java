/*
 * Holds the HTTP method name as a shared string constant.
 */
package app.request.signing;

import org.jetbrains.annotations.NotNull;

public final class HttpMethod {

    @NotNull
    public static final String GET_METHOD = "GET";
}
