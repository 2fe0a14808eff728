/*
 * An event built on BaseEvent that reports a download's finished flag and result string, both
 * given at construction. Progress stays 0 until setProgress is called.
 */
package app.bluetooth.gateway.model;

import app.event2.BaseEvent;

public class DownloadProgress extends BaseEvent {

    public boolean finished;
    /**
     * Only the constructor sets the result; this class has no getter or setter for it.
     */
    public String result;
    public int progress;

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }

    public boolean isFinish() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public DownloadProgress(boolean finished, String result) {
        this.finished = finished;
        this.result = result;
    }
}
