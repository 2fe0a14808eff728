/*
 * Checked exception that ResponseParser.parse may throw, carrying only a message.
 */
package app.net.error;

public class RequestException extends Exception {

    public RequestException(String message) {
        super(message);
    }
}
