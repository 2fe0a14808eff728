/*
 * Base outcome type holding a payload and an integer code; each subclass decides what counts as
 * success.
 */
package app.camera.device.frame;

public abstract class Result<T> {
    /**
     * 是否成功
     */
    abstract public boolean isSuccess();

    /**
     * 数据
     */
    public T data;
    /**
     * 结果码
     */
    public int code;

    public Result(T data, int code) {
        this.data = data;
        this.code = code;
    }

    public T getData() {
        return data;
    }

    public int getCode() {
        return code;
    }
}
