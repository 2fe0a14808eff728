/*
 * Declares a reader that copies bytes into a range of an array and reports whether it is ready and
 * whether the stream has ended.
 */
package app.resources.ids;

public interface SampleReader {

    int read(byte[] bytes, int offset, int length);

    boolean isEndOfStream();

    boolean isReady();

}
