/*
 * Pairs an ErrorCode with a message and turns them into a WritableMap, with the int from
 * errorCode.getCode() under code and the message under message. The constructor and setters throw
 * on null. There is no equals or hashCode override, so two errors with the same contents still
 * compare unequal.
 */
package app.arn.bridge.bean;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class BluetoothError {
    /**错误码*/
    @NotNull
    public ErrorCode errorCode ;         
    
    /**错误消息*/
    @NotNull
    public String message ;

    public BluetoothError(@NotNull ErrorCode errorCode, @NotNull String message) {
        // 引用判空处理/
        Intrinsics.checkNotNullParameter(errorCode, "errorCode");
        Intrinsics.checkNotNullParameter(message, "message");
        this.errorCode = errorCode ;
        this.message = message ;
    } 

    /**
     * 获取错误码
     * @return ErrorCode
     */
    @NotNull
    public final ErrorCode getErrorCode() {
        return this.errorCode;
    }

    /**
     * 获取错误消息
     * @return
     */
    @NotNull
    public final String getMessage() {
        return this.message;
    }
    
    /**
     * 转WritableMap
     *  
     */
    @NotNull
    public final WritableMap toWritableMap() {
        WritableMap map = Arguments.createMap() ;
        // The map carries only the numeric code, not the ErrorCode object, so the receiver of the
        // map sees an int.
        map.putInt("code", this.errorCode.getCode());
        map.putString("message", this.message);
        Intrinsics.checkNotNullExpressionValue(map, "map");
        return map;
    }

    public final void setErrorCode(@NotNull ErrorCode errorCode) {
        Intrinsics.checkNotNullParameter(errorCode, "<set-?>");
        this.errorCode = errorCode;
    }

    public final void setMessage(@NotNull String message) {
        Intrinsics.checkNotNullParameter(message, "<set-?>");
        this.message = message;
    }

}
