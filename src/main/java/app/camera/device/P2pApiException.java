/*
 * Unchecked exception that carries the failed P2pEvent and takes its message from that event.
 */
package app.camera.device;

import app.camera.device.frame.P2pEvent;

public class P2pApiException extends RuntimeException {
    public P2pEvent error;

    public P2pApiException(P2pEvent error) {
        super(error.getMessage());
        this.error = error;
    }

    public P2pEvent getError() {
        return error;
    }
}
