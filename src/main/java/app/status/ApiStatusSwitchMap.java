/*
 * Lookup table indexed by Status ordinal for switch dispatch; SUCCESS maps to 1 and every other
 * status stays 0.
 */
package app.status;

import com.drabevan.external.http.ApiResponseWithJava;

/**
 * ApiResponseWithJava.Status 的 switch 映射表
 */
public final class ApiStatusSwitchMap {
    /**
     * Sized from values(), so every ordinal is a valid index.
     */
    public static final int[] $SwitchMap$com$lumi$external$http$ApiResponseWithJava$Status = new int[ApiResponseWithJava.Status.values().length];

    static {
        $SwitchMap$com$lumi$external$http$ApiResponseWithJava$Status[ApiResponseWithJava.Status.SUCCESS.ordinal()] = 1;
    }
}
