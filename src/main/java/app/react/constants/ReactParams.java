/*
 * Holds "react_params", the key under which jump parameters are passed when navigating to React.
 */
package app.react.constants;

import org.jetbrains.annotations.NotNull;

public final class ReactParams {

    public static final ReactParams INSTANCE = new ReactParams();

    /**
     * react跳转参数action参数key
     */
    @NotNull
    public static final String reactParamsKey = "react_params";

}
