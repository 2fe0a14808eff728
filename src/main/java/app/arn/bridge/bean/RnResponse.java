/*
 * Holds an int status code and a non-null data object of any type as an immutable pair. Both
 * fields are final and there are no setters, so a different response can only be made through copy
 * or copy$default. equals and hashCode combine code with data's own equals and hashCode.
 */
package app.arn.bridge.bean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class RnResponse {
    /** 回调状态码 */
    public final int code;
    
    /**回调数据*/
    @NotNull
    public final Object data;

    /**
     * code has no range check, so any int is kept as given.
     */
    public RnResponse(int code, @NotNull Object data) {
        // 引用判空处理/
        Intrinsics.checkNotNullParameter(data, "data");
        this.code = code ;
        this.data = data ;
    } 

    public final int getCode() {
        return this.code;
    }

    @NotNull
    public final Object getData() {
        return this.data;
    }
    
    // mask 中对应位为 1 时沿用原对象的字段值
    public static RnResponse copy$default(RnResponse source, int code, Object data, int mask, Object marker) {
        // Bit 1 keeps source.code and bit 2 keeps source.data; with mask 3 the result equals
        // source but is a separate object.
        if ((mask & 1) != 0) {
            code = source.code;
        }

        if ((mask & 2) != 0) {
            data = source.data;
        }

        return source.copy(code, data);
    }

    public final int component1() {
        return this.code;
    }

    @NotNull
    public final RnResponse copy(int code, @NotNull Object data) {
        Intrinsics.checkNotNullParameter(data, "data");
        return new RnResponse(code, data);
    }

    @NotNull
    public final Object component2() {
        return this.data;
    }

    @NotNull
    public String toString() {
        return "RNResponse(code=" + this.code + ", data=" + this.data + ")";
    }

    public int hashCode() {
        int result = this.code;
        Object current = this.data;
        // The result is code * 31 + dataHash; for example, code 200 with a data hash of 1 gives
        // 6201.
        return result * 31 + (current != null ? current.hashCode() : 0);
    }

    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof RnResponse) {
                RnResponse that = (RnResponse)other;
                // Equality needs the same code and data that Intrinsics.areEqual reports as equal.
                if (this.code == that.code && Intrinsics.areEqual(this.data, that.data)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

}
