/*
 * Declares a byte sink with methods to open it, set an integer mode, write byte arrays and close
 * it.
 */
package app.resources.ids;

public interface BufferSink {
    void open();
    void setMode(int mode);
    void write(byte[] bytes);
    void close();
}
