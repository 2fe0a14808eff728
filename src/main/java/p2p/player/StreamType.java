/*
 * Result that carries only a stream type: TYPE_MAIN, TYPE_SUB or TYPE_THIRD. The value and the
 * message are always null.
 */
package p2p.player;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Implements the raw Result type, so getValue returns Object.
 */
public class StreamType implements PlayerControl.Result{
    @Retention(RetentionPolicy.SOURCE)
    public @interface FrameTypeMarker {
    }

    public static final int TYPE_MAIN = 0;
    public static final int TYPE_SUB = 1;
    public static final int TYPE_THIRD = 2;

    /**
     * The TYPE_SUB default is always overwritten by the constructor.
     */
    public int type = TYPE_SUB;
    public StreamType(int type){
        this.type = type;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public Object getValue() {
        return null;
    }

    @Override
    public String getMessage() {
        return null;
    }
}
