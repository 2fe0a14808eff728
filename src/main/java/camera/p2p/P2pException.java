/*
 * An exception that carries a numeric error code, a sub code and an attribute. The message holds
 * the error code, and the attribute when one is given. The getters return the public final fields
 * unchanged.
 */
package camera.p2p;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class P2pException extends Exception
{
    public final int errorCode;
    public final int subCode;
    @Nullable
    public final Object attribute;
    
    public final int getErrorCode() { return this.errorCode; }
    
    public final int getSubCode() { return this.subCode; }
    
    @Nullable
    public final Object getAttribute() { return this.attribute; }
    
    /**
     * With a single code, subCode copies errorCode and the attribute is an empty string. For
     * example, new P2pException(5) reports 5 for both codes and has the message "error code : 5".
     */
    public P2pException(final int errorCode) {
        super("error code : " + errorCode);
        this.errorCode = errorCode;
        this.subCode = errorCode;
        this.attribute = "";
    }
    
    public P2pException(final int errorCode, final int subCode, @NotNull final Object attr) {
        // attr is concatenated into the message before its null check runs.
        super("error code : " + errorCode + " , error attr : " + attr);
        Intrinsics.checkNotNullParameter(attr, "attr");
        this.errorCode = errorCode;
        this.subCode = subCode;
        this.attribute = attr;
    }
}
