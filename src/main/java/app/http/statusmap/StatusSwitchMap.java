/*
 * Holds lookup tables that turn an ApiResponseWithJava.Status into a small integer, indexed by
 * ordinal(). Three tables mark only LOADING with 1. The other three give API_ERROR, OTHER_ERROR,
 * NETWORK_ERROR, EMPTY and SUCCESS the labels 1 to 5. Any ordinal that is not assigned reads as 0,
 * which a caller can use as the fallback case.
 */
package app.http.statusmap;

import com.drabevan.external.http.ApiResponseWithJava;

public final class StatusSwitchMap {
    /**
     * This array is created in its own initializer, which runs before the static block, so the
     * write at LOADING's ordinal finds it already allocated.
     */
    public static final int[] $SwitchMap$com$lumi$external$http$ApiResponseWithJava$Status = new int[ApiResponseWithJava.Status.values().length];
    /**
     * It is a blank final that must be set exactly once, and the static block does that before any
     * read.
     */
    public static final int[] $SwitchMap$com$lumi$external$http$ApiResponseWithJava$Status$;
    public static final int[] $SwitchMap$com$lumi$external$http$ApiResponseWithJava$Status$$;
    public static final int[] $SwitchMap$com$lumi$external$http$ApiResponseWithJava$Status$$$;
    public static final int[] $SwitchMap$com$lumi$external$http$ApiResponseWithJava$Status$$$$;
    public static final int[] $SwitchMap$com$lumi$external$http$ApiResponseWithJava$Status$$$$$;

    static {
        // Only LOADING is set to 1, so every other status in this table stays 0. For example,
        // NETWORK_ERROR reads 0 here.
        $SwitchMap$com$lumi$external$http$ApiResponseWithJava$Status[ApiResponseWithJava.Status.LOADING.ordinal()] = 1;
        // Sizing from values().length keeps every ordinal in range, even if Status gains
        // constants.
        $SwitchMap$com$lumi$external$http$ApiResponseWithJava$Status$ = new int[ApiResponseWithJava.Status.values().length];
        $SwitchMap$com$lumi$external$http$ApiResponseWithJava$Status$[ApiResponseWithJava.Status.API_ERROR.ordinal()] = 1;
        $SwitchMap$com$lumi$external$http$ApiResponseWithJava$Status$[ApiResponseWithJava.Status.OTHER_ERROR.ordinal()] = 2;
        $SwitchMap$com$lumi$external$http$ApiResponseWithJava$Status$[ApiResponseWithJava.Status.NETWORK_ERROR.ordinal()] = 3;
        $SwitchMap$com$lumi$external$http$ApiResponseWithJava$Status$[ApiResponseWithJava.Status.EMPTY.ordinal()] = 4;
        // The labels run from API_ERROR at 1 to SUCCESS at 5. LOADING is left out, so it maps to 0
        // in this table.
        $SwitchMap$com$lumi$external$http$ApiResponseWithJava$Status$[ApiResponseWithJava.Status.SUCCESS.ordinal()] = 5;
        // This repeats the LOADING-only layout as a separate array, so writing to one table never
        // changes another.
        $SwitchMap$com$lumi$external$http$ApiResponseWithJava$Status$$ = new int[ApiResponseWithJava.Status.values().length];
        $SwitchMap$com$lumi$external$http$ApiResponseWithJava$Status$$[ApiResponseWithJava.Status.LOADING.ordinal()] = 1;
        $SwitchMap$com$lumi$external$http$ApiResponseWithJava$Status$$$ = new int[ApiResponseWithJava.Status.values().length];
        $SwitchMap$com$lumi$external$http$ApiResponseWithJava$Status$$$[ApiResponseWithJava.Status.API_ERROR.ordinal()] = 1;
        $SwitchMap$com$lumi$external$http$ApiResponseWithJava$Status$$$[ApiResponseWithJava.Status.OTHER_ERROR.ordinal()] = 2;
        $SwitchMap$com$lumi$external$http$ApiResponseWithJava$Status$$$[ApiResponseWithJava.Status.NETWORK_ERROR.ordinal()] = 3;
        $SwitchMap$com$lumi$external$http$ApiResponseWithJava$Status$$$[ApiResponseWithJava.Status.EMPTY.ordinal()] = 4;
        $SwitchMap$com$lumi$external$http$ApiResponseWithJava$Status$$$[ApiResponseWithJava.Status.SUCCESS.ordinal()] = 5;
        $SwitchMap$com$lumi$external$http$ApiResponseWithJava$Status$$$$ = new int[ApiResponseWithJava.Status.values().length];
        $SwitchMap$com$lumi$external$http$ApiResponseWithJava$Status$$$$[ApiResponseWithJava.Status.LOADING.ordinal()] = 1;
        $SwitchMap$com$lumi$external$http$ApiResponseWithJava$Status$$$$$ = new int[ApiResponseWithJava.Status.values().length];
        $SwitchMap$com$lumi$external$http$ApiResponseWithJava$Status$$$$$[ApiResponseWithJava.Status.API_ERROR.ordinal()] = 1;
        $SwitchMap$com$lumi$external$http$ApiResponseWithJava$Status$$$$$[ApiResponseWithJava.Status.OTHER_ERROR.ordinal()] = 2;
        $SwitchMap$com$lumi$external$http$ApiResponseWithJava$Status$$$$$[ApiResponseWithJava.Status.NETWORK_ERROR.ordinal()] = 3;
        $SwitchMap$com$lumi$external$http$ApiResponseWithJava$Status$$$$$[ApiResponseWithJava.Status.EMPTY.ordinal()] = 4;
        // This completes the last five-label table, which matches the one filled at 61 to 65.
        $SwitchMap$com$lumi$external$http$ApiResponseWithJava$Status$$$$$[ApiResponseWithJava.Status.SUCCESS.ordinal()] = 5;
    }
}
