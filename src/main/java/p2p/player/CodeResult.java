/*
 * Result that carries a status code and an integer value. CODE_OK, CODE_ERROR, CODE_TIMEOUT and
 * CODE_CANCELLED name the status values.
 */
package p2p.player;

public class CodeResult implements PlayerControl.Result<Integer>{
    public static final int CODE_OK = 0;
    public static final int CODE_ERROR = 1;
    public static final int CODE_TIMEOUT = 2;
    public static final int CODE_CANCELLED = 3;
    public Integer value = 0; //result info code
    public int code = 0;
    public CodeResult(int code){
        // The value defaults to 0 when only a code is given.
        this(code,0);
    }

    @Override
    public int getType() {
        // Returns the status code, not the value.
        return this.code;
    }

    public CodeResult(int code,int value){
        this.code = code;
        this.value = value;
    }
    @Override
    public Integer getValue() {
        return value;
    }

    @Override
    public String getMessage() {
        return null;
    }
}
