/*
 * Converts a response envelope's result text into a typed value.
 */
package app.net.error;

/**
 * Response 解析接口
 */
public interface ResponseParser<T> {
    public T parse(String body) throws RequestException;
}
